/*
 * Binds MeiRongSelectActivity's category grid and shop list fields from a view tree, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as the
 * source. unbind works only once: it nulls target, so a second call throws.
 */
package com.zalranex.haidouyc.activity.meirong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.view.MyGridView;
import com.zalranex.haidouyc.view.MyListView;

public class MeiRongSelectActivity_ViewBinding implements Unbinder {
  private MeiRongSelectActivity target;

  @UiThread
  public MeiRongSelectActivity_ViewBinding(MeiRongSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeiRongSelectActivity_ViewBinding(MeiRongSelectActivity target, View source) {
    this.target = target;

    // Both lookups must succeed before initData calls setAdapter on these fields; a missing id or
    // wrong view type fails here instead.
    target.gvClassify = Utils.findRequiredViewAsType(source, R.id.gv_classify, "field 'gvClassify'", MyGridView.class);
    target.lvShop = Utils.findRequiredViewAsType(source, R.id.lv_shop, "field 'lvShop'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeiRongSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvClassify = null;
    target.lvShop = null;
  }
}
