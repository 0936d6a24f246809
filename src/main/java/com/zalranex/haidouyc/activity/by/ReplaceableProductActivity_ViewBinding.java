/*
 * Looks up the product ListView of a ReplaceableProductActivity and assigns it to lvProduct.
 * unbind releases it and throws if called a second time.
 */
package com.zalranex.haidouyc.activity.by;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class ReplaceableProductActivity_ViewBinding implements Unbinder {
  private ReplaceableProductActivity target;

  @UiThread
  public ReplaceableProductActivity_ViewBinding(ReplaceableProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplaceableProductActivity_ViewBinding(ReplaceableProductActivity target, View source) {
    this.target = target;

    // This throws an exception naming field 'lvProduct' if the layout has no lv_product view or
    // that view is not a ListView.
    target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lvProduct'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplaceableProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvProduct = null;
  }
}
