/*
 * Lists car-wash stores near the saved location, filtered by an area chosen from a popup. Each
 * onResume refreshes the default-car title and reloads the area list for the saved city. It then
 * selects the first area and requests page 1 of stores. Pull-to-refresh reloads page 1, while
 * load-more fetches the next page and appends it to shopList. Tapping the city tab toggles
 * selectFlag and opens the area popup, whose choice sets cityId and reloads page 1. Tapping a
 * store opens CarShopInfoActivity with that store's id.
 */
package com.zalranex.haidouyc.activity.xiche;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.CarShopInfoActivity;
import com.zalranex.haidouyc.adapter.ShopAdapter;
import com.zalranex.haidouyc.adapter.ShopListCityAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.MRShopCondition;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.bean.ShopSelectMore;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.PublicPopupWindows;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XiCheShopSelectActivity extends BaseActivity {


    @BindView(R.id.iv_sx)
    ImageView ivSx;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.ll_sx)
    LinearLayout llSx;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.iv_city)
    ImageView ivCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.lv_shop)
    ListView lvShop;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;

    /**
     * selectShow reads this to style the tabs. onViewClicked toggles it, while a popup choice or
     * any activity touch resets it to 0.
     */
    private int selectFlag = 0;// 标记 0都关闭 1城市
    private ShopAdapter shopAdapter;
    private List<ShopSelectMore.AddressBean> cityList = new ArrayList<>();
    private List<Shop> shopList = new ArrayList<>();
    /**
     * Read from the launching bundle in initView; stays -1 when absent.
     */
    private int key = -1;
    /**
     * Area filter sent as areaId; any value not above 0 sends an empty areaId. It is overwritten
     * with the first area each time the area list loads.
     */
    private int cityId = -1;
    /**
     * Page number sent to the server, starting at 1. Page 1 clears shopList before the request,
     * while higher pages append to it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_select);
        ButterKnife.bind(this);
        mContext = this;
        setLeftButtonEnable();
        setTitleClick();
        initView();
        initData();
        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PublicHttp.getDefaultCar(mContext, new PublicHttp.DefaultCarCallBack() {
            @Override
            public void defaultCar(String carString) {
                if (TextUtils.isEmpty(carString)) {
                    setBarTitle2("请选择您的爱车");
                } else {
                    setBarTitle2(carString);
                }
            }
        });
        // Resetting to page 1 here means returning to this screen discards earlier pages and
        // restarts from the first area.
        page = 1;
        getRefitCondition();
    }

    private void setOnClick() {
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // CarShopInfoActivity is opened with selectFlag 1 and the tapped store's id.
                bundle.putInt("selectFlag", 1);
                bundle.putInt("id", shopList.get(position).getStore_id());
                StartIntentActivity.startBundleActivitys(mContext, CarShopInfoActivity.class, bundle);
            }
        });


        //刷新加载
        fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clearing freshFlag makes getData skip the loading dialog, and onFinished then
                // finishes the refresh layout's indicators instead.
                freshFlag = false;
                getData();
            }
        });
        fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before fetching, so the reply is appended after the existing
                // stores.
                page++;
                freshFlag = false;
                getData();
            }
        });
    }

    @Override
    protected void initView() {
        llSort.setVisibility(View.GONE);
        llSx.setVisibility(View.GONE);

        // Any failure reading the bundle is ignored, and key stays -1.
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            key = bundle.getInt("key", -1);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        shopAdapter = new ShopAdapter(mContext, shopList);
        lvShop.setAdapter(shopAdapter);
    }


    private void getData() {
        // freshFlag chooses the progress UI: true shows the blocking dialog, false leaves it to
        // the refresh layout.
        if (freshFlag) {
            LoadDialog.show(mContext);
        }

        // The list is emptied before the request is sent, not when the reply arrives.
        if (page == 1) {
            shopList.clear();
        }
        RequestParams params = new RequestParams("https://api.backend.example/index.php/api/Carwash/washList");
        if (cityId > 0) {
            params.addBodyParameter("areaId", "" + cityId);
        } else {
            params.addBodyParameter("areaId", "");
        }
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("page", page + "");
        String jd = ProjectUtils.getStringSP(mContext, "jd");
        String wd = ProjectUtils.getStringSP(mContext, "wd");
        params.addBodyParameter("to", jd + "," + wd);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Shop", result);
                BaseEntity base = ProjectUtils.getBaseJson(result);
                // Only code "1" adds stores. The adapter is refreshed either way, so a cleared
                // page 1 with a failed code shows as empty.
                if ("1".equals(base.getCode())) {
                    shopList.addAll(JSON.parseArray(base.getData(), Shop.class));
                }
                shopAdapter.refresh(shopList);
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
                // The same flag checked at the start decides which indicator to close.
                if (freshFlag) {
                    LoadDialog.dismiss(mContext);
                } else {
                    fresh.finishRefresh();
                    fresh.finishLoadMore();
                }
            }
        });
    }


    /**
     * Posts the city saved in preferences to load its areas, then calls getData from onSuccess.
     * The store list therefore always waits for the area choice, and on error no store request is
     * made.
     */
    private void getRefitCondition() {
        RequestParams params = new RequestParams("https://api.backend.example/index.php/api/Refit/refitCondition");
        params.addBodyParameter("address", ProjectUtils.getStringSP(mContext, "city"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_City", result);
                // cityList is cleared even when the code is not "1"; with no areas, cityId keeps
                // its earlier value.
                cityList.clear();
                BaseEntity base = ProjectUtils.getBaseJson(result);
                if ("1".equals(base.getCode())) {
                    MRShopCondition more = JSON.parseObject(base.getData(), MRShopCondition.class);
                    cityList.addAll(more.getAddress());
                }

                // The first area becomes the default: it is marked chosen, its id is used as
                // cityId and its name is shown on the tab.
                if (cityList.size() > 0) {
                    cityList.get(0).setChoose(1);
                    cityId = cityList.get(0).getAreaId();
                    tvCity.setText(cityList.get(0).getAreaName());
                }
                getData();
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

            }
        });
    }

    @OnClick({R.id.ll_city, R.id.ll_sort, R.id.ll_sx})
    public void onViewClicked(View view) {
        // ll_sort and ll_sx are hidden in initView and have no case here, so only the city tab
        // reacts.
        switch (view.getId()) {
            case R.id.ll_city:
                // Toggles between 0 and 1, so a second tap on the tab closes the selection state.
                if (selectFlag != 1) {
                    selectFlag = 1;
                } else {
                    selectFlag = 0;
                }
                selectShow();
                break;
        }
    }

    /**
     * Restyles the tabs from selectFlag. With 1 it highlights the city tab and opens a new area
     * popup; otherwise it returns the tabs to the unselected color and arrow.
     */
    private void selectShow() {
        if (selectFlag == 0) {
            tvCity.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            tvSort.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            tvSx.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            ivCity.setImageResource(R.mipmap.down_no);
            ivSort.setImageResource(R.mipmap.down_no);
            ivSx.setImageResource(R.mipmap.down_no);
        }
        if (selectFlag == 1) {
            tvCity.setTextColor(ContextCompat.getColor(mContext, R.color.zhuti_color));
            ivCity.setImageResource(R.mipmap.up_yes);
            showCityPW();
        } else {
            tvCity.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            ivCity.setImageResource(R.mipmap.down_no);
        }
    }

    private void showCityPW() {
        // A new adapter over the shared cityList is built each time the popup opens.
        ShopListCityAdapter cityAdapter = new ShopListCityAdapter(mContext, cityList);

        PublicPopupWindows.showPW(mContext, llTop, new PublicPopupWindows.WindowsInterface() {
            @Override
            public void getListView(ListView listView) {
                listView.setAdapter(cityAdapter);
            }

            @Override
            public void lvClick(int i, Solve7PopupWindow pw) {
                // Picking row i marks it chosen, makes its area the filter and reloads from page
                // 1. It then closes the popup and resets the tabs.
                cityAdapter.setChoose(i);
                cityId = cityList.get(i).getAreaId();
                tvCity.setText(cityList.get(i).getAreaName());
                page = 1;
                getData();
                pw.dismiss();
                selectFlag = 0;
                selectShow();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        selectFlag = 0;
        selectShow();
        return super.onTouchEvent(event);
    }
}
