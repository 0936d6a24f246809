/*
 * Shows the startup guide before the home screen. onCreate binds the views, requests any missing
 * permissions and posts to the guide endpoint. If the response holds banners, each one becomes a
 * clickable pager page and a five-second countdown starts. A failed or empty response goes home at
 * once. The timer's finish, both skip views and the empty or error paths all converge on
 * startHome, which cancels the shared countdown, opens HomeActivity and finishes this screen.
 * onDestroy also cancels the countdown, so the timer cannot open the home screen after the user
 * has left.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.activity.goods.GoodsInfoActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopInfoActivity;
import com.zalranex.haidouyc.adapter.ViewPagerAdapter;
import com.zalranex.haidouyc.bean.Banners;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomActivity2 extends Activity {
    @BindView(R.id.banner)
    ViewPager banner;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.btn_go)
    Button btn_go;
    private Context mContext;
    /**
     * Counts down 5000 ms with a tick every 1000 ms. It only starts in setData, so the five
     * seconds begin once the banners have loaded, not when the screen opens.
     */
    private MyCount count = new MyCount(5000, 1000);
    private List<Banners> banners = new ArrayList<>();
    private int item;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like the title feature below, fullscreen is applied before setContentView so the window
        // is configured before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//全屏显示，隐藏状态栏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcom2);
        ButterKnife.bind(this);
        mContext = this;

        initView();
        initData();
        // The request is sent last, so the pager listener and click handlers are already attached
        // when its callback fills the banners.
        getBanner();
    }

    private void initView() {
        ProjectUtils.setViewAlpha(tvTime, 150);
        ProjectUtils.setViewAlpha(tvGo, 150);
        ProjectUtils.setViewAlpha(btn_go, 1);
    }

    private void initData() {
        //动态权限申请
        //如果权限没获取的话，向用户请求权限
        if (ProjectUtils.lacksPermissions(mContext, ProjectUtils.permissionsAll)) {
            // Request code 0 is the value onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, ProjectUtils.permissionsAll, 0);
        }

        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0, so the third of four pages shows "3/4".
                tvNum.setText((position + 1) + "/" + banners.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ButterKnife already bound tv_time in onCreate; this listener replaces that one, and both
        // paths call startHome.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHome();
            }
        });
    }

    /**
     * Called only from onSuccess, and only when at least one banner was parsed, so banners.size()
     * is never 0 here.
     */
    private void setData() {
        tvNum.setText(1 + "/" + banners.size());
        count.start();
        tvTime.setVisibility(View.VISIBLE);

        final List<View> list = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            // A final local per iteration, so each page's click handler keeps its own banner
            // rather than the last one in the loop.
            final Banners banner = banners.get(i);
            View v = LayoutInflater.from(mContext).inflate(R.layout.linshiview2, null);
            ImageView image = (ImageView) v.findViewById(R.id.image);
            Glide.with(mContext).load(banners.get(i).getB_image()).into(image);
            list.add(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //0 门店 1 商品
                    if ("0".equals(banner.getType())) {
                        // Opening a shop requires a stored token, while opening a goods page does
                        // not; any type other than "0" or "1" makes the click do nothing.
                        if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                            ProjectUtils.intentLogin(mContext, "");
                        } else {
                            //店铺详情
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", banner.getGoods_id());
                            StartIntentActivity.startBundleActivitys(mContext, MeiRongShopInfoActivity.class, bundle);
                        }
                    } else if ("1".equals(banner.getType())) {
                        //商品详情
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", banner.getGoods_id());
                        // Goods pages opened from a banner pass intentFlag 0 along with the item
                        // id.
                        bundle.putInt("intentFlag", 0);
                        StartIntentActivity.startBundleActivitys(mContext, GoodsInfoActivity.class, bundle);
                    }
                }
            });
        }


        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(list, this.mContext);
        banner.setAdapter(vpAdapter);
    }

    @OnClick({R.id.tv_time, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                startHome();
                break;
            case R.id.tv_go:
                startHome();
                break;
        }
    }

    private void startHome() {
        // stop the countdown so it does not open the home screen a second time
        count.cancel();
        Intent intent = new Intent(mContext, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void getBanner() {
        RequestParams params = new RequestParams("https://server.example/index.php/api/system/guide");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG_YinDao", result);
                banners.clear();
                BaseEntity base = JSON.parseObject(result, BaseEntity.class);
                // Only code "1" fills the list; any other code leaves it empty, which leads
                // straight to startHome below.
                if ("1".equals(base.getCode())) {
                    banners.addAll(JSON.parseArray(base.getData(), Banners.class));
                }
                if (banners.size() > 0) {
                    setData();
                } else {
                    startHome();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("TAG_YinDaoError", ex.toString());
                // On a network error the countdown has not started yet, so the user goes home at
                // once.
                startHome();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 应用权限设置回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, so the toast depends on the first permission in the
        // requested array.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            T.showShort(this.mContext, "权限设置成功");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a screen left by back must not open the home screen when the countdown runs out
        count.cancel();
    }

    /**
     * 计时器
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is truncated by integer division; for example, 4999 ms left shows
            // as "跳过 4s".
            tvTime.setText("跳过 " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the user is moved on; the cancel inside startHome does
            // nothing on a timer that has already finished.
            startHome();
        }
    }
}
