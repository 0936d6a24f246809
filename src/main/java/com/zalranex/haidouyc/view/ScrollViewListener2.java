/*
 * Implemented by whoever registers with LodeMoreScrollView, which calls it once for each scroll
 * change.
 */
package com.zalranex.haidouyc.view;

/**
 * x and y are the new scroll offsets, and oldx and oldy the previous ones.
 */
public interface ScrollViewListener2 {
    void onScrollChanged(LodeMoreScrollView scrollView, int x, int y, int oldx, int oldy);
}
