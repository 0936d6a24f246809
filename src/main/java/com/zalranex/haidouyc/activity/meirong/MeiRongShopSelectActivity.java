/*
 * Shows a paged list of shops with three dropdown filters: area, sort order and category. Each
 * onResume fetches the filter options, picks the first area, the first sort and the category id
 * passed in through the Intent, then chains into getData for page 1. getData posts the current
 * filters and page and fills shopList, which is the same list the shop adapter displays.
 * onViewClicked sets selectFlag, and selectShow renders it by opening at most one popup; picking
 * an item there resets page to 1 and refetches. Tapping a shop opens its detail screen only when a
 * login token exists.
 */
package com.zalranex.haidouyc.activity.meirong;

import android.os.Bundle;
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
import com.zalranex.haidouyc.adapter.MRScreenClassifyAdapter;
import com.zalranex.haidouyc.adapter.MeiRongShopAdapter;
import com.zalranex.haidouyc.adapter.ShopListCityAdapter;
import com.zalranex.haidouyc.adapter.ShopListSortAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.MRShop;
import com.zalranex.haidouyc.bean.MRShopCondition;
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

/**
 * @desc 商家列表：美容装潢
 */

public class MeiRongShopSelectActivity extends BaseActivity {

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_city)
    ImageView ivCity;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.iv_sx)
    ImageView ivSx;
    @BindView(R.id.ll_sx)
    LinearLayout llSx;
    @BindView(R.id.lv_shop)
    ListView lvShop;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    @BindView(R.id.iv_noData)
    ImageView mIvNoData;//暂无数据

    //选择的状态。0：未选择。1：city。2：sort。3：sx
    private int selectFlag = 0;

    //排序选择的adapter
    private ShopListSortAdapter sortAdapter;
    /**
     * Filled by getRefitCondition and shared with sortAdapter, which is reused for every popup
     * opening, so the chosen mark carries over between openings.
     */
    private List<ShopSelectMore.SortBean> sortList = new ArrayList<>();

    //地区列表
    private List<ShopSelectMore.AddressBean> cityList = new ArrayList<>();

    //店分类筛选
    private MRScreenClassifyAdapter classifyAdapter;
    /**
     * Shared with classifyAdapter in the same way as sortList.
     */
    private List<MRShopCondition.TypeBean> classifyList = new ArrayList<>();

    //商家的adapter
    private MeiRongShopAdapter shopAdapter;
    /**
     * The same list instance is handed to shopAdapter. A page 1 response clears it and later pages
     * append to it.
     */
    private List<MRShop> shopList = new ArrayList<>();

    /**
     * One-based page index. onResume, pull-to-refresh and every filter pick reset it to 1.
     */
    private int page = 1;
    //数据请求的参数
    // 分类名称
    private String title;
    /**
     * -1 means no area. Any value of 0 or below is sent as an empty areaId.
     */
    private int cityId = -1;    //地区
    /**
     * Overwritten by the first sort entry once conditions load. A value of 0 or below omits the
     * sort parameter entirely.
     */
    private int sortId = 1;    //排序，默认1
    /**
     * Taken from the Intent's "id". It is sent as menuId even when it is -1.
     */
    private int classifyId = -1;//类别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_shop_select);
        // Views must be bound before initData, because initData writes tvSx and sets the adapter
        // on lvShop.
        ButterKnife.bind(this);
        mContext = this;
        setLeftButtonEnable();
        setTitleClick();
        initView();
        initData();
        setOnClick();
    }

    /**
     * Stays -1 unless the Intent bundle carries storeId. It is sent only when positive.
     */
    private int storeId = -1;

    @Override
    protected void onResume() {
        super.onResume();
        // The bar subtitle shows the default car string, or a prompt when that string is empty.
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
        // Resetting page before reloading conditions means every return to this screen rebuilds
        // the list from page 1. It also resets area and sort to their first entries.
        page = 1;
        getRefitCondition();
    }

    private void setOnClick() {
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a token the user is sent to login instead of the shop detail.
                if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                    ProjectUtils.intentLogin(mContext,"");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", shopList.get(position).getId());
                    StartIntentActivity.startBundleActivitys(mContext, MeiRongShopInfoActivity.class, bundle);
                }
            }
        });
        //刷新框架
        fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // With freshFlag false, getData skips the blocking dialog. onFinished then closes
                // the refresh layout's own indicators instead.
                freshFlag = false;
                getData();
            }
        });
        fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pages are assumed to hold 10 items. With 20 shops, page becomes 3; with 17
                // shops, the last page was short, so loading stops.
                if (shopList.size() % 10 == 0) {
                    page = page + 1;
                    freshFlag = false;
                    getData();
                } else {
                    fresh.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        sortAdapter = new ShopListSortAdapter(this, sortList);
        classifyAdapter = new MRScreenClassifyAdapter(mContext, classifyList);

        try {
            // All three values come from a Bundle stored under the extra "bundle". If reading it
            // throws, the exception is ignored and the field defaults stay. getInt returns 0 when
            // "id" is absent.
            classifyId = getIntent().getBundleExtra("bundle").getInt("id");
            storeId = getIntent().getBundleExtra("bundle").getInt("storeId", -1);
            title = getIntent().getBundleExtra("bundle").getString("title");
            tvSx.setText(title);
        } catch (Exception e) {
        }

        // The adapter receives shopList itself, so later clear and addAll calls change its data
        // directly.
        shopAdapter = new MeiRongShopAdapter(mContext, shopList);
        lvShop.setAdapter(shopAdapter);
    }


    private void getData() {
        // The dialog is shown only for non-gesture loads. The same flag decides, in onFinished,
        // which indicator to close.
        if (freshFlag) {
            LoadDialog.show(mContext);
        }
        RequestParams params = new RequestParams("https://api.example/index.php/api/Refit/refitList");
        params.addBodyParameter("menuId", "" + classifyId);
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        // "to" joins the two strings stored under keys jd and wd with a comma, for example "a" and
        // "b" become "a,b".
        String jd = ProjectUtils.getStringSP(mContext, "jd");
        String wd = ProjectUtils.getStringSP(mContext, "wd");
        params.addBodyParameter("to", jd + "," + wd);
        params.addBodyParameter("page", "" + page);
        L.i("TAG_list", classifyId + "   " + cityId + "   " + jd + "," + wd + "   " + sortId);
        // areaId is always present; it is empty when no area is chosen.
        if (cityId > 0)
            params.addBodyParameter("areaId", "" + cityId);
        else {
            params.addBodyParameter("areaId", "");
        }
        if (sortId > 0)
            params.addBodyParameter("sort", "" + sortId);
        if (storeId > 0)
            params.addBodyParameter("storeId", "" + storeId);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_list", result);
                // Clearing before the code check means a failed page 1 still leaves an empty list
                // and shows the no-data image.
                if (page == 1) {
                    shopList.clear();
                }
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Only code "1" appends rows. Any other code leaves the list as it was after the
                // clear.
                if ("1".equals(entity.getCode())) {
                    List<MRShop> list = JSON.parseArray(entity.getData(), MRShop.class);
                    shopList.addAll(list);
                }

                if (shopList.size() == 0) {
                    mIvNoData.setVisibility(View.VISIBLE);
                } else {
                    mIvNoData.setVisibility(View.GONE);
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
                // onFinished runs after both success and error, so the dialog or the refresh and
                // load-more indicators always close.
                if (freshFlag) {
                    LoadDialog.dismiss(mContext);
                } else {
                    fresh.finishRefresh();
                    fresh.finishLoadMore();
                }
            }
        });
    }

    //-----------------------------------------获取城市列表-----------------------------------------
    private void getRefitCondition() {
        RequestParams params = new RequestParams("https://api.example/index.php/api/Refit/refitCondition");
        params.addBodyParameter("address", ProjectUtils.getStringSP(mContext, "city"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_City", result);
                // All four lists are emptied before parsing. The shop list is redrawn only after
                // the chained getData succeeds.
                shopList.clear();
                sortList.clear();
                cityList.clear();
                classifyList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    MRShopCondition more = JSON.parseObject(entity.getData(), MRShopCondition.class);
                    sortList.addAll(more.getSort());
                    cityList.addAll(more.getAddress());
                    classifyList.addAll(more.getType());
                }

                // Choosing entry 0 here overrides whatever area or sort the user picked earlier.
                // The sort bean's area id is used as sortId.
                if (cityList.size() > 0) {
                    //默认选第一个地区
                    cityList.get(0).setChoose(1);
                    cityId = cityList.get(0).getAreaId();
                    tvCity.setText(cityList.get(0).getAreaName());
                }
                if (sortList.size() > 0) {
                    //默认选第一个排序
                    sortList.get(0).setChoose(1);
                    sortId = sortList.get(0).getAreaId();
                    tvSort.setText(sortList.get(0).getAreaName());
                }
                // Marks only the entry whose id equals classifyId. If none matches, all are
                // unmarked and tvSx keeps the Intent title.
                if (classifyList.size() > 0) {
                    for (int i = 0; i < classifyList.size(); i++) {
                        //默认选传过来id
                        if (classifyList.get(i).getId() == classifyId) {
                            classifyList.get(i).setChoose(1);
                            tvSx.setText(classifyList.get(i).getType_name());
                        } else {
                            classifyList.get(i).setChoose(0);
                        }
                    }
                }

                sortAdapter.refresh(sortList);
                classifyAdapter.refresh(classifyList);

                // Called last so the list request uses the ids chosen above. It runs only when
                // this request succeeds.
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
        // Each header toggles its own flag value. Tapping a different header switches directly to
        // that one.
        switch (view.getId()) {
            case R.id.ll_city:
                if (selectFlag != 1) {
                    selectFlag = 1;
                } else {
                    selectFlag = 0;
                }
                selectShow();
                break;
            case R.id.ll_sort:
                if (selectFlag != 2) {
                    selectFlag = 2;
                } else {
                    selectFlag = 0;
                }
                selectShow();
                break;
            case R.id.ll_sx:
                if (selectFlag != 3) {
                    selectFlag = 3;
                } else {
                    selectFlag = 0;
                }
                selectShow();
                break;
        }
    }

    /**
     * The flag-0 block resets all three headers. Each branch below then styles one header, and
     * only the branch matching selectFlag opens a popup.
     */
    private void selectShow() {
        //都未被选择
        if (selectFlag == 0) {//未选
            tvCity.setTextColor(getResources().getColor(R.color.black3));
            tvSort.setTextColor(getResources().getColor(R.color.black3));
            tvSx.setTextColor(getResources().getColor(R.color.black3));
            ivCity.setImageResource(R.mipmap.down_no);
            ivSort.setImageResource(R.mipmap.down_no);
            ivSx.setImageResource(R.mipmap.down_no);
        }

        //选城市
        if (selectFlag == 1) {
            tvCity.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivCity.setImageResource(R.mipmap.up_yes);
            showCityPW();
        } else {
            tvCity.setTextColor(getResources().getColor(R.color.black3));
            ivCity.setImageResource(R.mipmap.down_no);
        }

        //选排序
        if (selectFlag == 2) {
            tvSort.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivSort.setImageResource(R.mipmap.up_yes);
            showSortPW();
        } else {
            tvSort.setTextColor(getResources().getColor(R.color.black3));
            ivSort.setImageResource(R.mipmap.down_no);
        }

        //筛选
        if (selectFlag == 3) {
            tvSx.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivSx.setImageResource(R.mipmap.up_yes);
            showSXPW();
        } else {
            tvSx.setTextColor(getResources().getColor(R.color.black3));
            ivSx.setImageResource(R.mipmap.down_no);
        }


    }

    /**
     * 弹出排序的Popupwindow
     */
    private void showSortPW() {
        // The popup is anchored at llTop and reuses sortAdapter, so the previous choice stays
        // marked.
        PublicPopupWindows.showPW(mContext, llTop, new PublicPopupWindows.WindowsInterface() {
            @Override
            public void getListView(ListView listView) {
                listView.setAdapter(sortAdapter);
            }

            @Override
            public void lvClick(int i, Solve7PopupWindow pw) {
                sortAdapter.setChoose(i);
                pw.dismiss();
                //选好
                selectFlag = 0;
                tvSort.setText(sortList.get(i).getAreaName());
                sortId = sortList.get(i).getAreaId();
                page = 1;
                getData();
                selectShow();
            }
        });
    }

    /**
     * 弹出地区的Popupwindow
     */
    private void showCityPW() {
        // A new adapter wraps the shared cityList on every opening. The choice survives only
        // through the chosen mark written into the list items.
        final ShopListCityAdapter cityAdapter = new ShopListCityAdapter(mContext, cityList);
        PublicPopupWindows.showPW(mContext, llTop, new PublicPopupWindows.WindowsInterface() {
            @Override
            public void getListView(ListView listView) {
                listView.setAdapter(cityAdapter);
            }

            @Override
            public void lvClick(int i, Solve7PopupWindow pw) {
                cityAdapter.setChoose(i);
                pw.dismiss();
                //选好
                selectFlag = 0;
                tvCity.setText(cityList.get(i).getAreaName());
                cityId = cityList.get(i).getAreaId();
                page = 1;
                getData();
                selectShow();
            }
        });
    }

    /**
     * 弹出筛选的Popupwindow
     */
    private void showSXPW() {
        PublicPopupWindows.showPW(mContext, llTop, new PublicPopupWindows.WindowsInterface() {
            @Override
            public void getListView(ListView listView) {
                listView.setAdapter(classifyAdapter);
            }

            @Override
            public void lvClick(int i, Solve7PopupWindow pw) {
                pw.dismiss();

                classifyAdapter.setChoose(i);
                // The category id and label are updated before getData so the request uses the new
                // menuId.
                classifyId = classifyList.get(i).getId();
                tvSx.setText(classifyList.get(i).getType_name());
                page = 1;
                getData();
                //选好
                selectFlag = 0;
                selectShow();
            }
        });
    }

    /**
     * 点击空白处
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity close any open header state. With flag 0, selectShow
        // opens no popup.
        selectFlag = 0;
        selectShow();
        return super.onTouchEvent(event);
    }


}
