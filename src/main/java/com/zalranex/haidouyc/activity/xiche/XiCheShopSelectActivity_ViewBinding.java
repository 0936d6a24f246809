/*
 * Binds the views of XiCheShopSelectActivity's layout to its fields and sends clicks on the city,
 * sort and sx rows to the activity's onViewClicked. The constructor looks up each view by id and
 * casts it to the field's type. It keeps the three clickable rows in its own fields so that unbind
 * can detach their listeners. unbind then clears every field it set on the activity, leaving the
 * activity's view fields null.
 */
package com.zalranex.haidouyc.activity.xiche;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.R;

public class XiCheShopSelectActivity_ViewBinding implements Unbinder {
  private XiCheShopSelectActivity target;

  /**
   * Holds the ll_city row so unbind can remove the click listener set on it; the next two view
   * fields do the same for ll_sort and ll_sx.
   */
  private View view2131231086;

  private View view2131231139;

  private View view2131231141;

  @UiThread
  public XiCheShopSelectActivity_ViewBinding(XiCheShopSelectActivity target) {
    // Uses the window's decor view as the root of every lookup, so the activity's content view
    // must already be set when this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiCheShopSelectActivity_ViewBinding(final XiCheShopSelectActivity target, View source) {
    this.target = target;

    View view;
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.ivCity = Utils.findRequiredViewAsType(source, R.id.iv_city, "field 'ivCity'", ImageView.class);
    // The row is fetched once as a plain View so that one reference can be cast into the field,
    // kept for unbind and given the listener; the description string names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onViewClicked'");
    target.llCity = Utils.castView(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    view2131231086 = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread has handled the first
    // one, so a quick double tap reaches onViewClicked once; the activity tells the three rows
    // apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    view2131231139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'tvSx'", TextView.class);
    target.ivSx = Utils.findRequiredViewAsType(source, R.id.iv_sx, "field 'ivSx'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sx, "field 'llSx' and method 'onViewClicked'");
    target.llSx = Utils.castView(view, R.id.ll_sx, "field 'llSx'", LinearLayout.class);
    view2131231141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvShop = Utils.findRequiredViewAsType(source, R.id.lv_shop, "field 'lvShop'", ListView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.fresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'fresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiCheShopSelectActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
    target.ivCity = null;
    target.llCity = null;
    target.tvSort = null;
    target.ivSort = null;
    target.llSort = null;
    target.tvSx = null;
    target.ivSx = null;
    target.llSx = null;
    target.lvShop = null;
    target.llTop = null;
    target.fresh = null;

    // Listeners are detached before the references are dropped, so the rows no longer hold the
    // anonymous listeners that reference the activity.
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
    view2131231139.setOnClickListener(null);
    view2131231139 = null;
    view2131231141.setOnClickListener(null);
    view2131231141 = null;
  }
}
