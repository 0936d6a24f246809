/*
 * Shows the message-center layout with a back button and title. initView and initData are both
 * empty, so nothing is loaded and the layout's static content is all that appears.
 */
package com.zalranex.haidouyc.activity;

import android.os.Bundle;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;

/**
 * 消息中心. The backend offers no messages, so the screen shows its empty state.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mContext = this;
        setLeftButtonEnable();
        setBarTitle("消息中心");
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
