/*
 * Both showAsDropDown overrides set the popup height through fitBelow before showing, and fitBelow
 * does so only from API 24 on. The height is the display height minus the bottom of the anchor's
 * visible rectangle on screen.
 */
package com.zalranex.haidouyc.view;

import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose drop-down fills the screen below the anchor from Android 7.0 on, where a
 * MATCH_PARENT height would otherwise cover the anchor too.
 */
public class Solve7PopupWindow extends PopupWindow {

    public Solve7PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitBelow(anchor);
        super.showAsDropDown(anchor);
    }

    /**
     * The four-argument showAsDropDown exists from API 19, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        fitBelow(anchor);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void fitBelow(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // For example, a display 1920 px tall and an anchor whose visible rectangle ends at
            // 300 give a height of 1620. Below API 24, the height passed to the constructor is
            // kept.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
    }
}
