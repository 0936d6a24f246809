/*
 * Reads and writes one key in the "SHARE_LECHUANG" preferences file, set at construction. Reads
 * default to "" and 0. Writes commit synchronously and return whether the commit succeeded.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SP_Utils {

    private final String SHARE_NAME;
    private SharePrefHelper shareHelper;
    private SharedPreferences sp;
    /**
     * Stays null when built with the one-argument constructor.
     */
    private String key;
    private String data ="data";
    private int dataInt=0;


    public SP_Utils(Context context){
        SHARE_NAME = "SHARE_LECHUANG";
        shareHelper = new SharePrefHelper(context, SHARE_NAME);
        sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);

    }

    public SP_Utils(Context context, String keyName) {
        SHARE_NAME = "SHARE_LECHUANG";
        key = keyName;
        shareHelper = new SharePrefHelper(context, SHARE_NAME);
        sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    public String getData() {
        return sp.getString(key,"");
    }
    public int getIntData() {
        return sp.getInt(key,0);
    }


    public boolean setData(String data) {
        return sp.edit().putString(key, data).commit();

    }
    public boolean setIntData(int data) {
        return sp.edit().putInt(key, data).commit();

    }
}
