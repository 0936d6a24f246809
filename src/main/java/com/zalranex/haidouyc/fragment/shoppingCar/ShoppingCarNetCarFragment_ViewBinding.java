/*
 * Binds ShoppingCarNetCarFragment's lvCar and fresh fields to the lv_car and fresh views under the
 * given root, failing if either is missing or of the wrong type; unbind clears them again.
 */
package com.zalranex.haidouyc.fragment.shoppingCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class ShoppingCarNetCarFragment_ViewBinding implements Unbinder {
  private ShoppingCarNetCarFragment target;

  @UiThread
  public ShoppingCarNetCarFragment_ViewBinding(ShoppingCarNetCarFragment target, View source) {
    this.target = target;

    target.lvCar = Utils.findRequiredViewAsType(source, R.id.lv_car, "field 'lvCar'", ListView.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCarNetCarFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCar = null;
    target.fresh = null;
  }
}
