/*
 * Builds the home screen. onCreateView inflates the layout and binds its views with ButterKnife,
 * then starts separate xUtils and PublicHttp requests for the banners, the category grid, car
 * recommendations, goods and service recommendations, a promotional popup and two headlines. Each
 * answer fills bound views and keeps the list or id behind them in a field, and the slot tap
 * handlers later read those fields, checking list sizes so that taps made before data arrive do
 * nothing. Several callbacks test a bound view for null first, because onDestroyView unbinds the
 * views while requests may still be pending. The city chosen in CitySelectActivity comes back
 * through onActivityResult, is stored with SP_Utils and announced by a broadcast.
 */
package com.zalranex.haidouyc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.ArticleInfoActivity;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.activity.CitySelectActivity;
import com.zalranex.haidouyc.activity.MessageActivity;
import com.zalranex.haidouyc.activity.SearchActivity;
import com.zalranex.haidouyc.activity.by.BaoYangActivity;
import com.zalranex.haidouyc.activity.goods.CarEquipmentActivity;
import com.zalranex.haidouyc.activity.goods.GoodsInfoActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongSelectActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopInfoActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopSelectActivity;
import com.zalranex.haidouyc.activity.my.ShoppingCarActivity;
import com.zalranex.haidouyc.activity.netcar.NetCarHomeActivity;
import com.zalranex.haidouyc.activity.netcar.NetCarInfoActivity;
import com.zalranex.haidouyc.activity.spray.CarSprayActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheShopSelectActivity;
import com.zalranex.haidouyc.adapter.HomeClassifyAdapter;
import com.zalranex.haidouyc.adapter.ViewPagerAdapter;
import com.zalranex.haidouyc.bean.Banners;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.HomeBanner;
import com.zalranex.haidouyc.bean.HomeBannerDialog;
import com.zalranex.haidouyc.bean.HomeClassfiy;
import com.zalranex.haidouyc.bean.HomeGoodsRecomment;
import com.zalranex.haidouyc.bean.HomeNews;
import com.zalranex.haidouyc.bean.HomeRcomment;
import com.zalranex.haidouyc.bean.SelectCity;
import com.zalranex.haidouyc.publicInclude.PublicDialog;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.publicInclude.PublicInculde;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.SP_Utils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.MyBanner;
import com.zalranex.haidouyc.view.MyGridView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */
public class Fragment1 extends Fragment {
    /**
     * Views injected by ButterKnife.bind in onCreateView. They are null before binding and again
     * after onDestroyView unbinds them, which is what the network callbacks test before they write
     * to them.
     */
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_newCar)
    LinearLayout mLlNewCar;

    @BindView(R.id.ll_car_top)
    LinearLayout llCarTop;

    @BindView(R.id.gv_classify)
    MyGridView gvClassify;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.tv_hot)
    TextView mTvHot;

    /**
     * Built in initData over the same homeClassifyList instance that the classify callback clears
     * and refills. The grid click handler changes how many cells it shows through setSize.
     */
    private HomeClassifyAdapter classifyAdapter;

    @BindView(R.id.ll_goods5)
    LinearLayout llGoods5;
    @BindView(R.id.ll_goods6)
    LinearLayout llGoods6;
    @BindView(R.id.ll_goods7)
    LinearLayout llGoods7;
    @BindView(R.id.ll_goods8)
    LinearLayout llGoods8;
    /**
     * rl_goods1 to rl_goods4 and ll_goods5 to ll_goods8 are the eight service slots, and their
     * taps open serviceGoodsList items 0 to 7. The text and images for those items go into the
     * tvCp views declared after setGoodsRecomment.
     */
    @BindView(R.id.rl_goods1)
    RelativeLayout rlGoods1;
    @BindView(R.id.rl_goods2)
    RelativeLayout rlGoods2;
    @BindView(R.id.rl_goods3)
    RelativeLayout rlGoods3;
    @BindView(R.id.rl_goods4)
    RelativeLayout rlGoods4;
    /**
     * tvNetCar opens NetCarHomeActivity, while tvNetCar2 and tvNewCar are the two recommendation
     * tabs that setNetCarChoose restyles.
     */
    @BindView(R.id.tv_netCar)
    TextView tvNetCar;
    @BindView(R.id.tv_newCar)
    TextView tvNewCar;
    @BindView(R.id.tv_netCar2)
    TextView tvNetCar2;
    /**
     * Six car recommendation slots. Slot n shows rcommentList item n-1 through setNetCarRecomment,
     * and the matching tap opens that item through intentInfo.
     */
    @BindView(R.id.rl_recomment1)
    RelativeLayout rlRecomment1;
    @BindView(R.id.rl_recomment2)
    RelativeLayout rlRecomment2;
    @BindView(R.id.ll_recomment3)
    LinearLayout llRecomment3;
    @BindView(R.id.ll_recomment4)
    LinearLayout llRecomment4;

    @BindView(R.id.ll_recomment5)
    LinearLayout llRecomment5;
    @BindView(R.id.ll_recomment6)
    LinearLayout llRecomment6;
    @BindView(R.id.iv_recomment_logo1)
    ImageView ivRecommentLogo1;
    @BindView(R.id.iv_recomment_logo2)
    ImageView ivRecommentLogo2;
    @BindView(R.id.iv_recomment_logo3)
    ImageView ivRecommentLogo3;
    @BindView(R.id.iv_recomment_logo4)
    ImageView ivRecommentLogo4;
    @BindView(R.id.iv_recomment_logo5)
    ImageView ivRecommentLogo5;
    @BindView(R.id.iv_recomment_logo6)
    ImageView ivRecommentLogo6;
    @BindView(R.id.tv_recomment_title1)
    TextView tvRecommentTitle1;
    @BindView(R.id.tv_recomment_title2)
    TextView tvRecommentTitle2;
    @BindView(R.id.tv_recomment_title3)
    TextView tvRecommentTitle3;
    @BindView(R.id.tv_recomment_title4)
    TextView tvRecommentTitle4;

    @BindView(R.id.tv_recomment_title5)
    TextView tvRecommentTitle5;
    @BindView(R.id.tv_recomment_title6)
    TextView tvRecommentTitle6;
    @BindView(R.id.tv_recomment_content1)
    TextView tvRecommentContent1;
    @BindView(R.id.tv_recomment_content2)
    TextView tvRecommentContent2;
    @BindView(R.id.tv_recomment_content3)
    TextView tvRecommentContent3;
    @BindView(R.id.tv_recomment_content4)
    TextView tvRecommentContent4;

    @BindView(R.id.tv_recomment_content5)
    TextView tvRecommentContent5;
    @BindView(R.id.tv_recomment_content6)
    TextView tvRecommentContent6;
    /**
     * Both included layouts hold a view with the same id, vp_banner, so initData looks up the
     * MyBanner inside each include separately.
     */
    @BindView(R.id.include_cp)
    View include_cp;
    @BindView(R.id.include_goods)
    View include_goods;
    /**
     * Shows the stored city name. A tap opens CitySelectActivity for a result.
     */
    @BindView(R.id.tv_city)
    TextView tvCity;
    /**
     * Shortcut entries that start their screens directly, without the login or default-car checks
     * that grid positions 0 and 4 make.
     */
    @BindView(R.id.ll_baoyang)
    LinearLayout llBaoyang;
    @BindView(R.id.ll_xiche)
    LinearLayout llXiche;
    @BindView(R.id.ll_penqi)
    LinearLayout llPenqi;
    @BindView(R.id.ll_meirong)
    LinearLayout llMeirong;
    @BindView(R.id.ll_cheYP)
    LinearLayout llCheYP;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Six car-goods slots. Slot n shows carGoodsList item n-1 through setGoodsRecomment, and the
     * matching tap opens it through intentGoodsInfo.
     */
    @BindView(R.id.rl_carGoods1)
    RelativeLayout rlCarGoods1;
    @BindView(R.id.rl_carGoods2)
    RelativeLayout rlCarGoods2;
    @BindView(R.id.ll_carGoods3)
    LinearLayout llCarGoods3;
    @BindView(R.id.ll_carGoods4)
    LinearLayout llCarGoods4;
    @BindView(R.id.ll_carGoods5)
    LinearLayout llCarGoods5;
    @BindView(R.id.ll_carGoods6)
    LinearLayout llCarGoods6;

    @BindView(R.id.iv_carGoods_logo1)
    ImageView ivCarGoodsLogo1;
    @BindView(R.id.iv_carGoods_logo2)
    ImageView ivCarGoodsLogo2;
    @BindView(R.id.iv_carGoods_logo3)
    ImageView ivCarGoodsLogo3;
    @BindView(R.id.iv_carGoods_logo4)
    ImageView ivCarGoodsLogo4;
    @BindView(R.id.iv_carGoods_logo5)
    ImageView ivCarGoodsLogo5;
    @BindView(R.id.iv_carGoods_logo6)
    ImageView ivCarGoodsLogo6;

    @BindView(R.id.tv_carGoods_title1)
    TextView tvCarGoodsTitle1;
    @BindView(R.id.tv_carGoods_title2)
    TextView tvCarGoodsTitle2;
    @BindView(R.id.tv_carGoods_title3)
    TextView tvCarGoodsTitle3;
    @BindView(R.id.tv_carGoods_title4)
    TextView tvCarGoodsTitle4;

    @BindView(R.id.tv_carGoods_title5)
    TextView tvCarGoodsTitle5;
    @BindView(R.id.tv_carGoods_title6)
    TextView tvCarGoodsTitle6;
    @BindView(R.id.tv_carGoods_content1)
    TextView tvCarGoodsContent1;
    @BindView(R.id.tv_carGoods_content2)
    TextView tvCarGoodsContent2;
    @BindView(R.id.tv_carGoods_content3)
    TextView tvCarGoodsContent3;
    @BindView(R.id.tv_carGoods_content4)
    TextView tvCarGoodsContent4;

    @BindView(R.id.tv_carGoods_content5)
    TextView tvCarGoodsContent5;
    @BindView(R.id.tv_carGoods_content6)
    TextView tvCarGoodsContent6;
    /**
     * Set in onAttach before onCreateView runs, and then used for every request, toast, Glide
     * load, intent and preference access in this class.
     */
    private Context mContext;
    private View view;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which empties
     * the bound view fields.
     */
    Unbinder unbinder;
    /**
     * Written only by the getNetCarRecomment callback, which clears it on every successful answer.
     * setNetCarRecomment and the recommendation taps read it.
     */
    private List<HomeRcomment> rcommentList = new ArrayList<>();
    /**
     * Backs the category grid, so an index here is a grid position. Index 9 holds the synthesized
     * "more" cell whenever the server sent at least nine entries.
     */
    private List<HomeClassfiy> homeClassifyList = new ArrayList<>();
    private MyBanner cp_banner;
    private MyBanner goods_banner;
    /**
     * True until the first permission request, so each fragment instance asks at most once, even
     * when its view is created again.
     */
    private boolean permissionFlag = true;
    /**
     * Cleared by both dialog methods. getBannerDialog shows nothing while it is false, so a popup
     * already shown is not shown again by later answers, including answers to requests from a
     * recreated view.
     */
    private boolean dialogFlag = true;
    /**
     * Zero until getNewData stores a headline id. The tv_hot and tv_new taps do nothing while
     * their id is not positive.
     */
    private int hotId = 0;
    private int newsId;
    /**
     * 1 selects the tv_netCar2 tab and 0 selects the tv_newCar tab. The value is sent as the
     * "type" parameter of the car recommendation request, and the initial 1 matches the tab
     * styling the layout starts with.
     */
    private int netCarTpe = 1;
    /**
     * Stays null until a recommendGoods answer has code "1". setGoodsRecomment is called only when
     * it is set.
     */
    private HomeGoodsRecomment goodsRecomment = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because the anonymous callbacks and click listeners all need a Context after the
        // fragment is attached.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment1, container, false);
        // Binding must come before the calls below, because each of them touches bound views.
        unbinder = ButterKnife.bind(this, view);
        // The requests started here run asynchronously, so their answers can arrive in any order.
        // Each callback touches only its own views and fields.
        initData();
        setOnclick();
        cpRecomment();
        getBannerDialog();
        getNewData();
        return view;
    }

    private void initData() {
        // Looking up vp_banner inside each include, rather than from the root view, gets two
        // different banners even though they share one id.
        cp_banner = (MyBanner) include_cp.findViewById(R.id.vp_banner);
        goods_banner = (MyBanner) include_goods.findViewById(R.id.vp_banner);
        // The location permissions are requested only when ProjectUtils reports them missing and
        // this instance has not asked yet. Request code 0 is the one onRequestPermissionsResult
        // checks.
        if (permissionFlag && ProjectUtils.lacksPermissions(mContext, ProjectUtils.permissionsPositioning)) {
            ActivityCompat.requestPermissions(getActivity(), ProjectUtils.permissionsPositioning, 0);
            permissionFlag = false;
        }
//        定位现在城市
        tvCity.setText(new SP_Utils(mContext, "city").getData());
        tvSearch.setHintTextColor(ContextCompat.getColor(mContext, R.color.white));
        ProjectUtils.setViewAlpha(tvSearch, 30);
        // One banner request feeds three banners. The index list goes to the top banner through
        // setBanner, and the service and goods lists go to the two included MyBanners through
        // setBanner2.
        PublicHttp.getBanner(mContext, new PublicHttp.HomeBannerCallBack() {
            @Override
            public void getBanner(HomeBanner homeBanner) {
                // A null banner response leaves all three banners untouched, and so does an answer
                // that comes after the view was destroyed and unbound.
                if (homeBanner != null && banner != null) {
                    //首页banner
                    List<Banners> list = homeBanner.getIndex();
                    PublicInculde.setBanner(mContext, banner, list);
                    //服务banner
                    List<Banners> serivceList = homeBanner.getServiceGoods();
                    PublicInculde.setBanner2(mContext, cp_banner, serivceList);
//                汽车banner
                    List<Banners> carList = homeBanner.getGoods();
                    PublicInculde.setBanner2(mContext, goods_banner, carList);
                }
            }
        });
        // The first recommendation request uses the initial netCarTpe of 1.
        getNetCarRecomment();
        classifyAdapter = new HomeClassifyAdapter(mContext, homeClassifyList);
        gvClassify.setAdapter(classifyAdapter);
        // The answer replaces the grid contents wholesale. The list is cleared before rebuilding,
        // so a repeated answer does not duplicate cells.
        PublicHttp.getHomeClassify(mContext, 0, new PublicHttp.Classify() {
            @Override
            public void list(List<HomeClassfiy> classfiyList) {
                homeClassifyList.clear();
                // The loop runs one step past the server list so the extra "更多" cell fits in. The
                // click handler depends on that cell being at position 9. A list of fewer than nine
                // gets no "更多" cell.
                for (int i = 0; i < classfiyList.size() + 1; i++) {
                    // At i == 9 the "more" cell is inserted. Its id of 0 is the collapsed state
                    // that the position 9 click toggles, and its icon is a local mipmap addressed
                    // by an android.resource URI.
                    if (i == 9) {
                        // the tenth cell is the "more" entry that expands the grid
                        Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.home_more);
                        HomeClassfiy classfiy = new HomeClassfiy();
                        classfiy.setId(0);
                        classfiy.setMenu_logo(uri.toString());
                        classfiy.setType_name("更多");
                        homeClassifyList.add(classfiy);
                    } else if (i > 9) {
                        // After the inserted cell, server items shift one place right. Example
                        // with 12 server items: i runs from 0 to 12, cells 0 to 8 are items 0 to
                        // 8, cell 9 is "更多", and cells 10 to 12 are items 9 to 11, so there are 13
                        // cells. With exactly 9 items the "更多" cell comes last, at position 9.
                        homeClassifyList.add(classfiyList.get(i - 1));
                    } else if (i < classfiyList.size()) {
                        homeClassifyList.add(classfiyList.get(i));
                    }
                }
                // The adapter is told to redraw from the rebuilt list.
                classifyAdapter.refersh(homeClassifyList);
            }
        });

    }

    private void setOnclick() {
        // Grid positions have fixed meanings here, not meanings taken from the cell data: 0
        // through 4 open dedicated screens, 9 toggles the expanded grid, and every other position
        // opens MeiRongShopSelectActivity with that cell's id and name.
        gvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a token, position 0 goes to login. Otherwise the server is asked for a
                // default car. An empty answer leads to CarListActivity with intentFlag 4, and any
                // car leads to BaoYangActivity.
                if (position == 0) {
                    if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                        ProjectUtils.intentLogin(mContext, "");
                    } else {
                        PublicHttp.getDefaultCar(mContext, new PublicHttp.DefaultCarCallBack() {
                            @Override
                            public void defaultCar(String carString) {
                                if (TextUtils.isEmpty(carString)) {
                                    T.showShort(mContext, "请添加您的爱车");
                                    Bundle bundle = new Bundle();
                                    // CarListActivity receives intentFlag 4 from this cell and 5
                                    // from position 4, so it can tell the two entry points apart.
                                    bundle.putInt("intentFlag", 4);
                                    StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle);
                                } else {
                                    StartIntentActivity.startActivitys(mContext, BaoYangActivity.class);
                                }
                            }
                        });
                    }
                } else if (position == 1) {
                    Bundle b = new Bundle();
                    // Positions 1 and 3 pass the server id of their cell, so these screens get
                    // whatever category the server placed at that index.
                    b.putInt("id", homeClassifyList.get(position).getId());
                    StartIntentActivity.startBundleActivitys(mContext, MeiRongSelectActivity.class, b);
                } else if (position == 2) {
                    StartIntentActivity.startActivitys(mContext, CarEquipmentActivity.class);
                } else if (position == 3) {
                    Bundle b = new Bundle();
                    b.putInt("id", homeClassifyList.get(position).getId());
                    StartIntentActivity.startBundleActivitys(mContext, CarSprayActivity.class, b);
                } else if (position == 4) {
                    // Same login and default-car check as position 0. Here the cell id also
                    // travels as "key", both to CarListActivity when no car is set and to
                    // XiCheShopSelectActivity when one is.
                    if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                        ProjectUtils.intentLogin(mContext, "");
                    } else {
                        PublicHttp.getDefaultCar(mContext, new PublicHttp.DefaultCarCallBack() {
                            @Override
                            public void defaultCar(String carString) {
                                if (TextUtils.isEmpty(carString)) {
                                    T.showShort(mContext, "请添加您的爱车");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("intentFlag", 5);
                                    // homeClassifyList is read when the default-car answer
                                    // arrives, not at tap time.
                                    bundle.putInt("key", homeClassifyList.get(position).getId());
                                    StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle);
                                } else {
                                    Bundle b = new Bundle();
                                    b.putInt("key", homeClassifyList.get(position).getId());
                                    StartIntentActivity.startBundleActivitys(mContext, XiCheShopSelectActivity.class, b);
                                }
                            }
                        });
                    }
                } else if (position > 4) {
                    // The "more" cell's id doubles as the expand state. Example with 13 cells: the
                    // first tap sees id 0, calls setSize(13) and stores -1. The next tap sees -1,
                    // calls setSize(10) and stores 0, collapsing the grid back to the first ten
                    // cells.
                    if (position == 9) {
                        int cId = homeClassifyList.get(position).getId();
                        if (cId == 0) {
                            classifyAdapter.setSize(homeClassifyList.size());
                            homeClassifyList.get(position).setId(-1);
                        } else {
                            classifyAdapter.setSize(10);
                            homeClassifyList.get(position).setId(0);
                        }
                    } else {
                        // Any other position opens the generic shop list for that category,
                        // passing both its id and its display name.
                        Bundle b = new Bundle();
                        b.putInt("id", homeClassifyList.get(position).getId());
                        b.putString("title", homeClassifyList.get(position).getType_name());
                        StartIntentActivity.startBundleActivitys(mContext, MeiRongShopSelectActivity.class, b);
                    }

                }
            }
        });
    }


    /**
     * One handler serves every listed id, including tv_goodsMore, iv_car and tv_cpMore, which have
     * no bound field. Each slot case checks the backing list size before indexing, so taps on
     * slots the server left empty do nothing.
     */
    @OnClick({R.id.tv_search, R.id.iv_message, R.id.ll_baoyang, R.id.ll_cheYP, R.id.ll_meirong, R.id.ll_xiche, R.id.rl_goods1, R.id.rl_goods2, R.id.rl_goods3,
            R.id.rl_goods4, R.id.tv_netCar, R.id.tv_netCar2, R.id.tv_newCar, R.id.rl_recomment1, R.id.rl_recomment2, R.id.ll_recomment3, R.id.ll_recomment4, R.id.ll_recomment5,
            R.id.ll_recomment6, R.id.ll_goods5, R.id.ll_goods6, R.id.ll_goods7, R.id.ll_goods8
            , R.id.tv_goodsMore, R.id.ll_penqi, R.id.tv_new, R.id.tv_hot, R.id.rl_carGoods1, R.id.rl_carGoods2, R.id.ll_carGoods3,
            R.id.ll_carGoods4, R.id.ll_carGoods6, R.id.ll_carGoods5, R.id.iv_car, R.id.tv_city, R.id.tv_cpMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                StartIntentActivity.startActivitys(mContext, SearchActivity.class);
                break;
            case R.id.iv_car:
                // The cart needs a login token. Without one, the tap goes to login instead.
                if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                    ProjectUtils.intentLogin(mContext, "");
                } else {
                    StartIntentActivity.startActivitys(mContext, ShoppingCarActivity.class);
                }
                break;
            case R.id.iv_message:
                StartIntentActivity.startActivitys(mContext, MessageActivity.class);
                break;
            case R.id.ll_baoyang:
                StartIntentActivity.startActivitys(mContext, CarListActivity.class);
                break;
            case R.id.ll_xiche:
                StartIntentActivity.startActivitys(mContext, XiCheShopSelectActivity.class);
                break;
            case R.id.ll_meirong:
                StartIntentActivity.startActivitys(mContext, MeiRongSelectActivity.class);
                break;
            case R.id.ll_cheYP:
                StartIntentActivity.startActivitys(mContext, CarEquipmentActivity.class);
                break;
            case R.id.ll_goods5:
                // ll_goods5 to ll_goods8 continue the service slots after rl_goods1 to rl_goods4,
                // so they read indexes 4 to 7.
                if (serviceGoodsList.size() > 4) {
                    intentServiceInfo(serviceGoodsList.get(4).getId());
                }
                break;
            case R.id.ll_goods6:
                if (serviceGoodsList.size() > 5) {
                    intentServiceInfo(serviceGoodsList.get(5).getId());
                }
                break;
            case R.id.ll_goods7:
                if (serviceGoodsList.size() > 6) {
                    intentServiceInfo(serviceGoodsList.get(6).getId());
                }

                break;
            case R.id.ll_goods8:
                if (serviceGoodsList.size() > 7) {
                    intentServiceInfo(serviceGoodsList.get(7).getId());
                }
                break;
            case R.id.rl_recomment1:
                if (rcommentList.size() > 0) {
                    // Recommendation ids are turned into strings because intentInfo sends its id
                    // as a String extra.
                    intentInfo(rcommentList.get(0).getId() + "");
                }

                break;
            case R.id.rl_recomment2:
                if (rcommentList.size() > 1) {
                    intentInfo(rcommentList.get(1).getId() + "");
                }
                break;
            case R.id.ll_recomment3:
                if (rcommentList.size() > 2) {
                    intentInfo(rcommentList.get(2).getId() + "");
                }

                break;
            case R.id.ll_recomment4:
                if (rcommentList.size() > 3) {
                    intentInfo(rcommentList.get(3).getId() + "");
                }

                break;
            case R.id.ll_recomment5:
                if (rcommentList.size() > 4) {
                    intentInfo(rcommentList.get(4).getId() + "");
                }

                break;
            case R.id.ll_recomment6:
                if (rcommentList.size() > 5) {
                    intentInfo(rcommentList.get(5).getId() + "");
                }
                break;
            case R.id.tv_city:
                Intent intent = new Intent(mContext, CitySelectActivity.class);
                // Started through the fragment with request code 1, so onActivityResult here
                // receives the chosen city.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_goodsMore:
                StartIntentActivity.startActivitys(mContext, CarEquipmentActivity.class);
                break;
            case R.id.ll_penqi:
                Bundle penqi = new Bundle();
                // Uses the id of grid cell 3, the same cell grid position 3 opens. It falls back
                // to 0 when the grid has not loaded four cells yet.
                penqi.putInt("id", homeClassifyList.size() > 3 ? homeClassifyList.get(3).getId() : 0);
                StartIntentActivity.startBundleActivitys(mContext, CarSprayActivity.class, penqi);
                break;

            case R.id.tv_cpMore:
                // Uses grid cell 1, matching grid position 1, and does nothing until at least two
                // cells exist.
                if (homeClassifyList.size() > 1) {
                    Bundle b = new Bundle();
                    b.putInt("id", homeClassifyList.get(1).getId());
                    StartIntentActivity.startBundleActivitys(mContext, MeiRongSelectActivity.class, b);
                }
                break;
            case R.id.tv_netCar:
                StartIntentActivity.startActivitys(mContext, NetCarHomeActivity.class);
                break;
            case R.id.tv_netCar2:
                // The tab cases only set netCarTpe. setNetCarChoose then restyles both tabs and
                // requests the matching list.
                netCarTpe = 1;
                setNetCarChoose();
                break;
            case R.id.tv_newCar:
                netCarTpe = 0;
                setNetCarChoose();
                break;
            case R.id.tv_new:
                // newsId stays 0 until getNewData succeeds, so a tap before then opens nothing.
                if (newsId > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", newsId);
                    StartIntentActivity.startBundleActivitys(mContext, ArticleInfoActivity.class, bundle);
                }

                break;
            case R.id.tv_hot:
                if (hotId > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", hotId);
                    StartIntentActivity.startBundleActivitys(mContext, ArticleInfoActivity.class, bundle);
                }
                break;
            case R.id.rl_goods1:
                // rl_goods1 to rl_goods4 read service indexes 0 to 3, and each tap goes through
                // intentServiceInfo's login check.
                if (serviceGoodsList.size() > 0) {
                    intentServiceInfo(serviceGoodsList.get(0).getId());
                }
                break;
            case R.id.rl_goods2:
                if (serviceGoodsList.size() > 1) {
                    intentServiceInfo(serviceGoodsList.get(1).getId());
                }
                break;

            case R.id.rl_goods3:
                if (serviceGoodsList.size() > 2) {
                    intentServiceInfo(serviceGoodsList.get(2).getId());
                }

                break;
            case R.id.rl_goods4:
                if (serviceGoodsList.size() > 3) {
                    intentServiceInfo(serviceGoodsList.get(3).getId());
                }

                break;

            case R.id.rl_carGoods1:
                // carGoodsList starts empty and is replaced by setGoodsRecomment, so these taps do
                // nothing until a recommendGoods answer with code "1" has arrived.
                if (carGoodsList.size() > 0) {
                    intentGoodsInfo(carGoodsList.get(0).getId());
                }
                break;
            case R.id.rl_carGoods2:
                if (carGoodsList.size() > 1) {
                    intentGoodsInfo(carGoodsList.get(1).getId());
                }
                break;

            case R.id.ll_carGoods3:
                if (carGoodsList.size() > 2) {
                    intentGoodsInfo(carGoodsList.get(2).getId());
                }

                break;
            case R.id.ll_carGoods4:
                if (carGoodsList.size() > 3) {
                    intentGoodsInfo(carGoodsList.get(3).getId());
                }

                break;
            case R.id.ll_carGoods5:
                if (carGoodsList.size() > 4) {
                    intentGoodsInfo(carGoodsList.get(4).getId());
                }

                break;

            case R.id.ll_carGoods6:
                if (carGoodsList.size() > 5) {
                    intentGoodsInfo(carGoodsList.get(5).getId());
                }
                break;

            default:
                break;

        }
    }

    /**
     * Recommendation ids are sent as a String extra, unlike the other detail screens here, which
     * receive an int.
     */
    private void intentInfo(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        StartIntentActivity.startBundleActivitys(mContext, NetCarInfoActivity.class, bundle);
    }


    /**
     * intentFlag 0 is the same value the promotional dialogs send for type "1" goods.
     */
    private void intentGoodsInfo(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("intentFlag", 0);
        StartIntentActivity.startBundleActivitys(mContext, GoodsInfoActivity.class, bundle);
    }

    /**
     * Service details need a login token. Without one, the tap goes to login and the id is not
     * passed on.
     */
    private void intentServiceInfo(int id) {
        if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
            ProjectUtils.intentLogin(mContext, "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            StartIntentActivity.startBundleActivitys(mContext, MeiRongShopInfoActivity.class, bundle);
        }
    }

    /**
     * The selected tab gets white text on the solid background and the other gets theme-coloured
     * text with an outline. The list is then requested again for the new type.
     */
    private void setNetCarChoose() {
        if (netCarTpe == 1) {
            tvNetCar2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvNetCar2.setBackgroundResource(R.drawable.zt_solid_0);
            tvNewCar.setTextColor(ContextCompat.getColor(mContext, R.color.zhuti_color));
            tvNewCar.setBackgroundResource(R.drawable.zt_fream);
        } else {
            tvNewCar.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvNewCar.setBackgroundResource(R.drawable.zt_solid_0);
            tvNetCar2.setTextColor(ContextCompat.getColor(mContext, R.color.zhuti_color));
            tvNetCar2.setBackgroundResource(R.drawable.zt_fream);
        }
        getNetCarRecomment();
    }

    private void getNetCarRecomment() {
        // Posts the current netCarTpe as "type", so a tab switch made while a request is pending
        // starts a second request. Whichever answer arrives last fills the slots.
        RequestParams params = new RequestParams("https://api.example/index.php/api/index/recommendCar");
        params.addBodyParameter("type", netCarTpe + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_NetCarRecomment", result);
                // An answer that comes after the view was destroyed and unbound has nothing to fill.
                if (tvRecommentTitle1 == null) {
                    return;
                }
                // Cleared before parsing, so an answer without code "1" empties all six slots
                // rather than keeping items from the other tab.
                rcommentList.clear();
                BaseEntity bean = ProjectUtils.getBaseJson(result);
                if ("1".equals(bean.getCode())) {
                    rcommentList.addAll(JSON.parseArray(bean.getData(), HomeRcomment.class));
                }
                // Runs for success and non-"1" codes alike. onError hands the exception to
                // ProjectUtils.httpError and leaves the slots and list as they were.
                setNetCarRecomment();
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

    private void cpRecomment() {
        // This is the one request in this class wrapped in LoadDialog. onFinished dismisses it,
        // and xUtils calls that after success, error or cancellation.
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/index/recommendGoods");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_NetCarRecomment", result);
                BaseEntity bean = ProjectUtils.getBaseJson(result);
                if ("1".equals(bean.getCode())) {
                    // Parsed as a single object that holds both the car-goods list and the
                    // service-goods list.
                    goodsRecomment = JSON.parseObject(bean.getData(), HomeGoodsRecomment.class);
                }
                // goodsRecomment stays null unless the code is "1". In that case the slots are
                // never filled, and the carGoods and service taps find empty lists and do nothing.
                // Nor are they filled after the view was destroyed and unbound.
                if (goodsRecomment != null && tvCarGoodsTitle1 != null) {
                    setGoodsRecomment();
                }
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
                LoadDialog.dismiss(mContext);
            }
        });
    }

    /**
     * Both lists start empty so taps before loading do nothing. setGoodsRecomment replaces them
     * with the lists inside goodsRecomment.
     */
    List<HomeGoodsRecomment.GoodsBean> carGoodsList = new ArrayList<>();
    List<HomeGoodsRecomment.GoodsBean> serviceGoodsList = new ArrayList<>();

    /**
     * Fills six car-goods slots and eight service slots from goodsRecomment. Slot n shows item
     * n-1, and slots past the end of a list get empty title and content text. Example: with 3 car
     * goods, slots 1 to 3 show items 0 to 2 and slots 4 to 6 are blanked.
     */
    private void setGoodsRecomment() {
        carGoodsList = goodsRecomment.getCar_goods();
        serviceGoodsList = goodsRecomment.getService_goods();
        // The size is read once. The branches below compare it against each slot's index, from 0
        // to 5.
        int carGoodsSize = carGoodsList.size();
        if (carGoodsSize > 0) {
            HomeGoodsRecomment.GoodsBean bean = carGoodsList.get(0);
            tvCarGoodsTitle1.setText(bean.getRec_title());
            tvCarGoodsContent1.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(ivCarGoodsLogo1);
        } else {
            tvCarGoodsTitle1.setText("");
            tvCarGoodsContent1.setText("");
            Glide.with(mContext).load("").into(ivCarGoodsLogo1);
        }

        if (carGoodsSize > 1) {
            HomeGoodsRecomment.GoodsBean bean = carGoodsList.get(1);
            tvCarGoodsTitle2.setText(bean.getRec_title());
            tvCarGoodsContent2.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(ivCarGoodsLogo2);
        } else {
            tvCarGoodsTitle2.setText("");
            tvCarGoodsContent2.setText("");
            Glide.with(mContext).load("").into(ivCarGoodsLogo2);
        }
        if (carGoodsSize > 2) {
            HomeGoodsRecomment.GoodsBean bean = carGoodsList.get(2);
            tvCarGoodsTitle3.setText(bean.getRec_title());
            tvCarGoodsContent3.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(ivCarGoodsLogo3);
        } else {
            tvCarGoodsTitle3.setText("");
            tvCarGoodsContent3.setText("");
            Glide.with(mContext).load("").into(ivCarGoodsLogo3);
        }
        if (carGoodsSize > 3) {
            HomeGoodsRecomment.GoodsBean bean = carGoodsList.get(3);
            tvCarGoodsTitle4.setText(bean.getRec_title());
            tvCarGoodsContent4.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(ivCarGoodsLogo4);
        } else {
            tvCarGoodsTitle4.setText("");
            tvCarGoodsContent4.setText("");
            Glide.with(mContext).load("").into(ivCarGoodsLogo4);
        }
        if (carGoodsSize > 4) {
            HomeGoodsRecomment.GoodsBean bean = carGoodsList.get(4);
            tvCarGoodsTitle5.setText(bean.getRec_title());
            tvCarGoodsContent5.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(ivCarGoodsLogo5);
        } else {
            tvCarGoodsTitle5.setText("");
            tvCarGoodsContent5.setText("");
            Glide.with(mContext).load("").into(ivCarGoodsLogo5);
        }
        if (carGoodsSize > 5) {
            HomeGoodsRecomment.GoodsBean bean = carGoodsList.get(5);
            tvCarGoodsTitle6.setText(bean.getRec_title());
            tvCarGoodsContent6.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(ivCarGoodsLogo6);
        } else {
            tvCarGoodsTitle6.setText("");
            tvCarGoodsContent6.setText("");
            Glide.with(mContext).load("").into(ivCarGoodsLogo6);
        }

        // The service list fills eight slots, one more than the seven title and content pairs,
        // because service slot 2 has an image only.
        int goodsSize = serviceGoodsList.size();
        if (goodsSize > 0) {
            HomeGoodsRecomment.GoodsBean bean = serviceGoodsList.get(0);
            tvCpTitle1.setText(bean.getRec_title());
            tvCpContent1.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(tvCpLogo1);
        } else {
            tvCpTitle1.setText("");
            tvCpContent1.setText("");
            Glide.with(mContext).load("").into(tvCpLogo1);
        }
        if (goodsSize > 1) {
            HomeGoodsRecomment.GoodsBean bean = serviceGoodsList.get(1);
            // Slot 2 sets only the picture. There are no title or content views bound for it.
            Glide.with(mContext).load(bean.getG_picture()).into(tvCpLogo2);
        } else {
            Glide.with(mContext).load("").into(tvCpLogo2);
        }
        if (goodsSize > 2) {
            HomeGoodsRecomment.GoodsBean bean = serviceGoodsList.get(2);
            tvCpTitle3.setText(bean.getRec_title());
            tvCpContent3.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(tvCpLogo3);
        } else {
            tvCpTitle3.setText("");
            tvCpContent3.setText("");
            Glide.with(mContext).load("").into(tvCpLogo3);
        }
        if (goodsSize > 3) {
            HomeGoodsRecomment.GoodsBean bean = serviceGoodsList.get(3);
            tvCpTitle4.setText(bean.getRec_title());
            tvCpContent4.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(tvCpLogo4);
        } else {
            tvCpTitle4.setText("");
            tvCpContent4.setText("");
            Glide.with(mContext).load("").into(tvCpLogo4);
        }

        if (goodsSize > 4) {
            HomeGoodsRecomment.GoodsBean bean = serviceGoodsList.get(4);
            tvCpTitle5.setText(bean.getRec_title());
            tvCpContent5.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(tvCpLogo5);
        } else {
            tvCpTitle5.setText("");
            tvCpContent5.setText("");
            Glide.with(mContext).load("").into(tvCpLogo5);
        }
        if (goodsSize > 5) {
            HomeGoodsRecomment.GoodsBean bean = serviceGoodsList.get(5);
            tvCpTitle6.setText(bean.getRec_title());
            tvCpContent6.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(tvCpLogo6);
        } else {
            tvCpTitle6.setText("");
            tvCpContent6.setText("");
            Glide.with(mContext).load("").into(tvCpLogo6);
        }

        if (goodsSize > 6) {
            HomeGoodsRecomment.GoodsBean bean = serviceGoodsList.get(6);
            tvCpTitle7.setText(bean.getRec_title());
            tvCpContent7.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(tvCpLogo7);
        } else {
            tvCpTitle7.setText("");
            tvCpContent7.setText("");
            Glide.with(mContext).load("").into(tvCpLogo7);
        }
        if (goodsSize > 7) {
            HomeGoodsRecomment.GoodsBean bean = serviceGoodsList.get(7);
            tvCpTitle8.setText(bean.getRec_title());
            tvCpContent8.setText(bean.getRec_decribe());
            Glide.with(mContext).load(bean.getG_picture()).into(tvCpLogo8);
        } else {
            tvCpTitle8.setText("");
            tvCpContent8.setText("");
            Glide.with(mContext).load("").into(tvCpLogo8);
        }
    }

    /**
     * The service slot views. Titles and contents exist for slots 1 and 3 to 8, and logos for all
     * eight.
     */
    @BindView(R.id.tv_cp_title1)
    TextView tvCpTitle1;
    @BindView(R.id.tv_cp_title3)
    TextView tvCpTitle3;
    @BindView(R.id.tv_cp_title4)
    TextView tvCpTitle4;
    @BindView(R.id.tv_cp_title5)
    TextView tvCpTitle5;
    @BindView(R.id.tv_cp_title6)
    TextView tvCpTitle6;
    @BindView(R.id.tv_cp_title7)
    TextView tvCpTitle7;
    @BindView(R.id.tv_cp_title8)
    TextView tvCpTitle8;
    @BindView(R.id.tv_cp_logo1)
    ImageView tvCpLogo1;
    @BindView(R.id.tv_cp_logo2)
    ImageView tvCpLogo2;
    @BindView(R.id.tv_cp_logo3)
    ImageView tvCpLogo3;
    @BindView(R.id.tv_cp_logo4)
    ImageView tvCpLogo4;

    @BindView(R.id.tv_cp_logo5)
    ImageView tvCpLogo5;
    @BindView(R.id.tv_cp_logo6)
    ImageView tvCpLogo6;
    @BindView(R.id.tv_cp_logo7)
    ImageView tvCpLogo7;
    @BindView(R.id.tv_cp_logo8)
    ImageView tvCpLogo8;
    @BindView(R.id.tv_cp_content1)
    TextView tvCpContent1;
    @BindView(R.id.tv_cp_content3)
    TextView tvCpContent3;
    @BindView(R.id.tv_cp_content4)
    TextView tvCpContent4;
    @BindView(R.id.tv_cp_content5)
    TextView tvCpContent5;

    @BindView(R.id.tv_cp_content6)
    TextView tvCpContent6;
    @BindView(R.id.tv_cp_content7)
    TextView tvCpContent7;
    @BindView(R.id.tv_cp_content8)
    TextView tvCpContent8;

    /**
     * Shows the single-entry promotional popup from getBannerDialog. dialogFlag is cleared first,
     * so later answers do not open another popup.
     */
    private void showShareDialog(final HomeBannerDialog bean) {
        dialogFlag = false;
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share2, null);
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.show();
        dialog.setContentView(dialogView);
        Button btn_shop = (Button) dialogView.findViewById(R.id.btn_shop);
        final ImageView iv_dis = (ImageView) dialogView.findViewById(R.id.iv_dis);
        ImageView iv_logo1 = (ImageView) dialogView.findViewById(R.id.iv_logo1);
        ImageView iv_logo2 = (ImageView) dialogView.findViewById(R.id.iv_logo2);
        TextView tv_money = (TextView) dialogView.findViewById(R.id.tv_money);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        ImageView iv_share = (ImageView) dialogView.findViewById(R.id.iv_share);
        // Only iv_share is filled from the entry. Tapping it is how the user opens the promoted
        // item.
        Glide.with(mContext).load(bean.getG_picture()).into(iv_share);
        iv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Type "0" opens a service detail screen after the login check, and type "1" opens
                // a goods detail screen with intentFlag 0. Any other type just closes the dialog.
                if ("0".equals(bean.getType())) {
                    if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                        ProjectUtils.intentLogin(mContext, "");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bean.getGoods_id());
                        StartIntentActivity.startBundleActivitys(mContext, MeiRongShopInfoActivity.class, bundle);
                    }
                } else if ("1".equals(bean.getType())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", bean.getGoods_id());
                    bundle.putInt("intentFlag", 0);
                    StartIntentActivity.startBundleActivitys(mContext, GoodsInfoActivity.class, bundle);
                }

            }
        });
    }

    /**
     * Pager version of the popup: one page per entry, plus a row of dots in which the first starts
     * red and the rest white.
     */
    private void showShareDialog2(final List<HomeBannerDialog> listBanner) {
        dialogFlag = false;
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.show();
        dialog.setContentView(dialogView);
        Button btn_shop = (Button) dialogView.findViewById(R.id.btn_shop);
        final ImageView iv_dis = (ImageView) dialogView.findViewById(R.id.iv_dis);
        final ViewPager vp_share = (ViewPager) dialogView.findViewById(R.id.vp_share);
        final LinearLayout ll_point = (LinearLayout) dialogView.findViewById(R.id.ll_point);
        ll_point.removeAllViews();
        List<View> list = new ArrayList<>();
        for (int i = 0; i < listBanner.size(); i++) {
            final HomeBannerDialog bean = listBanner.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_child, null);
            ImageView iv_logo2 = (ImageView) view.findViewById(R.id.iv_logo2);
            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            Glide.with(mContext).load(bean.getG_picture()).into(iv_logo2);
            tv_title.setText(bean.getG_name());
            tv_money.setText(bean.getPrice() + "");
            list.add(view);
            ImageView imageView;
            if (i == 0) {
                imageView = new ImageView(mContext);
                imageView.setBackgroundResource(R.mipmap.dot_red);
            } else {
                imageView = new ImageView(mContext);
                imageView.setBackgroundResource(R.mipmap.dot_white);
            }
            // Each dot is 15 by 15 pixels with 5 pixels of space on either side. LayoutParams and
            // setMargins take raw pixels here, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            ll_point.addView(imageView);
        }
        ViewPagerAdapter vpAdapter=
                new ViewPagerAdapter(list,mContext);
//设置适配器给ViewPager
        vp_share.setAdapter(vpAdapter);
        iv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The shop button acts on the page showing when it is tapped, using the same type
                // routing as the single-entry dialog.
                int item = vp_share.getCurrentItem();
                final HomeBannerDialog bean = listBanner.get(item);
                if ("0".equals(bean.getType())) {
                    if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                        ProjectUtils.intentLogin(mContext, "");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", bean.getGoods_id());
                        StartIntentActivity.startBundleActivitys(mContext, MeiRongShopInfoActivity.class, bundle);
                    }
                } else if ("1".equals(bean.getType())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", bean.getGoods_id());
                    bundle.putInt("intentFlag", 0);
                    StartIntentActivity.startBundleActivitys(mContext, GoodsInfoActivity.class, bundle);
                }

            }
        });
        vp_share.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repaints every dot, red at the selected index and white elsewhere. This relies
                // on the loop above having added exactly one dot per page, in page order.
                for (int j = 0; j < ll_point.getChildCount(); j++) {
                    if (j == position) {
                        ll_point.getChildAt(j).setBackgroundResource(R.mipmap.dot_red);
                    } else {
                        ll_point.getChildAt(j).setBackgroundResource(R.mipmap.dot_white);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //分享
    private void getBannerDialog() {
        // Requests the promotional entry. With code "1" it is parsed and shown through
        // showShareDialog, unless a popup has already been shown for this instance.
        RequestParams params = new RequestParams("https://api.example/index.php/api/system/adver_news");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Share", result);
                BaseEntity bean = ProjectUtils.getBaseJson(result);
                if ("1".equals(bean.getCode())) {
                    HomeBannerDialog banner = JSON.parseObject(bean.getData(), HomeBannerDialog.class);
                    if (dialogFlag) {
                        showShareDialog(banner);
                    }
                }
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

    private void getNewData() {
        // Loads the two headlines. Each title is shown together with its id, so the tv_hot and
        // tv_new taps open the matching article.
        RequestParams params = new RequestParams("https://api.example/index.php/api/Index/headline");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_News", result);
                BaseEntity bean = ProjectUtils.getBaseJson(result);
                // The hot and new ids are stored alongside their titles, so the taps on tv_hot and
                // tv_new open the matching article. An answer that comes after the view was
                // destroyed and unbound is dropped.
                if ("1".equals(bean.getCode()) && mTvHot != null) {
                    HomeNews news = JSON.parseObject(bean.getData(), HomeNews.class);
                    mTvHot.setText(news.getHot().getTitle());
                    mTvNew.setText(news.getNews().getTitle());
                    newsId = news.getNews().getId();
                    hotId = news.getHot().getId();
                }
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

    /**
     * Fills the six car recommendation slots from rcommentList, blanking title and content for
     * slots past its end. Example: with 2 items, slots 1 and 2 are filled and slots 3 to 6 are
     * blanked, and their taps do nothing because of the size checks.
     */
    private void setNetCarRecomment() {
        int size = rcommentList.size();
        if (size > 0) {
            HomeRcomment rcomment = rcommentList.get(0);
            tvRecommentTitle1.setText(rcomment.getRec_title());
            tvRecommentContent1.setText(rcomment.getRec_decribe());
            Glide.with(mContext).load(rcomment.getCar_img()).into(ivRecommentLogo1);
        } else {
            tvRecommentTitle1.setText("");
            tvRecommentContent1.setText("");
            Glide.with(mContext).load("").into(ivRecommentLogo1);
        }
        if (size > 1) {
            HomeRcomment rcomment = rcommentList.get(1);
            tvRecommentTitle2.setText(rcomment.getRec_title());
            tvRecommentContent2.setText(rcomment.getRec_decribe());
            Glide.with(mContext).load(rcomment.getCar_img()).into(ivRecommentLogo2);
        } else {
            tvRecommentTitle2.setText("");
            tvRecommentContent2.setText("");
            Glide.with(mContext).load("").into(ivRecommentLogo2);
        }
        if (size > 2) {
            HomeRcomment rcomment = rcommentList.get(2);
            tvRecommentTitle3.setText(rcomment.getRec_title());
            tvRecommentContent3.setText(rcomment.getRec_decribe());
            Glide.with(mContext).load(rcomment.getCar_img()).into(ivRecommentLogo3);
        } else {
            tvRecommentTitle3.setText("");
            tvRecommentContent3.setText("");
            Glide.with(mContext).load("").into(ivRecommentLogo3);
        }
        if (size > 3) {
            HomeRcomment rcomment = rcommentList.get(3);
            tvRecommentTitle4.setText(rcomment.getRec_title());
            tvRecommentContent4.setText(rcomment.getRec_decribe());
            Glide.with(mContext).load(rcomment.getCar_img()).into(ivRecommentLogo4);
        } else {
            tvRecommentTitle4.setText("");
            tvRecommentContent4.setText("");
            Glide.with(mContext).load("").into(ivRecommentLogo4);
        }
        if (size > 4) {
            HomeRcomment rcomment = rcommentList.get(4);
            tvRecommentTitle5.setText(rcomment.getRec_title());
            tvRecommentContent5.setText(rcomment.getRec_decribe());
            Glide.with(mContext).load(rcomment.getCar_img()).into(ivRecommentLogo5);
        } else {
            tvRecommentTitle5.setText("");
            tvRecommentContent5.setText("");
            Glide.with(mContext).load("").into(ivRecommentLogo5);
        }
        if (size > 5) {
            HomeRcomment rcomment = rcommentList.get(5);
            tvRecommentTitle6.setText(rcomment.getRec_title());
            tvRecommentContent6.setText(rcomment.getRec_decribe());
            Glide.with(mContext).load(rcomment.getCar_img()).into(ivRecommentLogo6);
        } else {
            tvRecommentTitle6.setText("");
            tvRecommentContent6.setText("");
            Glide.with(mContext).load("").into(ivRecommentLogo6);
        }
    }

    /**
     * 定位返回访问
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request code and the result code are 1, and then expects the
        // result Intent to carry a SelectCity under "data".
        if (resultCode == 1 && requestCode == 1) {
            SelectCity city = (SelectCity) data.getSerializableExtra("data");
            if (city != null) {
                // The city name is shown at once and also stored under "city", which initData
                // reads the next time the view is created.
                tvCity.setText(city.getAreaName());
                // The centre string is split on its comma. The first part is stored under "jd" and
                // the second under "wd". Example: "120.1,30.2" stores "120.1" and "30.2".
                String[] itude = city.getCenter().split(",");
                new SP_Utils(mContext, "city").setData(city.getAreaName());
                new SP_Utils(mContext, "jd").setData(itude[0]);
                new SP_Utils(mContext, "wd").setData(itude[1]);
                Intent intent = new Intent();     //Itent就是我们要发送的内容
                intent.setAction("shop.fresh");   //设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
                mContext.sendBroadcast(intent);   //发送广播
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the one initData uses. The first denied permission shows one
        // PublicDialog and ends the loop, so several denials still give a single prompt.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    PublicDialog.showPermissions(mContext, "该程序需打开手机定位权限，未打开可能会影响体验。是否设置？");
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null. Callbacks that arrive later check this
        // before writing to views.
        unbinder.unbind();
    }
}
