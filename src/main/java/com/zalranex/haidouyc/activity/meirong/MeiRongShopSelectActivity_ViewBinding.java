/*
 * Connects the activity's annotated fields to their views by id, looked up in the window's decor
 * view or in a given root. It also puts click listeners on the three header layouts that forward
 * to onViewClicked. unbind reverses all of this so the views stop referring to the activity.
 */
package com.zalranex.haidouyc.activity.meirong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.R;

public class MeiRongShopSelectActivity_ViewBinding implements Unbinder {
  private MeiRongShopSelectActivity target;

  private View viewLlCity;
  private View viewLlSort;
  private View viewLlSx;

  @UiThread
  public MeiRongShopSelectActivity_ViewBinding(MeiRongShopSelectActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeiRongShopSelectActivity_ViewBinding(final MeiRongShopSelectActivity target, View source) {
    this.target = target;

    View view;
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.ivCity = Utils.findRequiredViewAsType(source, R.id.iv_city, "field 'ivCity'", ImageView.class);
    // findRequiredView throws if the id is missing, and the message names both the field and the
    // method that need it.
    view = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onViewClicked'");
    target.llCity = Utils.castView(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    // The view is kept so unbind can remove the listener after the field itself is nulled.
    viewLlCity = view;
    // Repeated rapid clicks are filtered before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    viewLlSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'tvSx'", TextView.class);
    target.ivSx = Utils.findRequiredViewAsType(source, R.id.iv_sx, "field 'ivSx'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sx, "field 'llSx' and method 'onViewClicked'");
    target.llSx = Utils.castView(view, R.id.ll_sx, "field 'llSx'", LinearLayout.class);
    viewLlSx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvShop = Utils.findRequiredViewAsType(source, R.id.lv_shop, "field 'lvShop'", ListView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SmartRefreshLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_noData, "field 'mIvNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeiRongShopSelectActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
    target.ivCity = null;
    target.llCity = null;
    target.tvSort = null;
    target.ivSort = null;
    target.llSort = null;
    target.tvSx = null;
    target.ivSx = null;
    target.llSx = null;
    target.lvShop = null;
    target.llTop = null;
    target.fresh = null;
    target.mIvNoData = null;

    // Removing the listeners drops the anonymous classes that hold target.
    viewLlCity.setOnClickListener(null);
    viewLlCity = null;
    viewLlSort.setOnClickListener(null);
    viewLlSort = null;
    viewLlSx.setOnClickListener(null);
    viewLlSx = null;
  }
}
