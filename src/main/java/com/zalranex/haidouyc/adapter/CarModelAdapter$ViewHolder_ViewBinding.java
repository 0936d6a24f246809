/*
 * Fills the two TextView fields of a CarModelAdapter.ViewHolder from a row view by id, and clears
 * them again on unbind.
 */
package com.zalranex.haidouyc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class CarModelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarModelAdapter.ViewHolder target;

  @UiThread
  public CarModelAdapter$ViewHolder_ViewBinding(CarModelAdapter.ViewHolder target, View source) {
    // The holder is kept so unbind can null its fields; findRequiredViewAsType throws if either id
    // is missing from the row or is not a TextView.
    this.target = target;

    target.listItemHead = Utils.findRequiredViewAsType(source, R.id.list_item_head, "field 'listItemHead'", TextView.class);
    target.listItemName = Utils.findRequiredViewAsType(source, R.id.list_item_name, "field 'listItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarModelAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listItemHead = null;
    target.listItemName = null;
  }
}
