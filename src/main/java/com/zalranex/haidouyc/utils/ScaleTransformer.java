/*
 * Scales each page by its distance from the current slot: full size in the slot, 0.85 at one page
 * away or more, and linear in between.
 */
package com.zalranex.haidouyc.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one, so a pager with a page margin shows them as smaller
 * cards at its edges.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // ViewPager counts the position from its edge, not from its left padding, where the
        // current card sits.
        ViewPager pager = (ViewPager) page.getParent();
        // With 60px of padding on each side and a width of 600, the content width is 480, so
        // 60/480 = 0.125 is subtracted.
        position -= (float) pager.getPaddingLeft() / (pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight());
        // At a distance of 0.5 the scale is 0.85 + 0.15 × 0.5 = 0.925.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(Math.abs(position), 1f));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
