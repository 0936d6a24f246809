/*
 * Shows the registration agreement and lets the user accept or decline it. initData fetches the
 * text titled "用户注册协议" through PublicHttp and renders it in the WebView. Declining just closes the
 * screen. Accepting closes it and opens RegisterActivity.
 */
package com.zalranex.haidouyc.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.TextInfo;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;

public class RegisterAgreementActivity extends BaseActivity {

    @BindView(R.id.web_info)
    WebView mWebInfo;
    @BindView(R.id.btn_no)
    Button mBtnNo;
    @BindView(R.id.btn_yes)
    Button mBtnYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("注册协议");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        PublicHttp.getTextInfo("用户注册协议", new PublicHttp.TextInfoCallBack() {
            @Override
            public void info(TextInfo info) {
                // A null result leaves the WebView empty, and the buttons still work.
                if (info != null) {
                    ProjectUtils.setWebViewData(mWebInfo, info.getText());
                }
            }
        });
    }

    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // Finishing first takes this screen off the back stack, so Back from registration
                // skips the agreement.
                finish();
                StartIntentActivity.startActivitys(mContext, RegisterActivity.class);
                break;
        }
    }
}
