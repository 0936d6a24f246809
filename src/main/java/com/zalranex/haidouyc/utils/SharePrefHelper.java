/*
 * Typed getters and setters over one named preferences file. Each call opens the file again, so a
 * value that one method writes can be read back by any other.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefHelper {

    private Context context;
    private String sName;
    
    public SharePrefHelper(Context context, String sName){
        this.context = context;
        this.sName = sName;
        
    }
    
    public String getSharePre(String sKey){
        SharedPreferences s = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        String str = s.getString(sKey, "");
        return str;
    }

    public float getSharePreFloat(String sKey){
        SharedPreferences s = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        float value = s.getFloat(sKey, 0f);
        return value;
    }

    /**
     * Unlike the other getters, a missing boolean key defaults to true.
     */
    public boolean getSharePreBoolean(String key) {
        return context.getSharedPreferences(sName, Context.MODE_PRIVATE).getBoolean(key, true);
    }
    
    public int getSharePreInt(String sKey){
        SharedPreferences s = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        int value = s.getInt(sKey, 0);
        return value;
    }
    
    /**
     * The overload is chosen by the static type of the value: setSharePre("k", 5) stores an int,
     * 5L a long and 5f a float. Each overload commits synchronously and drops the result.
     */
    public void setSharePre(String sKey, String sValue){
        SharedPreferences s = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = s.edit();
        editor.putString(sKey, sValue);
        editor.commit();
    }

    public void setSharePre(String sKey, boolean sValue){
        SharedPreferences s = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = s.edit();
        editor.putBoolean(sKey, sValue);
        editor.commit();
    }
    public void setSharePre(String sKey, float sValue){
        SharedPreferences s = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = s.edit();
        editor.putFloat(sKey, sValue);
        editor.commit();
    }

    public void setSharePre(String sKey, int sValue){
        SharedPreferences s = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = s.edit();
        editor.putInt(sKey, sValue);
        editor.commit();
    }

    public void setSharePre(String sKey, long sValue){
        SharedPreferences s = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = s.edit();
        editor.putLong(sKey, sValue);
        editor.commit();
    }
}
