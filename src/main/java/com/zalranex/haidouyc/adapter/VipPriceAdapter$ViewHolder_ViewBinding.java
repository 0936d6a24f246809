/*
 * Connects a VipPriceAdapter.ViewHolder to its row. The constructor finds the tv_price TextView
 * and stores it, failing if the view is absent or of another type, and unbind clears it once,
 * throwing if called again.
 */
package com.zalranex.haidouyc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class VipPriceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipPriceAdapter.ViewHolder target;

  @UiThread
  public VipPriceAdapter$ViewHolder_ViewBinding(VipPriceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPriceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPrice = null;
  }
}
