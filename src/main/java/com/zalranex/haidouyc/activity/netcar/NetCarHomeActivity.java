/*
 * Shows a car shopping home screen with six grids, each backed by its own adapter. The data for
 * the hot, blast and sift grids comes from one POST request. initData starts that request and then
 * builds the adapters over this activity's lists. The result is only applied in the asynchronous
 * callback, which clears the lists, refills them from the parsed response and pushes them back
 * through each adapter's refresh. Taps on those three grids read the same lists by position and
 * open the detail screen with the item's id. Taps on the price and brand grids all open the list
 * screen.
 */
package com.zalranex.haidouyc.activity.netcar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.netcar.NetCarBrandAdapter;
import com.zalranex.haidouyc.adapter.netcar.NetCarGoodsListAdapter;
import com.zalranex.haidouyc.adapter.netcar.NetCarPriceSelectAdapter;
import com.zalranex.haidouyc.adapter.netcar.NetCarRecommentAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.NetCarRecommend;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.MyGridView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网约车首页
 */
public class NetCarHomeActivity extends BaseActivity {


    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_searchEdit)
    TextView tvSearchEdit;
    @BindView(R.id.gv_hot)
    MyGridView gvHot;
    @BindView(R.id.gv_firstPrice)
    MyGridView gvFirstPrice;
    @BindView(R.id.gv_carBrand)
    MyGridView gvCarBrand;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    @BindView(R.id.gv_monthPrice)
    MyGridView gvMonthPrice;
    @BindView(R.id.gv_burst)
    MyGridView gvBurst;
    @BindView(R.id.gv_goods)
    MyGridView gvGoods;

    /**
     * The two adapters of each type feed different grids: one pair drives the hot and burst grids,
     * the other the first-payment and monthly price grids.
     */
    private NetCarRecommentAdapter recommentAdapter, recommentAdapter2;
    private NetCarPriceSelectAdapter priceSelectAdapter, priceSelectAdapter2;
    private NetCarBrandAdapter brandAdapter;
    private NetCarGoodsListAdapter goodsListAdapter;

    /**
     * These two label lists are filled locally in initData and never come from the server.
     */
    private List<String> firstPriceList = new ArrayList<>();
    private List<String> monthPriceList = new ArrayList<>();
    /**
     * These lists are shared by reference with the adapters and the item-click handlers, so a grid
     * position indexes the same element in both.
     */
    private List<NetCarRecommend.HotBean> hotBeanList = new ArrayList<>();
    private List<NetCarRecommend.HotBean> blastBeanList = new ArrayList<>();
    private List<NetCarRecommend.SuperBean> superBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_car_home);
        ButterKnife.bind(this);
        // mContext must be set before initView and initData, because both use it for resources,
        // adapters and the loading dialog.
        mContext = this;
        initView();
        initData();
        setOnClick();
    }

    @Override
    protected void initView() {
        // Hint color and reduced alpha are applied once here and are not changed later.
        tvSearchEdit.setHintTextColor(mContext.getResources().getColor(R.color.white));
        ProjectUtils.setViewAlpha(tvSearchEdit, 30);

    }

    @Override
    protected void initData() {
        // The request is sent before the adapters exist. This relies on the response callback
        // running only after initData has returned, since onSuccess calls refresh on these
        // adapters.
        getData();
        // Four fixed range labels for the first-payment grid; the monthly grid gets four matching
        // labels below.
        firstPriceList.add("1万以下");
        firstPriceList.add("1-2万");
        firstPriceList.add("2-3万");
        firstPriceList.add("4万以上");

        monthPriceList.add("1千以下");
        monthPriceList.add("1-2千");
        monthPriceList.add("2-3千");
        monthPriceList.add("4千以上");
        // Each adapter receives the list object itself, so later clear/addAll calls in getData
        // change what it holds before refresh is called.
        recommentAdapter = new NetCarRecommentAdapter(mContext, hotBeanList);
        gvHot.setAdapter(recommentAdapter);

        recommentAdapter2 = new NetCarRecommentAdapter(mContext, blastBeanList);
        gvBurst.setAdapter(recommentAdapter2);

        priceSelectAdapter = new NetCarPriceSelectAdapter(mContext,firstPriceList);
        gvFirstPrice.setAdapter(priceSelectAdapter);

        priceSelectAdapter2 = new NetCarPriceSelectAdapter(mContext,monthPriceList);
        gvMonthPrice.setAdapter(priceSelectAdapter2);

        // The brand adapter takes no list from this activity.
        brandAdapter = new NetCarBrandAdapter(mContext);
        gvCarBrand.setAdapter(brandAdapter);

        goodsListAdapter = new NetCarGoodsListAdapter(mContext,superBeanList);
        gvGoods.setAdapter(goodsListAdapter);

    }

    /**
     * Wires item clicks. Recommendation grids open the detail screen for the tapped item, while
     * price and brand grids open the list screen.
     */
    private void setOnClick() {
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The numeric id is turned into a String by concatenation with an empty string,
                // because intentInfo and the Bundle carry it as a String.
                intentInfo(superBeanList.get(position).getId()+"");
            }
        });
        gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intentInfo(hotBeanList.get(position).getId()+"");

            }
        });
        gvBurst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intentInfo(blastBeanList.get(position).getId()+"");
            }
        });

        gvMonthPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not passed on, so every cell of this grid and of the two
                // grids below opens the same list screen.
                StartIntentActivity.startActivitys(mContext, NetCarListActivity.class);

            }
        });
        gvFirstPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StartIntentActivity.startActivitys(mContext, NetCarListActivity.class);
            }
        });


        gvCarBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StartIntentActivity.startActivitys(mContext, NetCarListActivity.class);
            }
        });
    }

    /**
     * Puts the id under key "id". NetCarInfoActivity reads it back from the "bundle" extra under
     * that key, so both names must stay in step with startBundleActivitys.
     */
    private void intentInfo(String id){
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        StartIntentActivity.startBundleActivitys(mContext, NetCarInfoActivity.class, bundle);
    }

    @OnClick({R.id.rl_finish, R.id.tv_search, R.id.tv_searchEdit})
    public void onViewClicked(View view) {
        // Only rl_finish acts; both search views fall through with no effect.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_search:
                break;
            case R.id.tv_searchEdit:
                break;
        }
    }

    /**
     * Loads all three recommendation sections in one call and shows a loading dialog until the
     * call ends.
     */
    private void getData() {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://shop.example/index.php/api/car/car");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Clearing happens before the code check. If the server returns a code other than
                // "1", all three grids are refreshed empty rather than keeping old items.
                hotBeanList.clear();
                blastBeanList.clear();
                superBeanList.clear();
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Only the string "1" counts as success; any other code leaves the lists empty.
                if ("1".equals(baseEntity.getCode())) {
                    NetCarRecommend recommend = JSON.parseObject(baseEntity.getData(), NetCarRecommend.class);
                    hotBeanList.addAll(recommend.getHot());
                    blastBeanList.addAll(recommend.getBlast());
                    // The response's sift array fills superBeanList, which feeds the goods grid.
                    superBeanList.addAll(recommend.getSift());
                }
                // Refresh runs on every success response, inside or outside the code check, so the
                // grids always match the lists.
                recommentAdapter.refresh(hotBeanList);
                recommentAdapter2.refresh(blastBeanList);
                goodsListAdapter.refresh(superBeanList);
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
                // xUtils calls onFinished after success, error or cancel, so the dialog shown at
                // the start of getData closes on every outcome.
                LoadDialog.dismiss(mContext);
            }
        });

    }
}
