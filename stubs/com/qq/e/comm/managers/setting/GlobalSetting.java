// Stand-in for the Tencent GDT ad SDK (not served by any registry): the channel setting. It is
// kept nowhere, as no ad is fetched.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static void setChannel(int channel) {
    }
}
