/*
 * Shows a category grid and a paged list of recommended shops, each filled through PublicHttp
 * callbacks into lists shared with their adapters. onCreateView runs initData, which registers the
 * "shop.fresh" receiver, builds both adapters and requests the categories; it then wires the click
 * and refresh handlers and loads the first shop page. page is shared state: pull-to-refresh and
 * the receiver reset it to 1, load-more adds 1, and getData's callback reads it to choose between
 * replacing and appending. onDestroyView unregisters the receiver that initData registered.
 */
package com.zalranex.haidouyc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.CarShopInfoActivity;
import com.zalranex.haidouyc.activity.ShopSelectActivity;
import com.zalranex.haidouyc.adapter.HomeClassifyAdapter2;
import com.zalranex.haidouyc.adapter.ShopAdapter;
import com.zalranex.haidouyc.bean.HomeClassfiy;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.MyGridView;
import com.zalranex.haidouyc.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Fragment2 extends Fragment {


    @BindView(R.id.ll_xiche)
    LinearLayout llXiche;
    @BindView(R.id.ll_baoyang)
    LinearLayout llBaoyang;
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.gv_classify)
    MyGridView gvClassify;
    @BindView(R.id.lv_shop)
    MyListView lvShop;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    Unbinder unbinder;
    private Context mContext;
    private View view;
    private List<HomeClassfiy> homeClassifyList = new ArrayList<>();
    private HomeClassifyAdapter2 classifyAdapter2;
    private ShopAdapter shopAdapter;
    private List<Shop> homeShopList = new ArrayList<>();
    /**
     * One-based page number sent by getData; it is read again when the reply arrives, not captured
     * when the request is made.
     */
    private int page=1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment2, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        setOnClick();
        getData();
        return view;
    }

    private void initData() {
        IntentFilter filter=new IntentFilter();
        filter.addAction("shop.fresh");
        mContext.registerReceiver(mReceiver,filter);

        shopAdapter=new ShopAdapter(mContext,homeShopList);
        lvShop.setAdapter(shopAdapter);

        classifyAdapter2 = new HomeClassifyAdapter2(mContext, homeClassifyList);
        gvClassify.setAdapter(classifyAdapter2);
        // Each reply replaces the whole category list, so repeated loads do not pile up entries.
        PublicHttp.getHomeClassify(mContext, 1, new PublicHttp.Classify() {
            @Override
            public void list(List<HomeClassfiy> classfiyList) {
                homeClassifyList.clear();
                homeClassifyList.addAll(classfiyList);
                classifyAdapter2.refersh(homeClassifyList);
            }
        });
    }

    private void getData(){
        PublicHttp.getRecommendShopList(mContext, page, new PublicHttp.ShopInterface() {
            @Override
            public void list(List<Shop> shopList) {
                // Page 1 replaces the list and later pages append to it; for example, a refresh
                // followed by two load-mores requests pages 1, 2 and 3 and shows all three in
                // order. An empty page adds nothing, but page stays advanced, so the next
                // load-more asks for the page after it.
                if (page==1){
                    homeShopList.clear();
                }
                homeShopList.addAll(shopList);
                shopAdapter.refresh(homeShopList);
            }

            @Override
            public void onFinished() {
                // The view may have been destroyed and unbound while the request was out.
                if (fresh == null) {
                    return;
                }
                // Both are called whichever gesture started the load, ending any refresh or
                // load-more indicator that is showing.
                fresh.finishLoadMore();
                fresh.finishRefresh();
            }
        });
    }

    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("shop.fresh".equals(intent.getAction())){
                // Resetting to 1 before getData makes the reply replace the list rather than
                // append to it.
                page=1;
                getData();
            }
        }
    };

    private void setOnClick() {
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes homeShopList directly, the same list the adapter displays;
                // selectFlag -1 is passed along with the store id.
                bundle.putInt("id",homeShopList.get(position).getStore_id());
                bundle.putInt("selectFlag", -1);
                StartIntentActivity.startBundleActivitys(mContext, CarShopInfoActivity.class, bundle);
            }
        });

        gvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped category's id is passed under "key".
                bundle.putInt("key", homeClassifyList.get(position).getId());
                StartIntentActivity.startBundleActivitys(mContext, ShopSelectActivity.class, bundle);
            }
        });

        // Refresh and load-more only set page; getData does the loading and finishes both
        // indicators.
        fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                getData();
            }
        });
    }

    /**
     * All three entries open ShopSelectActivity without any extras.
     */
    @OnClick({R.id.ll_xiche, R.id.ll_baoyang, R.id.ll_weixiu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_xiche:
                StartIntentActivity.startActivitys(mContext, ShopSelectActivity.class);
                break;
            case R.id.ll_baoyang:
                StartIntentActivity.startActivitys(mContext, ShopSelectActivity.class);

                break;
            case R.id.ll_weixiu:
                StartIntentActivity.startActivitys(mContext, ShopSelectActivity.class);

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering here matches the registration in initData, which runs once per created
        // view.
        mContext.unregisterReceiver(mReceiver);
    }
}
