/*
 * Binds MRSubmitOrderActivity's views and click handlers, and undoes the binding. The constructor
 * looks up each id in source and assigns the view to the activity's field. For the six clickable
 * views it routes clicks through a DebouncingOnClickListener to onViewClicked, and keeps each view
 * in its own field so unbind can detach the listener. unbind nulls every field and listener and
 * may run once; a second call throws IllegalStateException.
 */
package com.zalranex.haidouyc.activity.meirong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.view.HorizontalListView;
import com.zalranex.haidouyc.view.MyScrollView;

public class MRSubmitOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MRSubmitOrderActivity target;

  /**
   * The six view fields keep the clickable views so unbind can remove their listeners after the
   * activity's own fields are nulled.
   */
  private View view2131231070;

  private View view2131231340;

  private View view2131231090;

  private View view2131230817;

  private View view2131231406;

  private View view2131231513;

  @UiThread
  public MRSubmitOrderActivity_ViewBinding(MRSubmitOrderActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MRSubmitOrderActivity_ViewBinding(final MRSubmitOrderActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: one lookup serves both the field cast and the listener.
    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'mTvShopName'", TextView.class);
    target.mTvJl = Utils.findRequiredViewAsType(source, R.id.tv_jl, "field 'mTvJl'", TextView.class);
    // The description string names the field and the handler for the error raised when the id is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'mLlAddress' and method 'onViewClicked'");
    target.mLlAddress = Utils.castView(view, R.id.ll_address, "field 'mLlAddress'", LinearLayout.class);
    view2131231070 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked, which
    // also covers the submit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mLvGoods'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.tv_allNumber, "field 'mTvAllNumber' and method 'onViewClicked'");
    target.mTvAllNumber = Utils.castView(view, R.id.tv_allNumber, "field 'mTvAllNumber'", TextView.class);
    view2131231340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCouponNumber = Utils.findRequiredViewAsType(source, R.id.tv_couponNumber, "field 'mTvCouponNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'mLlCoupon' and method 'onViewClicked'");
    target.mLlCoupon = Utils.castView(view, R.id.ll_coupon, "field 'mLlCoupon'", LinearLayout.class);
    view2131231090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_allMoney, "field 'mTvAllMoney'", TextView.class);
    target.mTvInstallMoney = Utils.findRequiredViewAsType(source, R.id.tv_installMoney, "field 'mTvInstallMoney'", TextView.class);
    target.mTvCouponMoney = Utils.findRequiredViewAsType(source, R.id.tv_couponMoney, "field 'mTvCouponMoney'", TextView.class);
    target.mSvTop = Utils.findRequiredViewAsType(source, R.id.sv_top, "field 'mSvTop'", MyScrollView.class);
    target.mTvFinallyMoney = Utils.findRequiredViewAsType(source, R.id.tv_finallyMoney, "field 'mTvFinallyMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlBtm = Utils.findRequiredViewAsType(source, R.id.ll_btm, "field 'mLlBtm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onViewClicked'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view2131231406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onViewClicked'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view2131231513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two views are bound but get no click handler.
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mRlDiscount = Utils.findRequiredViewAsType(source, R.id.rl_discount, "field 'mRlDiscount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a repeated call
    // hits the check above.
    MRSubmitOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvShopName = null;
    target.mTvJl = null;
    target.mLlAddress = null;
    target.mLvGoods = null;
    target.mTvAllNumber = null;
    target.mTvCouponNumber = null;
    target.mLlCoupon = null;
    target.mTvAllMoney = null;
    target.mTvInstallMoney = null;
    target.mTvCouponMoney = null;
    target.mSvTop = null;
    target.mTvFinallyMoney = null;
    target.mBtnSubmit = null;
    target.mLlBtm = null;
    target.mTvDate = null;
    target.mTvTime = null;
    target.mTvDiscount = null;
    target.mRlDiscount = null;

    // Listeners are removed through the stored views, since the activity's fields are already null
    // at this point.
    view2131231070.setOnClickListener(null);
    view2131231070 = null;
    view2131231340.setOnClickListener(null);
    view2131231340 = null;
    view2131231090.setOnClickListener(null);
    view2131231090 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
    view2131231406.setOnClickListener(null);
    view2131231406 = null;
    view2131231513.setOnClickListener(null);
    view2131231513 = null;
  }
}
