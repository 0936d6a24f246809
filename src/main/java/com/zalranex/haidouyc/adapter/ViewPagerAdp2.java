/*
 * Pages through a list of PinchImageView instances and reuses the same instances. A page's view is
 * added in instantiateItem and removed in destroyItem, and the view is its own page key, which is
 * why isViewFromObject compares identity. A null list gives no pages.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalranex.haidouyc.view.PinchImageView;

import java.util.List;

/**
 * 大图浏览的页面，每页一张可缩放图片
 */
public class ViewPagerAdp2 extends PagerAdapter {
    private List<PinchImageView> views;
    private Context mContext;

    public ViewPagerAdp2(List<PinchImageView> views, Context mContext) {
        this.views = views;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed only from the container, not from the list, so the same instance
        // comes back when the page is shown again.
        container.removeView((View) object);
    }
}
