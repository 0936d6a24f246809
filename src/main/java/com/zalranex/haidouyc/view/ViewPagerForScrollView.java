/*
 * Measures twice. The first pass is normal, so the pager can create its pages. If a view is
 * registered for currentPosition, a second pass uses an exact height taken from that view's own
 * measurement. Pages register with setObjectForPosition, and resetHeight picks the page and
 * requests the new measure.
 */
package com.zalranex.haidouyc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager inside a ScrollView that takes the height of the page chosen with resetHeight.
 * Pages register their root view with setObjectForPosition.
 */
public class ViewPagerForScrollView extends ViewPager {

    /**
     * Keyed by page position. Registering a position again replaces its view.
     */
    private final SparseArray<View> pageViews = new SparseArray<>();
    private int currentPosition;

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public void resetHeight(int position) {
        // A position with no registered view leaves the pager at its normal measured height.
        currentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the pager create its pages, so the chosen one can be measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = pageViews.get(currentPosition);
        if (page != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Exact width and unbounded height let the page report its full content height.
            page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // For example, a page 800 px tall with 16 px of padding above and below makes the
            // pager 832 px tall.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
