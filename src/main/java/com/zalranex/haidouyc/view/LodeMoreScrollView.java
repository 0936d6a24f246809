/*
 * Forwards every scroll change of this ScrollView to the registered ScrollViewListener2 after
 * ScrollView has handled it, passing itself with the new and old offsets.
 */
package com.zalranex.haidouyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offsets to a ScrollViewListener2.
 */
public class LodeMoreScrollView extends ScrollView {

    private ScrollViewListener2 scrollViewListener;

    public LodeMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener2 scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener the scroll still happens; it is just not reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
