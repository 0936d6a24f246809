/*
 * Drives the order-confirmation screen for a spray-paint service: it loads a quote from the
 * server, lets the user pick a shop, a date, a time slot and an optional coupon, then submits the
 * booking and hands the created order to PayActivity. onCreate reads the paint and class ids from
 * the launch bundle before getData fetches the quote, and setData fills the form and the coupon
 * list from that reply. Shop, date and time must be chosen in that order, because the date dialog
 * needs shopId and the time dialog needs mDate. The payable price is recomputed by setfinallyMoney
 * whenever the quote loads or a coupon changes.
 */
package com.zalranex.haidouyc.activity.spray;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.activity.ShopSelectActivity;
import com.zalranex.haidouyc.adapter.CouponAdapter2;
import com.zalranex.haidouyc.adapter.ServiceTimeAdapter;
import com.zalranex.haidouyc.adapter.ShopAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Coupon;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.bean.SpraySubmitOrder;
import com.zalranex.haidouyc.publicInclude.PublicDialog;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SpraySubmitOrderActivity extends BaseActivity {

    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.lv_flag)
    HorizontalListView lvFlag;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_orderNum)
    TextView tvOrderNum;
    @BindView(R.id.tv_shopType)
    TextView tvShopType;
    @BindView(R.id.include_shop)
    LinearLayout includeShop;
    @BindView(R.id.rl_shopSelect)
    RelativeLayout rlShopSelect;
    @BindView(R.id.tv_selectShop)
    TextView tvSelectShop;
    @BindView(R.id.tv_couponNumber)
    TextView tvCouponNumber;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_couponMoney)
    TextView tvCouponMoney;
    @BindView(R.id.tv_allMoney)
    TextView tvAllMoney;
    @BindView(R.id.tv_pirce)
    TextView tvPirce;
    @BindView(R.id.btn_sub)
    Button btnSub;
    @BindView(R.id.ll_btm)
    LinearLayout llBtm;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.rl_discount)
    RelativeLayout mRlDiscount;
    @BindView(R.id.ll_sprayNumber)
    LinearLayout llSprayNumber;

    /**
     * Quote returned by the server; stays null until getData succeeds with code "1", and is passed
     * as is to the product list screen.
     */
    private SpraySubmitOrder submitOrder = null;
    /**
     * Value of the chosen coupon in whole currency units, 0 when none is chosen; it is subtracted
     * before the member discount is applied.
     */
    private int coupon_price = 0;// 优惠券价格
    private List<Coupon> couponList = new ArrayList<>();
    private CouponAdapter2 couponAdapter;
    /**
     * -1 means no coupon chosen; submitOrder only sends a coupon id when this is above 0.
     */
    private int couponId = -1;
    private int paintId;
    private String name;
    private String phone;
    /**
     * -1 until a shop comes back from the shop picker; the date dialog and ifNull both check it.
     */
    private int shopId = -1;
    private String mDate;
    private String time;
    private ServiceTimeAdapter mTimeAdapter;
    /**
     * Time slots for the chosen shop; the same list object is shown by mTimeAdapter, so it is
     * refilled in place rather than replaced.
     */
    private List<String> mStringList = new ArrayList<>();
    /**
     * Multiplier applied to the price after the coupon; 1 means no member discount, in which case
     * the price is shown unrounded.
     */
    private double discount = 1;//会员折扣
    /**
     * Undiscounted total from the quote; kept so the price can be recomputed each time the coupon
     * changes.
     */
    private double count_price;//全部价格
    private int classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spray_submit_order);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("订单确认");
        setLeftButtonEnable();

        // initData must run before getData, because the request sends paintId and setData later
        // fills couponAdapter.
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        try {
            // Bundle.getInt returns 0 for a missing key; a missing bundle throws and is swallowed
            // by the catch below, leaving both ids at 0.
            paintId = getIntent().getBundleExtra("bundle").getInt("id");
            classId = getIntent().getBundleExtra("bundle").getInt("classId");
            couponAdapter = new CouponAdapter2(mContext, 0, couponList);
        } catch (Exception ignored) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @OnClick({R.id.tv_date, R.id.btn_sub, R.id.ll_coupon, R.id.rl_shopSelect, R.id.ll_sprayNumber,R.id.tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sub://提交订单
                if (ifNull()) {
                    submitOrder();
                }
                break;
            case R.id.ll_coupon://优惠券
                // couponList is filled only in setData, so the list is empty until the quote has
                // loaded.
                if (couponList.size() == 0) {
                    T.showShort(mContext, "暂无优惠券可用");
                } else {
                    showCouponDialog();
                }
                break;
            case R.id.ll_sprayNumber://喷漆品种
                Bundle bundle = new Bundle();
                bundle.putSerializable("submitOrder", submitOrder);
                StartIntentActivity.startBundleActivitys(mContext, SprayProductListActivity.class, bundle);
                break;
            case R.id.rl_shopSelect://门店选择
                Bundle bundle2 = new Bundle();
                bundle2.putInt("key", 10);
                // The chosen shop comes back through onActivityResult under request code 1.
                bundle2.putInt("flag", 1);
                bundle2.putInt("classId",classId);
                Intent intent =new Intent(mContext, ShopSelectActivity.class);
                intent.putExtra("bundle",bundle2);
                startActivityForResult(intent,1);
                break;
            case R.id.tv_date:
                if (shopId == -1) {
                    T.showShort(mContext, "请先选择门店");
                } else {
                    PublicDialog.showDateDialog(mContext, new PublicDialog.DateCallBack() {
                        @Override
                        public void data(String date) {
                            // A new date invalidates the chosen slot and the loaded slot list, so
                            // both are cleared and must be picked again.
                            mDate = date;
                            mTvDate.setText(date);
                            mTvTime.setText("");
                            time = "";
                            mStringList.clear();
                        }
                    });
                }
                break;
            case R.id.tv_time:
                if (TextUtils.isEmpty(mDate)) {
                    T.showShort(mContext, "请先选择日期");
                } else {
                    // A new adapter is built each time, bound to the current date and to the
                    // shared mStringList; getTime below fills that list once the server answers.
                    mTimeAdapter = new ServiceTimeAdapter(mContext, mStringList, mDate);
                    PublicDialog.showTimeDialog(mContext, mTimeAdapter, new PublicDialog.TimeCallBack() {
                        @Override
                        public void data(ListView lvTime, Dialog dialog) {
                            lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Each tap asks the server how many bookings the slot still
                                    // accepts for this shop at "date slot", for example
                                    // "2024-05-01 09:00" in that form.
                                    final String slot = mStringList.get(position);
                                    PublicHttp.getServiceCount(mContext, shopId, mDate + " " + slot, new PublicHttp.ServiceCountCallBack() {
                                        @Override
                                        public void data(int count) {
                                            // The slot is accepted only if the time comparison
                                            // returns 3 and the server count is non-zero; if the
                                            // comparison gives any other value nothing happens and
                                            // the dialog stays open.
                                            if (ProjectUtils.getTimeCompareSize(ProjectUtils.getCurrentTime(), mDate + " " + slot) == 3) {
                                                //判断选中的时间是否大于当前时间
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
                    // Runs after the dialog is shown; the slots arrive asynchronously and are
                    // pushed into the open dialog through mTimeAdapter.refresh.
                    getTime();
                }
                break;
        }
    }

    private void getTime() {
        // Fetches the slots for the current shopId only; the date is carried by the adapter, not
        // by this request.
        PublicHttp.getServiceTime(mContext, shopId, new PublicHttp.ServiceTimeCallBack() {
            @Override
            public void data(List<String> list) {
                // Cleared and refilled rather than reassigned, since mTimeAdapter and the item
                // click listener both read this list object.
                mStringList.clear();
                mStringList.addAll(list);
                mTimeAdapter.refresh(mStringList);
            }
        });
    }

    /**
     * 判断输入的信息是否完整
     *
     * @return boolean信息是否完整
     */
    private boolean ifNull() {
        // Checks run in a fixed order and only the first missing item is reported, so one tap
        // shows one message. It also copies the name and phone into fields that submitOrder sends.
        boolean flag = false;
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(name)) {
            T.showShort(mContext, "请输入联系人姓名");
        } else if (TextUtils.isEmpty(phone)) {
            T.showShort(mContext, "请输入联系电话");
        } else if (shopId < 0) {
            T.showShort(mContext, "请选择门店");
        } else if (TextUtils.isEmpty(mDate)) {
            T.showShort(mContext, "请选择预约日期");
        } else if (TextUtils.isEmpty(time)) {
            T.showShort(mContext, "请选择预约时间");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 计算最终金额
     *
     * @param all   金额
     * @param coupon 优惠券
     */
    private void setfinallyMoney(double all, int coupon) {
        // Coupon first, then discount: with all 300, coupon 20 and discount 0.9 the result is (300
        // - 20) * 0.9 = 252, formatted through keepTwo; with discount 1 the double is printed
        // directly, for example "¥280.0".
        double allMoney = all - coupon;
        if (discount == 1) {
            tvPirce.setText("¥" + allMoney);
        } else {
            allMoney = allMoney * discount;
            tvPirce.setText("¥" + ProjectUtils.keepTwo(allMoney));
        }
    }

    /**
     * 显示优惠券Dialog
     */
    private void showCouponDialog() {
        // Reuses a generic parameter-list layout, relabels its title, and docks it at the bottom
        // at full screen width.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_parameter, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);//创建Dialog并设置样式主题
        dialog.setContentView(view);
        // The window attributes are changed after show(), once the dialog window exists.
        dialog.show();
        Window window = dialog.getWindow();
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
                // Tapping the already chosen coupon deselects it, so the price returns to the
                // no-coupon value; tapping another replaces the choice.
                boolean chooseFlag = couponAdapter.setChoose(position);//是否已经选中
                if (chooseFlag == true) {
                    couponId = -1;
                    coupon_price = 0;
                } else {
                    couponId = couponList.get(position).getId();
                    // The coupon cost is parsed as an integer, so coupon_price holds whole units
                    // only.
                    coupon_price = Integer.parseInt(couponList.get(position).getCost());
                }
                tvCouponMoney.setText("抵扣¥" + coupon_price);
                setfinallyMoney(count_price, coupon_price);
                // The label and the price are updated before the dialog closes, so the screen
                // reflects the choice at once.
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取喷漆订单信息
     */
    private void getData() {
        // The loading dialog is dismissed in onFinished, which runs after both success and error.
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://hd.example/index.php/api/Paint/paintOrder");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        // decks is read from a static field of CarSprayActivity, so that screen's selection must
        // already be set when this request is built.
        params.addBodyParameter("decks", CarSprayActivity.decks);
        params.addBodyParameter("paintId", paintId + "");
        String jd = ProjectUtils.getStringSP(mContext, "jd");
        String wd = ProjectUtils.getStringSP(mContext, "wd");
        // The two stored preference values are joined as "jd,wd" into the to parameter.
        params.addBodyParameter("to", jd + "," + wd);
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                String code = entity.getCode();
                // Any code other than "1" leaves submitOrder as it was, so on a first load the
                // form simply stays empty with no message.
                if ("1".equals(code)) {
                    submitOrder = JSON.parseObject(entity.getData(), SpraySubmitOrder.class);
                }
                if (submitOrder != null) {
                    setData();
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

    /**
     * 提交订单
     */
    private void submitOrder() {
        LoadDialog.show(mContext, "正在提交订单...");
        // Sends the same decks and paintId as the quote request, plus the contact, shop and
        // booking time that ifNull has already checked.
        RequestParams params = new RequestParams("https://hd.example/index.php/api/Order/paintAddOrder");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("linkman", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("store_id", shopId + "");
        params.addBodyParameter("decks", CarSprayActivity.decks);
        params.addBodyParameter("paintId", paintId + "");
        // Date and slot are joined with a space, the same form used when the slot was checked for
        // free places.
        params.addBodyParameter("bespoke_time", mDate + " " + time);
        // couponId is -1 when no coupon is chosen; an empty coupon_id is sent in that case rather
        // than leaving the parameter out.
        if (couponId > 0) {
            params.addBodyParameter("coupon_id", couponId + "");
        } else {
            params.addBodyParameter("coupon_id", "");
        }
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Order", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                String code = entity.getCode();
                if ("1".equals(code)) {
                    // The created order is passed to PayActivity as a serializable extra.
                    PlaceOrder order = JSON.parseObject(entity.getData(), PlaceOrder.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    StartIntentActivity.startBundleActivitys(mContext, PayActivity.class, bundle);
                    // finish() removes this form, so going back from the payment screen does not
                    // return to an already submitted order.
                    finish();
                } else {
                    // On failure the server's own message is shown and the form keeps its input
                    // for another try.
                    T.showShort(mContext, entity.getMsg());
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

    private void setData() {
        // A missing user object leaves the contact fields for the user to fill in by hand.
        SpraySubmitOrder.UserBean user = submitOrder.getUser();
        if (user != null) {
            etName.setText(user.getLinkman());
            etPhone.setText(user.getPhone());
        }
        tvTypeName.setText(submitOrder.getPaint());
        tvNumber.setText("共" + submitOrder.getTotal_decks() + "个标准面");
        tvCouponNumber.setText("有" + submitOrder.getCoupon_count() + "张可用");
        // This text is overwritten a few lines below by setfinallyMoney, which applies the
        // discount and coupon.
        tvPirce.setText("¥" + submitOrder.getCount_price());//总价格
        count_price = submitOrder.getCount_price();
        tvAllMoney.setText("¥" + count_price);
        // The string "1" means no member discount: the discount row is hidden and discount keeps
        // its value of 1.
        if ("1".equals(submitOrder.getVip_discount())) {
            mRlDiscount.setVisibility(View.GONE);
        } else {
            mRlDiscount.setVisibility(View.VISIBLE);
            // A value such as "0.85" gives discount 0.85 and is shown as 8.5 after the
            // multiplication by 10 below.
            discount = Double.parseDouble(submitOrder.getVip_discount());
            double discountTenths = 0;
            try {
                String sDiscount = submitOrder.getVip_discount();

                discountTenths = (Double.parseDouble(sDiscount) );
                discountTenths = discountTenths*10;
            } catch (Exception e) {
            }
            mTvDiscount.setText(discountTenths + "折");
        }
        // coupon_price is still 0 on first load, so this shows the total with only the member
        // discount applied.
        setfinallyMoney(count_price, coupon_price);

        // couponList is the list the adapter was built with in initData, so adding here and
        // refreshing makes the coupons appear in the dialog.
        couponList.addAll(submitOrder.getCoupon());
        couponAdapter.refresh(couponList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is handled; a cancelled picker leaves the current shop, date and time
        // unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1://选择门店
                    // The shop card replaces the placeholder text once a shop is chosen; the
                    // chosen date is kept.
                    Shop shop = (Shop) data.getSerializableExtra("shop");
                    if (shop != null) {
                        includeShop.setVisibility(View.VISIBLE);
                        tvSelectShop.setVisibility(View.GONE);
                        setShopData(shop);
                        // A slot was checked against the previous shop's bookings only, so it is
                        // picked again for this shop.
                        mTvTime.setText("");
                        time = "";
                    }
                    break;
            }
        }
    }

    private void setShopData(Shop shop) {
        // Setting shopId here is what unlocks the date dialog and satisfies the shop check in
        // ifNull.
        shopId = shop.getStore_id();
        tvTitle.setText(shop.getS_name());
        tvAddress.setText(shop.getS_address());
        tvGrade.setText(shop.getGrade() + "分");
        tvOrderNum.setText(shop.getCount() + "笔");
        tvDistance.setText(shop.getKm());
        // Levels 1 to 3 select a rank image; any other level leaves ivRank showing whatever it
        // held before.
        if (shop.getS_level() == 1) {
            Glide.with(mContext).load(R.mipmap.ranking1).into(ivRank);
        } else if (shop.getS_level() == 2) {
            Glide.with(mContext).load(R.mipmap.ranking2).into(ivRank);
        } else if (shop.getS_level() == 3) {
            Glide.with(mContext).load(R.mipmap.ranking3).into(ivRank);
        }
        tvShopType.setText(shop.getS_tag());
        ProjectUtils.setViewAlpha(tvShopType, 80);//设置tv透明度
        Glide.with(mContext).load(shop.getS_img()).into(ivLogo);
        // The service tags are shown in a horizontal list with a fresh adapter each time a shop is
        // chosen.
        List<String> flag = shop.getS_service_tag();
        ShopAdapter.ShopFlagAdapter shopFlagAdapter = new ShopAdapter.ShopFlagAdapter(mContext, flag);
        lvFlag.setAdapter(shopFlagAdapter);
    }
}
