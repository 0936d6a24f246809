/*
 * Reads a PlaceOrder from the intent's "bundle" extra and shows its order number and price. On
 * tap, it posts the token and order_sn to Order/wxPay and copies the signed parameters it gets
 * back into a WeChat PayReq, which is handed to the WeChat app. initView must run before any tap,
 * because api is created there and used in the response callback. order stays null when the bundle
 * or the "order" entry is missing, and the pay button then only shows an error message.
 */
package com.zalranex.haidouyc.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.bean.WXPay;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 支付订单：bundle "order"（PlaceOrder）给出订单号和金额，用微信支付。
 * 是否支付成功以服务端订单状态为准，本页不自行判定成功。
 */
public class PayActivity extends BaseActivity {
    @BindView(R.id.tv_orderSN)
    TextView mTvOrderSN;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.btn_pay)
    Button mBtnPay;
    private PlaceOrder order;
    /**
     * Created and registered with the same app id in initView. Used in onSuccess to check that
     * WeChat is installed and to send the request.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("支付订单");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initData() {
        try {
            // getBundleExtra returns null when there is no "bundle" extra. The resulting
            // exception, like a failed cast, is swallowed here and leaves order null.
            order = (PlaceOrder) getIntent().getBundleExtra("bundle").getSerializable("order");
        } catch (Exception e) {
        }
        if (order != null) {
            mTvOrderSN.setText(order.getOrder_sn());
            // The price is shown as "¥" followed by total_price exactly as the bean returns it,
            // with no formatting.
            mTvPrice.setText("¥" + order.getTotal_price());
        }
    }

    @OnClick(R.id.btn_pay)
    public void onViewClicked() {
        if (order == null) {
            T.showShort(mContext, "订单信息有误");
            return;
        }
        wxPay();
    }

    private void wxPay() {
        LoadDialog.show(mContext, "正在支付...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/Order/wxPay");
        // The user token and the order number together tell the server which order to prepare
        // payment for.
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("order_sn", order.getOrder_sn());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Pay", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    WXPay pay = JSON.parseObject(baseEntity.getData(), WXPay.class);
                    // Checked only after the server has answered, so the wxPay request is made
                    // even when WeChat is absent.
                    if (!api.isWXAppInstalled()) {
                        T.showShort(mContext, "请先安装微信");
                        return;
                    }
                    PayReq req = new PayReq();
                    req.appId = pay.getAppid();
                    req.partnerId = pay.getPartnerid();
                    req.prepayId = pay.getPrepayid();
                    // A fixed literal rather than a value from the response. The other fields are
                    // copied unchanged from WXPay because they must match what the server signed.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = pay.getNoncestr();
                    req.timeStamp = pay.getTimestamp();
                    req.sign = pay.getSign();
                    api.sendReq(req);
                } else {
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
