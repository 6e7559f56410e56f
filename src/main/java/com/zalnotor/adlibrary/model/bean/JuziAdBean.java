/*
 * A read-only ad entry that Gson fills from the server JSON. The getters return the parsed values
 * as they are: an absent string is null and an absent visible is 0.
 */
package com.zalnotor.adlibrary.model.bean;

/**
 * One of the maker's own ads. openType says what a tap does, adType where the ad is shown.
 */
public class JuziAdBean {
    private String title;
    private String desc;
    private String imageUrl;
    /**
     * openType and adType are free strings. No set of allowed values is checked here.
     */
    private String openType;
    private String kouling;
    private String url;
    private String appPkg;
    private String appStorePkg;
    private int visible;
    private String adType;
    /**
     * world_title and world_desc each carry en and tw variants. The fields keep their underscore
     * names so they match the JSON keys.
     */
    private WorldTitleBean world_title;
    private WorldDescBean world_desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public String getKouling() {
        return kouling;
    }

    public String getUrl() {
        return url;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppStorePkg() {
        return appStorePkg;
    }

    public int getVisible() {
        return visible;
    }

    public String getAdType() {
        return adType;
    }

    public WorldTitleBean getWorld_title() {
        return world_title;
    }

    public WorldDescBean getWorld_desc() {
        return world_desc;
    }
}
