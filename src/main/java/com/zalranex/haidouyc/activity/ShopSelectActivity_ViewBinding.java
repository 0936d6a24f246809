/*
 * Wires an activity's views to its fields by id and routes clicks on three header containers to
 * the activity's single onViewClicked handler. Constructing the binding finds each required view,
 * casts it to the field's type and assigns it, attaching debouncing click listeners on the way.
 * unbind reverses this: it nulls every field and detaches the listeners. It may run only once per
 * binding.
 */
package com.zalranex.haidouyc.activity;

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

public class ShopSelectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as released and makes a second unbind throw
   * IllegalStateException.
   */
  private ShopSelectActivity target;

  /**
   * The clickable containers are kept here so unbind can still detach their listeners after the
   * target's own fields have been nulled.
   */
  private View llCityView;
  private View llSortView;
  private View llSxView;

  @UiThread
  public ShopSelectActivity_ViewBinding(ShopSelectActivity target) {
    // Searches from the window's decor view, so every bound id must already be in the activity's
    // content, i.e. after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopSelectActivity_ViewBinding(final ShopSelectActivity target, View source) {
    this.target = target;

    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.ivCity = Utils.findRequiredViewAsType(source, R.id.iv_city, "field 'ivCity'", ImageView.class);
    View view;
    // Found untyped first so that the same view object is both cast into the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onViewClicked'");
    target.llCity = Utils.castView(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    llCityView = view;
    // The debouncing listener forwards to one shared handler, which tells the three headers apart
    // by the clicked view's id.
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
    llSortView = view;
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
    llSxView = view;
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
    ShopSelectActivity target = this.target;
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

    // Removing the listeners means these views no longer hold the anonymous listeners, which
    // capture the target activity.
    llCityView.setOnClickListener(null);
    llCityView = null;
    llSortView.setOnClickListener(null);
    llSortView = null;
    llSxView.setOnClickListener(null);
    llSxView = null;
  }
}
