// Stand-in for SmartRefreshLayout 1.x (not the real library).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Pull-to-refresh through SwipeRefreshLayout (its spinner is the header). Load-more starts when the
 * content is dragged upwards while it cannot scroll further down, or through {@link #autoLoadMore()};
 * the default footer shows at the bottom until {@link #finishLoadMore()}. Several children in XML
 * are wrapped into one FrameLayout, since SwipeRefreshLayout lays out a single content view.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final int touchSlop;
    private final View spinner;
    private int primaryColor = Color.WHITE;
    private View footer;
    private View content;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private float downY;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // SwipeRefreshLayout's constructor has added its spinner as the only child.
        spinner = getChildAt(0);
        if (headerCreator != null) {
            // The header built here is discarded and the SwipeRefreshLayout spinner shows
            // refreshing instead, whereas SmartRefreshLayout places the created header above the
            // content and pulls it down.
            headerCreator.createRefreshHeader(context, this);
        }
        if (footerCreator != null) {
            RefreshFooter created = footerCreator.createRefreshFooter(context, this);
            if (created instanceof View) {
                footer = (View) created;
                footer.setBackgroundColor(primaryColor);
                footer.setVisibility(GONE);
            }
        }
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener == null) {
                    setRefreshing(false);
                } else {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        if (colorIds.length == 0) {
            return;
        }
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        primaryColor = colors[0];
        setProgressBackgroundColorSchemeColor(primaryColor);
        if (colors.length > 1) {
            int[] accent = new int[colors.length - 1];
            System.arraycopy(colors, 1, accent, 0, accent.length);
            setColorSchemeColors(accent);
        }
        if (footer != null) {
            footer.setBackgroundColor(primaryColor);
        }
    }

    /** Named in full: the simple name means SwipeRefreshLayout's own listener type here. */
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    /** Starts a load-more unless one is running, a refresh is running or no listener is set. */
    public boolean autoLoadMore() {
        if (loading || isRefreshing() || loadMoreListener == null) {
            return false;
        }
        loading = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
        }
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                children.add(getChildAt(i));
            }
        }
        if (children.size() > 1) {
            FrameLayout frame = new FrameLayout(getContext());
            for (View child : children) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                removeView(child);
                frame.addView(child, new FrameLayout.LayoutParams(lp.width, lp.height));
            }
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content = frame;
        } else {
            content = children.isEmpty() ? null : children.get(0);
        }
        if (footer != null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop
                && content != null && !content.canScrollVertically(1)) {
            autoLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footer != null && footer.getVisibility() != GONE) {
            footer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (footer != null && footer.getVisibility() != GONE) {
            footer.layout(0, getHeight() - footer.getMeasuredHeight(), getWidth(), getHeight());
        }
    }
}
