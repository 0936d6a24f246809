/*
 * Extends plain Activity with its own close button, so it has no BaseActivity bar. It shows the
 * coin balance cached in shared preferences under "hd_number", showing "0" when that is empty. It
 * then posts the token to User/hdDetail and fills the list with a SimpleAdapter over the returned
 * records. No loading dialog is shown, and a non-"1" code does nothing visible beyond the empty
 * view. tv_hdInfo opens HDInfoActivity.
 */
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.my.HDInfoActivity;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 海豆明细: the coin balance cached by the Me tab ("hd_number"), its records (User/hdDetail) and the link to the coin rules.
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
        // Set before the request. With no adapter yet, or an empty one, the ListView shows
        // tv_noData, both while loading and after a non-"1" response.
        lvScore.setEmptyView(findViewById(R.id.tv_noData));
        RequestParams params = new RequestParams("https://shop.example/index.php/api/User/hdDetail");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Only code "1" sets an adapter. Any other code leaves the empty view up and shows
                // no message.
                if ("1".equals(entity.getCode())) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    // Each element is turned back into a string and reparsed as a JSONObject,
                    // which is a Map<String, Object>, so it fits the list-of-maps form
                    // SimpleAdapter needs.
                    for (Object o : JSON.parseArray(entity.getData())) {
                        list.add(JSON.parseObject(o.toString()));
                    }
                    // "title" fills text1 and "number" fills text2 of the built-in two-line row. A
                    // record missing a key shows an empty line for it.
                    lvScore.setAdapter(new SimpleAdapter(mContext, list, android.R.layout.simple_list_item_2,
                            new String[]{"title", "number"}, new int[]{android.R.id.text1, android.R.id.text2}));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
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
