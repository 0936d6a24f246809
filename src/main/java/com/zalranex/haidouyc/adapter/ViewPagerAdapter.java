/*
 * Pages through a fixed list of ready-built views. The view for a position is added to the pager
 * when needed and removed when the pager discards it.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, in list order.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private Context mContext;

    public ViewPagerAdapter(List<View> views, Context context) {
        this.views = views;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must have removed this view before the
        // pager asks for the same position again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
