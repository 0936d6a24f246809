/*
 * Assigns the goods ListView of a SelectOderBaoYActivity to mLvGoods when constructed and nulls it
 * in unbind. A second unbind throws IllegalStateException.
 */
package com.zalranex.haidouyc.activity.by;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class SelectOderBaoYActivity_ViewBinding implements Unbinder {
  private SelectOderBaoYActivity target;

  @UiThread
  public SelectOderBaoYActivity_ViewBinding(SelectOderBaoYActivity target) {
    // The one-argument form searches the window decor view, so the binding must be created after
    // the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectOderBaoYActivity_ViewBinding(SelectOderBaoYActivity target, View source) {
    this.target = target;

    target.mLvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mLvGoods'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOderBaoYActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above catch any repeated unbind.
    this.target = null;

    target.mLvGoods = null;
  }
}
