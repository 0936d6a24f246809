/*
 * Fills the six view fields of one XCComboAdapter.ViewHolder from a row's root view and empties
 * them again. The constructor must run before the holder is used. unbind undoes the binding once,
 * and a second call throws.
 */
package com.zalranex.haidouyc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class XCComboAdapter$ViewHolder_ViewBinding implements Unbinder {
  private XCComboAdapter.ViewHolder target;

  @UiThread
  public XCComboAdapter$ViewHolder_ViewBinding(XCComboAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or names a view of another
    // class, so a layout change fails at bind time rather than later.
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'mIv1'", ImageView.class);
    target.mTvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'mTvTitle1'", TextView.class);
    target.mTvMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'mTvMoney1'", TextView.class);
    target.mTvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'mTvContent1'", TextView.class);
    target.mIvCheck1 = Utils.findRequiredViewAsType(source, R.id.iv_check1, "field 'mIvCheck1'", ImageView.class);
    target.mRlCheck1 = Utils.findRequiredViewAsType(source, R.id.rl_check1, "field 'mRlCheck1'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XCComboAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, which is what makes a repeated unbind hit the
    // check above.
    this.target = null;

    target.mIv1 = null;
    target.mTvTitle1 = null;
    target.mTvMoney1 = null;
    target.mTvContent1 = null;
    target.mIvCheck1 = null;
    target.mRlCheck1 = null;
  }
}
