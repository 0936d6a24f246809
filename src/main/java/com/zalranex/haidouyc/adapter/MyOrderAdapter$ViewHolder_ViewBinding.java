/*
 * Wires a MyOrderAdapter.ViewHolder to its row layout. The constructor looks up twenty-one views
 * in the inflated row by id and stores each one, cast to its widget type, in the holder's matching
 * field. unbind later sets every one of those fields back to null. The instance keeps the holder
 * only between those two calls, so unbind can succeed only once.
 */
package com.zalranex.haidouyc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;

public class MyOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs and is null afterwards; the null value is how a
   * second unbind is detected.
   */
  private MyOrderAdapter.ViewHolder target;

  /**
   * Must run on the UI thread, and source must be the row root that contains every id below. Each
   * lookup throws if its id is absent or the view is not of the stated class, and the quoted field
   * name is put into that error message.
   */
  @UiThread
  public MyOrderAdapter$ViewHolder_ViewBinding(MyOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvOrderSN = Utils.findRequiredViewAsType(source, R.id.tv_orderSN, "field 'tvOrderSN'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.btnDisOrder = Utils.findRequiredViewAsType(source, R.id.btn_disOrder, "field 'btnDisOrder'", Button.class);
    target.btnOrderPay = Utils.findRequiredViewAsType(source, R.id.btn_orderPay, "field 'btnOrderPay'", Button.class);
    target.llDFK = Utils.findRequiredViewAsType(source, R.id.ll_DFK, "field 'llDFK'", LinearLayout.class);
    target.btnServiceTH = Utils.findRequiredViewAsType(source, R.id.btn_ServiceTH, "field 'btnServiceTH'", Button.class);
    target.btnOrderAffirm = Utils.findRequiredViewAsType(source, R.id.btn_orderAffirm, "field 'btnOrderAffirm'", Button.class);
    target.llDAZ = Utils.findRequiredViewAsType(source, R.id.ll_DAZ, "field 'llDAZ'", LinearLayout.class);
    target.btnOrderAfter = Utils.findRequiredViewAsType(source, R.id.btn_orderAfter, "field 'btnOrderAfter'", Button.class);
    target.btnCommentGoods = Utils.findRequiredViewAsType(source, R.id.btn_commentGoods, "field 'btnCommentGoods'", Button.class);
    target.btnCommentShop = Utils.findRequiredViewAsType(source, R.id.btn_commentShop, "field 'btnCommentShop'", Button.class);
    target.llDPJ = Utils.findRequiredViewAsType(source, R.id.ll_DPJ, "field 'llDPJ'", LinearLayout.class);
    target.btnOrderDel = Utils.findRequiredViewAsType(source, R.id.btn_orderDel, "field 'btnOrderDel'", Button.class);
    target.llWC = Utils.findRequiredViewAsType(source, R.id.ll_WC, "field 'llWC'", LinearLayout.class);
    target.tvTuiHuo = Utils.findRequiredViewAsType(source, R.id.tv_tuiHuo, "field 'tvTuiHuo'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderAdapter.ViewHolder target = this.target;
    // A repeated call finds target already null and throws, rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later call fails even if
    // clearing is interrupted.
    this.target = null;

    // Every field assigned in the constructor is cleared here, in the same order, so the holder no
    // longer points at the row's views.
    target.tvOrderSN = null;
    target.tvStatus = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.tvPrice = null;
    target.btnDisOrder = null;
    target.btnOrderPay = null;
    target.llDFK = null;
    target.btnServiceTH = null;
    target.btnOrderAffirm = null;
    target.llDAZ = null;
    target.btnOrderAfter = null;
    target.btnCommentGoods = null;
    target.btnCommentShop = null;
    target.llDPJ = null;
    target.btnOrderDel = null;
    target.llWC = null;
    target.tvTuiHuo = null;
    target.tvCode = null;
    target.tvTime = null;
  }
}
