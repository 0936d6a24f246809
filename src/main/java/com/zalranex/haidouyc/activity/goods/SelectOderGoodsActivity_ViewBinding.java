/*
 * Binds and clears the ListView field of SelectOderGoodsActivity for ButterKnife, looking the view
 * up by R.id.lv_goods in the window's decor view or in a given root view.
 */
package com.zalranex.haidouyc.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class SelectOderGoodsActivity_ViewBinding implements Unbinder {
  private SelectOderGoodsActivity target;

  @UiThread
  public SelectOderGoodsActivity_ViewBinding(SelectOderGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectOderGoodsActivity_ViewBinding(SelectOderGoodsActivity target, View source) {
    this.target = target;

    target.mLvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mLvGoods'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOderGoodsActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call; the view field is set to
    // null so the activity stops referencing it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvGoods = null;
  }
}
