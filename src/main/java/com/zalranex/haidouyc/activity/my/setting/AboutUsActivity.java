/*
 * Shows the about page. initData asks PublicHttp for the text stored under a fixed title and loads
 * the returned text into the WebView.
 */
package com.zalranex.haidouyc.activity.my.setting;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.TextInfo;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.ProjectUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {


    @BindView(R.id.web_info)
    WebView mWebInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("关于我们");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        PublicHttp.getTextInfo("关于海豆", new PublicHttp.TextInfoCallBack() {
            @Override
            public void info(TextInfo info) {
                // A null result leaves the WebView empty. The callback writes to mWebInfo
                // directly, so it relies on the views bound by ButterKnife in onCreate.
                if (info != null) {
                    ProjectUtils.setWebViewData(mWebInfo, info.getText());
                }
            }
        });
    }
}
