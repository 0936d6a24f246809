/*
 * Shows a paged list of goods for one menu id, with pull-to-refresh and load-more. initView reads
 * the id and wires the refresh layout. initData attaches the adapter and opens goods details on
 * tap. getData posts the current page and merges the reply into goodsList. The listeners change
 * page and freshFlag before calling getData, and the callbacks read both to decide whether to
 * replace or append rows and whether to close the dialog or the refresh indicators.
 */
package com.zalranex.haidouyc.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.CarGoodsAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Goods;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodsListActivity extends BaseActivity {
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    @BindView(R.id.iv_noData)
    ImageView mIvNoData;

    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    private List<Goods> goodsList = new ArrayList<>();
    private CarGoodsAdapter goodsAdapter;
    private int id;
    /**
     * This is the page number sent to the server, starting at 1. It is stepped back when a later
     * page fails, so the next load-more asks for the same page again.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_car_equiment);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("商品列表");
        initView();
        initData();
        getData();

    }

    @Override
    protected void initView() {
        // This throws if the caller passed no "bundle" extra, because getBundleExtra then returns
        // null.
        id = getIntent().getBundleExtra("bundle").getInt("id");
        fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting freshFlag to false makes onFinished close the refresh layout's
                // indicators instead of the loading dialog.
                freshFlag = false;
                page = 1;
                getData();
            }
        });
        fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The check assumes full pages of 10 items. With 20 rows, page goes from 2 to 3
                // and a request is sent. With 23 rows, the load-more just ends. An empty list also
                // passes, since 0 % 10 is 0.
                if (goodsList.size() % 10 == 0) {
                    freshFlag = false;
                    page++;
                    getData();
                } else {
                    fresh.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initData() {
        goodsAdapter = new CarGoodsAdapter(mContext, goodsList, 1);
        lvGoods.setAdapter(goodsAdapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // GoodsInfoActivity receives intentFlag 1 and the goods id in its bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("intentFlag", 1);
                bundle.putInt("id", goodsList.get(position).getId());
                StartIntentActivity.startBundleActivitys(mContext, GoodsInfoActivity.class, bundle);
            }
        });
    }

    private void getData() {
        if (freshFlag)
            LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.carservice.example/index.php/api/goods/goodsList");
        params.addBodyParameter("menuId", id + "");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));

        params.addBodyParameter("page", page + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                L.i("TAG_Goods", id + "   " + s);
                // Page 1 replaces the rows, and later pages append to them.
                if (page == 1)
                    goodsList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(s);
                if ("1".equals(entity.getCode())) {
                    goodsList.addAll(JSON.parseArray(entity.getData(), Goods.class));

                } else if (page > 1) {
                    page--;
                }
                if (goodsList.size() == 0) {
                    mIvNoData.setVisibility(View.VISIBLE);
                }else {
                    mIvNoData.setVisibility(View.GONE);
                }
                goodsAdapter.refresh(goodsList);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (page > 1) {
                    page--;
                }
                ProjectUtils.httpError(mContext, throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The first load uses the dialog, while refresh and load-more use the layout's own
                // indicators. Both indicators are finished because either one may be running.
                if (freshFlag) {
                    LoadDialog.dismiss(mContext);
                } else {
                    fresh.finishLoadMore();
                    fresh.finishRefresh();
                }
            }
        });
    }
}
