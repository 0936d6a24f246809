/*
 * Shows a list of net-car goods and, under a top bar, four filter tabs (brand, price, level and
 * more) that each open a dropdown popup. A click on a tab changes the shared selectFlag, and
 * selectShow then repaints all four tabs from that flag and opens the popup for the chosen tab.
 * The price and level choices come from fixed lists built in initData. The "more" tags come from
 * an HTTP post whose result fills flowList and refreshes the adapter that the more-popup shares.
 * onCreate must bind views before initView, initData and setOnclick run, because each of them
 * touches bound views.
 */
package com.zalranex.haidouyc.activity.netcar;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.netcar.NetCarSXMoreAdapter;
import com.zalranex.haidouyc.adapter.netcar.NetCarSearchGoodsListAdapter;
import com.zalranex.haidouyc.adapter.netcar.ScreenNetCarPriceAdapter;
import com.zalranex.haidouyc.adapter.netcar.ScreenNetCarRankAdapter;
import com.zalranex.haidouyc.adapter.netcar.ShortNetCarBrandAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.NetCarMore;
import com.zalranex.haidouyc.bean.NetCarRecommend;
import com.zalranex.haidouyc.bean.ScreenNetCarPrice;
import com.zalranex.haidouyc.bean.ScreenNetCarRank;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.PublicPopupWindows;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.MyGridView;
import com.zalranex.haidouyc.view.MyListView;
import com.zalranex.haidouyc.view.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetCarListActivity extends BaseActivity {

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    /**
     * Built in initData. The item click listener reads the SuperBean at the clicked position from
     * it.
     */
    private NetCarSearchGoodsListAdapter goodsListAdapter;
    @BindView(R.id.tv_searchEdit)
    TextView tvSearchEdit;
    @BindView(R.id.ll_brand)
    LinearLayout llBrand;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.iv_brand)
    ImageView ivBrand;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.ll_rank)
    LinearLayout llRank;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    /**
     * 0 means no tab is active. Each tab click switches between that tab's own value and 0.
     */
    private int selectFlag;//1：品牌，2：价格，3：级别，4：更多筛选

    /**
     * Kept in a field so showPricePW can skip building a second window while this one is still
     * showing.
     */
    private Solve7PopupWindow pwPrice;
    /**
     * The three price grids in the price popup each get one of these lists. They are filled once
     * in initData.
     */
    private List<ScreenNetCarPrice> priceList1 = new ArrayList<>();
    private List<ScreenNetCarPrice> priceList2 = new ArrayList<>();
    private List<ScreenNetCarPrice> priceList3 = new ArrayList<>();

    private Solve7PopupWindow pwRank;
    private List<ScreenNetCarRank> rankList = new ArrayList<>();

    private Solve7PopupWindow pwMore;
    private NetCarSXMoreAdapter sxMoreAdapter;
    /**
     * Filled by the getMoreData callback and shared with sxMoreAdapter, so the more-popup shows
     * whatever tags have arrived so far.
     */
    private List<NetCarMore> flowList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_car_list);
        // Must follow setContentView. Until bind runs, every @BindView field is null.
        ButterKnife.bind(this);
        // Set before initView, which reads colours through mContext.
        mContext = this;

        initView();
        initData();
        setOnclick();
    }

    @Override
    protected void initView() {
        // The search hint is drawn in white, and its view is then passed to
        // ProjectUtils.setViewAlpha with the value 30.
        tvSearchEdit.setHintTextColor(mContext.getResources().getColor(R.color.white));
        ProjectUtils.setViewAlpha(tvSearchEdit, 30);
    }

    private void setOnclick() {
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The id is turned into a string by concatenating it with "", so an id of 42
                // travels as "42" under the key "id" to NetCarInfoActivity.
                bundle.putString("id", ((NetCarRecommend.SuperBean) goodsListAdapter.getItem(position)).getId() + "");
                StartIntentActivity.startBundleActivitys(mContext, NetCarInfoActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        // Created before getMoreData starts the request, so the asynchronous onSuccess callback
        // always has an adapter to refresh.
        sxMoreAdapter = new NetCarSXMoreAdapter(mContext, flowList);
        getMoreData();

        // In each price list only the first entry is built with 1 as the first argument; every
        // other entry gets 0.
        priceList1.add(new ScreenNetCarPrice(1, "1万以内", ""));
        priceList1.add(new ScreenNetCarPrice(0, "1-2万", ""));
        priceList1.add(new ScreenNetCarPrice(0, "2-3以内", ""));
        priceList1.add(new ScreenNetCarPrice(0, "3-4万以内", ""));
        priceList1.add(new ScreenNetCarPrice(0, "4万以上", ""));

        priceList2.add(new ScreenNetCarPrice(1, "2千以内", ""));
        priceList2.add(new ScreenNetCarPrice(0, "2-3千", ""));
        priceList2.add(new ScreenNetCarPrice(0, "3-4千", ""));
        priceList2.add(new ScreenNetCarPrice(0, "4-5千", ""));
        priceList2.add(new ScreenNetCarPrice(0, "5千以上", ""));

        priceList3.add(new ScreenNetCarPrice(1, "10万以下", ""));
        priceList3.add(new ScreenNetCarPrice(0, "11-15万", ""));
        priceList3.add(new ScreenNetCarPrice(0, "15-20万", ""));
        priceList3.add(new ScreenNetCarPrice(0, "20-30万", ""));
        priceList3.add(new ScreenNetCarPrice(0, "30-50万", ""));
        priceList3.add(new ScreenNetCarPrice(0, "50万以上", ""));

        // The level list follows the same pattern: only the first entry, the "no limit" option,
        // gets 1.
        rankList.add(new ScreenNetCarRank(1, "不限"));
        rankList.add(new ScreenNetCarRank(0, "小型车"));
        rankList.add(new ScreenNetCarRank(0, "紧凑车型"));
        rankList.add(new ScreenNetCarRank(0, "中型车"));
        rankList.add(new ScreenNetCarRank(0, "中大型车"));

        // The goods adapter is built from the context alone and attached here, after the filter
        // lists are ready.
        goodsListAdapter = new NetCarSearchGoodsListAdapter(mContext);
        lvGoods.setAdapter(goodsListAdapter);
    }

    /**
     * For each tab, a click sets the flag to that tab's number, or back to 0 if it already held
     * that number. For example, with the flag at 2, tapping price gives 0 and tapping level gives
     * 3. rl_finish closes the screen.
     */
    @OnClick({R.id.ll_brand, R.id.rl_finish, R.id.ll_price, R.id.ll_rank, R.id.ll_more, R.id.tv_total, R.id.tv_classification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_brand:
                if (selectFlag != 1) {
                    selectFlag = 1;
                } else {
                    selectFlag = 0;
                }
                selectShow();
                break;
            case R.id.ll_price:
                if (selectFlag != 2) {
                    selectFlag = 2;
                } else {
                    selectFlag = 0;
                }
                selectShow();
                break;
            case R.id.ll_rank:
                if (selectFlag != 3) {
                    selectFlag = 3;
                } else {
                    selectFlag = 0;
                }
                selectShow();
                break;
            case R.id.ll_more:
                if (selectFlag != 4) {
                    selectFlag = 4;
                } else {
                    selectFlag = 0;
                }
                selectShow();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Repaints every tab from selectFlag. The tab whose number matches gets zhuti_color text and
     * the up_yes arrow, and its popup opens; each other tab falls to black3 and down_no. For
     * example, with a flag of 3, only level is highlighted and showRankPW runs. With a flag of 0,
     * every tab is reset and no popup opens.
     */
    private void selectShow() {
        if (selectFlag == 0) {
            tvBrand.setTextColor(getResources().getColor(R.color.black3));
            tvPrice.setTextColor(getResources().getColor(R.color.black3));
            tvRank.setTextColor(getResources().getColor(R.color.black3));
            tvMore.setTextColor(getResources().getColor(R.color.black3));

            ivBrand.setImageResource(R.mipmap.down_no);
            ivPrice.setImageResource(R.mipmap.down_no);
            ivRank.setImageResource(R.mipmap.down_no);
            ivMore.setImageResource(R.mipmap.down_no);
        }

        if (selectFlag == 1) {
            tvBrand.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivBrand.setImageResource(R.mipmap.up_yes);
            showRandPW();
        } else {
            tvBrand.setTextColor(getResources().getColor(R.color.black3));
            ivBrand.setImageResource(R.mipmap.down_no);
        }

        if (selectFlag == 2) {
            tvPrice.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivPrice.setImageResource(R.mipmap.up_yes);
            showPricePW();
        } else {
            tvPrice.setTextColor(getResources().getColor(R.color.black3));
            ivPrice.setImageResource(R.mipmap.down_no);
        }

        if (selectFlag == 3) {
            tvRank.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivRank.setImageResource(R.mipmap.up_yes);
            showRankPW();
        } else {
            tvRank.setTextColor(getResources().getColor(R.color.black3));
            ivRank.setImageResource(R.mipmap.down_no);
        }

        if (selectFlag == 4) {
            tvMore.setTextColor(getResources().getColor(R.color.zhuti_color));
            ivMore.setImageResource(R.mipmap.up_yes);
            showMorePW();
        } else {
            tvMore.setTextColor(getResources().getColor(R.color.black3));
            ivMore.setImageResource(R.mipmap.down_no);
        }
    }

    /**
     * 品牌
     */
    private void showRandPW() {
        // A new adapter is made on every opening, so a chosen position lasts only as long as this
        // popup.
        ShortNetCarBrandAdapter sortAdapter = new ShortNetCarBrandAdapter(mContext);
        // The brand list is shown through PublicPopupWindows anchored at llTop. The interface
        // hands over the list view to fill and reports clicks together with the popup window.
        PublicPopupWindows.showPW(mContext, llTop, new PublicPopupWindows.WindowsInterface() {
            @Override
            public void getListView(ListView lv) {
                lv.setAdapter(sortAdapter);
            }

            @Override
            public void lvClick(int position, Solve7PopupWindow pw) {
                sortAdapter.setChoose(position);
                pw.dismiss();
                // Resetting the flag and repainting clears the brand highlight after the popup
                // closes. Without this, the tab would stay marked and the next brand tap would set
                // the flag to 0 instead of reopening the popup.
                selectFlag = 0;
                selectShow();
            }
        });
    }

    /**
     * 价格
     */
    private void showPricePW() {
        // A new window is built only when none exists or the last one is no longer showing. A
        // second call while the popup is open does nothing, so windows never stack.
        if (pwPrice == null || !pwPrice.isShowing()) {
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_net_car_price, null);

            // On API N and above the popup height wraps its content; below N it fills the parent.
            // The width fills the parent in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pwPrice = new Solve7PopupWindow(
                        pw_view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                pwPrice = new Solve7PopupWindow(
                        pw_view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // A non-null background together with outside-touchable lets a touch outside the popup
            // dismiss it. Focusable false leaves focus with the activity.
            pwPrice.setBackgroundDrawable(new BitmapDrawable());
            pwPrice.setFocusable(false);
            pwPrice.setOutsideTouchable(true);
            pwPrice.showAsDropDown(llTop);

            RelativeLayout rl = pw_view.findViewById(R.id.ll);
            // An alpha of 150 out of 255 makes the root background roughly 59 percent opaque, so
            // the list behind shows through.
            rl.getBackground().setAlpha(150);

            // Each grid has its own adapter over its own list. A tap calls setChoose only on that
            // grid's adapter, so the three price groups keep separate choices.
            final ScreenNetCarPriceAdapter priceAdapter1 = new ScreenNetCarPriceAdapter(mContext, priceList1);
            MyGridView gv_firstPrice = pw_view.findViewById(R.id.gv_firstPrice);
            gv_firstPrice.setAdapter(priceAdapter1);
            gv_firstPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    priceAdapter1.setChoose(position);
                }
            });

            final ScreenNetCarPriceAdapter priceAdapter2 = new ScreenNetCarPriceAdapter(mContext, priceList2);
            MyGridView gv_monthPrice = pw_view.findViewById(R.id.gv_monthPrice);
            gv_monthPrice.setAdapter(priceAdapter2);
            gv_monthPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    priceAdapter2.setChoose(position);
                }
            });

            final ScreenNetCarPriceAdapter priceAdapter3 = new ScreenNetCarPriceAdapter(mContext, priceList3);
            MyGridView gv_guidancePrice = pw_view.findViewById(R.id.gv_guidancePrice);
            gv_guidancePrice.setAdapter(priceAdapter3);
            gv_guidancePrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    priceAdapter3.setChoose(position);
                }
            });
        }
    }

    /**
     * 级别
     */
    private void showRankPW() {
        // Same guard as the price popup: nothing is rebuilt while the level popup is still
        // showing.
        if (pwRank == null || !pwRank.isShowing()) {
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_net_car_rank, null);

            // Same height rule as the price popup: wrapped content from API N, full parent height
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pwRank = new Solve7PopupWindow(
                        pw_view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                pwRank = new Solve7PopupWindow(
                        pw_view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Same outside-touch dismissal and non-focusable setup as the price popup.
            pwRank.setBackgroundDrawable(new BitmapDrawable());
            pwRank.setFocusable(false);
            pwRank.setOutsideTouchable(true);
            pwRank.showAsDropDown(llTop);

            RelativeLayout rl = pw_view.findViewById(R.id.ll);
            // Same partly see-through background, with alpha 150 of 255.
            rl.getBackground().setAlpha(150);

            // The single level grid is backed by rankList, and a tap passes the position to
            // setChoose.
            final ScreenNetCarRankAdapter rankAdapter = new ScreenNetCarRankAdapter(mContext, rankList);
            MyGridView gv_rank = pw_view.findViewById(R.id.gv_rank);
            gv_rank.setAdapter(rankAdapter);
            gv_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    rankAdapter.setChoose(position);
                }
            });
        }
    }

    /**
     * 更多筛选
     */
    private void showMorePW() {
        // Same guard as the other popups, so tapping "more" while its popup is up does not open a
        // duplicate.
        if (pwMore == null || !pwMore.isShowing()) {
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_net_car_more, null);

            // Height follows the same API N rule as the other popups.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pwMore = new Solve7PopupWindow(
                        pw_view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                pwMore = new Solve7PopupWindow(
                        pw_view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Outside touches dismiss this popup too, and focus stays with the activity.
            pwMore.setBackgroundDrawable(new BitmapDrawable());
            pwMore.setFocusable(false);
            pwMore.setOutsideTouchable(true);
            pwMore.showAsDropDown(llTop);

            RelativeLayout rl = pw_view.findViewById(R.id.ll);
            rl.getBackground().setAlpha(150);

            MyListView lv_more = pw_view.findViewById(R.id.lv_more);
            // Reuses the adapter made in initData, so tags already fetched by getMoreData appear
            // on every opening without a new request.
            lv_more.setAdapter(sxMoreAdapter);

            // The two sort buttons work as a pair. Tapping one paints it white on zt_solid_5 and
            // the other black4 on line3_fream_5. Tapping the same button again leaves the same
            // state.
            final TextView tv_sort1 = pw_view.findViewById(R.id.tv_sort1);
            final TextView tv_sort2 = pw_view.findViewById(R.id.tv_sort2);
            tv_sort1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_sort1.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_sort1.setBackgroundResource(R.drawable.zt_solid_5);

                    tv_sort2.setTextColor(mContext.getResources().getColor(R.color.black4));
                    tv_sort2.setBackgroundResource(R.drawable.line3_fream_5);
                }
            });

            tv_sort2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_sort2.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_sort2.setBackgroundResource(R.drawable.zt_solid_5);

                    tv_sort1.setTextColor(mContext.getResources().getColor(R.color.black4));
                    tv_sort1.setBackgroundResource(R.drawable.line3_fream_5);
                }
            });
        }
    }

    /**
     * 标签
     */
    private void getMoreData() {
        // A post with no parameters to the label endpoint. The response is handled asynchronously
        // by the callback below.
        RequestParams params = new RequestParams("https://app.example/index.php/api/car/carLabel");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw response is parsed into a BaseEntity. Only a code of "1" counts as
                // success.
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    // Parsed tags are appended to flowList rather than replacing it. The refresh
                    // that follows runs whatever the code was, so the adapter redraws with the
                    // list's current contents.
                    flowList.addAll(JSON.parseArray(baseEntity.getData(), NetCarMore.class));
                }
                // 标签
                sxMoreAdapter.refresh(flowList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the exception goes to ProjectUtils.httpError with the screen's
                // context. flowList and the adapter are left unchanged.
                ProjectUtils.httpError(mContext, ex);
            }

            // Cancellation needs no handling here; flowList keeps what it already holds.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Nothing runs after success or failure, so no cleanup depends on the request
            // finishing.
            @Override
            public void onFinished() {

            }
        });
    }

}
