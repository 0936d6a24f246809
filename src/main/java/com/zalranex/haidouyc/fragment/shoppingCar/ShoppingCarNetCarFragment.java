/*
 * Lists the cart's goods of goods_type "1" for the stored login token. onCreateView binds the
 * views, attaches an adapter over carList, installs the refresh and item-click listeners and
 * starts the first request. getCar posts with xUtils, refills carList from each answer and passes
 * it to the adapter. A tap opens NetCarInfoActivity with that row's goods id. The click handler
 * reads carList by position, so it relies on the adapter being fed the same list.
 */
package com.zalranex.haidouyc.fragment.shoppingCar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.netcar.NetCarInfoActivity;
import com.zalranex.haidouyc.adapter.ShoppingCarNetCarAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.ShoppingCarGoods;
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
 * 购物车网约车
 */
public class ShoppingCarNetCarFragment extends Fragment {
    /**
     * Set in onAttach and used for the adapter, the loading dialog, toasts and starting
     * activities.
     */
    private Context mContext;
    @BindView(R.id.lv_car)
    ListView lvCar;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    /**
     * Created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private ShoppingCarNetCarAdapter carAdapter;
    /**
     * Created once, then cleared and refilled in place by each answer rather than replaced.
     */
    private List<ShoppingCarGoods> carList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_car_net_car, container, false);
        // Binding must come before initData and setOnClick, which both use the bound lvCar and
        // fresh.
        unbinder = ButterKnife.bind(this, view);
        initData();
        setOnClick();
        getCar();
        return view;
    }

    private void initData() {
        carAdapter = new ShoppingCarNetCarAdapter(mContext, carList);
        lvCar.setAdapter(carAdapter);
    }

    private void setOnClick() {
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; progress is shown by LoadDialog in getCar
                // instead.
                fresh.setRefreshing(false);
                getCar();
            }
        });
        lvCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The goods id is sent as a string under the key "id"; appending "" turns it into
                // one whatever its type.
                bundle.putString("id", carList.get(position).getGoods_id() + "");
                StartIntentActivity.startBundleActivitys(mContext, NetCarInfoActivity.class, bundle);
            }
        });
    }

    private void getCar() {
        // LoadDialog ties the dialog to mContext; onFinished dismisses it for the same context
        // after success, error or cancel alike.
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/shopping/getCar");
        params.addBodyParameter("token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("goods_type", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_NetCar", result);
                // The list is cleared before the code check, so any code other than "1", including
                // the "0" that getBaseJson gives for a non-JSON answer, leaves the cart empty.
                carList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    // When code is "1", data holds a JSON array of ShoppingCarGoods.
                    carList.addAll(JSON.parseArray(entity.getData(), ShoppingCarGoods.class));
                }
                // Called even when the list is empty, so the adapter shows the cleared cart.
                carAdapter.refresh(carList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error only toasts; carList keeps the rows of the last good answer.
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
