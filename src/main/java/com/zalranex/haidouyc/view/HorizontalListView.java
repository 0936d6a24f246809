/*
 * An AdapterView that builds one child per adapter item and places the children in a row at their
 * natural widths. It moves through them with scrollTo. The DataSetObserver only raises dataChanged
 * and requests layout; onMeasure then drops the old children and rebuilds them all from the
 * adapter. Every touch passes through the GestureDetector in dispatchTouchEvent before any child
 * sees it, so drags scroll the row and taps are matched to a child by position. contentWidth,
 * summed in onMeasure, bounds the scroll in clamp.
 */
package com.zalranex.haidouyc.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows out side by side and scrolls sideways when they are wider
 * than itself. A tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by the observer and cleared by onMeasure. While it is true, the children no longer match
     * the adapter.
     */
    private boolean dataChanged;
    /**
     * Sum of the children's measured widths without padding, read by clamp.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only flags the rebuild. The children are recreated in the next measure pass.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed, otherwise the detector reports no scroll or
                // tap for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly sideways drag asks the parent, such as a vertical ScrollView, not to
                // take over the gesture.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so a finger moving left gives a
                // positive value and scrolls towards later items.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                // Hit rects are in content coordinates, so the scroll offset is added to the touch
                // x. y needs none because the row never scrolls vertically.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        // The child index is also the adapter position, because children are added
                        // in adapter order and never reused.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer trigger rebuilds
        // here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Scroll is reset and the observer is run by hand, so the new adapter's items are built on
        // the next measure even without a change notification. A null adapter leaves the row
        // empty.
        scrollTo(0, 0);
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            // Each rebuild calls getView with no convertView, so every item gets a new view.
            removeAllViewsInLayout();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    View child = adapter.getView(i, null, this);
                    LayoutParams params = child.getLayoutParams();
                    if (params == null) {
                        // Children without layout params get wrap-content in both directions.
                        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    }
                    addViewInLayout(child, -1, params, true);
                }
            }
        }
        int maxHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is measured exactly. Wrap-content and match-parent widths are measured
            // unbounded, so each child takes its natural width.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // The height follows this view's height spec minus the vertical padding, as
            // ViewGroup's own children get it.
            child.measure(childWidthSpec,
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // resolveSize caps the content width by the spec. Content 500 with no padding in an
        // AT_MOST 300 spec measures 300, which leaves 200 to scroll.
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit side by side from the left padding, all top-aligned at the top padding.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Re-clamped after every layout, so a row that became shorter is not left scrolled past
        // its end.
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = gestureDetector.onTouchEvent(ev);
        // The detector sees every event, even one a child consumes, so a drag over a clickable
        // child still scrolls.
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the gesture when no child took ACTION_DOWN, so later moves still reach
        // dispatchTouchEvent and the detector.
        return true;
    }

    private int clamp(int scrollX) {
        // For example, content 500, no padding and width 300 give a max of 200. When the content
        // is narrower than the view, max is negative and the result is 0.
        int max = contentWidth + getPaddingLeft() + getPaddingRight() - getWidth();
        return Math.max(0, Math.min(scrollX, max));
    }
}
