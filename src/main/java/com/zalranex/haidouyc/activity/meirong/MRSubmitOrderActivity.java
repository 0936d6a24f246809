/*
 * Shows an order confirmation screen for one product and attribute, both read from the intent's
 * "bundle" extra. The user picks a shop, a date, a time slot and optionally a coupon, then places
 * the order. Each time the screen resumes, onResume reloads goods, coupons, prices and the member
 * discount from the server for the current shopId. The bottom total is only ever set by
 * setfinallyMoney, which reads the shared fields count_price, count_exp, coupon_price and
 * discount. Choices go in order: shop, then date, then time, and changing the shop or date clears
 * the time. Submitting validates through ifNull, places the order, and on success opens payment
 * and finishes.
 */
package com.zalranex.haidouyc.activity.meirong;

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
import com.zalranex.haidouyc.activity.goods.SelectOderGoodsActivity;
import com.zalranex.haidouyc.adapter.CouponAdapter;
import com.zalranex.haidouyc.adapter.GoodsSubmiitOrderAdapter;
import com.zalranex.haidouyc.adapter.ServiceTimeAdapter;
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
import com.zalranex.haidouyc.view.MyScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MRSubmitOrderActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_shopName)
    TextView mTvShopName;
    @BindView(R.id.tv_jl)
    TextView mTvJl;
    @BindView(R.id.ll_address)
    LinearLayout mLlAddress;
    @BindView(R.id.lv_goods)
    HorizontalListView mLvGoods;
    @BindView(R.id.tv_allNumber)
    TextView mTvAllNumber;
    @BindView(R.id.tv_couponNumber)
    TextView mTvCouponNumber;
    @BindView(R.id.ll_coupon)
    LinearLayout mLlCoupon;
    @BindView(R.id.tv_allMoney)
    TextView mTvAllMoney;
    @BindView(R.id.tv_installMoney)
    TextView mTvInstallMoney;
    @BindView(R.id.tv_couponMoney)
    TextView mTvCouponMoney;
    @BindView(R.id.sv_top)
    MyScrollView mSvTop;
    @BindView(R.id.tv_finallyMoney)
    TextView mTvFinallyMoney;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.ll_btm)
    LinearLayout mLlBtm;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.rl_discount)
    RelativeLayout mRlDiscount;
    //商品ID
    private int id;
    //商品属性ID
    private int value_id;
    //选中的优惠券ID
    private int couponId = -1;
    //优惠券钱数
    private int coupon_price;
    //会员折扣
    private double discount = 1;
    //总钱数
    private double count_price;
    //安装费
    private double count_exp;
    //优惠券List
    private ArrayList<Coupon> couponList = new ArrayList<>();
    //优惠券adapter
    private CouponAdapter couponAdapter;
    //商品adapter
    private GoodsSubmiitOrderAdapter goodsSubmiitOrderAdapter;
    //已选中的门店ID
    private int shopId = -1;
    //商品数据
    private List<GoodsSubmitOrder.GoodsBean> mGoodsBeanList = new ArrayList<>();
    /**
     * Appointment date text from the date dialog; while empty, the time picker and submission are
     * both refused.
     */
    private String mDate;
    /**
     * Chosen slot, set only after the server reports free capacity for it; reset to "" when the
     * date or shop changes.
     */
    private String time;
    /**
     * Slot list for the current shop, shared with mTimeAdapter so a tapped row position indexes
     * straight into it.
     */
    private List<String> mStringList = new ArrayList<>();
    /**
     * Recreated each time the time dialog opens; getTime refreshes it when the slot list arrives.
     */
    private ServiceTimeAdapter mTimeAdapter;
    /**
     * mName and mPhone are captured from the inputs by ifNull and sent by placeOrder.
     */
    private String mName;
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bysubmit_order);
        ButterKnife.bind(this);
        setBarTitle("确认订单");
        setLeftButtonEnable();
        // mContext must be set before initView, whose adapters are built with it.
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //购买数据
        PublicHttp.getSubmitOrderData(mContext, 1, id + "", value_id, shopId, -1, "", "", "", new PublicHttp.OrderCallBack() {
            @Override
            public void order(GoodsSubmitOrder order) {
                // A null reply leaves the previous goods, coupons and prices on screen.
                if (order != null) {
                    //商品
                    mGoodsBeanList.clear();
                    mGoodsBeanList.addAll(order.getGoods());
                    goodsSubmiitOrderAdapter.refresh(mGoodsBeanList);
                    //优惠券 data
                    couponList.clear();
                    couponList.addAll(order.getCoupon());
                    mTvCouponNumber.setText("有" + order.getCoupon_count() + "张可用");
                    //商品数
                    mTvAllNumber.setText("共" + order.getCount_number() + "件商品");
                    //价钱
                    count_price = order.getCount_price();
                    //安装费
                    count_exp = order.getCount_exp();
                    //总额
                    mTvAllMoney.setText("¥" + count_price);
                    mTvInstallMoney.setText("¥" + count_exp);
                    //会员优惠
                    if ("1".equals(order.getVip_discount())) {
                        mRlDiscount.setVisibility(View.GONE);
                    } else {
                        mRlDiscount.setVisibility(View.VISIBLE);
                        discount = Double.parseDouble(order.getVip_discount());
                        double discountTenths = 0;
                        try {
                            String sDiscount = order.getVip_discount();
                            discountTenths = Double.parseDouble(sDiscount) * 10;
                        } catch (Exception e) {
                        }
                        mTvDiscount.setText(discountTenths + "折");
                    }
                    //总额
                    setfinallyMoney(count_price, count_exp, coupon_price);
                    //填充
                    if (order.getUser() != null) {
                        // Fills only empty inputs, so text the user already typed survives each
                        // resume.
                        if ("".equals(mEtName.getText().toString())) {
                            mEtName.setText(order.getUser().getName());
                        }
                        if ("".equals(mEtPhone.getText().toString())) {
                            mEtPhone.setText(order.getUser().getCellphone());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        id = getIntent().getBundleExtra("bundle").getInt("id");
        value_id = getIntent().getBundleExtra("bundle").getInt("value_id");
        // The coupon adapter wraps couponList itself, so the clear and refill in onResume change
        // what the coupon dialog lists.
        couponAdapter = new CouponAdapter(mContext, 0, couponList);
        goodsSubmiitOrderAdapter = new GoodsSubmiitOrderAdapter(mContext, mGoodsBeanList);
        mLvGoods.setAdapter(goodsSubmiitOrderAdapter);
    }

    @Override
    protected void initData() {
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @OnClick({R.id.ll_address, R.id.tv_allNumber, R.id.ll_coupon, R.id.btn_submit, R.id.tv_date, R.id.tv_time})
    public void onViewClicked(View view) {
        // Dispatches the six clicks wired in the binding class.
        switch (view.getId()) {
            case R.id.ll_address:
                Bundle bundle = new Bundle();
                bundle.putInt("key", 2);
                bundle.putInt("flag", 9);
                bundle.putString("goodsId", id + "");
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                intent.putExtra("bundle", bundle);
                // Request code 1 is the one onActivityResult checks to read back the chosen shop.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_allNumber:
                bundle = new Bundle();
                // mGoodsBeanList is an ArrayList, so the cast to Serializable holds.
                bundle.putSerializable("list", (Serializable) mGoodsBeanList);
                StartIntentActivity.startBundleActivitys(mContext, SelectOderGoodsActivity.class, bundle);
                break;
            case R.id.ll_coupon:
                // couponList comes from the last server reply; an empty list shows a toast instead
                // of the dialog.
                if (couponList.size() == 0) {
                    T.showShort(mContext, "暂无优惠券可用");
                } else {
                    showCouponDialog();
                }
                break;
            case R.id.btn_submit:
                // ifNull must run first: besides validating, it copies the name and phone into
                // mName and mPhone, which placeOrder sends.
                if (ifNull()) {
                    PublicHttp.placeOrder(mContext, 1, id + "", value_id, shopId, 1, couponId,
                            mName, mPhone, "", "", "", mDate + " " + time, new PublicHttp.PlaceOrderCallBack() {
                                @Override
                                public void order(PlaceOrder order) {
                                    // On success the order goes to the payment screen and this one
                                    // finishes, so Back does not return to an order already
                                    // placed.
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
            case R.id.tv_date:
                // Slots and capacity are looked up per shop, so a date is refused until a shop is
                // chosen.
                if (shopId == -1) {
                    T.showShort(mContext, "请先选择门店");
                    return;
                }
                PublicDialog.showDateDialog(mContext, new PublicDialog.DateCallBack() {
                    @Override
                    public void data(String s) {
                        // A new date invalidates the chosen slot and the loaded slot list.
                        mDate = s;
                        mTvDate.setText(s);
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
                // The adapter gets the current date; getTime fills mStringList after the dialog is
                // shown, so the list can open empty until the reply arrives.
                mTimeAdapter = new ServiceTimeAdapter(mContext, mStringList, mDate);
                PublicDialog.showTimeDialog(mContext, mTimeAdapter, new PublicDialog.TimeCallBack() {
                    @Override
                    public void data(ListView lvTime, Dialog dialog) {
                        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final String slot = mStringList.get(position);
                                String cuTime = ProjectUtils.getCurrentTime();
                                // Only a comparison result of 3 goes on to the capacity check; any
                                // other result ignores the tap.
                                if (ProjectUtils.getTimeCompareSize(cuTime, mDate + " " + slot) == 3) {
                                    PublicHttp.getServiceCount(mContext, shopId, mDate + " " + slot, new PublicHttp.ServiceCountCallBack() {
                                        @Override
                                        public void data(int count) {
                                            // A count of 0 keeps the dialog open and time
                                            // unchanged; any other count accepts the slot and
                                            // closes the dialog.
                                            if (count == 0) {
                                                T.showShort(mContext, "该时间段预约人数已满，请重新选择时间");
                                            } else {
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
                getTime();
                break;
        }
    }

    /**
     * 获取服务时间
     */
    private void getTime() {
        // Replaces the slot list and refreshes mTimeAdapter, which the tv_time branch must have
        // created beforehand.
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
     * Returns true only when name, phone, shop, date and time are all set; the first missing one
     * shows a toast and stops the check.
     */
    private boolean ifNull() {
        mName = mEtName.getText().toString();
        mPhone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(mName)) {
            T.showShort(mContext, "请输入联系人姓名");
            return false;
        }
        if (TextUtils.isEmpty(mPhone)) {
            T.showShort(mContext, "请输入联系人电话");
            return false;
        }
        if (shopId < 0) {
            T.showShort(mContext, "请选择门店");
            return false;
        }
        if (TextUtils.isEmpty(mDate)) {
            T.showShort(mContext, "请选择预约日期");
            return false;
        }
        if (TextUtils.isEmpty(time)) {
            T.showShort(mContext, "请选择预约时间");
            return false;
        }
        return true;
    }

    /**
     * Subtracts the coupon from goods plus installation, then applies discount: 200 + 30 - 20 =
     * 210, shown as 210.0 when discount is 1, or 210 * 0.8 = 168 passed through keepTwo.
     */
    private void setfinallyMoney(double all, double install, int coupon) {
        double finallyMoney = all + install - coupon;
        if (discount == 1) {
            mTvFinallyMoney.setText("¥" + finallyMoney);
        } else {
            finallyMoney = finallyMoney * discount;
            mTvFinallyMoney.setText("¥" + ProjectUtils.keepTwo(finallyMoney));
        }

    }

    private void showCouponDialog() {
        // Reuses a shared bottom-sheet layout, retitled for coupons, that lists couponAdapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_parameter, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        // Window gravity and width are set after show(), anchoring the dialog to the bottom and
        // stretching it to ProjectUtils.getWidth.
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

                // When setChoose returns true, the selection is cleared (couponId -1, coupon_price
                // 0); otherwise the id and cost come from couponList at the same position.
                boolean whetherCancel = couponAdapter.setChoose(position);
                if (whetherCancel) {
                    couponId = -1;
                    coupon_price = 0;
                } else {
                    couponId = couponList.get(position).getId();
                    coupon_price = Integer.parseInt(couponList.get(position).getCost());

                }
                // The coupon label and total are updated together before the dialog closes.
                mTvCouponMoney.setText("抵扣¥" + coupon_price);
                setfinallyMoney(count_price, count_exp, coupon_price);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request code 1 is handled; any other result leaves the shop
        // unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1:
                    Shop shop = (Shop) data.getSerializableExtra("shop");
                    if (shop != null) {
                        mTvShopName.setText("配送到" + shop.getS_name());
                        mTvJl.setText(shop.getKm());
                        // onResume sends this shopId on the next refresh, which runs once this
                        // screen resumes.
                        shopId = shop.getStore_id();
                        // A slot was checked against the previous shop's bookings only, so it is
                        // picked again for this shop.
                        mTvTime.setText("");
                        time = "";
                    }
                    break;
            }
        }
    }
}
