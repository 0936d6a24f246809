/*
 * Shows a paged, pull-to-refresh list of goods for the menu id passed in the arguments, and opens
 * a goods detail screen when an item is tapped. getData posts the menu id, token and current page,
 * then either replaces (page 1) or appends to goodsList, which the adapter shares. Refresh resets
 * page to 1, and load-more moves to the next page only while the list size is a multiple of 10.
 * finishFlag decides whether a request shows LoadDialog or finishes the layout's own indicators.
 */
package com.zalranex.haidouyc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

public class FragmentCarEquipment extends Fragment {
    private Context mContext;
    private View view;
    /**
     * Stays -1, and is sent as "-1", when no arguments were set.
     */
    private int id = -1;
    private List<Goods> goodsList = new ArrayList<>();
    private CarGoodsAdapter goodsAdapter;
    private int page = 1;
    /**
     * True only for the first load. Refresh and load-more set it to false and nothing sets it
     * back, so only the first load shows LoadDialog.
     */
    private boolean finishFlag=true;
    @BindView(R.id.iv_noData)
    ImageView mIvNoData;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    Unbinder unbinder;
    @BindView(R.id.lv_goods)
    ListView lvGoods;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_car_equiment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        getData();

        return view;
    }

    private void initData() {
        try {
            // Null arguments throw and are caught, leaving id at -1; arguments without the "id"
            // key give 0.
            id = getArguments().getInt("id");
        } catch (Exception e) {
        }
        goodsAdapter = new CarGoodsAdapter(mContext, goodsList, 0);
        lvGoods.setAdapter(goodsAdapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // position indexes goodsList directly, which works because the adapter is built on
                // and refreshed with that same list.
                bundle.putInt("id",goodsList.get(position).getId());
                StartIntentActivity.startBundleActivitys(mContext, GoodsInfoActivity.class,bundle);
            }
        });

        fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                finishFlag=false;
                page = 1;
                getData();
            }
        });
        fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Assumes pages of 10: with 20 items, page 3 is requested, but with 17 the
                // load-more just stops. An empty list also passes, since 0 % 10 is 0.
                if (goodsList.size() % 10 == 0) {
                    finishFlag=false;
                    page++;
                    getData();
                } else {
                    fresh.finishLoadMore();
                }
            }
        });


    }

    private void getData() {
        if (finishFlag) {
            LoadDialog.show(mContext);
        }
        RequestParams params = new RequestParams("https://app.example/index.php/api/goods/goodsList");
        params.addBodyParameter("menuId", "" + id);
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Goods", id+"   "+result);
                // An answer that comes after the view was destroyed and unbound has nothing to fill.
                if (mIvNoData == null) {
                    return;
                }
                // Page 1 clears the list first, so a refresh replaces the items while later pages
                // add to them.
                if (page == 1) {
                    goodsList.clear();
                }
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Only code "1" adds items. Any other code adds nothing, so a failed first page
                // leaves an empty list and shows the no-data image.
                if ("1".equals(entity.getCode())) {
                    goodsList.addAll(JSON.parseArray(entity.getData(), Goods.class));
                }

                if (goodsList.size()==0){
                    mIvNoData.setVisibility(View.VISIBLE);
                }else {
                    mIvNoData.setVisibility(View.GONE);
                }

                goodsAdapter.refresh(goodsList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (page > 1) {
                    // A failed load-more gives its page back, so the next load-more asks for it
                    // again.
                    page--;
                }
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error. It closes the dialog for the first load,
                // or otherwise stops both layout indicators, skipping them if the view is gone.
                if (finishFlag){
                    LoadDialog.dismiss(mContext);
                }else if (fresh != null){
                fresh.finishLoadMore();
                fresh.finishRefresh();}
            }
        });



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which the onSuccess check on mIvNoData relies on.
        unbinder.unbind();

    }


}
