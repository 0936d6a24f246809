/*
 * Finds the tab strip and the goods pager of a CarEquipmentActivity by id and stores them in its
 * fields. unbind clears both and may run only once.
 */
package com.zalranex.haidouyc.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class CarEquipmentActivity_ViewBinding implements Unbinder {
  private CarEquipmentActivity target;

  @UiThread
  public CarEquipmentActivity_ViewBinding(CarEquipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarEquipmentActivity_ViewBinding(CarEquipmentActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing from the layout or the
    // view has another type.
    target.tabItem = Utils.findRequiredViewAsType(source, R.id.tab_item, "field 'tabItem'", TabLayout.class);
    target.vpGoods = Utils.findRequiredViewAsType(source, R.id.vp_goods, "field 'vpGoods'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarEquipmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind hit the exception above.
    this.target = null;

    target.tabItem = null;
    target.vpGoods = null;
  }
}
