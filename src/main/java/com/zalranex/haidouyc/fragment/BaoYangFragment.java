/*
 * Loads goods grouped by kind from the Upkeep endpoint, shows them under the car description, and
 * lets the user swap items and go on to order submission. onCreateView binds the views, then
 * initData reads the "flag" argument, registers a refresh receiver and builds BaoYangAdapter over
 * the shared list. Only after that does getData post the request, because setData needs the
 * adapter. The adapter's change callback stores a position and an id before opening the
 * replacement screen, and onActivityResult reads both to put the chosen item in. The receiver
 * registered in initData is unregistered in onDestroyView.
 */
package com.zalranex.haidouyc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.activity.by.BYSubmitOrderActivity;
import com.zalranex.haidouyc.activity.by.ReplaceableProductActivity;
import com.zalranex.haidouyc.adapter.BaoYangAdapter;
import com.zalranex.haidouyc.bean.BaoYang;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaoYangFragment extends Fragment {

    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    @BindView(R.id.tv_carName)
    TextView tvCarName;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_js)
    Button btnJs;
    @BindView(R.id.ll_btm)
    LinearLayout llBtm;
    Unbinder unbinder;
    private Context mContext;
    private View view;
    /**
     * Sent as class_id and handed to the adapter; the initial 1 is replaced from the arguments in
     * initData, and a missing "flag" key there yields 0.
     */
    private int flag = 1;

    private BaoYangAdapter baoYangAdapter;
    /**
     * Holds the last parsed response; a reply whose code is not "1" leaves the previous value
     * here, so setData redraws the old data.
     */
    private BaoYang by = null;

    /**
     * Shared with the adapter and changed in place by setData and onActivityResult, then pushed
     * back through refresh.
     */
    private List<BaoYang.GoodsBean> list = new ArrayList<>();
    private int postion = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bao_yang, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh");
        mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        flag = getArguments().getInt("flag");
        baoYangAdapter = new BaoYangAdapter(mContext, flag, list, tvPrice, tvNum, new BaoYangAdapter.ChangeCallBack() {
            @Override
            public void change(int pos, int categoryId, int id) {
                // postion and childId must be set here before the result arrives, because
                // onActivityResult uses them to find what to replace; request code 1 ties the
                // result back to this call.
                postion = pos;
                childId = id;
                Intent intent = new Intent(mContext, ReplaceableProductActivity.class);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("id", id);
                startActivityForResult(intent, 1);
            }
        });
        lvGoods.setAdapter(baoYangAdapter);
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; the LoadDialog shown by getData is the only
                // progress indicator.
                fresh.setRefreshing(false);
                getData();
            }
        });
    }

    private void getData() {
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/Upkeep/get_Upkeep");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("class_id", flag + "");
        // id and to_id go out empty and type as "0", so successive calls differ only in token and
        // class_id.
        params.addBodyParameter("id", "");
        params.addBodyParameter("to_id", "");
        params.addBodyParameter("type", "0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    by = JSON.parseObject(entity.getData(), BaoYang.class);
                } else if ("5".equals(entity.getCode())) {
                    // For code "5" the message goes to ProjectUtils.intentLogin, and by keeps its
                    // earlier value.
                    ProjectUtils.intentLogin(mContext, entity.getMsg());
                }
                // An answer that comes after the view was destroyed and unbound has nothing to fill.
                if (tvCarName == null) {
                    return;
                }
                setData();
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
                // Runs after success, error or cancel, so the dialog opened at the start of
                // getData is always closed.
                LoadDialog.dismiss(mContext);
            }
        });
    }

    private void setData() {
        if (by != null) {
            tvCarName.setText(by.getCar_info());
            list.clear();
            list.addAll(by.getGoods());
            // Kinds whose type name equals one of the two literal names get choose set to 1 on
            // every load; every other kind keeps the choose value it already has.
            for (int i = 0; i < list.size(); i++) {
                BaoYang.GoodsBean.KindBean bean = list.get(i).getKind();
                if (bean.getType_name().equals("机油") || bean.getType_name().equals("机油滤清")) {
                    bean.setChoose(1);
                }
            }
            baoYangAdapter.refresh(list);
        }
    }

    @OnClick({R.id.tv_carName, R.id.btn_js})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_carName:
                Bundle bundle = new Bundle();
                bundle.putInt("intentFlag", 6);
                StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle);
                break;
            case R.id.btn_js:
                // This local list of selected items from the adapter shadows the field of the same
                // name; if it is empty, a prompt is shown and nothing is started.
                List<BaoYang.GoodsBean.ListBean> list = baoYangAdapter.getList();
                if (list.size() == 0) {
                    T.showShort(mContext, "请选择您要保养的项目");
                    return;
                } else {
                    String jsonStr = baoYangAdapter.getJSONStr();
                    L.i("TAG_JSON", jsonStr);
                    bundle = new Bundle();
                    // The casts throw ClassCastException unless the adapter returns Serializable
                    // list implementations.
                    bundle.putSerializable("list", (Serializable) list);
                    bundle.putSerializable("list2", (Serializable) baoYangAdapter.getGoodsList());
                    bundle.putString("jsonStr", jsonStr);
                    StartIntentActivity.startBundleActivitys(mContext, BYSubmitOrderActivity.class, bundle);
                }
                break;
        }
    }

    private int childId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request code 1 is handled; any other result leaves the list
        // untouched.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1:
                    BaoYang.GoodsBean.ListBean bean = (BaoYang.GoodsBean.ListBean) data.getSerializableExtra("bean");
                    if (bean != null) {
                        // Scans every group for an item whose id equals childId and writes the
                        // returned bean at index postion of that group.
                        for (int i = 0; i < list.size(); i++) {
                            List<BaoYang.GoodsBean.ListBean> listBeans = list.get(i).getList();
                            for (int j = 0; j < listBeans.size(); j++) {
                                if (childId == listBeans.get(j).getId()) {
                                    listBeans.set(postion, bean);
                                }
                            }
                        }
                    }
                    // Refresh runs even when no bean came back, redrawing the unchanged list.
                    baoYangAdapter.refresh(list);
                    break;

                default:
                    break;
            }
        }
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any sender of the "action.refresh" broadcast triggers a full reload with the same
            // parameters.
            if ("action.refresh".equals(action)) {
                getData();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Paired with the registration in initData; registration happens on every onCreateView, so
        // unregistering here keeps one registration per view.
        mContext.unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
