// Stand-in for the Tencent GDT ad SDK (not served by any registry): the error handed to onNoAD.
package com.qq.e.comm.util;

public class AdError {
}
