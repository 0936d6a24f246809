/*
 * Confirms a maintenance order before payment. Goods passed in the launching intent become
 * comma-joined id and quantity strings, and each resume asks the server for coupons, price totals,
 * the VIP discount and contact details. The user picks a coupon, a shop through ShopSelectActivity
 * (answered in onActivityResult), a date and then a time slot whose capacity is checked for that
 * shop. setfinallyMoney recomputes the shown total whenever prices or the coupon change.
 * Submitting validates the inputs in a fixed order, places the order and hands the result to
 * PayActivity.
 */
package com.zalranex.haidouyc.activity.by;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.activity.ShopSelectActivity;
import com.zalranex.haidouyc.adapter.BYSubmiitGoodsAdapter;
import com.zalranex.haidouyc.adapter.CouponAdapter;
import com.zalranex.haidouyc.adapter.ServiceTimeAdapter;
import com.zalranex.haidouyc.bean.BaoYang;
import com.zalranex.haidouyc.bean.Coupon;
import com.zalranex.haidouyc.bean.GoodsSubmitOrder;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.publicInclude.PublicDialog;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BYSubmitOrderActivity extends BaseActivity {

    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_jl)
    TextView tvJl;
    @BindView(R.id.tv_allNumber)
    TextView tvAllNumber;
    @BindView(R.id.lv_goods)
    HorizontalListView lvGoods;
    @BindView(R.id.tv_couponNumber)
    TextView tvCouponNumber;
    @BindView(R.id.tv_couponMoney)
    TextView tvCouponMoney;
    @BindView(R.id.tv_allMoney)
    TextView tvAllMoney;
    @BindView(R.id.tv_installMoney)
    TextView tvInstallMoney;
    @BindView(R.id.tv_finallyMoney)
    TextView tvFinallyMoney;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    /**
     * Chosen goods from the launching bundle; their ids and quantities feed ids and numbers, and
     * the goods adapter displays them.
     */
    private List<BaoYang.GoodsBean.ListBean> list = new ArrayList<>();
    /**
     * Grouped goods, passed on unchanged to SelectOderBaoYActivity when the item count is tapped.
     */
    private List<BaoYang.GoodsBean> listGoods = new ArrayList<>();
    private BYSubmiitGoodsAdapter goodsAdapter;
    /**
     * ids and numbers are parallel comma-joined lists built in initView; jsonStr is passed through
     * as received to both the price request and placeOrder.
     */
    private String ids, jsonStr, numbers;
    private CouponAdapter couponAdapter;
    /**
     * -1 means no coupon is chosen; the value is sent as is when placing the order.
     */
    private int couponId = -1;
    private ArrayList<Coupon> couponList = new ArrayList<>();
    private double count_price;
    private double count_exp;
    /**
     * Coupon face value in whole units, 0 when none is chosen; it is subtracted before the
     * discount is applied.
     */
    private int coupon_price;
    private String mName, mPhone;
    /**
     * Stays -1 until a shop comes back from ShopSelectActivity; date selection refuses while it is
     * -1, and submit refuses while it is negative.
     */
    private int shopId = -1;
    private ServiceTimeAdapter mTimeAdapter;
    /**
     * Time slots of the current shop; the same list object is handed to ServiceTimeAdapter and to
     * its refresh, and item taps index into it.
     */
    private List<String> mStringList = new ArrayList<>();
    private String mDate;
    private String time;
    /**
     * Multiplier applied to the total; 1.0 means no VIP discount, and the total is then shown
     * without keepTwo.
     */
    private double discount = 1.0;
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.rl_discount)
    RelativeLayout mRlDiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bysubmit_order);
        ButterKnife.bind(this);
        setBarTitle("确认订单");
        setLeftButtonEnable();
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the shop picker, so coupons and totals
        // are fetched again each time while the chosen coupon keeps its price.
        PublicHttp.getSubmitOrderData(mContext, 2, ids, -1, -1, -2, jsonStr, numbers, "", new PublicHttp.OrderCallBack() {
            @Override
            public void order(GoodsSubmitOrder order) {
                if (order != null) {
                    // Cleared and refilled in place because couponAdapter was built over this same
                    // list object.
                    couponList.clear();
                    couponList.addAll(order.getCoupon());
                    tvCouponNumber.setText("有" + order.getCoupon_count() + "张可用");
                    count_price = order.getCount_price();
                    count_exp = order.getCount_exp();
                    tvAllMoney.setText("¥" + count_price);
                    tvInstallMoney.setText("¥" + count_exp);
                    // A value of "1" hides the discount row. Any other value is used as a
                    // multiplier, e.g. "0.9" gives discount 0.9 and the label 9.0折.
                    if ("1".equals(order.getVip_discount())) {
                        mRlDiscount.setVisibility(View.GONE);
                    } else {
                        mRlDiscount.setVisibility(View.VISIBLE);
                        discount = Double.parseDouble(order.getVip_discount());
                        double discountTenths = 0.0;
                        try {
                            String sDiscount = order.getVip_discount();
                            discountTenths = Double.parseDouble(sDiscount) * 10;
                        } catch (Exception e) {

                        }
                        mTvDiscount.setText(discountTenths + "折");
                    }
                    // Uses the coupon price already held, so a chosen coupon stays subtracted
                    // after a refetch.
                    setfinallyMoney(count_price, count_exp, coupon_price);
                    // Fills the contact fields from the server record, which replaces whatever was
                    // typed before each resume.
                    if (order.getUser() != null) {
                        etName.setText(order.getUser().getName());
                        etPhone.setText(order.getUser().getCellphone());
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        try {
            // All three extras are read from the bundle stored under the key "bundle". Any
            // exception here is swallowed and leaves ids and numbers unset.
            list = (List<BaoYang.GoodsBean.ListBean>) getIntent().getBundleExtra("bundle").getSerializable("list");
            listGoods = (List<BaoYang.GoodsBean>) getIntent().getBundleExtra("bundle").getSerializable("list2");
            jsonStr = getIntent().getBundleExtra("bundle").getString("jsonStr");
            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            // Joins in list order, so position i of ids matches position i of numbers. For
            // example, ids 5 and 8 with nums 2 and 1 give "5,8" and "2,1"; an empty list gives two
            // empty strings.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    sb1.append(list.get(i).getId());
                    sb2.append(list.get(i).getNum());
                } else {
                    sb1.append("," + list.get(i).getId());
                    sb2.append("," + list.get(i).getNum());
                }
            }
            ids = sb1.toString();
            numbers = sb2.toString();
        } catch (Exception e) {

        }


    }

    @Override
    protected void initData() {
        // The coupon adapter is created once over couponList and reused by every coupon dialog.
        couponAdapter = new CouponAdapter(mContext, 0, couponList);
        goodsAdapter = new BYSubmiitGoodsAdapter(mContext, list);
        lvGoods.setAdapter(goodsAdapter);
        // Counts entries in list, not the sum of their quantities.
        tvAllNumber.setText("共" + list.size() + "件商品");
    }

    private void setfinallyMoney(double all, double install, int coupon) {
        // The coupon comes off before the discount. Goods 200, install 30 and coupon 20 give 210;
        // with discount 0.9 about 189 goes through keepTwo, and with no discount the text is
        // ¥210.0.
        double allMoney = all + install - coupon;
        if (discount == 1) {
            tvFinallyMoney.setText("¥" + allMoney);
        } else {
            double discountedMoney = (allMoney * discount);
            tvFinallyMoney.setText("¥" + ProjectUtils.keepTwo(discountedMoney));
        }

    }

    private void showCouponDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_parameter, null);
        // Bottom-anchored dialog widened to the screen width from ProjectUtils.getWidth; the
        // attributes are set after show.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        //设置弹出的位置
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ProjectUtils.getWidth(mContext);
        window.setAttributes(lp);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("优惠券");
        ListView lv_coupon = (ListView) view.findViewById(R.id.lv_param);
        lv_coupon.setAdapter(couponAdapter);
        lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setChoose reports whether the tap cancelled a selection. If so the coupon is
                // cleared; otherwise its id is kept and its cost is parsed as a whole number, e.g.
                // "20" gives 20.
                boolean whetherCancel = couponAdapter.setChoose(position);
                if (whetherCancel) {
                    couponId = -1;
                    coupon_price = 0;
                } else {
                    couponId = couponList.get(position).getId();
                    coupon_price = Integer.parseInt(couponList.get(position).getCost());
                }
                tvCouponMoney.setText("抵扣¥" + coupon_price);
                setfinallyMoney(count_price, count_exp, coupon_price);
                dialog.dismiss();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @OnClick({R.id.ll_coupon, R.id.btn_submit, R.id.ll_address, R.id.tv_time, R.id.tv_date, R.id.tv_allNumber})
    public void onViewClicked(View view) {
        // One handler serves all six views and branches on the clicked id.
        switch (view.getId()) {
            case R.id.ll_coupon:
                // With no coupons from the last fetch, a toast is shown instead of the dialog.
                if (couponList.size() == 0) {
                    T.showShort(mContext, "暂无优惠券可用");
                } else {
                    showCouponDialog();
                }
                break;
            case R.id.btn_submit:
                if (ifNull()) {
                    // The booking time is sent as date and slot joined by a space. On success the
                    // order goes to PayActivity and this screen finishes; a null order only shows
                    // a failure toast.
                    PublicHttp.placeOrder(mContext, 3, "" + ids, -1, shopId, -2, couponId, mName, mPhone, numbers, jsonStr, "", mDate + " " + time
                            , new PublicHttp.PlaceOrderCallBack() {
                                @Override
                                public void order(PlaceOrder order) {
                                    if (order != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("order", order);
                                        StartIntentActivity.startBundleActivitys(mContext, PayActivity.class, bundle);
                                        finish();
                                    } else {
                                        T.showShort(mContext, "下单失败");
                                    }
                                }
                            });
                }
                break;
            case R.id.ll_address:
                Bundle bundle = new Bundle();
                bundle.putInt("key", 2);
                bundle.putInt("flag", 1);
                // Request code 1, together with result code 1, is what onActivityResult checks
                // before reading the chosen shop.
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_allNumber:
                Bundle b = new Bundle();
                b.putSerializable("list", (Serializable) listGoods);
                StartIntentActivity.startBundleActivitys(mContext, SelectOderBaoYActivity.class, b);
                break;
            case R.id.tv_date:
                // A date needs a shop first because slots and their capacity are looked up per
                // shop.
                if (shopId == -1) {
                    T.showShort(mContext, "请先选择门店");
                    return;
                }
                PublicDialog.showDateDialog(mContext, new PublicDialog.DateCallBack() {
                    @Override
                    public void data(String date) {
                        // A new date drops the chosen time and the old slot list, since the time
                        // adapter is built for one date.
                        mDate = date;
                        mTvDate.setText(mDate);
                        mTvTime.setText("");
                        time = "";
                        mStringList.clear();
                    }
                });
                break;
            case R.id.tv_time:
                if (TextUtils.isEmpty(mDate)) {
                    T.showShort(mContext, "请先选择日期");
                    return;
                }
                // The adapter is built before getTime runs, so the asynchronous refresh in getTime
                // finds it set. It starts from whatever mStringList currently holds.
                mTimeAdapter = new ServiceTimeAdapter(mContext, mStringList, mDate);
                PublicDialog.showTimeDialog(mContext, mTimeAdapter, new PublicDialog.TimeCallBack() {
                    @Override
                    public void data(ListView lvTime, Dialog dialog) {
                        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The slot is read at tap time so that the capacity check and the
                                // stored time use the same string.
                                final String slot = mStringList.get(position);
                                PublicHttp.getServiceCount(mContext, shopId, mDate + " " + slot, new PublicHttp.ServiceCountCallBack() {
                                    @Override
                                    public void data(int count) {
                                        // Acts only when comparing now with the slot returns 3;
                                        // any other result leaves the dialog open with no message.
                                        // A count of 0 means the slot is full.
                                        if (ProjectUtils.getTimeCompareSize(ProjectUtils.getCurrentTime(), mDate + " " + slot) == 3) {
                                            if (count == 0) {
                                                T.showShort(mContext, "该时间段预约人数已满，请重新选择时间");
                                            } else {
                                                time = slot;
                                                mTvTime.setText(time);
                                                dialog.dismiss();
                                            }
                                        }

                                    }
                                });
                            }
                        });
                    }
                });
                getTime();
                break;
        }
    }

    private void getTime() {
        // Refills the shared slot list for the current shop and redraws the open dialog through
        // mTimeAdapter.
        PublicHttp.getServiceTime(mContext, shopId, new PublicHttp.ServiceTimeCallBack() {
            @Override
            public void data(List<String> list) {
                mStringList.clear();
                mStringList.addAll(list);
                mTimeAdapter.refresh(mStringList);
            }
        });
    }

    /**
     * Also copies the typed name and phone into mName and mPhone for placeOrder. Checks stop at
     * the first failure, so only one toast appears.
     */
    private boolean ifNull() {
        boolean b = true;
        mName = etName.getText().toString();
        mPhone = etPhone.getText().toString();
        if (TextUtils.isEmpty(mName)) {
            T.showShort(mContext, "请输入联系人姓名");
            b = false;
        } else if (TextUtils.isEmpty(mPhone)) {
            T.showShort(mContext, "请输入联系人电话");
            b = false;
        } else if (shopId < 0) {
            T.showShort(mContext, "请选择门店");
            b = false;
        } else if (TextUtils.isEmpty(mDate)) {
            T.showShort(mContext, "请选择预约日期");
            b = false;
        } else if (TextUtils.isEmpty(time)) {
            T.showShort(mContext, "请选择预约时间");
            b = false;
        }
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; RESULT_OK is -1, so a result sent with it would be
        // ignored here.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1: {
                    Shop shop = (Shop) data.getSerializableExtra("shop");
                    if (shop != null) {
                        // The shop id is kept for booking and slot queries, while the chosen date
                        // stays as it was.
                        tvShopName.setText("配送到" + shop.getS_name());
                        tvJl.setText(shop.getKm());
                        shopId = shop.getStore_id();
                        // A slot was checked against the previous shop's bookings only, so it is
                        // picked again for this shop.
                        mTvTime.setText("");
                        time = "";
                    }
                }
                break;
            }
        }
    }
}
