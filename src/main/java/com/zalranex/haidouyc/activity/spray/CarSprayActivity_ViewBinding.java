/*
 * Looks up CarSprayActivity's views by ID under a root view, stores them in the activity's fields,
 * and routes clicks on the car image and the select button to the activity's onViewClicked. unbind
 * undoes all of this, so it may run only once per binding.
 */
package com.zalranex.haidouyc.activity.spray;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.view.MyGridView;

public class CarSprayActivity_ViewBinding implements Unbinder {
  private CarSprayActivity target;

  /**
   * Kept so unbind can detach the click listeners; the activity's own view fields are cleared
   * separately.
   */
  private View ivCarView;
  private View btnSelcetView;

  @UiThread
  public CarSprayActivity_ViewBinding(CarSprayActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarSprayActivity_ViewBinding(final CarSprayActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception Utils throws when the ID is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_car, "field 'ivCar' and method 'onViewClicked'");
    target.ivCar = Utils.castView(view, R.id.iv_car, "field 'ivCar'", ImageView.class);
    ivCarView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so rapid
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvSpray = Utils.findRequiredViewAsType(source, R.id.gv_spray, "field 'gvSpray'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_selcet, "field 'btnSelcet' and method 'onViewClicked'");
    target.btnSelcet = Utils.castView(view, R.id.btn_selcet, "field 'btnSelcet'", Button.class);
    btnSelcetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
    target.webInfo = Utils.findRequiredViewAsType(source, R.id.web_info, "field 'webInfo'", WebView.class);
    target.svInfo = Utils.findRequiredViewAsType(source, R.id.sv_info, "field 'svInfo'", ScrollView.class);
    target.svSelect = Utils.findRequiredViewAsType(source, R.id.sv_select, "field 'svSelect'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSprayActivity target = this.target;
    // Clearing this.target before the fields makes a second call throw instead of silently
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.gvSpray = null;
    target.btnSelcet = null;
    target.tabTitle = null;
    target.webInfo = null;
    target.svInfo = null;
    target.svSelect = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    ivCarView.setOnClickListener(null);
    ivCarView = null;
    btnSelcetView.setOnClickListener(null);
    btnSelcetView = null;
  }
}
