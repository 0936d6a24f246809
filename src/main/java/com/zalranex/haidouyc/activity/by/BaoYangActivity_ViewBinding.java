/*
 * Binds the tab strip and the non-swiping pager of a BaoYangActivity to their fields and clears
 * them again. The constructor fills the fields and unbind nulls them. unbind may run only once per
 * binding.
 */
package com.zalranex.haidouyc.activity.by;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.view.NoScrollViewPager;

public class BaoYangActivity_ViewBinding implements Unbinder {
  private BaoYangActivity target;

  @UiThread
  public BaoYangActivity_ViewBinding(BaoYangActivity target) {
    // With no explicit root, lookups search the activity's whole window decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoYangActivity_ViewBinding(BaoYangActivity target, View source) {
    this.target = target;

    target.tabItem = Utils.findRequiredViewAsType(source, R.id.tab_item, "field 'tabItem'", TabLayout.class);
    target.vpBy = Utils.findRequiredViewAsType(source, R.id.vp_by, "field 'vpBy'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaoYangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabItem = null;
    target.vpBy = null;
  }
}
