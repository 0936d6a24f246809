/*
 * Fetches the city list from the server, shows the names and returns the tapped city to the
 * caller. initView must run before initData, because the response callback notifies the adapter
 * created there. cityList and names are kept in step: both are cleared together and filled in the
 * same loop, so a list position maps straight to the SelectCity at that index. The current city
 * label is read from the shared-preferences key "city".
 */
package com.zalranex.haidouyc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.SelectCity;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择城市. A tap returns result code 1 with the SelectCity as extra "data"; back returns nothing.
 */
public class CitySelectActivity extends BaseActivity {
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.lv_city)
    ListView lvCity;
    /**
     * Filled only in onSuccess, in the same order as names, so names.get(i) is always the area
     * name of cityList.get(i).
     */
    private List<SelectCity> cityList = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        ButterKnife.bind(this);
        mContext = this;
        setLeftButtonEnable();
        setBarTitle("选择城市");
        initView();
        initData();
    }

    @Override
    protected void initView() {
        tvCurrent.setText("当前城市：" + ProjectUtils.getStringSP(mContext, "city"));
        // ArrayAdapter is given the names list itself. Clearing and refilling names and then
        // calling notifyDataSetChanged therefore updates the rows without a new adapter.
        adapter = new ArrayAdapter<>(mContext, R.layout.item_city_select, R.id.tv_name, names);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position comes from the names rows, and it indexes cityList directly because the
                // two lists are parallel.
                intent.putExtra("data", cityList.get(position));
                // Result code 1 is not RESULT_OK (which is -1), so the caller has to compare
                // against 1 to see a chosen city.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/index/city");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_City", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Both lists are cleared before the code is checked. A failed response therefore
                // leaves an empty list rather than stale rows.
                cityList.clear();
                names.clear();
                if ("1".equals(entity.getCode())) {
                    cityList.addAll(JSON.parseArray(entity.getData(), SelectCity.class));
                    for (SelectCity city : cityList) {
                        names.add(city.getAreaName());
                    }
                } else {
                    T.showShort(mContext, entity.getMsg());
                }
                // Runs in both branches, so the ListView reflects whichever state the lists were
                // left in.
                adapter.notifyDataSetChanged();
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
                // Runs after success, error or cancel alike, so the loading dialog is always
                // dismissed once the request ends.
                LoadDialog.dismiss(mContext);
            }
        });
    }
}
