/*
 * Holds a single app id string constant for use by other code.
 */
package com.zalranex.haidouyc.utils;

public class QQData {
    public static final String APPID = "YOUR_QQ_APPID";          //  注册后得到的 appid

}
