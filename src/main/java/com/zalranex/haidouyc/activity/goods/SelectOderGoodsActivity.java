/*
 * Shows a read-only list of the goods passed in the "list" bundle entry by
 * GoodsSubmitOrderActivity, using GoodsProductAdapter.
 */
package com.zalranex.haidouyc.activity.goods;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.GoodsProductAdapter;
import com.zalranex.haidouyc.bean.GoodsSubmitOrder;

import java.util.ArrayList;
import java.util.List;

public class SelectOderGoodsActivity extends BaseActivity {

    @BindView(R.id.lv_goods)
    ListView mLvGoods;
    private List<GoodsSubmitOrder.GoodsBean> mList=new ArrayList<>();
    private GoodsProductAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_oder_goods);
        ButterKnife.bind(this);
        setBarTitle("购买列表");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {
           try {
            // If the bundle is missing, the exception is swallowed and the initial empty list
            // remains, so the adapter shows no rows.
            mList = (List<GoodsSubmitOrder.GoodsBean>) getIntent().getBundleExtra("bundle").getSerializable("list");
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {
        mAdapter=new GoodsProductAdapter(mContext,mList);
        mLvGoods.setAdapter(mAdapter);
    }

}
