/*
 * Shows a grid of subcategories for the category number passed as "cale" and opens a goods list
 * for the one tapped. onCreate reads cale and attaches the adapter to the shared list. It then
 * asks PublicHttp for the subcategories, and the callback replaces the list, toggles the
 * empty-state image and refreshes the grid.
 */
package com.zalranex.haidouyc.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.SortAdapter;
import com.zalranex.haidouyc.bean.HomeClassfiy;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.StartIntentActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsSortActivity extends BaseActivity {
    @BindView(R.id.gv_sort)
    GridView gvSort;
    @BindView(R.id.iv_noData)
    ImageView mIvNoData;
    private List<HomeClassfiy> list = new ArrayList<>();
    private SortAdapter sortAdapter;
    /**
     * Category number from the caller's bundle. It stays 0 when the key is missing, or when the
     * bundle is missing and the exception is swallowed.
     */
    private int cale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_sort);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("商品分类");
        initView();
        initData();
        getMore();
    }

    @Override
    protected void initView() {
        try {
            cale = getIntent().getBundleExtra("bundle").getInt("cale");
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {
        sortAdapter = new SortAdapter(mContext, list, 2);
        gvSort.setAdapter(sortAdapter);
        gvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", list.get(position).getId());
                // GoodsListActivity reads this id from its "bundle" extra and uses it as the menu
                // id for its request.
                StartIntentActivity.startBundleActivitys(mContext, GoodsListActivity.class, bundle);
            }
        });
    }

    private void getMore() {
        PublicHttp.getMore(mContext, cale, new PublicHttp.ClassifyCallBack() {
            @Override
            public void list(List<HomeClassfiy> classfiyList) {
                // Clearing and then adding keeps the same list object the adapter was built with,
                // so refresh sees the new rows.
                list.clear();
                list.addAll(classfiyList);
                // An empty reply shows the no-data image instead of a blank grid.
                if (list.size() == 0) {
                    mIvNoData.setVisibility(View.VISIBLE);
                } else {
                    mIvNoData.setVisibility(View.GONE);
                }
                sortAdapter.refresh(list);
            }
        });
    }
}
