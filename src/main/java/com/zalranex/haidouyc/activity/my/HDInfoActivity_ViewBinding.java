/*
 * Links HDInfoActivity's WebView field to its view in the layout, and clears the link again on
 * unbind. Each instance serves one target for a single bind and unbind cycle.
 */
package com.zalranex.haidouyc.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class HDInfoActivity_ViewBinding implements Unbinder {
  private HDInfoActivity target;

  @UiThread
  public HDInfoActivity_ViewBinding(HDInfoActivity target) {
    // The search starts from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HDInfoActivity_ViewBinding(HDInfoActivity target, View source) {
    this.target = target;

    target.mWebInfo = Utils.findRequiredViewAsType(source, R.id.web_info, "field 'mWebInfo'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HDInfoActivity target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebInfo = null;
  }
}
