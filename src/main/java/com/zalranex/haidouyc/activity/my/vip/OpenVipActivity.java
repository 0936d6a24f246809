/*
 * Shows the activity_open_vip layout with a title and back button, and sets mContext before
 * running its empty initView and initData hooks.
 */
package com.zalranex.haidouyc.activity.my.vip;

import android.os.Bundle;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;

/**
 * 开通会员
 */
public class OpenVipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        setBarTitle("开通会员");
        setLeftButtonEnable();
        mContext = this;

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
