// Stand-in for the Tencent QQ SDK (not the real library).
package com.tencent.connect.common;

public class Constants {

    /** Request code of the QQ login activity result. */
    public static final int REQUEST_LOGIN = 11101;
}
