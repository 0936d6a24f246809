/*
 * Sets the bar title and back button; initView and initData do nothing, so only what BaseActivity
 * supplies is shown.
 */
package com.zalranex.haidouyc.activity.netcar;

import android.os.Bundle;

import com.zalranex.haidouyc.BaseActivity;

/**
 * 网约车下单。详情页进入时不带车辆信息，只有标题栏
 */
public class NetCarSubmitOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setBarTitle("确认订单");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
