/*
 * The config has only getters, so Gson fills it by field reflection. A list or string missing from
 * the JSON stays null, so callers must check before use.
 */
package com.zalnotor.adlibrary.model.bean;

import java.util.List;

/**
 * The ad config as the server sends it, read and written with Gson.
 */
public class AdTotalBean {
    private List<JuziAdBean> juziAdList;
    private List<ThirdAdBean> thirdAd;
    private String hideVersion;
    private String hideChannel;

    public List<JuziAdBean> getJuziAdList() {
        return juziAdList;
    }

    public List<ThirdAdBean> getThirdAd() {
        return thirdAd;
    }

    public String getHideVersion() {
        return hideVersion;
    }

    public String getHideChannel() {
        return hideChannel;
    }
}
