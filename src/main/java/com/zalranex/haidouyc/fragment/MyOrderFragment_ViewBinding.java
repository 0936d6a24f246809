/*
 * Connects a MyOrderFragment's order list, refresh layout and no-data image to views under a given
 * root, and unbind nulls those three fields. It throws if called twice.
 */
package com.zalranex.haidouyc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.R;

public class MyOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which marks the binding as already cleared.
   */
  private MyOrderFragment target;

  @UiThread
  public MyOrderFragment_ViewBinding(MyOrderFragment target, View source) {
    this.target = target;

    // This throws if the id is missing or the view has the wrong type, and it names the field in
    // the error.
    target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lvOrder'", ListView.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SmartRefreshLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_noData, "field 'mIvNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrder = null;
    target.fresh = null;
    // After this, mIvNoData is null, so MyOrderFragment's request callback returns early instead
    // of touching views.
    target.mIvNoData = null;
  }
}
