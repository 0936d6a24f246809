/*
 * Shows goods matching a search term passed in the "title" extra, paging through results with
 * pull-to-refresh and load-more. getData posts the current page and keyword. On success the first
 * page replaces goodsList and later pages are appended, and the adapter is refreshed from that
 * shared list. page and freshFlag are state shared by the listeners and the request callback: the
 * listeners set them before calling getData, and the callback rolls page back when a later page
 * fails.
 */
package com.zalranex.haidouyc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.zalranex.haidouyc.activity.goods.GoodsInfoActivity;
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

/**
 * 搜索结果页
 */

public class SearchListActivity  extends BaseActivity {
    @BindView(R.id.lv_goods)
    ListView mLvGoods;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    private List<Goods> goodsList = new ArrayList<>();
    private CarGoodsAdapter goodsAdapter;
    /**
     * One-based number of the last page requested; it stays in step with goodsList because
     * failures of later pages decrement it.
     */
    private int page = 1;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_car_equiment);
        ButterKnife.bind(this);
        setLeftButtonEnable();
        mContext = this;
        initView();
        initData();
        getData();
    }
    @Override
    protected void initView() {
        // The term serves both as the bar title and as the keyword sent with each request.
        title = getIntent().getStringExtra("title");
        setBarTitle(title);
    }

    @Override
    protected void initData() {
        goodsAdapter = new CarGoodsAdapter(mContext, goodsList,0);
        mLvGoods.setAdapter(goodsAdapter);
        mLvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle =new Bundle();
                // Opens the goods detail screen with the tapped item's id; position indexes
                // goodsList, which the adapter shares.
                bundle.putInt("id",goodsList.get(position).getId());
                StartIntentActivity.startBundleActivitys(mContext, GoodsInfoActivity.class,bundle);
            }
        });
        fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                freshFlag = false;
                page = 1;
                getData();
            }
        });
        fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A list size that is a multiple of 10 is taken to mean more may exist. With 20
                // items, page 3 is requested; with 15 items, loading just stops.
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
    /**
     * 获取数据
     */
    private void getData() {
        // The blocking dialog is used only while freshFlag is true. Refresh and load-more clear it
        // so their own indicators are used instead, and onFinished must close whichever one was
        // shown.
        if (freshFlag) {
            LoadDialog.show(mContext);
        }
        RequestParams params = new RequestParams("https://shop.example/index.php/api/goods/goodsList");
        params.addBodyParameter("menuId", "");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("keyword", title);
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.i("TAG_Search",result);
                // Clearing happens inside the callback rather than before the request, so the old
                // list stays visible until page 1 arrives.
                if (page == 1) {
                    goodsList.clear();
                }
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    goodsList.addAll(JSON.parseArray(entity.getData(), Goods.class));
                } else if (page > 1) {
                    page--;
                }
                goodsAdapter.refresh(goodsList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors get the same rollback, and a failed page 1 keeps page at 1.
                if (page > 1) {
                    page--;
                }
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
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
