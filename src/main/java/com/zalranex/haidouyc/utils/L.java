/*
 * Thin wrappers over android.util.Log that print only while isShow is true and swallow any
 * exception thrown while logging.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;
import android.util.Log;

public class L {
    /**
     * Public and mutable, so one assignment anywhere turns off every log call made through L.
     */
    public static  boolean isShow = true;
    public static void i(String name, String message) {
        try {
            if(isShow){
                Log.i(name, message);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void e(Context context, String name, String message) {
        try {
            if(isShow){
                Log.e(name, message);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public static void v(Context context, String name, String message) {
        try {
            if(isShow){
                Log.v(name, message);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
