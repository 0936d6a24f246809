/*
 * Shows the order form for a car-wash package and submits the order. initData reads the package,
 * price, type, value and store ids from the intent's "bundle" extra and fills the labels. getData
 * then asks the server how many free washes are left, to show or hide the free-wash checkbox.
 * Before paying, the user must pick a date and then a time slot, and the slot is checked against
 * the current time and the remaining capacity. The pay button validates the form, places the order
 * with the shared fields (mDate, time, choose), and hands the result to PayActivity.
 */
package com.zalranex.haidouyc.activity.xiche;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.adapter.ServiceTimeAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.FreeWashCar;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.bean.XCMeal;
import com.zalranex.haidouyc.publicInclude.PublicDialog;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description: 洗车-套餐-购买<br>
 */

public class XiCheMealBuyActivity extends BaseActivity {
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_allMoney)
    TextView tvAllMoney;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.cb_whether)
    CheckBox mCbWhether;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.ll_free)
    LinearLayout mLlFree;
    /**
     * Filled from the edit texts by ifNull just before the order is placed.
     */
    private String phone;
    private String name;
    /**
     * Supplies the shop name and the store id sent with the order; ifNull refuses to submit while
     * it is null.
     */
    private XCMeal meal;
    /**
     * Price string from the bundle, shown in both price labels and restored to the total when the
     * free-wash box is unchecked.
     */
    private String allMoney;
    private int typeId;
    private String typeName;
    /**
     * Used for the free-wash query, the time list and the capacity check, while the order itself
     * takes the store id from meal.
     */
    private int store_id;
    private int valueId;
    /**
     * Shared by the time adapter and getTime; it is cleared whenever a new date is picked.
     */
    private List<String> mStringList = new ArrayList<>();
    private ServiceTimeAdapter mTimeAdapter;
    /**
     * Selected slot, reset to an empty string on each new date so ifNull forces the user to pick a
     * slot again.
     */
    private String time;
    /**
     * Passed to placeOrder: -1 by default and -2 while the free-wash box is checked.
     */
    private int choose = -1;
    private String mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_buy);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("提交订单");
        setLeftButtonEnable();
        initView();
        initData();
        setOnClick();
        getData();
    }

    private void setOnClick() {
        // Checking the box sets choose to -2 and shows ¥0.01 as the total. Unchecking it restores
        // -1 and the bundle price.
        mCbWhether.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.i("TAG_Check",isChecked+"==");
                if(isChecked){
                    choose = -2;
                    tvAllMoney.setText("¥0.01");
                }else {
                    choose = -1;
                    tvAllMoney.setText("¥"+allMoney);
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        try {
            // If the bundle or a value is missing, the exception skips the remaining reads and
            // setData and is only logged. If meal was never read, ifNull later blocks the order.
            meal = (XCMeal) getIntent().getBundleExtra("bundle").getSerializable("meal");
            allMoney = getIntent().getBundleExtra("bundle").getString("price");
            typeId = getIntent().getBundleExtra("bundle").getInt("typeId");
            valueId = getIntent().getBundleExtra("bundle").getInt("valueId");
            store_id = getIntent().getBundleExtra("bundle").getInt("store_id");
            typeName = getIntent().getBundleExtra("bundle").getString("typeName");
            setData();
        } catch (Exception e) {
            L.i("TAG_Exc", e.toString());
        }
    }

    private void getData() {
        // The loading dialog is closed in onFinished, which runs after success and after error
        // alike.
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://backend.example/index.php/api/order/freeWashNum");
        params.addBodyParameter("store_id",store_id+"");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data",result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Only code "1" changes the free-wash row; any other code leaves it in its layout
                // state.
                if("1".equals(entity.getCode())){
                    FreeWashCar freeWashCar = JSON.parseObject(entity.getData(), FreeWashCar.class);
                    // A flag of 0 hides the row. Otherwise the remaining count is shown, and the
                    // checkbox is disabled when the count is at most 0, for example 0 left.
                    if(freeWashCar.getIs_free_wash_car() == 0){
                        mLlFree.setVisibility(View.GONE);
                    }else {
                        mLlFree.setVisibility(View.VISIBLE);
                        mTvNumber.setText("（剩余"+freeWashCar.getCar_wash_num()+"次）");
                        if(freeWashCar.getCar_wash_num() <= 0){
                            mCbWhether.setEnabled(false);
                        }else {
                            mCbWhether.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
    }

    private void getTime() {
        // Refreshes mTimeAdapter, so it must run only after the time dialog has created that
        // adapter, as it does in onViewClicked.
        PublicHttp.getServiceTime(mContext, store_id, new PublicHttp.ServiceTimeCallBack() {
            @Override
            public void data(List<String> list) {
                mStringList.clear();
                mStringList.addAll(list);
                mTimeAdapter.refresh(mStringList);
            }
        });
    }

    private void setData() {
        // Throws if meal or its store is null; initData catches and logs that.
        tvMoney.setText("¥" + allMoney);
        tvAllMoney.setText("¥" + allMoney);
        tvTypeName.setText(typeName);
        tvShopName.setText(meal.getStore().getS_name());
    }

    private boolean ifNull() {
        // Checks store, name, phone, date and time in that order, toasts only the first missing
        // item and returns false. It also stores name and phone for the order.
        boolean is = false;
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        if (meal == null) {
            T.showShort(mContext, "门店信息获取失败");
        } else if (TextUtils.isEmpty(name)) {
            T.showShort(mContext, "请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            T.showShort(mContext, "请输入联系电话");
        } else if (TextUtils.isEmpty(mDate)) {
            T.showShort(mContext, "请选择预约日期");
        } else if (TextUtils.isEmpty(time)) {
            T.showShort(mContext, "请选择预约时间");
        } else {
            is = true;
        }
        return is;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @OnClick({R.id.tv_time, R.id.btn_pay, R.id.tv_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // Picking a date clears the time, its label and the slot list, so a slot chosen
                // for an earlier date cannot be submitted.
                PublicDialog.showDateDialog(mContext, new PublicDialog.DateCallBack() {
                    @Override
                    public void data(String s) {
                        mDate = s;
                        mTvDate.setText(s);
                        mTvTime.setText("");
                        time = "";
                        mStringList.clear();
                    }
                });
                break;
            case R.id.tv_time:
                // The adapter is built with mDate, so a date is required first.
                if(TextUtils.isEmpty(mDate)){
                    T.showShort(mContext,"请先选择日期");
                    return;
                }
                // A new adapter is made each time the dialog opens, and getTime then refreshes it
                // with this date's slots.
                mTimeAdapter = new ServiceTimeAdapter(mContext, mStringList,mDate);
                PublicDialog.showTimeDialog(mContext, mTimeAdapter, new PublicDialog.TimeCallBack() {
                    @Override
                    public void data(ListView lvTime, final Dialog dialog) {
                        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The time is stored, the label set and the dialog closed only
                                // when the compare result is 3 and the slot count is non-zero;
                                // otherwise the dialog stays open.
                                final String slot = mStringList.get(position);
                                int timeCompareSize = ProjectUtils
                                        .getTimeCompareSize(ProjectUtils.getCurrentTime(), mDate+" "+slot);
                                if(timeCompareSize == 3){
                                    // The slot is captured as a final local so the asynchronous
                                    // count callback stores the slot that was clicked. A count of
                                    // 0 only shows a toast and leaves the dialog open.
                                    PublicHttp.getServiceCount(mContext, store_id, mDate+" "+slot, new PublicHttp.ServiceCountCallBack() {
                                        @Override
                                        public void data(int num) {
                                            if(num == 0){
                                                T.showShort(mContext,"该时间段预约人数已满，请重新选择时间");
                                            }else {
                                                time = slot;
                                                mTvTime.setText(time);
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }

                            }
                        });

                    }
                });
                // Called after the dialog is shown, so the list fills in when the service-time
                // callback returns.
                getTime();
                break;
            case R.id.btn_pay:
                if (ifNull()) {

                    // Sends fixed values 2 and -1, the free-wash choice, the contact details,
                    // three empty strings and the date and slot joined by one space.
                    PublicHttp.placeOrder(mContext, 2, typeId + "", valueId, meal.getStore().getStore_id(),
                            -1,choose, name, phone, "", "", "",
                            mDate+" "+time, new PublicHttp.PlaceOrderCallBack() {
                                @Override
                                public void order(PlaceOrder placeOrder) {
                                    // A non-null order is passed to PayActivity under "order", and
                                    // this screen finishes so Back does not return to it. A null
                                    // result only shows a failure toast.
                                    if (placeOrder != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("order", placeOrder);
                                        StartIntentActivity.startBundleActivitys(mContext, PayActivity.class, bundle);
                                        finish();
                                    } else {
                                        T.showShort(mContext, "下单失败");
                                    }
                                }


                            });
                }
                break;
        }
    }
}
