/*
 * Settings screen whose rows open the address list, password change and about pages, clear the app
 * cache, or log out. initData fills the cache-size label through getCache. The clear-cache dialog
 * calls getCache again after clearing, so the label shows the new size. Logging out blanks the
 * stored login values, calls setCurren(0) on the static HomeActivity instance, opens LoginActivity
 * and closes this screen. Every click goes through onViewClicked, which picks its action by view
 * id.
 */
package com.zalranex.haidouyc.activity.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.HomeActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.login.LoginActivity;
import com.zalranex.haidouyc.activity.my.setting.AboutUsActivity;
import com.zalranex.haidouyc.activity.my.setting.AddressListActivity;
import com.zalranex.haidouyc.activity.my.setting.AlterPassWordActivity;
import com.zalranex.haidouyc.utils.DataCleanManager;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {


    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_amendPW)
    LinearLayout llAmendPW;
    @BindView(R.id.ll_clearCache)
    LinearLayout llClearCache;
    @BindView(R.id.ll_haidou)
    LinearLayout llHaidou;
    @BindView(R.id.btn_exit)
    Button btnExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("设置");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getCache();
    }


    /**
     * ButterKnife attaches this handler to each listed view when bind runs in onCreate, so each id
     * must exist in activity_setting.
     */
    @OnClick({R.id.btn_exit, R.id.ll_address, R.id.ll_amendPW, R.id.ll_clearCache, R.id.ll_haidou})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                //清除登录信息，设置整个app为未登录状态
                ProjectUtils.setStringSP(mContext, "token", "");
                ProjectUtils.setStringSP(mContext, "header", "");
                ProjectUtils.setStringSP(mContext, "user_name", "");
                ProjectUtils.setStringSP(mContext, "hd_number", "");
                // Requires HomeActivity.homeActivity to be non-null. Otherwise this line throws
                // before LoginActivity starts.
                HomeActivity.homeActivity.setCurren(0);

                StartIntentActivity.startActivitys(mContext, LoginActivity.class);
                // Finishing removes the settings screen, so leaving the login screen does not come
                // back here.
                finish();
                break;
            case R.id.ll_address:
                StartIntentActivity.startActivitys(mContext, AddressListActivity.class);
                break;
            case R.id.ll_amendPW:
                StartIntentActivity.startActivitys(mContext, AlterPassWordActivity.class);
                break;
            case R.id.ll_clearCache:
                showDialog();
                break;
            case R.id.ll_haidou:
                StartIntentActivity.startActivitys(mContext, AboutUsActivity.class);
                break;
        }
    }


    /**
     * 清理缓存弹窗
     */
    private void showDialog() {

        final Dialog dia = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cache, null);
        // show() comes before setContentView because an AlertDialog builds its own content when it
        // is first shown, which would replace a view set earlier.
        dia.show();
        dia.getWindow().setContentView(view);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_dis = (TextView) view.findViewById(R.id.tv_dis);
        TextView tvTitle=(TextView) view.findViewById(R.id.tv_title);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A failure to clear is only printed and shows no toast, but the label is
                    // still refreshed below.
                    DataCleanManager.clearAllCache(mContext);
                    T.showShort(mContext,"清理成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not clearing succeeded, so the label shows whatever cache size
                // is left.
                getCache();//查询一下
                dia.dismiss();
            }
        });

        tv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
    }

    /**
     * 得到缓存
     */
    private void getCache() {
        try {
            // The size comes back already formatted as text. If reading it throws, the label keeps
            // its previous text.
            String cacheSize = DataCleanManager.getTotalCacheSize(mContext);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
