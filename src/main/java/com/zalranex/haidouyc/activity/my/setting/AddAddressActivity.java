/*
 * Lets the user enter or edit a delivery address (name, phone, a three-level region and street
 * details) and posts it to the set_address endpoint. Region data comes from a JSON string cached
 * in shared preferences or, on first use, from the address endpoint. It fills three lists that
 * back three stacked popups, and picking in one level resets the levels below it and opens the
 * next. The picked ids id1, id2 and id3 and the region text in tvAddress are shared by the popups,
 * setData and addAddress. Back closes the top popup before it leaves the screen.
 */
package com.zalranex.haidouyc.activity.my.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.CityAdapter;
import com.zalranex.haidouyc.adapter.CityAdapter2;
import com.zalranex.haidouyc.adapter.CityAdapter3;
import com.zalranex.haidouyc.bean.Address;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.City;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddAddressActivity extends Activity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_addressInfo)
    EditText etAddressInfo;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private Context mContext;
    /**
     * name, phone and addressInfo are filled only by ifNull, so ifNull must run before addAddress
     * reads them.
     */
    private String name;
    private String phone;
    private String addressInfo;
    /**
     * 1 means editing the Address passed in the bundle; any other value, including the 0 left when
     * the bundle can't be read, creates a new address.
     */
    private int flag;
    private Address address;
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }

    protected void initView() {
        // Prefills the region text from province, city and district saved in shared preferences,
        // only when all three are non-empty, joined by single spaces, e.g. "A B C".
        String province = ProjectUtils.getStringSP(mContext, "province");
        String city = ProjectUtils.getStringSP(mContext, "city");
        String district = ProjectUtils.getStringSP(mContext, "district");
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            area = province + " " + city + " " + district;
            tvAddress.setText(area);
        }
    }

    protected void initData() {
        // Any exception while reading the bundle, such as a missing "bundle" extra, is swallowed,
        // which leaves flag at 0 and the form empty.
        try {
            flag = getIntent().getBundleExtra("bundle").getInt("flag");
            if (flag == 1) {
                address = (Address) getIntent().getBundleExtra("bundle").getSerializable("address");
                if (address != null) {
                    setData();
                }
            }
        } catch (Exception e) {

        }
        // The adapters are built on the lists before the lists are filled; analysisData fills
        // these same lists in place, either now from the cache or later when the network reply
        // arrives.
        adapter1 = new CityAdapter(mContext, list);
        adapter2 = new CityAdapter2(mContext, list2);
        adapter3 = new CityAdapter3(mContext, list3);
        String address = ProjectUtils.getStringSP(mContext, "address");
        // The region tree is fetched only when no cached copy is stored; after the first fetch the
        // cached string is reused every time the screen opens.
        if (ProjectUtils.isStrNull(address)) {
            getAddress();
        } else {
            analysisData(address);
        }
    }

    private void analysisData(String str) {
        // Only code "1" fills the lists; the first province and its first child are preloaded into
        // list2 and list3 so the lower levels have rows before any pick.
        BaseEntity entity = ProjectUtils.getBaseJson(str);
        if ("1".equals(entity.getCode())) {
            list.addAll(JSON.parseArray(entity.getData(), City.class));
            list2.addAll(list.get(0).getChildren());
            list3.addAll(list.get(0).getChildren().get(0).getChildren());
        }
    }

    private void setData() {
        etName.setText(address.getRealname());
        etPhone.setText(address.getPhone());
        etAddressInfo.setText(address.getStreet());
        tvAddress.setText(address.getArea());
        // area_id is expected as three comma-separated ids, e.g. "11,1101,110101"; any other count
        // leaves id1 and id2 at 0 and id3 at -1, so addAddress sends the area text instead.
        String[] ids = address.getArea_id().split(",");
        if (ids.length == 3) {
            id1 = Integer.parseInt(ids[0]);
            id2 = Integer.parseInt(ids[1]);
            id3 = Integer.parseInt(ids[2]);
        }
    }

    private void getAddress() {
        // Posts with no parameters; the raw reply is stored under the "address" key before it is
        // parsed, so a reply is cached whatever its code.
        RequestParams params = new RequestParams("https://shop.example/index.php/api/User/address");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Address", result);
                ProjectUtils.setStringSP(mContext, "address", result);
                analysisData(result);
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

            }
        });
    }

    private Solve7PopupWindow popupWindow;
    private CityAdapter adapter1;
    private List<City> list = new ArrayList<>();
    private int id1;
    private String name1;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void onePop() {
        if (popupWindow != null && popupWindow.isShowing()) {

        } else {
            tvTitle.setText("请选择省/市");
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_amg, null);
            popupWindow = new Solve7PopupWindow(pw_view, ProjectUtils.getWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.showAsDropDown(rlTop, 0, 0, 5);
            ListView lv_carModel = pw_view.findViewById(R.id.lv_carModel);
            lv_carModel.setAdapter(adapter1);
            lv_carModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a province resets id2 and id3 to -1 so a stale city or town can't
                    // be sent, then refills list2 with that province's children and opens the next
                    // level.
                    id1 = list.get(position).getId();
                    name1 = list.get(position).getAreaName();
                    id2 = -1;
                    id3 = -1;
                    list2.clear();
                    list2.addAll(list.get(position).getChildren());
                    adapter2.refresh(list2);
                    twoPop();
                }
            });
        }
    }

    private Solve7PopupWindow popupWindow2;
    private CityAdapter2 adapter2;
    private List<City.ChildrenBeanX> list2 = new ArrayList<>();
    private int id2;
    private String name2;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void twoPop() {
        if (popupWindow2 != null && popupWindow2.isShowing()) {
        } else {
            tvTitle.setText("请选择市/区/县");
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_amg, null);
            // This level is two thirds of the width, with integer division first: a width of 1000
            // gives 1000 / 3 = 333, times 2 = 666.
            popupWindow2 = new Solve7PopupWindow(pw_view, ProjectUtils.getWidth(mContext) / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow2.showAsDropDown(rlTop, 0, 0, 5);
            ListView lv_carModel = pw_view.findViewById(R.id.lv_carModel);
            lv_carModel.setAdapter(adapter2);
            lv_carModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a city resets only id3, refills list3 from that city's children and
                    // opens the town level.
                    id2 = list2.get(position).getId();
                    name2 = list2.get(position).getAreaName();
                    id3 = -1;
                    list3.clear();
                    list3.addAll(list2.get(position).getChildren());
                    adapter3.refresh(list3);
                    threePop();
                }
            });
        }
    }

    private Solve7PopupWindow popupWindow3;
    private CityAdapter3 adapter3;
    private List<City.ChildrenBeanX.ChildrenBean> list3 = new ArrayList<>();
    private int id3 = -1;
    private String name3;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void threePop() {
        if (popupWindow3 != null && popupWindow3.isShowing()) {

        } else {
            tvTitle.setText("请选择乡/镇");
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_amg, null);
            popupWindow3 = new Solve7PopupWindow(pw_view, ProjectUtils.getWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow3.showAsDropDown(rlTop, 0, 0, 5);

            ListView lv_carModel = pw_view.findViewById(R.id.lv_carModel);
            lv_carModel.setAdapter(adapter3);
            lv_carModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    id3 = list3.get(position).getId();
                    name3 = list3.get(position).getAreaName();
                    // The names are joined without spaces, unlike the text built in initView, and
                    // all three popups close together.
                    tvAddress.setText(name1 + name2 + name3);
                    popupWindow.dismiss();
                    popupWindow2.dismiss();
                    popupWindow3.dismiss();
                }
            });
        }
    }

    private void addAddress() {
        LoadDialog.show(mContext, "正在添加...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/User/set_address");
        params.addBodyParameter("token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("realname", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("street", addressInfo);
        params.addBodyParameter("is_default", "");

        // a picked region is sent by ids, otherwise the shown region text is sent
        if (id3 > 0) {
            // Example: id1 11, id2 1101, id3 110101 send area_id "11,1101,110101" with an empty
            // area.
            params.addBodyParameter("area_id", id1 + "," + id2 + "," + id3);
            params.addBodyParameter("area", "");
        } else {
            params.addBodyParameter("area", tvAddress.getText().toString());
            params.addBodyParameter("area_id", "");
        }
        // Only in edit mode is the existing record's id added to the request.
        if (flag == 1) {
            params.addBodyParameter("id", address.getId() + "");
        }

        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_AddAddress", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // The activity closes only on code "1", but the server message is toasted either
                // way; onFinished dismisses the loading dialog for every outcome.
                if ("1".equals(entity.getCode())) {
                    finish();
                }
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

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.btn_ok, R.id.rl_finish, R.id.tv_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // ifNull must run first, because it copies the three text fields that addAddress
                // sends.
                if (ifNull())
                    addAddress();
                break;
            case R.id.rl_finish:
                back();
                break;
            case R.id.tv_address:
                onePop();
                break;
        }
    }

    /**
     * Checks the fields in display order and prompts for the first empty one; returns true only
     * when name, phone, region text and street detail are all non-empty.
     */
    private boolean ifNull() {
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        addressInfo = etAddressInfo.getText().toString();
        if (TextUtils.isEmpty(name)) {
            T.showShort(mContext, "请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            T.showShort(mContext, "请输入联系电话");
        } else if (TextUtils.isEmpty(tvAddress.getText().toString())) {
            T.showShort(mContext, "请选择收货地址");
        } else if (TextUtils.isEmpty(addressInfo)) {
            T.showShort(mContext, "请输入详细地址");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Unwinds one level per press, closing the deepest open popup and restoring the previous
     * level's title; the activity finishes only when no popup is open.
     */
    private void back() {
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            tvTitle.setText("请选择市/区/县");
        } else if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            tvTitle.setText("请选择省/市");
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            tvTitle.setText("添加地址");
        } else {
            finish();
        }
    }

}
