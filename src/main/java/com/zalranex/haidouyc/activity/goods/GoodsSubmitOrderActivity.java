/*
 * Builds the order-confirmation screen. It reads either a direct-buy goods list or cart id strings
 * from the launching bundle, fetches a quote through PublicHttp.getSubmitOrderData, and shows the
 * goods, coupons, shipping amount, member discount and payable total. The chosen coupon and the
 * address picked in AddressListActivity update shared fields (couponId, coupon_price, adrId), and
 * the submit click sends these to PublicHttp.placeOrder. On success it opens PayActivity with the
 * returned order and closes itself. goodsFlag chooses between the direct-buy and cart argument
 * sets, for both the quote and the order request.
 */
package com.zalranex.haidouyc.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zalranex.haidouyc.activity.my.setting.AddressListActivity;
import com.zalranex.haidouyc.adapter.CouponAdapter2;
import com.zalranex.haidouyc.adapter.GoodsSubmiitOrderAdapter;
import com.zalranex.haidouyc.bean.Address;
import com.zalranex.haidouyc.bean.Coupon;
import com.zalranex.haidouyc.bean.Goods;
import com.zalranex.haidouyc.bean.GoodsSubmitOrder;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.HorizontalListView;
import com.zalranex.haidouyc.view.MyScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsSubmitOrderActivity extends BaseActivity {

    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_selectAdr)
    TextView tvSelectAdr;
    @BindView(R.id.lv_goods)
    HorizontalListView lvGoods;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_couponNumber)
    TextView tvCouponNumber;
    @BindView(R.id.tv_allNumber)
    TextView tvAllNumber;
    @BindView(R.id.tv_allMoney)
    TextView tvAllMoney;
    @BindView(R.id.tv_installMoney)
    TextView tvInstallMoney;
    @BindView(R.id.tv_couponMoney)
    TextView tvCouponMoney;
    @BindView(R.id.tv_finallyMoney)
    TextView tvFinallyMoney;
    @BindView(R.id.sv_top)
    MyScrollView svTop;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_btm)
    LinearLayout llBtm;
    @BindView(R.id.rl_discount)
    RelativeLayout mRlDiscount;
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    //从购物车过来数据
    private String goodsIds;
    private String shoppingIds;
    private List<Goods> list = new ArrayList<>();
    private GoodsSubmiitOrderAdapter goodsSubmiitOrderAdapter;
    private List<GoodsSubmitOrder.GoodsBean> mGoodsBeanList = new ArrayList<>();
    /**
     * Goods subtotal and the amount shown in tvInstallMoney, both from the last quote; they are
     * kept so that a coupon change can recompute the total without a new request.
     */
    private double count_price;
    private double count_exp;
    /**
     * buyId and number are sent only on the direct-buy path; number is copied from the single
     * goods item in initData.
     */
    private int buyId = -1, number;
    private int goodsFlag;
    /**
     * Stays -1 unless the direct-buy list holds exactly one item.
     */
    private int goodsId = -1;
    private List<Coupon> couponList = new ArrayList<>();
    private CouponAdapter2 couponAdapter;
    /**
     * Coupon face value as a whole number, 0 when none is chosen; couponId -1 means the order
     * request carries no coupon.
     */
    private int coupon_price = 0;
    private int couponId = -1;
    /**
     * Set only by setAddress; the submit click refuses to place an order while this is negative.
     */
    private int adrId = -1;
    /**
     * Member discount multiplier from the quote; 1 means no discount and leaves the total
     * unscaled.
     */
    private double discount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodssubmit_order);
        ButterKnife.bind(this);
        setBarTitle("确认订单");
        setLeftButtonEnable();
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void initView() {
        try {
            // goodsFlag 1 means direct purchase with a goods list and buyId; any other value reads
            // the cart id strings. If the bundle or a key is missing, the exception is swallowed
            // and the fields keep their defaults, so goodsFlag 0 sends the screen down the cart
            // path.
            goodsFlag = getIntent().getBundleExtra("bundle").getInt("goodsFlag");
            if (goodsFlag == 1) {
                list = (List<Goods>) getIntent().getBundleExtra("bundle").getSerializable("list");
                buyId = getIntent().getBundleExtra("bundle").getInt("buyId");
            } else {

                goodsIds = getIntent().getBundleExtra("bundle").getString("goodsIds");
                shoppingIds = getIntent().getBundleExtra("bundle").getString("shoppingIds");
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {
        // Wraps couponList, which setData later fills in place, so the coupon dialog sees the
        // loaded coupons.
        couponAdapter = new CouponAdapter2(mContext, 0, couponList);
        if (goodsFlag == 1) {
            // goodsId and number are taken only when exactly one item was passed; with more items,
            // goodsId stays -1 and number stays 0.
            if (list.size() == 1) {
                number = list.get(0).getNumber();
                goodsId = list.get(0).getId();
            }
            getData1();
        } else {
            getData2();
        }
        goodsSubmiitOrderAdapter = new GoodsSubmiitOrderAdapter(mContext, mGoodsBeanList);
        lvGoods.setAdapter(goodsSubmiitOrderAdapter);
    }

    private void getData1() {

        // Direct-buy quote: passes the single goods id, buyId and quantity, with -1 and empty
        // strings for the cart-only arguments.
        PublicHttp.getSubmitOrderData(mContext, 0, "" + goodsId, buyId, -1,
                number, "", "", "", new PublicHttp.OrderCallBack() {
                    @Override
                    public void order(GoodsSubmitOrder order) {
                        setData(order);
                    }
                });
    }

    private void getData2() {

        // Cart quote: passes the goods id string and shoppingIds, with -1 for buyId and quantity.
        PublicHttp.getSubmitOrderData(mContext, 0, "" + goodsIds, -1,
                -1, -1, "", "", shoppingIds, new PublicHttp.OrderCallBack() {
                    @Override
                    public void order(GoodsSubmitOrder order) {
                        setData(order);
                    }
                });
    }

    /**
     * A null order leaves the screen unchanged.
     */
    private void setData(GoodsSubmitOrder order) {
        if (order != null) {
            mGoodsBeanList.clear();
            mGoodsBeanList.addAll(order.getGoods());
            tvAllNumber.setText("共" + mGoodsBeanList.size() + "件商品");
            goodsSubmiitOrderAdapter.refresh(mGoodsBeanList);
            // Coupons are appended, not replaced, into the same list the coupon adapter holds.
            couponList.addAll(order.getCoupon());
            tvCouponNumber.setText("有" + order.getCoupon_count() + "张可用");
            count_price = order.getCount_price();
            count_exp = order.getCount_exp();
            tvAllMoney.setText("¥" + count_price);
            tvInstallMoney.setText("¥" +count_exp);
            // A vip_discount of "1" hides the discount row and keeps discount at 1. Any other
            // value is parsed as the multiplier and shown in tenths; for example, "0.8" gives 0.8
            // * 10 = 8.0, displayed as "8.0折".
            if ("1".equals(order.getVip_discount())) {  //折扣为1的时候不显示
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
            // Recomputed with the current coupon_price so the total reflects the new quote.
            setfinallyMoney(count_price, count_exp, coupon_price);
            // When the server returns no address, the prompt to choose one is shown and adrId
            // stays -1, which blocks submission until an address is picked.
            if (order.getAddress_info() != null) {
                setAddress(order.getAddress_info());
            } else {
                llAddress.setVisibility(View.GONE);
                tvSelectAdr.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Total = subtotal + shipping − coupon, then multiplied by discount when it is not 1; any
     * result under 0.01 is shown as ¥0.01. Example: 100 + 10 − 20 = 90, and with discount 0.8 this
     * gives 72, passed to keepTwo. A 30 coupon on 20 + 0 gives −10, which shows ¥0.01.
     */
    private void setfinallyMoney(double all, double install, int coupon) {
        double allMoney = all + install - coupon;
        if (discount == 1) {
            if (allMoney < 0.01) {
                tvFinallyMoney.setText("¥0.01");
            } else {
                tvFinallyMoney.setText("¥" + ProjectUtils.keepTwo(allMoney));
            }
        } else {
            double discountedMoney = allMoney * discount;
            if (discountedMoney < 0.01) {
                tvFinallyMoney.setText("¥0.01");
            } else {
                tvFinallyMoney.setText("¥" + ProjectUtils.keepTwo(discountedMoney));
            }

        }
    }

    private void showCouponDialog() {
        // Reuses the goods parameter layout with its title changed, shown full screen width at the
        // bottom.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_parameter, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);                    // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ProjectUtils.getWidth(mContext);
        window.setAttributes(lp);
        ((TextView) view.findViewById(R.id.tv_title)).setText("优惠券");
        ListView lv_coupon = (ListView) view.findViewById(R.id.lv_param);
        lv_coupon.setAdapter(couponAdapter);
        lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setChoose returns true when the tap clears the selection, and the order then
                // carries no coupon (id -1, price 0). Otherwise the tapped coupon's id and its
                // cost, parsed as an integer, are stored. In both cases the total is recomputed
                // and the dialog closes.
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

    @OnClick({R.id.rl_address, R.id.btn_submit, R.id.ll_coupon, R.id.tv_allNumber})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                Intent intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_submit:
                // Both order paths need a delivery address id set by setAddress.
                if (adrId < 0) {
                    T.showShort(mContext, "请选择收货地址");
                    return;
                }
                if (goodsFlag == 1) {
                    // Direct-buy order: the same arguments as getData1, plus couponId and adrId.
                    PublicHttp.placeOrder(mContext, 0, "" + goodsId, buyId,
                            -1, number, couponId, "", "",
                            "", "", "", "", adrId, new PublicHttp.PlaceOrderCallBack() {
                                @Override
                                public void order(PlaceOrder order) {
                                    if (order != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("order",order);
                                        StartIntentActivity.startBundleActivitys(mContext,PayActivity.class,bundle);
                                        GoodsSubmitOrderActivity.this.finish();
                                    } else T.showShort(mContext, "下单失败");
                                }
                            });
                } else {
                    // Cart order also sends shoppingIds; on success it sends a broadcast with
                    // action car.refresh before finishing.
                    PublicHttp.placeOrder(mContext, 0, "" + goodsIds, -1,
                            -1, -1, couponId, "", "", "", "", shoppingIds,
                            "", adrId, new PublicHttp.PlaceOrderCallBack() {
                                @Override
                                public void order(PlaceOrder order) {
                                    if (order != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("order",order);
                                        StartIntentActivity.startBundleActivitys(mContext,PayActivity.class,bundle);
                                        Intent intent = new Intent();
                                        intent.setAction("car.refresh");
                                        mContext.sendBroadcast(intent);
                                        GoodsSubmitOrderActivity.this.finish();
                                    } else
                                        T.showShort(mContext, "下单失败");
                                }
                            });
                }

                break;
            case R.id.ll_coupon:
                // An empty coupon list shows a hint instead of opening an empty dialog.
                if (couponList.size() == 0) {
                    T.showShort(mContext, "暂无优惠券可用");
                } else showCouponDialog();
                break;
            case R.id.tv_allNumber:
                Bundle bundle = new Bundle();
                // Passes the quoted goods to SelectOderGoodsActivity, which reads them from the
                // "list" key.
                bundle.putSerializable("list", (Serializable) mGoodsBeanList);
                StartIntentActivity.startBundleActivitys(mContext,SelectOderGoodsActivity.class,bundle);
                break;
        }
    }

    /**
     * Shows the address block, hides the select prompt and records adrId, which allows submission.
     */
    private void setAddress(Address address) {
        llAddress.setVisibility(View.VISIBLE);
        tvSelectAdr.setVisibility(View.GONE);
        adrId = address.getId();
        tvName.setText(address.getRealname());
        tvPhone.setText(address.getPhone());
        tvAddress.setText(address.getArea() + address.getStreet());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 is handled, which is the address picker opened with
        // flag 1. The chosen Address arrives in the "address" extra, and a null address is
        // ignored.
        if (resultCode == 1) {
            switch (requestCode) {

                case 1:
                    Address address = (Address) data.getSerializableExtra("address");
                    if (address != null) {
                        setAddress(address);
                    }
                    break;
            }
        }
    }

}
