/*
 * Fills the two TextView fields of a CarSerieslAdapter.ViewHolder from a row view by id, and
 * clears them again on unbind.
 */
package com.zalranex.haidouyc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class CarSerieslAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarSerieslAdapter.ViewHolder target;

  @UiThread
  public CarSerieslAdapter$ViewHolder_ViewBinding(CarSerieslAdapter.ViewHolder target, View source) {
    // The holder is kept so unbind can null its fields; findRequiredViewAsType throws if either id
    // is missing from the row or is not a TextView.
    this.target = target;

    target.listItemHead = Utils.findRequiredViewAsType(source, R.id.list_item_head, "field 'listItemHead'", TextView.class);
    target.listItemName = Utils.findRequiredViewAsType(source, R.id.list_item_name, "field 'listItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSerieslAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listItemHead = null;
    target.listItemName = null;
  }
}
