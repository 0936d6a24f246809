/*
 * Binds the views of a ScoreDetailActivity to its fields and routes clicks on two of them to its
 * onViewClicked method. The constructor looks up each required view in the source view and assigns
 * it to the activity. It also keeps the two clickable views in its own fields so that unbind can
 * later detach their listeners. unbind may be called at most once, and after it the activity's
 * view fields are null.
 */
package com.zalranex.haidouyc.activity;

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

import com.zalranex.haidouyc.R;

public class ScoreDetailActivity_ViewBinding implements Unbinder {
  private ScoreDetailActivity target;

  private View view2131231014;

  private View view2131231432;

  @UiThread
  public ScoreDetailActivity_ViewBinding(ScoreDetailActivity target) {
    // With no explicit source, views are looked up under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreDetailActivity_ViewBinding(final ScoreDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onViewClicked'");
    target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    view2131231014 = view;
    // A debouncing listener, so rapid repeat taps are not all forwarded; both clickable views
    // share one handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvScore = Utils.findRequiredViewAsType(source, R.id.lv_score, "field 'lvScore'", ListView.class);
    target.mTvHd = Utils.findRequiredViewAsType(source, R.id.tv_hd, "field 'mTvHd'", TextView.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_hdInfo, "field 'mTvHdInfo' and method 'onViewClicked'");
    target.mTvHdInfo = Utils.castView(view, R.id.tv_hdInfo, "field 'mTvHdInfo'", TextView.class);
    view2131231432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreDetailActivity target = this.target;
    // A second unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFinish = null;
    target.lvScore = null;
    target.mTvHd = null;
    target.mLlTop = null;
    target.mTvHdInfo = null;

    view2131231014.setOnClickListener(null);
    view2131231014 = null;
    view2131231432.setOnClickListener(null);
    view2131231432 = null;
  }
}
