/*
 * Callback with the scroll view and its new and previous offsets.
 */
package com.zalranex.haidouyc.view;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
