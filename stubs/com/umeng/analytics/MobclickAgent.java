// Stand-in for the Umeng analytics SDK (not served by any registry): the page collection setting
// the app calls. It collects nothing.
package com.umeng.analytics;

public class MobclickAgent {

    /**
     * Only AUTO here; Umeng's PageMode also has manual modes.
     */
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
