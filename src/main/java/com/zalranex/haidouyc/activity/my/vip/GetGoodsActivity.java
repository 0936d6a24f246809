/*
 * Claim screen for a VIP gift. It shows the remaining count from the EquityBean passed as "bean"
 * and lets the user pick a delivery address from AddressListActivity, whose result arrives in
 * onActivityResult. It then posts name, phone and address to addEquityAddress. On success it
 * finishes itself and the VipInfoActivity held in that class's static mActivity, so the detail
 * screen must have opened it.
 */
package com.zalranex.haidouyc.activity.my.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.my.setting.AddressListActivity;
import com.zalranex.haidouyc.bean.Address;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.MyVip;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetGoodsActivity extends BaseActivity {
    @BindView(R.id.tv_goodsName)
    TextView mTvGoodsName;
    @BindView(R.id.tv_goodsNumber)
    TextView mTvGoodsNumber;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.ll_address)
    LinearLayout mLlAddress;
    @BindView(R.id.tv_selectAdr)
    TextView mTvSelectAdr;
    @BindView(R.id.rl_address)
    RelativeLayout mRlAddress;
    @BindView(R.id.btn_get)
    Button mBtnGet;
    /**
     * Supplied by the caller under "bean"; initView reads it at once, so the extra is required.
     */
    private MyVip.EquityBean mBean;

    /**
     * name, phone and adr stay null until setAddress fills all three together from the chosen
     * address.
     */
    private String name;
    private String phone;
    private String adr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_goods);
        ButterKnife.bind(this);
        mContext = this;

        setLeftButtonEnable();
        setBarTitle("领取礼品");

        initView();
        initData();
    }

    @Override
    protected void initView() {
        mBean = (MyVip.EquityBean) getIntent().getSerializableExtra("bean");
        // The item name is fixed text; only the count comes from the bean, e.g. surplus_num 3
        // shows "x3".
        mTvGoodsName.setText("海豆玻璃水");
        mTvGoodsNumber.setText("x" + mBean.getSurplus_num());
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.rl_address, R.id.btn_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                Intent intent = new Intent(mContext, AddressListActivity.class);
                // Request code 1 is matched in onActivityResult; the flag extra is passed through
                // to the list screen.
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_get:
                // Blocks only when all three are empty. Because setAddress sets them together,
                // this amounts to asking whether any address was chosen yet.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(adr)) {
                    T.showShort(mContext, "请选择收货地址");
                    return;
                }
                upData();
                break;
        }
    }

    /**
     * Sends the chosen address; the loading dialog is closed in onFinished whatever the outcome.
     */
    private void upData() {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/vip/addEquityAddress");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("address", adr);
        params.addBodyParameter("name", name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Goods", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    // Closes the detail screen through its static reference, so the user lands
                    // behind both screens.
                    VipInfoActivity.mActivity.finish();
                    finish();
                }
                T.showShort(mContext, baseEntity.getMsg());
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

    private void setAddress(Address address) {
        mLlAddress.setVisibility(View.VISIBLE);
        mTvSelectAdr.setVisibility(View.GONE);
        name = address.getRealname();
        phone = address.getPhone();
        // Area and street are joined with no separator, e.g. area "A" and street "B" give "AB".
        adr = address.getArea() + address.getStreet();

        mTvName.setText(name);
        mTvPhone.setText(phone);
        mTvAddress.setText(adr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen treats only result code 1 as a valid pick; any other code, such as 0
        // (RESULT_CANCELED) from backing out, is ignored.
        if (resultCode != 1) return;// 返回码错误(resultCode!=1)
        else {// 返回码正确
            switch (requestCode) {
                case 1:
                    Address address = (Address) data.getSerializableExtra("address");
                    // A missing address extra leaves any earlier selection unchanged.
                    if (address != null)
                        setAddress(address);
                    break;
                default:
                    break;
            }
        }
    }
}
