/*
 * Shows the user's cars as a swipeable, scaled carousel with a row of dot indicators under it.
 * initData sets up the pager once, and every onResume requests the car list from the server again.
 * When a response arrives, setTitleBanner rebuilds one page and one dot per car and installs a new
 * adapter, and onPageSelected keeps the red dot on the current page. A loading dialog is shown
 * when each request starts and is closed in onFinished, whatever the outcome.
 */
package com.zalranex.haidouyc.activity.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.adapter.ViewPagerAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Car;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.ScaleTransformer;
import com.zalranex.haidouyc.utils.StartIntentActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的车库
 */
public class MyCarActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.vp_car) ViewPager vpCar;
    @BindView(R.id.ll_point) LinearLayout llPoint;
    @BindView(R.id.btn_carPort) Button btnCarPort;
    @BindView(R.id.rl_finish) RelativeLayout rlFinish;
    /**
     * Shared by the request callback, which refills it, and setTitleBanner, which reads it; its
     * indices match the pager pages and the children of llPoint.
     */
    private List<Car> carList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // initData only configures the pager; the cars are loaded in onResume, which runs after
        // onCreate.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back to the foreground, so the list is fetched and the
        // carousel rebuilt each time.
        getData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        vpCar.setPageMargin(10);
        vpCar.setOffscreenPageLimit(3);
        vpCar.setPageTransformer(false, new ScaleTransformer());
        // The activity itself is the page listener; only onPageSelected does any work.
        vpCar.addOnPageChangeListener(this);
    }


    @OnClick({R.id.btn_carPort, R.id.rl_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_carPort:
                Bundle bundle = new Bundle();
                bundle.putInt("intentFlag", 1);
                StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle);
                break;
        }
    }

    private void setTitleBanner() {
        List<View> list = new ArrayList<>();
        list.clear();
        // Old dots are removed before rebuilding, so repeated refreshes from onResume don't pile
        // up indicators.
        llPoint.removeAllViews();
        for (int i = 0; i < carList.size(); i++) {
            Car car = carList.get(i);
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_mycar, null);
            ImageView iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            TextView tv_default = (TextView) v.findViewById(R.id.tv_default);
            tv_name.setText(car.getCar_brand());
            tv_content.setText(car.getInfo());
            Glide.with(mContext)
                    .load(car.getCar_logo())
                    .into(iv_logo);
            // An is_default of 0 hides the default tag, and any other value shows it.
            if (car.getIs_default() == 0) {
                tv_default.setVisibility(View.GONE);
            } else {
                tv_default.setVisibility(View.VISIBLE);
            }
            list.add(v);
            ImageView dot;
            // The first dot starts red because a new adapter opens at page 0; with three cars the
            // dots read red, white, white.
            if (i == 0) {
                dot = new ImageView(mContext);
                dot.setBackgroundResource(R.mipmap.dot_red);
            } else {
                dot = new ImageView(mContext);
                dot.setBackgroundResource(R.mipmap.dot_white);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(params);
            llPoint.addView(dot);
        }
        // A new adapter replaces the old one on each refresh, with its pages in carList order;
        // with no cars the pager is empty and there are no dots.
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(list,mContext);
        vpCar.setAdapter(vpAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Recolours every dot so that only the one at position is red; this relies on the dots
        // having been added in the same order as the pages.
        for (int i = 0; i < llPoint.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) llPoint.getChildAt(i)).setBackgroundResource(R.mipmap.dot_red);
            } else {
                ((ImageView) llPoint.getChildAt(i)).setBackgroundResource(R.mipmap.dot_white);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 所有车辆信息数据请求
     */
    private void getData() {
        LoadDialog.show(mContext);
        RequestParams mParams = new RequestParams("https://api.example/index.php/api/User/myCarList");
        mParams.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Car", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // The list is cleared before the code is checked, so a response whose code isn't
                // "1" empties the carousel instead of keeping the old cars.
                carList.clear();
                if ("1".equals(entity.getCode())) {
                    carList.addAll(JSON.parseArray(entity.getData(), Car.class));
                }
                // Called in both cases, so the pages and dots always match the current carList.
                setTitleBanner();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the list and carousel are left unchanged from the last successful load.
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog is closed on every
                // path.
                LoadDialog.dismiss(mContext);
            }
        });
    }
}
