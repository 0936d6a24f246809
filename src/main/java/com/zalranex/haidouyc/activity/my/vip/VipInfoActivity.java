/*
 * Shows VIP service details as HTML in a WebView, in one of two modes chosen by the int extra
 * "flag". Flag 1 shows the "content" string and hides the button. Any other value reads an
 * EquityBean from "bean" and sets the button's label and visibility by its type. A tap opens
 * GetGoodsActivity only for type 2. onCreate stores the instance in mActivity so GetGoodsActivity
 * can finish it.
 */
package com.zalranex.haidouyc.activity.my.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.MyVip;
import com.zalranex.haidouyc.utils.ProjectUtils;

/**
 * 专属会员服务详情
 */
public class VipInfoActivity extends BaseActivity {
    @BindView(R.id.web_info)
    WebView mWebInfo;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    /**
     * Assigned in onCreate and not cleared here; GetGoodsActivity reads it to close this screen.
     */
    public static VipInfoActivity mActivity;
    private MyVip.EquityBean mBean;
    /**
     * Defaults to 0 when the extra is absent, which selects the bean mode.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;

        setLeftButtonEnable();
        setBarTitle("详情");
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1) {
            String content = getIntent().getStringExtra("content");
            // Null or empty content is replaced by "", so the WebView helper never receives null.
            if (TextUtils.isEmpty(content)) ProjectUtils.setWebViewData(mWebInfo, "");
            else ProjectUtils.setWebViewData(mWebInfo, content);
            mBtnNext.setVisibility(View.GONE);
        } else {
            mBean = (MyVip.EquityBean) getIntent().getSerializableExtra("bean");
            int type = mBean.getType();
            // Types 1 and 3 get a label but hide the button. Only type 2 can show it, and only
            // while surplus_num is above 0, e.g. 0 hides it.
            if (type == 1) {
                mBtnNext.setText("立即使用");
                mBtnNext.setVisibility(View.GONE);
            } else if (type == 2) {
                if (mBean.getSurplus_num() <= 0) mBtnNext.setVisibility(View.GONE);
                mBtnNext.setText("立即领取");
            } else if (type == 3) {
                mBtnNext.setText("立即查看");
                mBtnNext.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(mBean.getContent())) ProjectUtils.setWebViewData(mWebInfo, "");
            else ProjectUtils.setWebViewData(mWebInfo, mBean.getContent());
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // mBean is set only in bean mode; in flag-1 mode the button is hidden, so this handler is
        // not reached by a tap.
        int type = mBean.getType();
        if (type == 2) {
            Intent intent = new Intent(mContext, GetGoodsActivity.class);
            intent.putExtra("bean", mBean);
            startActivity(intent);
        }
    }
}
