/*
 * Lays its children out in a column and shows one page at a time by scrolling to the top of child
 * 0 or child 1, remembered in currPosition. onInterceptTouchEvent takes a gesture only when the
 * current page cannot scroll further in the dragged direction. onTouchEvent then drags the scroll
 * between the two page tops. On release, a Scroller animates either back or on to the other page,
 * advanced frame by frame in computeScroll. onLayout re-applies the current page's offset.
 */
package com.zalranex.haidouyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked one above the other, each as tall as this view: pulling up at the bottom of
 * the first page slides the second one in, pulling down at the top of the second slides back.
 * Call init() after the content of the pages changed.
 */
public class PullUpToLoadMore extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * 0 for the first page and 1 for the second, flipped only on release.
     */
    private int currPosition;
    /**
     * downY is where the gesture started and decides interception. lastY is the previous y, used
     * for each drag step.
     */
    private int downY;
    private int lastY;

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void init() {
        // Stops any running snap animation so it does not fight the new layout.
        scroller.abortAnimation();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Takes the full size of each spec, and the children are measured with the same specs.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        // Keeps the shown page in place after a relayout, for example when child 0 grows taller.
        scrollTo(0, pageTop(currPosition));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a single child there is no second page to pull in.
                if (getChildCount() < 2) {
                    break;
                }
                int dy = y - downY;
                // On the first page, a pull up beyond the touch slop while child 0 is at its
                // bottom is taken. On the second page, a pull down beyond the slop while child 1
                // is at its top is taken.
                if (currPosition == 0 && dy < -touchSlop && !getChildAt(0).canScrollVertically(1)
                        || currPosition == 1 && dy > touchSlop && !getChildAt(1).canScrollVertically(-1)) {
                    // lastY is moved here, so dragging starts from the intercepting point and the
                    // slop does not appear as a jump.
                    lastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y, so lastY - y is positive and the view scrolls
                // towards the second page.
                int target = getScrollY() + lastY - y;
                // Clamped between 0, the first page's top, and the second page's top.
                scrollTo(0, Math.max(0, Math.min(target, pageTop(1))));
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = Math.abs(getScrollY() - pageTop(currPosition));
                // A move of more than a fifth of the height switches page. At height 1000 it must
                // exceed 200 px, otherwise the view snaps back.
                if (moved > getHeight() / 5) {
                    currPosition = 1 - currPosition;
                }
                // Scrolls from the current offset by the distance left to the chosen page's top.
                scroller.startScroll(0, getScrollY(), 0, pageTop(currPosition) - getScrollY());
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's next y and asks for another frame until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private int pageTop(int position) {
        // Child 1's top equals child 0's height, because onLayout stacks them. With one child,
        // page 1 falls back to 0.
        return position == 1 && getChildCount() > 1 ? getChildAt(1).getTop() : 0;
    }
}
