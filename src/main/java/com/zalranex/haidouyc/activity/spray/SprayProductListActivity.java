/*
 * Lists the services of a spray order handed over by the launching activity. The order's board
 * entries fill the ListView through SprayproductAdapter, and its service count and total price
 * fill the two labels. All data comes from the intent and nothing is fetched.
 */
package com.zalranex.haidouyc.activity.spray;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.SprayproductAdapter;
import com.zalranex.haidouyc.bean.SpraySubmitOrder;

import java.util.ArrayList;
import java.util.List;

public class SprayProductListActivity extends BaseActivity {

    @BindView(R.id.lv_service)
    ListView lvService;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    private SprayproductAdapter adapter;
    /**
     * Backing list handed to the adapter; it is filled once in initData from the order's board
     * entries.
     */
    private List<SpraySubmitOrder.BoardBean> list = new ArrayList<>();
    private SpraySubmitOrder submitOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spray_product_list);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("服务列表");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The caller must put a SpraySubmitOrder under "submitOrder" inside the "bundle" extra;
        // any other type makes this cast throw.
        submitOrder = (SpraySubmitOrder) bundle.getSerializable("submitOrder");
        list.addAll(submitOrder.getBoard());
        adapter = new SprayproductAdapter(mContext,list);
        lvService.setAdapter(adapter);
        tvNumber.setText("共" + submitOrder.getCount_service() + "项服务");
        tvPrice.setText("¥" + submitOrder.getCount_price());
    }
}
