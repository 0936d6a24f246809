/*
 * Shows one order's details. The order id comes from the launching intent, and each time the
 * screen resumes it is posted with the user's token and saved coordinates to the order-info
 * endpoint. getInfo parses the reply into the shared info field. setData then fills the goods list
 * and header fields, plus either the delivery-address block or the store block, and setV_G picks
 * the action panel and status label for the order status. Click handlers read info, order_id,
 * shopId and the stored store location, so they act on whatever the last successful load left
 * there.
 */
package com.zalranex.haidouyc.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.zalranex.haidouyc.activity.CarShopInfoActivity;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.adapter.MyOrderAdapter;
import com.zalranex.haidouyc.adapter.OrderInfoAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.OrderInfo;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.publicInclude.PublicDialog;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderInfoActivity extends BaseActivity {

    @BindView(R.id.tv_orderSN)
    TextView tvOrderSN;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.ll_TuiHuan)
    LinearLayout llTuiHuan;
    @BindView(R.id.ll_DPJ)
    LinearLayout llDPJ;
    @BindView(R.id.ll_DAZ)
    LinearLayout llDAZ;
    @BindView(R.id.ll_WC)
    LinearLayout llWC;
    @BindView(R.id.ll_DFK)
    LinearLayout llDFK;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.btn_disOrder)
    Button btnDisOrder;
    @BindView(R.id.btn_payOrder)
    Button btnPayOrder;
    @BindView(R.id.btn_shouhuo)
    Button btnShouhuo;
    @BindView(R.id.btn_commentShop)
    Button btnCommentShop;
    @BindView(R.id.btn_orderDel)
    Button btnOrderDel;
    @BindView(R.id.tv_goodsPhone)
    TextView tvGoodsPhone;
    @BindView(R.id.tv_goodsUserName)
    TextView tvGoodsUserName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.btn_shouHou)
    Button btnShouHou;
    @BindView(R.id.ll_btm)
    LinearLayout llBtm;
    @BindView(R.id.iv_shopLogo)
    ImageView ivShopLogo;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_shopMap)
    TextView tvShopMap;
    @BindView(R.id.tv_shopAddress)
    TextView tvShopAddress;
    @BindView(R.id.tv_shopUserName)
    TextView tvShopUserName;
    @BindView(R.id.tv_shopPhone)
    TextView tvShopPhone;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;
    @BindView(R.id.lv_shop)
    MyListView lvShop;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.btn_wl)
    Button btnWl;
    @BindView(R.id.btn_commentGoods)
    Button btnCommentGoods;
    @BindView(R.id.ll_appointmentTime)
    LinearLayout mLlAppointmentTime;
    @BindView(R.id.tv_appointmentTime)
    TextView mTvAppointmentTime;
    /**
     * Zero until initView reads it from the intent; if the extras are missing it stays zero, and
     * getInfo still sends that value.
     */
    private int order_id = 0;

    /**
     * Last parsed order. Only a reply with code "1" replaces it, so after a failed reload the
     * screen keeps showing, and acting on, the previous order.
     */
    private OrderInfo info;
    private OrderInfoAdapter infoAdapter;
    /**
     * The list instance handed to infoAdapter in initData; setData clears and refills this same
     * object rather than replacing it, so the adapter's reference stays valid.
     */
    private List<OrderInfo.InfoBean> infoBeans = new ArrayList<>();
    /**
     * Store coordinates and address copied in setData for the map dialog; they stay null for goods
     * orders and until a store arrives.
     */
    private String lat;
    private String lng;
    private String adr;

    /**
     * -1 means no store is known yet; rl_shop taps do nothing until setData copies a store id in.
     */
    private int shopId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);

        // Binding has to happen before initView and initData, which use the annotated views.
        ButterKnife.bind(this);

        mContext = this;
        setBarTitle("订单详情");
        setLeftButtonEnable();
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also happens here, since onResume follows onCreate. Reloading on every
        // resume refreshes the status and buttons after returning from payment, comment or store
        // screens opened from this one.
        getInfo();
    }

    @Override
    protected void initView() {
        // Any failure while reading the bundle is swallowed, so order_id keeps its initial 0.
        try {
            order_id = getIntent().getBundleExtra("bundle").getInt("order_id");
        } catch (Exception e) {

        }

    }


    @Override
    protected void initData() {
        // The adapter starts with the empty list; rows appear once setData refills it.
        infoAdapter = new OrderInfoAdapter(mContext, infoBeans);
        lvShop.setAdapter(infoAdapter);
    }


    /**
     * 设置需要显示的项连跳转逻辑
     *
     * @param orderFlag 订单状态
     * @param goodsType 订单种类
     */
    private void setV_G(int orderFlag, int goodsType) {
        //0待付款，1待安装，2待评价，3退换货，4取消，5完成，6待收货，7退款中，8已退款
        llDFK.setVisibility(View.GONE);
        // Together with the lines around it, every status panel is hidden first, so a reload that
        // changes the status never leaves an earlier panel visible.
        mLlAppointmentTime.setVisibility(View.GONE);
        llDPJ.setVisibility(View.GONE);
        llTuiHuan.setVisibility(View.GONE);
        llWC.setVisibility(View.GONE);
        llDAZ.setVisibility(View.GONE);
        // Only the branch for the current status reveals a panel. Statuses 7 and 8 reveal none and
        // only set the label. Any other value leaves every panel hidden and keeps the previous
        // label text.
        if (orderFlag == 0) {
            llDFK.setVisibility(View.VISIBLE);
            tvStatus.setText("待付款");
        } else if (orderFlag == 1) {
            mLlAppointmentTime.setVisibility(View.VISIBLE);
            tvStatus.setText("待安装");
        } else if (orderFlag == 2) {
            llDPJ.setVisibility(View.VISIBLE);
            // Status 2 offers exactly one comment button: goods type 0 gets goods comments, and
            // any other type gets shop comments.
            if (goodsType == 0) {
                btnCommentGoods.setVisibility(View.VISIBLE);
                btnCommentShop.setVisibility(View.GONE);
            } else {
                btnCommentShop.setVisibility(View.VISIBLE);
                btnCommentGoods.setVisibility(View.GONE);
            }
            tvStatus.setText("待评价");
        } else if (orderFlag == 3) {
            llTuiHuan.setVisibility(View.VISIBLE);
            tvStatus.setText("退换货");
        } else if (orderFlag == 4) {
            llWC.setVisibility(View.VISIBLE);
            tvStatus.setText("已取消");
        } else if (orderFlag == 5) {
            llWC.setVisibility(View.VISIBLE);
            tvStatus.setText("已完成");
        } else if (orderFlag == 6) {
            llDAZ.setVisibility(View.VISIBLE);
            tvStatus.setText("待收货");
        } else if (orderFlag == 7) {
            tvStatus.setText("退款中");
        } else if (orderFlag == 8) {
            tvStatus.setText("已退款");
        }

    }


    /**
     * 获取我的订单详情
     */
    private void getInfo() {
        // The dialog is dismissed in onFinished, which runs after success, error or cancellation
        // alike.
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://carshop.example/index.php/api/User/myOrderInfo");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("order_id", order_id + "");
        // The two saved values are sent as one "to" parameter in jd-then-wd order; for example,
        // 113.2 and 23.1 give "113.2,23.1".
        String jd = ProjectUtils.getStringSP(mContext, "jd");
        String wd = ProjectUtils.getStringSP(mContext, "wd");
        params.addBodyParameter("to", jd + "," + wd);
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Info", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Only code "1" replaces info; on any other code, the null check below still
                // re-renders an order loaded earlier.
                if ("1".equals(entity.getCode())) {
                    info = JSON.parseObject(entity.getData(), OrderInfo.class);
                }
                if (info != null) {
                    setData();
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

    /**
     * 设置显示数据
     */
    private void setData() {
        // Refills the list the adapter was built with, then refresh redraws the rows.
        infoBeans.clear();
        infoBeans.addAll(info.getInfo());
        infoAdapter.refresh(infoBeans);
        // An empty appointment time leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(info.getBespoke_time())) {
            mTvAppointmentTime.setText(info.getBespoke_time());
        }
        tvOrderSN.setText(info.getOrder_sn());
        // The L suffix makes the scaling long arithmetic; for example, 1500000000 becomes
        // 1500000000000 before formatting.
        tvTime.setText(ProjectUtils.getFormatedDateTimeDay2(info.getCreate_time() * 1000L));

        // Status panels are set first; the branch below separately chooses the address block or
        // the store block.
        setV_G(info.getOrder_status(), info.getGoods_type());

        // Goods type 0 shows the recipient's phone, name and address; every other type shows the
        // store plus its contact person and phone.
        if (info.getGoods_type() == 0) {
            llGoods.setVisibility(View.VISIBLE);
            OrderInfo.UserBean user = info.getUser();
            if (user != null) {
                tvGoodsPhone.setText(user.getPhone());
                tvGoodsUserName.setText(user.getRealname());
                tvAddress.setText(user.getAddress());
            }
        } else {
            llService.setVisibility(View.VISIBLE);
            OrderInfo.StoreBean storeBean = info.getStore();
            OrderInfo.AttrBean attrBean = info.getAttr();
            if (attrBean != null) {
                tvShopPhone.setText(attrBean.getPhone());
                tvShopUserName.setText(attrBean.getLinkman());
            }
            if (storeBean != null) {
                // These values feed the rl_shop and tv_shopMap click handlers.
                shopId = storeBean.getStore_id();
                lat = storeBean.getLatitude();
                lng = storeBean.getLongitude();
                adr = storeBean.getS_address();
                tvShopMap.setText("导航至门店（" + storeBean.getKm() + "）");
                tvShopAddress.setText(adr);
                tvShopName.setText(storeBean.getS_name());
                Glide.with(mContext).load(storeBean.getS_img()).into(ivShopLogo);
            }
        }


    }

    @OnClick({R.id.btn_disOrder, R.id.btn_orderDel, R.id.btn_shouhuo, R.id.btn_payOrder,
            R.id.btn_commentShop, R.id.btn_commentGoods, R.id.rl_shop, R.id.tv_shopMap,
            R.id.btn_wl, R.id.btn_shouHou})
    public void onViewClicked(View view) {
        // Cancel, delete, confirm receipt and after-sales all go to static MyOrderAdapter methods
        // with this order's id; editOrder gets 2 from the cancel button and 1 from the delete
        // button.
        switch (view.getId()) {
            case R.id.btn_disOrder:
                MyOrderAdapter.editOrder(order_id, 2);
                break;
            case R.id.btn_orderDel:
                MyOrderAdapter.editOrder(order_id, 1);
                break;
            case R.id.btn_payOrder:
                // Payment receives only the order number and total from the last loaded info,
                // wrapped in a PlaceOrder under the key "order".
                PlaceOrder placeOrder = new PlaceOrder();
                placeOrder.setOrder_sn(info.getOrder_sn());
                placeOrder.setTotal_price(info.getTotal_price());
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", placeOrder);
                StartIntentActivity.startBundleActivitys(mContext, PayActivity.class, bundle);
                break;
            case R.id.btn_shouhuo:
                MyOrderAdapter.affirmOrder(order_id);
                break;
            case R.id.btn_shouHou:
                MyOrderAdapter.salesReturn(order_id);
                break;
            case R.id.rl_shop:
                if (shopId >= 0) {
                    bundle = new Bundle();
                    bundle.putInt("id", shopId);
                    bundle.putInt("selectFlag", -1);
                    StartIntentActivity.startBundleActivitys(mContext, CarShopInfoActivity.class, bundle);
                }
                break;
            case R.id.tv_shopMap:
                // Passes the address and coordinates captured by setData; before a store has
                // loaded, these are still null.
                PublicDialog.setMap(mContext, adr, lng, lat);
                break;
            case R.id.btn_commentGoods:
                // Both comment screens receive the order id under the key "id".
                bundle = new Bundle();
                bundle.putInt("id", order_id);
                StartIntentActivity.startBundleActivitys(mContext, OrderCommentGoodsActivity.class, bundle);
                break;
            case R.id.btn_commentShop:
                bundle = new Bundle();
                bundle.putInt("id", order_id);
                StartIntentActivity.startBundleActivitys(mContext, OrderCommentShopActivity.class, bundle);
                break;
        }
    }



}
