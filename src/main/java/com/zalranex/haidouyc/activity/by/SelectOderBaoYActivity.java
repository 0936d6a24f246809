/*
 * Displays a read-only list of goods and service entries that the caller hands over in a bundle,
 * with no network call. onCreate binds the views and calls initView, which unpacks the list and
 * attaches the adapter.
 */
package com.zalranex.haidouyc.activity.by;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.BaoYangAdapter;
import com.zalranex.haidouyc.bean.BaoYang;

import java.util.ArrayList;
import java.util.List;

public class SelectOderBaoYActivity extends BaseActivity {
    @BindView(R.id.lv_goods)
    ListView mLvGoods;

    private List<BaoYang.GoodsBean> mList = new ArrayList<>();
    private BaoYangAdapter baoYangAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_oder_goods);
        ButterKnife.bind(this);
        setBarTitle("商品服务清单");
        setLeftButtonEnable();


        initView();
        initData();
    }

    @Override
    protected void initView() {
        try {
            // Any failure here, such as a missing "bundle" extra or a value of the wrong type, is
            // swallowed. The list view is then left without an adapter and the screen stays blank.
            mList = (List<BaoYang.GoodsBean>) getIntent().getBundleExtra("bundle").getSerializable("list");
            baoYangAdapter = new BaoYangAdapter(mContext, -1, mList);
            mLvGoods.setAdapter(baoYangAdapter);
        } catch (Exception e) {

        }

    }

    @Override
    protected void initData() {

    }
}
