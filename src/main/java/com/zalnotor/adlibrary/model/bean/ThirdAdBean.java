/*
 * One entry of the outside ad list. adStatus and startCount arrive as ints and default to 0 when
 * the JSON leaves them out.
 */
package com.zalnotor.adlibrary.model.bean;

/**
 * An ad of an outside platform, e.g. platform "GDT" and type "splash".
 */
public class ThirdAdBean {
    private String platform;
    private String type;
    private int adStatus;
    private int startCount;

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public int getStartCount() {
        return startCount;
    }
}
