/*
 * Wires the category grid and the no-data image of a GoodsSortActivity to their fields. unbind
 * releases them and throws if the binding was already cleared.
 */
package com.zalranex.haidouyc.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class GoodsSortActivity_ViewBinding implements Unbinder {
  private GoodsSortActivity target;

  @UiThread
  public GoodsSortActivity_ViewBinding(GoodsSortActivity target) {
    // Uses the activity's window decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsSortActivity_ViewBinding(GoodsSortActivity target, View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong view type throws, and the message names the
    // field.
    target.gvSort = Utils.findRequiredViewAsType(source, R.id.gv_sort, "field 'gvSort'", GridView.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_noData, "field 'mIvNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvSort = null;
    target.mIvNoData = null;
  }
}
