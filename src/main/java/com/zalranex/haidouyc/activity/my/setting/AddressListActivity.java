/*
 * Shows the user's saved addresses and lets them set a default, delete one or add a new one. The
 * list is fetched from myAddress on every onResume, so it refreshes after returning from
 * AddAddressActivity. onCreate builds the adapter in initData before that first fetch, and the
 * fetch reply needs it. The adapter's callbacks route taps to setDefault or deleteAddress, which
 * update the shared list on code "1" and refresh the adapter. When started with flag 1 the screen
 * acts as a picker and returns the chosen default address with result code 1.
 */
package com.zalranex.haidouyc.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.AddressAdapter;
import com.zalranex.haidouyc.bean.Address;
import com.zalranex.haidouyc.bean.BaseEntity;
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

public class AddressListActivity extends BaseActivity {


    @BindView(R.id.lv_address)
    ListView lvAddress;
    @BindView(R.id.btn_addAdr)
    Button btnAddAdr;
    private AddressAdapter adapter;
    private List<Address> list = new ArrayList<>();
    /**
     * -1 when the intent carries no flag; 1 makes the screen return an address to its caller.
     */
    private int flag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("收货地址");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddress();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("flag", -1);
        adapter = new AddressAdapter(mContext, list, new AddressAdapter.DefaultCallBack() {
            @Override
            public void defaultAddress(int pos, Address address) {
                // Tapping a non-default address first makes it default on the server; tapping the
                // current default returns it at once in picker mode and otherwise does nothing.
                if (address.getIs_default() != 1) {
                    setDefault(pos, address);
                } else if (flag == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    setResult(1, intent);
                    finish();
                }
            }

            @Override
            public void delete(int pos, Address address) {
                deleteAddress(pos, address);
            }
        });
        lvAddress.setAdapter(adapter);
    }

    @OnClick(R.id.btn_addAdr)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // flag 2 opens AddAddressActivity in create mode, since only flag 1 loads an existing
        // address there.
        bundle.putInt("flag", 2);
        StartIntentActivity.startBundleActivitys(mContext, AddAddressActivity.class, bundle);
    }


    private void getAddress() {
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/User/myAddress");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.i("TAG_Address", result);
                // The list is cleared before parsing, so any reply other than code "1" leaves it
                // empty; code "5" also sends the user to login with the server message.
                list.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    list.addAll(JSON.parseArray(entity.getData(), Address.class));
                } else if ("5".equals(entity.getCode())) {
                    ProjectUtils.intentLogin(mContext, entity.getMsg());
                }
                adapter.refresh(list);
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


    private void setDefault(final int pos, final Address address) {
        LoadDialog.show(mContext, "正在设置...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/User/set_address");
        params.addBodyParameter("token", ProjectUtils.getToken(mContext));
        // Sends only id and is_default "1"; name, phone and area aren't part of this request.
        params.addBodyParameter("id", address.getId() + "");
        params.addBodyParameter("is_default", "1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_AddAddress", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    // On success the local list is updated to match: only the item at pos has
                    // is_default 1, e.g. with three items and pos 1 the flags become 0, 1, 0.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == pos) {
                            list.get(i).setIs_default(1);
                        } else {
                            list.get(i).setIs_default(0);
                        }
                    }
                    // In picker mode the newly default address is returned to the caller, so one
                    // tap both sets it and selects it.
                    if (flag == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("address", address);
                        setResult(1, intent);
                        finish();
                    }
                }
                adapter.refresh(list);
                T.showShort(mContext, entity.getMsg());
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

    private void deleteAddress(final int pos, final Address address) {
        LoadDialog.show(mContext, "正在删除...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/User/delAddress");
        params.addBodyParameter("token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("id", address.getId() + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_AddressDel", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    // pos is the index the adapter reported when delete was tapped; the item is
                    // removed locally only on code "1", without refetching the list.
                    list.remove(pos);
                }
                adapter.refresh(list);
                T.showShort(mContext, entity.getMsg());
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
