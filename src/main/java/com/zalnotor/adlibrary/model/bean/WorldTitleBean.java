/*
 * Holds the en and tw variants of JuziAdBean's world_title.
 */
package com.zalnotor.adlibrary.model.bean;

public class WorldTitleBean {
    private String en;
    private String tw;

    public String getEn() {
        return en;
    }

    public String getTw() {
        return tw;
    }
}
