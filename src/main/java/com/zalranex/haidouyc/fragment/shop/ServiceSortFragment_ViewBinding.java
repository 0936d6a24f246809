/*
 * Connects a ServiceSortFragment's gvClesses field to the MyGridView with id gv_clesses under a
 * given root, and unbind nulls it again.
 */
package com.zalranex.haidouyc.fragment.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.view.MyGridView;

public class ServiceSortFragment_ViewBinding implements Unbinder {
  private ServiceSortFragment target;

  @UiThread
  public ServiceSortFragment_ViewBinding(ServiceSortFragment target, View source) {
    this.target = target;

    target.gvClesses = Utils.findRequiredViewAsType(source, R.id.gv_clesses, "field 'gvClesses'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceSortFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvClesses = null;
  }
}
