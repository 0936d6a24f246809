/*
 * Shows a rich-text description in a WebView, reusing the about-us layout. After binding, initData
 * requests the text by key, and the callback writes the returned text into mWebInfo.
 */
package com.zalranex.haidouyc.activity.my;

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
 * 海豆详情
 */
public class HDInfoActivity extends BaseActivity {
    /**
     * The about-us layout must contain a view with the id web_info, because binding looks for it
     * there.
     */
    @BindView(R.id.web_info) WebView mWebInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("海豆详情");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        // The request is asynchronous, so the page first appears empty and is filled only when the
        // callback runs.
        PublicHttp.getTextInfo("海豆币详情", new PublicHttp.TextInfoCallBack() {
            @Override
            public void info(TextInfo textInfo) {
                // A null result leaves the WebView as it is instead of passing null text on.
                if (textInfo != null) {
                    ProjectUtils.setWebViewData(mWebInfo, textInfo.getText());
                }
            }
        });
    }
}
