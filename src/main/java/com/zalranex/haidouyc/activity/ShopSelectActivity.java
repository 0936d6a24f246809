/*
 * Shows a list of stores that can be narrowed by city, sort order and a multi-select filter of
 * types and services. onCreate reads the launch bundle, builds the adapters and wires the
 * listeners, then getMoreData fetches the filter options. Its success callback picks default
 * values and starts the first getData request. getData asks PublicHttp for one page of stores and
 * appends the results to shopList, and the handler then redraws the list. selectFlag is shared by
 * the three header buttons and records which dropdown is open, so only one header is highlighted
 * at a time. A tapped store is either returned to the caller or opened in a detail screen,
 * depending on flag.
 */
package com.zalranex.haidouyc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.zalranex.haidouyc.adapter.ShopAdapter;
import com.zalranex.haidouyc.adapter.ShopListCityAdapter;
import com.zalranex.haidouyc.adapter.ShopListSortAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.bean.ShopSelectMore;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.PublicPopupWindows;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.Solve7PopupWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 门店选择
 */
public class ShopSelectActivity extends BaseActivity {
    @BindView(R.id.lv_shop)
    ListView lvShop;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_city)
    ImageView ivCity;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.iv_sx)
    ImageView ivSx;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    @BindView(R.id.ll_sx)
    LinearLayout llSx;
    LinearLayout llCity, llSort;
    @BindView(R.id.iv_noData)
    ImageView mIvNoData;

    /**
     * Which dropdown is open: 0 none, 1 city, 2 sort, 3 filter. onViewClicked toggles it, the
     * popup callbacks reset it to 0, and selectShow repaints the headers from it.
     */
    private int selectFlag = 0;
    /**
     * Filter popup kept across calls so that showSXPW can dismiss one that is still showing before
     * it builds a new one.
     */
    private Solve7PopupWindow pwSX;

    /**
     * lxTagAdapter is created only once and reused for every new filter popup, while fwTagAdapter
     * is rebuilt each time showSXPW inflates the popup.
     */
    private TagAdapter lxTagAdapter;
    private TagAdapter fwTagAdapter;

    /**
     * Filled by getMoreData and read by the popups and tag adapters. Each bean's choose value (0
     * or 1) holds its selection state between popups.
     */
    private List<ShopSelectMore.SortBean> sortList = new ArrayList<>();
    private List<ShopSelectMore.AddressBean> cityList = new ArrayList<>();
    private List<ShopSelectMore.LxBean> lxList = new ArrayList<>();
    private List<ShopSelectMore.FwBean> serviceList = new ArrayList<>();
    /**
     * Shared by getData's callback, the handler, the adapter and the item click listener; a list
     * view position is used directly as an index into it.
     */
    private List<Shop> shopList = new ArrayList<>();

    /**
     * Read from the launch bundle in initView and passed on unchanged; -1 means absent. key is
     * also sent to getShopList and preselects the type tag with the same id.
     */
    private int carSelectFlag = -1;
    private int classId = -1, key = -1;
    /**
     * Ids of the chosen sort entry and city. They stay 0 until getMoreData sets them to the first
     * entries, and the popups replace them when the user picks another.
     */
    private int pxId;
    private int cityId;
    /**
     * Page numbers start at 1. The value is reset to 1 on pull-to-refresh and on every filter
     * change, and incremented on load-more.
     */
    private int page = 1;

    private ShopListSortAdapter sortAdapter;
    private ShopListCityAdapter cityAdapter;
    private ShopAdapter shopAdapter;

    /**
     * 1 or 9 puts the screen in picker mode: the filter header is hidden and a tapped store is
     * returned as the result. With 9, goodsId is also read and sent with each request.
     */
    private int flag = 0;
    private String goodsId;

    /**
     * The Handler is built with no looper argument, so it uses the looper of the thread that
     * creates the activity. handleMessage ignores msg.what and, for each message, toggles the
     * empty-state image and pushes shopList into the adapter.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (shopList.size() == 0) {
                mIvNoData.setVisibility(View.VISIBLE);
            } else {
                mIvNoData.setVisibility(View.GONE);
            }
            shopAdapter.refresh(shopList);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_select);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("门店选择");
        setLeftButtonEnable();
        initView();
        initData();
        setOnClick();
        getMoreData();
    }

    @Override
    protected void initView() {
        // getBundleExtra returns null when there is no "bundle" extra, so getInt throws and the
        // catch keeps the field defaults (-1, with flag staying 0). If the bundle exists but a key
        // is missing, getInt returns -1 instead.
        try {
            carSelectFlag = getIntent().getBundleExtra("bundle").getInt("selectFlag", -1);
            classId = getIntent().getBundleExtra("bundle").getInt("classId", -1);
            flag = getIntent().getBundleExtra("bundle").getInt("flag", -1);
            key = getIntent().getBundleExtra("bundle").getInt("key", -1);
            if (flag == 1) {
                llSx.setVisibility(View.GONE);
            } else if (flag == 9) {
                llSx.setVisibility(View.GONE);
                goodsId = getIntent().getBundleExtra("bundle").getString("goodsId");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        // The adapter is given the same list instance that getData fills.
        shopAdapter = new ShopAdapter(mContext, shopList);
        lvShop.setAdapter(shopAdapter);

        // These two adapters are attached to no view here; each dropdown attaches its adapter when
        // it opens.
        cityAdapter = new ShopListCityAdapter(this, cityList);
        sortAdapter = new ShopListSortAdapter(this, sortList);
    }

    /**
     * 获取分店列表数据
     */
    private void getData() {
        // Sends the current key, city, sort, joined tag ids, goodsId (null unless flag was 9),
        // classId and page number.
        PublicHttp.getShopList(mContext, key, cityId, pxId, getSortIdStr(), goodsId, classId, page, new PublicHttp.ShopInterface() {
            @Override
            public void list(List<Shop> shops) {
                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // sets page to 1 and clears, then a load-more sends page 2 and adds the new stores
                // below.
                if (page == 1) {
                    shopList.clear();
                }
                shopList.addAll(shops);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFinished() {
                // Both spinners are stopped because the same request serves refresh and load-more.
                fresh.finishLoadMore();
                fresh.finishRefresh();
            }
        });
    }

    private void setOnClick() {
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
                // Incremented before the request so that getData sends the next page number.
                page++;
                getData();
            }
        });
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In picker mode the chosen Shop goes back under "shop" with result code 1. The
                // cast requires Shop to be Serializable, otherwise it throws ClassCastException.
                if (flag == 1 || flag == 9) {
                    Intent intent = new Intent();
                    intent.putExtra("shop", (Serializable) shopList.get(position));
                    setResult(1, intent);
                    finish();
                } else {
                    // Otherwise the store detail screen opens with the store id, and carSelectFlag
                    // is passed through.
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectFlag", carSelectFlag);
                    bundle.putInt("id", shopList.get(position).getStore_id());
                    StartIntentActivity.startBundleActivitys(mContext, CarShopInfoActivity.class, bundle);
                }
            }
        });
    }

    @OnClick({R.id.ll_city, R.id.ll_sort, R.id.ll_sx})
    public void onViewClicked(View v) {
        // Tapping the header that is already open closes it, and tapping another header switches
        // to it. For example, with selectFlag 1, tapping ll_sort gives 2 and tapping it again
        // gives 0.
        switch (v.getId()) {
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
     * 点击其中一项之后其他界面应该显示什么样子 防止两个界面同时显示
     */
    private void selectShow() {
        if (selectFlag == 0) {
            tvCity.setTextColor(getResources().getColor(R.color.black3));
            tvSort.setTextColor(getResources().getColor(R.color.black3));
            tvSx.setTextColor(getResources().getColor(R.color.black3));
            ivCity.setImageResource(R.mipmap.down_no);
            ivSort.setImageResource(R.mipmap.down_no);
            ivSx.setImageResource(R.mipmap.down_no);
        }
        // Each branch also resets the other two headers, so at most one header is highlighted and
        // only the selected dropdown's show method runs.
        if (selectFlag == 1) {//城市
            tvCity.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivCity.setImageResource(R.mipmap.up_yes);
            showCityPW();
        } else {
            tvCity.setTextColor(getResources().getColor(R.color.black3));
            ivCity.setImageResource(R.mipmap.down_no);
        }
        if (selectFlag == 2) {
            tvSort.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivSort.setImageResource(R.mipmap.up_yes);
            showSortPW();
        } else {
            tvSort.setTextColor(getResources().getColor(R.color.black3));
            ivSort.setImageResource(R.mipmap.down_no);
        }
        if (selectFlag == 3) {//筛选
            tvSx.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivSx.setImageResource(R.mipmap.up_yes);
            showSXPW();
        } else {
            tvSx.setTextColor(getResources().getColor(R.color.black3));
            ivSx.setImageResource(R.mipmap.down_no);
        }
    }

    /**
     * 弹框
     * 排序
     */
    private void showSortPW() {
        // PublicPopupWindows supplies the list view through getListView and reports taps through
        // lvClick. Sort entries use getAreaId and getAreaName as their id and label.
        PublicPopupWindows.showPW(mContext, llTop, new PublicPopupWindows.WindowsInterface() {
            @Override
            public void getListView(ListView listView) {
                listView.setAdapter(sortAdapter);
                sortAdapter.notifyDataSetChanged();
            }

            @Override
            public void lvClick(int i, Solve7PopupWindow pw) {
                // Marks the pick, closes the popup, stores pxId and reloads from page 1.
                // selectShow then runs with selectFlag 0 and repaints every header as closed.
                sortAdapter.setChoose(i);
                pw.dismiss();
                selectFlag = 0;
                tvSort.setText(sortList.get(i).getAreaName());
                pxId = sortList.get(i).getAreaId();
                page = 1;
                getData();
                selectShow();
            }
        });
    }

    /**
     * 城市
     */
    private void showCityPW() {
        PublicPopupWindows.showPW(mContext, llTop, new PublicPopupWindows.WindowsInterface() {
            @Override
            public void getListView(ListView listView) {
                listView.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void lvClick(int i, Solve7PopupWindow pw) {
                // Same sequence as the sort dropdown, except the pick sets cityId and the city
                // label.
                cityAdapter.setChoose(i);
                pw.dismiss();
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
     * 筛选弹框
     */
    private void showSXPW() {
        // After this dismiss isShowing is false, so the next check passes and every call inflates
        // a fresh popup.
        if (pwSX != null && pwSX.isShowing()) {
            pwSX.dismiss();
        }
        if (pwSX == null || !pwSX.isShowing()) {
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_sx, null);
            // On API 24 and above the popup wraps its content; on older releases it fills the
            // parent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                pwSX = new Solve7PopupWindow(pw_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            else
                pwSX = new Solve7PopupWindow(pw_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            pwSX.setBackgroundDrawable(new BitmapDrawable());
            pwSX.setFocusable(false);
            pwSX.setOutsideTouchable(true);
            pwSX.showAsDropDown(llTop);

            RelativeLayout ll = (RelativeLayout) pw_view.findViewById(R.id.ll);
            // Sets the alpha of the popup root's background to 150 out of 255.
            ll.getBackground().setAlpha(150);
            //重置
            pw_view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears choose on every type and service bean and redraws the tags. No
                    // request is sent until OK is pressed.
                    reset();
                    lxTagAdapter.notifyDataChanged();
                    fwTagAdapter.notifyDataChanged();
                }
            });
            //确定
            pw_view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tag clicks have already written choose into the beans, so getData picks up
                    // the new selection through getSortIdStr.
                    pwSX.dismiss();
                    page = 1;
                    getData();
                    selectFlag = 0;
                    selectShow();
                }
            });
            TagFlowLayout fl_type = (TagFlowLayout) pw_view.findViewById(R.id.fl_type);
            // Built only on the first popup. Its checked state comes from the beans, so reusing it
            // keeps earlier choices.
            if (lxTagAdapter == null) {
                lxTagAdapter = new TagAdapter(lxList) {
                    @Override
                    public View getView(FlowLayout parent, int position, Object o) {
                        ShopSelectMore.LxBean bean = (ShopSelectMore.LxBean) o;
                        TextView tv_data = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow, null);
                        tv_data.setText(bean.getType_name());
                        return tv_data;
                    }

                    @Override
                    public boolean setSelected(int position, Object o) {
                        ShopSelectMore.LxBean bean = lxList.get(position);
                        return bean.getChoose() != 0;

                    }
                };
            }
            fl_type.setAdapter(lxTagAdapter);
            fl_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    ShopSelectMore.LxBean bean = lxList.get(position);
                    // Flips choose between 0 and 1 on the bean itself; getSortIdStr reads that
                    // value later.
                    if (bean.getChoose() == 0) {
                        bean.setChoose(1);
                    } else {
                        bean.setChoose(0);
                    }
                    return true;
                }
            });


            TagFlowLayout fl_service = (TagFlowLayout) pw_view.findViewById(R.id.fl_service);
            // Rebuilt each time, but it reads choose from the same serviceList beans, so
            // selections carry over.
            fwTagAdapter = new TagAdapter(serviceList) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    ShopSelectMore.FwBean bean = (ShopSelectMore.FwBean) o;
                    TextView tvData = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow, null);
                    tvData.setText(bean.getType_name());
                    return tvData;
                }

                @Override
                public boolean setSelected(int position, Object o) {
                    ShopSelectMore.FwBean bean = serviceList.get(position);
                    return bean.getChoose() != 0;
                }
            };
            fl_service.setAdapter(fwTagAdapter);
            fl_service.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    ShopSelectMore.FwBean bean = serviceList.get(position);
                    if (bean.getChoose() == 0) {
                        bean.setChoose(1);
                    } else {
                        bean.setChoose(0);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 获取服务和类型Id
     */
    private String getSortIdStr() {
        // Joins the ids of chosen types and then chosen services with commas, counting appended
        // ids in j so no comma comes before the first. For example, type 3 plus services 7 and 9
        // gives "3,7,9", and nothing chosen gives "". Only choose equal to 1 counts.
        StringBuffer sb = new StringBuffer();
        int j = 0;
        for (int i = 0; i < lxList.size(); i++) {
            ShopSelectMore.LxBean bean = lxList.get(i);
            if (bean.getChoose() == 1) {
                if (j == 0) {
                    sb.append(bean.getId());
                } else {
                    sb.append("," + bean.getId());
                }
                j++;
            }
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ShopSelectMore.FwBean bean = serviceList.get(i);
            if (bean.getChoose() == 1) {
                if (j == 0) {
                    sb.append(bean.getId());
                } else {
                    sb.append("," + bean.getId());
                }
                j++;
            }
        }
        return sb.toString();
    }

    /**
     * 重置筛选项
     */
    private void reset() {
        // Only the type and service choices are cleared; the city and sort picks are left as they
        // are.
        for (int i = 0; i < lxList.size(); i++) {
            lxList.get(i).setChoose(0);
        }
        for (int i = 0; i < serviceList.size(); i++) {
            serviceList.get(i).setChoose(0);
        }
    }

    private void getMoreData() {
        // Sends the city stored in shared preferences under "city" as the address parameter.
        RequestParams params = new RequestParams("https://shop-api.example/index.php/api/store/storeCondition");
        params.addBodyParameter("address", ProjectUtils.getStringSP(mContext, "city"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_City", result);
                // Lists are cleared before parsing. Their contents are replaced only when the
                // response code is "1"; for any other code they stay empty.
                shopList.clear();
                cityList.clear();
                lxList.clear();
                serviceList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    ShopSelectMore more = JSON.parseObject(entity.getData(), ShopSelectMore.class);
                    sortList.addAll(more.getSort());
                    cityList.addAll(more.getAddress());
                    lxList.addAll(more.getLx());
                    serviceList.addAll(more.getFw());
                }

                // The first city and first sort entry become the defaults: each is marked chosen,
                // its id is stored and its name shown in the header.
                if (cityList.size() > 0) {
                    cityList.get(0).setChoose(1);
                    cityId = cityList.get(0).getAreaId();
                    tvCity.setText(cityList.get(0).getAreaName());
                }
                if (sortList.size() > 0) {
                    sortList.get(0).setChoose(1);
                    pxId = sortList.get(0).getAreaId();
                    tvSort.setText(sortList.get(0).getAreaName());
                }

                // Preselects every type whose id equals the key from the launch bundle.
                for (int i = 0; i < lxList.size(); i++) {
                    if(lxList.get(i).getId()==key){
                        lxList.get(i).setChoose(1);
                    }
                }


                // The first store page is requested only after the filter defaults are set, so
                // that request already uses them. onError does not call getData, so the list stays
                // empty until a pull-to-refresh.
                sortAdapter.refresh(sortList);
                cityAdapter.refresh(cityList);
                getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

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
