/*
 * Adds nothing to Banner: both constructors only pass through, and layout inflation uses the
 * (Context, AttributeSet) one.
 */
package com.zalranex.haidouyc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The home page banner, a youth Banner placed in layouts by this class name.
 */
public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
