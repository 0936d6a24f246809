/*
 * Shows a paged list of the user's orders, filtered by the "orderFlag" argument and loaded by a
 * POST through xUtils. onCreateView binds the views, registers a receiver for "order.fresh",
 * attaches the adapter and listeners, then requests the first page. Pull-to-refresh, load-more and
 * the broadcast all set page and call getOrder. On success, getOrder clears the shared list on
 * page 1, appends the parsed orders and refreshes the adapter. freshFlag picks the progress
 * display: the blocking LoadDialog for the first load, and the refresh layout's own indicators
 * once any gesture has set it false. It is never set back to true.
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
import com.zalranex.haidouyc.activity.order.OrderInfoActivity;
import com.zalranex.haidouyc.adapter.MyOrderAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Order;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderFragment extends Fragment {
    @BindView(R.id.lv_order)
    ListView lvOrder;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    @BindView(R.id.iv_noData)
    ImageView mIvNoData;

    private Context mContext;
    private View view;
    Unbinder unbinder;
    /**
     * The value 10 means no status filter, because getOrder then leaves out "order_status".
     */
    private int orderFlag;
    /**
     * Pages start at 1, and page 1 is the only one that replaces the list rather than appending to
     * it.
     */
    private int page = 1;
    private boolean freshFlag = true;
    /**
     * The adapter gets this same instance, so the positions in the ListView index straight into
     * it.
     */
    private List<Order> list = new ArrayList<>();

    private MyOrderAdapter orderAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        x.view().inject(getActivity());
        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        setOnClick();
        getOrder();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("order.fresh");
        mContext.registerReceiver(mReceiver, filter);
        // getArguments must not be null here. A missing "orderFlag" key reads as 0 and is sent as
        // status "0".
        orderFlag = getArguments().getInt("orderFlag");
    }

    private void initData() {
        orderAdapter = new MyOrderAdapter(mContext, list);
        lvOrder.setAdapter(orderAdapter);
    }

    private void setOnClick() {
        fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                freshFlag = false;
                page = 1;
                getOrder();
            }
        });
        fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A size that is a multiple of 10 is taken to mean a full last page, so for 20
                // orders page 3 is requested and for 17 the load-more ends at once. An empty list
                // also passes, since 0 % 10 == 0.
                if (list.size() % 10 == 0) {
                    freshFlag = false;
                    page++;
                    getOrder();
                } else {
                    fresh.finishLoadMore();
                }
            }
        });
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position maps to list directly because the adapter shows this same list.
                bundle.putInt("order_id", list.get(position).getId());
                StartIntentActivity.startBundleActivitys(mContext, OrderInfoActivity.class, bundle);
            }
        });
    }


    private void getOrder() {
        if (freshFlag) {
            // The dialog appears only while freshFlag is still true, so after a gesture even a
            // broadcast reload skips it.
            LoadDialog.show(mContext);
        }
        RequestParams params = new RequestParams("https://shop.example/index.php/api/User/myOrderList");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        // With orderFlag 10 the parameter is left out and every status is returned; any other
        // value, 0 included, is sent as the filter.
        if (orderFlag != 10) {
            params.addBodyParameter("order_status", orderFlag + "");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Order", result);
                // An answer that comes after the view was destroyed and unbound has nothing to fill.
                if (mIvNoData == null) {
                    return;
                }
                // The list is cleared only inside onSuccess, so a failed refresh keeps the old
                // orders on screen.
                if (page == 1) {
                    list.clear();
                }
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // A code other than "1" adds nothing. On page 1 that leaves the list empty, and
                // the no-data image shows.
                if ("1".equals(entity.getCode())) {
                    list.addAll(JSON.parseArray(entity.getData(), Order.class));
                }
                if (list.size() == 0) {
                    mIvNoData.setVisibility(View.VISIBLE);
                } else {
                    mIvNoData.setVisibility(View.GONE);
                }
                // The same list object is handed back, so the adapter and the item click handler
                // stay in step.
                orderAdapter.refresh(list);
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
                // onFinished runs after both success and error. It closes whichever progress
                // display getOrder opened, and the null check covers a callback that arrives after
                // unbind.
                if (freshFlag) {
                    LoadDialog.dismiss(mContext);
                } else if (fresh != null) {
                    fresh.finishLoadMore();
                    fresh.finishRefresh();
                }
            }
        });
    }


    /**
     * A broadcast resets to page 1 and reloads but leaves freshFlag as it is, so the progress
     * display depends on whether a gesture has happened before.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("order.fresh".equals(intent.getAction())) {
                page = 1;
                getOrder();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views, which is what the mIvNoData and fresh checks in the callbacks
        // rely on.
        unbinder.unbind();
        // Each onCreateView registers the receiver again in initView, so it has to be unregistered
        // here to keep the two calls paired.
        mContext.unregisterReceiver(mReceiver);
    }
}
