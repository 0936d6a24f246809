/*
 * Shows the order submission screen and opens PayActivity when the pay button is tapped. onCreate
 * sets the layout before binding, because binding looks views up in that layout. It then sets
 * mContext, which the click handler passes when starting the payment screen.
 */
package com.zalranex.haidouyc.activity.xiche;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.utils.StartIntentActivity;

public class XiCheSubscribeActivity extends BaseActivity {

  @BindView(R.id.ll_btm)
  LinearLayout llBtm;
  @BindView(R.id.btn_pay)
  Button btnPay;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_xi_che_subscribe);
    ButterKnife.bind(this);
    mContext = this;
    setBarTitle("提交订单");
    setLeftButtonEnable();
    initView();
    initData();
  }

  @Override
  protected void initView(){

  }

  @Override
  protected void initData(){

  }

  /**
   * Both ids are routed here; the switch on the clicked view's id picks the action.
   */
  @OnClick({R.id.btn_pay, R.id.ll_btm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_pay:
        StartIntentActivity.startActivitys(mContext,PayActivity.class);
        break;
    }
  }
}
