/*
 * Connects a ShoppingCarActivity's tabTitle and vpCar fields to the views with ids tab_title and
 * vp_car, and sets them back to null on unbind.
 */
package com.zalranex.haidouyc.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class ShoppingCarActivity_ViewBinding implements Unbinder {
  private ShoppingCarActivity target;

  @UiThread
  public ShoppingCarActivity_ViewBinding(ShoppingCarActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCarActivity_ViewBinding(ShoppingCarActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the given type, and
    // names the field in the message.
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
    target.vpCar = Utils.findRequiredViewAsType(source, R.id.vp_car, "field 'vpCar'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCarActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTitle = null;
    target.vpCar = null;
  }
}
