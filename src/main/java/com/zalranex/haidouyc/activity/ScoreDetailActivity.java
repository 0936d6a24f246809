package com.zalranex.haidouyc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.my.HDInfoActivity;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;

/**
 * 海豆明细: the coin balance cached by the Me tab ("hd_number") and the link to the coin rules.
 * The backend has no coin history, so lv_score stays empty.
 */
public class ScoreDetailActivity extends Activity {
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.lv_score)
    ListView lvScore;
    @BindView(R.id.tv_hd)
    TextView mTvHd;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_hdInfo)
    TextView mTvHdInfo;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_score_detail);
        ButterKnife.bind(this);
        mContext = this;
        initData();
    }

    private void initData() {
        String hd = ProjectUtils.getStringSP(mContext, "hd_number");
        mTvHd.setText(TextUtils.isEmpty(hd) ? "0" : hd);
        lvScore.setEmptyView(findViewById(R.id.tv_noData));
    }

    @OnClick({R.id.iv_finish, R.id.tv_hdInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_hdInfo:
                StartIntentActivity.startActivitys(mContext, HDInfoActivity.class);
                break;
        }
    }
}
