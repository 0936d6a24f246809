/*
 * Lists the user's cars, lets one be made the default, then routes on by the intentFlag from the
 * "bundle" extra. The list reloads in onResume, so it refreshes on every return to this screen,
 * such as after the add-car screen. Tapping a non-default car calls setDefault, which on success
 * flips the default flags locally. For flags 2 to 6 it then opens the next screen or sends a
 * refresh broadcast and finishes. Flag 0 or any other value stays on the list.
 */
package com.zalranex.haidouyc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.by.BaoYangActivity;
import com.zalranex.haidouyc.activity.spray.SprayMealSelectActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheShopSelectActivity;
import com.zalranex.haidouyc.adapter.CarListAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Car;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarListActivity extends BaseActivity {

    @BindView(R.id.lv_car)
    ListView lvCar;
    @BindView(R.id.btn_addCar)
    Button btnAddCar;
    @BindView(R.id.iv_noData)
    ImageView mIvNoData;
    /**
     * Caller's route after a default is set; stays 0 when the extra is missing.
     */
    private int intentFlag = 0;
    private CarListAdapter carListAdapter;


    private List<Car> list = new ArrayList<>();
    /**
     * Read from the extras only when intentFlag is 5, and forwarded only in that case.
     */
    private int key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("车辆列表");
        setLeftButtonEnable();
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first show, which is why onCreate does not load the list itself.
        getData();
    }

    @Override
    protected void initView() {
        // A missing "bundle" extra throws here and is swallowed, leaving intentFlag and key at 0.
        try {
            intentFlag = getIntent().getBundleExtra("bundle").getInt("intentFlag");
            if (intentFlag == 5) {
                key = getIntent().getBundleExtra("bundle").getInt("key");
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {
        carListAdapter = new CarListAdapter(mContext, list, new CarListAdapter.ClickInterface() {
            @Override
            public void click(Car car, int position) {
                // Tapping the car that is already default sends no request.
                if (car.getIs_default() == 0) {
                    setDefault(car.getId(), position);
                }

            }

        });
        lvCar.setAdapter(carListAdapter);
    }

    @OnClick(R.id.btn_addCar)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addCar:
                StartIntentActivity.startActivitys(mContext, SelectAMGActivity.class);
                break;
        }
    }

    private void getData() {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/myCarList");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Car", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Cleared before the code check, so a failed reply or a code "5" reply empties the
                // list and shows the no-data image.
                list.clear();
                if ("1".equals(baseEntity.getCode())) {
                    list.addAll(JSON.parseArray(baseEntity.getData(), Car.class));
                } else if ("5".equals(baseEntity.getCode())) {
                    // Code "5" calls ProjectUtils.intentLogin with an empty string.
                    ProjectUtils.intentLogin(mContext, "");
                }
                if (list.size() == 0) {
                    mIvNoData.setVisibility(View.VISIBLE);
                } else {
                    mIvNoData.setVisibility(View.GONE);
                }
                carListAdapter.refresh(list);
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
                LoadDialog.dismiss(mContext);
            }
        });
    }

    private void setDefault(int id, int pos) {
        LoadDialog.show(mContext, "正在设置");
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/setDefault");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        // carId is the server id, while pos is the row index used afterwards to update the local
        // list.
        params.addBodyParameter("carId", id + "");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    // Updates the flags locally instead of refetching: the tapped row becomes 1
                    // and every other row 0, so pos 1 of 3 gives 0, 1, 0.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == pos) {
                            list.get(i).setIs_default(1);
                        } else {
                            list.get(i).setIs_default(0);
                        }
                    }
                    carListAdapter.refresh(list);
                    if (intentFlag == 2) {
                        // Flag 2 passes the whole incoming bundle on, while flag 5 builds a new
                        // bundle that holds only key.
                        StartIntentActivity.startBundleActivitys(mContext, SprayMealSelectActivity.class, getIntent().getBundleExtra("bundle"));
                        finish();
                    } else if (intentFlag == 3) {
                        finish();
                    } else if (intentFlag == 4) {
                        StartIntentActivity.startActivitys(mContext, BaoYangActivity.class);
                        finish();
                    } else if (intentFlag == 5) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("key", key);
                        StartIntentActivity.startBundleActivitys(mContext, XiCheShopSelectActivity.class, bundle);
                        finish();

                    } else if (intentFlag == 6) {

                        // Flag 6 sends a broadcast with action "action.refresh" and closes; flag 3
                        // only closes.
                        Intent in = new Intent();
                        in.setAction("action.refresh");
                        sendBroadcast(in);
                        finish();
                    }
                } else {
                    // On any code other than "1" the reply's message goes to T.showShort and the
                    // list is left unchanged.
                    T.showShort(mContext, baseEntity.getMsg());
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
                LoadDialog.dismiss(mContext);
            }
        });
    }

}
