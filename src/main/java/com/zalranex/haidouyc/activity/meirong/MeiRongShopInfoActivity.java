/*
 * Shows the detail page for one item, loaded from a server by the id in the launching intent's
 * "bundle" extra. onCreate binds the views and reads the extras. It then builds the buy-notes
 * list, wires the scroll and tab listeners and posts the detail request, in that order. On a code
 * "1" response the parsed MRShopInfo fills the texts, banner, video player and a two-page
 * ViewPager (web details, then comments). Scrolling changes the title bar's alpha and icons, and
 * shows a second tab strip once past viewHeight, which a handler message computes after the data
 * is set. The two TabLayouts mirror each other's selection, and the buy button needs a saved token
 * and loaded info.
 */
package com.zalranex.haidouyc.activity.meirong;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.adapter.CommentAdapter;
import com.zalranex.haidouyc.adapter.MRBuyNotesAdapter;
import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.MRShopInfo;
import com.zalranex.haidouyc.fragment.WebViewFragment;
import com.zalranex.haidouyc.fragment.shop.CommentFragment;
import com.zalranex.haidouyc.publicInclude.PublicDialog;
import com.zalranex.haidouyc.publicInclude.PublicInculde;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.LodeMoreScrollView;
import com.zalranex.haidouyc.view.MyListView;
import com.zalranex.haidouyc.view.ScrollViewListener2;
import com.zalranex.haidouyc.view.ViewPagerForScrollView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MeiRongShopInfoActivity extends BaseActivity {

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.include_banner)
    View include_banner;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.player)
    StandardGSYVideoPlayer player;
    @BindView(R.id.ll_bannerChoose)
    LinearLayout llBannerChoose;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_image)
    TextView tvImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ys)
    TextView tvYs;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.sv_info)
    LodeMoreScrollView svInfo;
    @BindView(R.id.ll_dh)
    LinearLayout llDh;
    @BindView(R.id.ll_btm)
    LinearLayout llBtm;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tab_item)
    TabLayout tabItem;
    @BindView(R.id.tab_item2)
    TabLayout tabItem2;
    @BindView(R.id.vp)
    ViewPagerForScrollView vp;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_jl)
    TextView tvJl;
    @BindView(R.id.tv_telPhone)
    TextView tvTelPhone;
    @BindView(R.id.tv_shopAddress)
    TextView tvShopAddress;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_price2)
    TextView tvPrice2;
    @BindView(R.id.tv_originalPrice)
    TextView mTvOriginalPrice;
    @BindView(R.id.lv_buyNotes)
    MyListView mLvBuyNotes;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;

    /**
     * Read from the intent extras in initView and sent as "id" in the detail request; also passed
     * to the comment page.
     */
    private int id;
    /**
     * Only the value 2 has an effect: it hides the bottom bar with the buy button.
     */
    private int flag;
    /**
     * Stays null until a response with code "1" is parsed; the phone and buy handlers return early
     * while it is null.
     */
    private MRShopInfo info = null;
    /**
     * 1 shows the video player, any other value shows the image banner; the default 2 starts on
     * the banner.
     */
    private int bannerFlag = 2;
    /**
     * lat and lng are copied from info in setData and handed to the map dialog; they are null
     * before the data loads.
     */
    private String lat;
    private String lng;
    private CommentAdapter commentAdapter;
    private String url;
    /**
     * Height of llTop minus rlTitle, set by mHandler after setData; it is 0 until then, so any
     * positive scroll shows tabItem2 early.
     */
    private int viewHeight;
    private String address;
    private GSYVideoOptionBuilder optionBuilder = new GSYVideoOptionBuilder();
    private OrientationUtils orientationUtils;
    private List<Fragment> fragments = new ArrayList<>();
    private List<MRShopInfo.BuyInfoBean> mBuyInfoBeanList = new ArrayList<>();
    private MRBuyNotesAdapter mBuynotesAdapter;  //购买须知adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_shop_info);
        ButterKnife.bind(this);
        mContext = this;
        // Order matters: initView reads id before getInfo sends it, and initData creates the notes
        // adapter that setData later refreshes.
        initView();
        initData();
        click();
        getInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        try {
            // If the extra bundle is missing, the exception is swallowed and flag and id keep
            // their default 0.
            flag = getIntent().getBundleExtra("bundle").getInt("flag", -1);
            id = getIntent().getBundleExtra("bundle").getInt("id", -1);
            if (flag == 2) {
                llBtm.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        ProjectUtils.setViewFocus(rlTitle);
    }

    @Override
    protected void initData() {
        ivShare.setVisibility(View.GONE);
        // The title bar starts fully transparent, matching a scroll offset of 0.
        ProjectUtils.setViewAlpha(rlTitle, 0);
        mBuynotesAdapter = new MRBuyNotesAdapter(mContext, mBuyInfoBeanList);
        mLvBuyNotes.setAdapter(mBuynotesAdapter);
    }

    private void click() {
        svInfo.setScrollViewListener(new ScrollViewListener2() {
            @Override
            public void onScrollChanged(LodeMoreScrollView scrollView, int x, int y, int oldx, int oldy) {
                setTitleAlpch(y);
            }
        });
        // Both strips get the same tabs in the same order, so a position on one means the same
        // page on the other.
        tabItem.addTab(tabItem.newTab().setText("详情"));
        tabItem.addTab(tabItem.newTab().setText("客户评价"));
        tabItem2.addTab(tabItem2.newTab().setText("详情"));
        tabItem2.addTab(tabItem2.newTab().setText("客户评价"));

        tabItem.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Selecting the already selected tab on the other strip counts as a reselect, not
                // a new selection, so the two listeners do not loop.
                tabItem2.getTabAt(pos).select();
                vp.resetHeight(pos);
                vp.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tabItem2.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                tabItem.getTabAt(pos).select();
                vp.resetHeight(pos);
                vp.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 设置标题的透明度
     */
    private void setTitleAlpch(int y) {
        // tabItem2 is the copy of the tabs pinned under the title; e.g. with viewHeight 550 it
        // appears at y = 551 and hides again at 550.
        if (y > viewHeight) {
            tabItem2.setVisibility(View.VISIBLE);
        } else {
            tabItem2.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params1 = ivFinish.getLayoutParams();
        ViewGroup.LayoutParams params2 = ivShare.getLayoutParams();
        // Under 5 px of scroll counts as the top: 30 dp dark icons; otherwise 20 dp white icons
        // over the now opaque title. The layout params are changed in place.
        if (y < 5) {
            ivFinish.setImageResource(R.mipmap.black_finish);
            ivShare.setImageResource(R.mipmap.black_share);
            int px = SizeUtils.dp2px(30);
            params1.height = px;
            params1.width = px;
            params2.height = px;
            params2.width = px;
        } else {
            ivFinish.setImageResource(R.mipmap.back_whilt);
            ivShare.setImageResource(R.mipmap.while_share);
            int px = SizeUtils.dp2px(20);
            params1.height = px;
            params1.width = px;
            params2.height = px;
            params2.width = px;
        }

        // The scroll offset is used directly as the alpha, capped at 255: y = 120 gives alpha 120,
        // while y = 400 gives 255 and shows tvHead.
        if (y <= 255) {
            ProjectUtils.setViewAlpha(rlTitle, y);
            tvHead.setVisibility(View.GONE);
        } else {
            ProjectUtils.setViewAlpha(rlTitle, 255);
            tvHead.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_video, R.id.tv_image, R.id.rl_share, R.id.tv_telPhone, R.id.ll_dh, R.id.rl_finish,R.id.btn_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_video:
                bannerFlag = 1;
                setBannerFlag();
                break;
            case R.id.tv_image:
                bannerFlag = 2;
                setBannerFlag();
                break;
            case R.id.rl_finish:
                // Player callbacks are cleared before closing, as onBackPressed also does.
                player.setVideoAllCallBack(null);
                finish();
                break;

            case R.id.ll_dh:
                PublicDialog.setMap(mContext, address, lng, lat);
                break;
            case R.id.tv_telPhone:
                // Without loaded info there is no number to dial, so a toast is shown instead.
                if (info == null) {
                    T.showShort(mContext, "电话为空");
                    return;
                }
                if (ProjectUtils.lacksPermissions(mContext, ProjectUtils.permissionsCallPhone)) {
                    // Request code 0 is the one onRequestPermissionsResult checks; after a grant
                    // the user has to tap the number again to call.
                    ActivityCompat.requestPermissions(this, ProjectUtils.permissionsCallPhone, 0);
                } else {
                    ProjectUtils.showPhone(mContext, info.getPhone());
                }
                break;
            case R.id.btn_buy:
                // An empty token sends the user to login before any order is made.
                if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                    ProjectUtils.intentLogin(mContext, "");
                    return;
                }
                // details not loaded yet
                if (info == null) {
                    return;
                }
                // The order page gets the item id and value_id from the loaded info, not the
                // intent id.
                Bundle bundle=new Bundle();
                bundle.putInt("id",info.getId());
                bundle.putInt("value_id",info.getValue_id());
                StartIntentActivity.startBundleActivitys(mContext,MRSubmitOrderActivity.class,bundle);
                break;
        }
    }

    /**
     * 设置banner
     */
    private void setBannerFlag() {
        // Switches between video and images: the player resumes or pauses with its visibility, and
        // the two selector labels swap their filled and outlined styles.
        if (bannerFlag == 1) {
            player.setVisibility(View.VISIBLE);
            player.onVideoResume();
            banner.setVisibility(View.GONE);
            tvVideo.setBackgroundResource(R.drawable.zt_solid_20);
            tvVideo.setTextColor(getResources().getColor(R.color.white));
            tvImage.setBackgroundResource(R.drawable.line3_solid_20);
            tvImage.setTextColor(getResources().getColor(R.color.black2));
        } else {
            player.onVideoPause();
            player.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            tvImage.setBackgroundResource(R.drawable.zt_solid_20);
            tvImage.setTextColor(getResources().getColor(R.color.white));
            tvVideo.setBackgroundResource(R.drawable.line3_solid_20);
            tvVideo.setTextColor(getResources().getColor(R.color.black2));
        }
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        LoadDialog.show(mContext);
        // Posts the token, the id and a "to" field made of the "jd" and "wd" preferences joined by
        // a comma.
        RequestParams params = new RequestParams("https://api.example/index.php/api/Refit/detail");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("id", id + "");
        String jd = ProjectUtils.getStringSP(mContext, "jd");
        String wd = ProjectUtils.getStringSP(mContext, "wd");
        params.addBodyParameter("to", jd + "," + wd);
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Info", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Code "1" parses the data; "2" closes this page and opens CarListActivity with
                // intentFlag 3; "5" opens login; any other code leaves info unchanged.
                if ("1".equals(entity.getCode())) {
                    info = JSON.parseObject(entity.getData(), MRShopInfo.class);
                } else if ("2".equals(entity.getCode())) {
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putInt("intentFlag", 3);
                    StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle);
                } else if ("5".equals(entity.getCode())) {
                    ProjectUtils.intentLogin(mContext, "");
                }
                // info is only set by the "1" branch, so setData runs only after a successful
                // parse.
                if (info != null) {
                    setData();
                }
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
                // Called after success, error or cancel, so the loading dialog always closes.
                LoadDialog.dismiss(mContext);
            }
        });

    }

    /**
     * 赋值
     */
    private void setData() {
        // Clearing before adding keeps the notes from doubling if the data is set again; a null
        // buy list leaves the notes empty.
        mBuyInfoBeanList.clear();
        if(info.getBuyInfo() != null){
            mBuyInfoBeanList.addAll(info.getBuyInfo());
        }
        mBuynotesAdapter.refresh(mBuyInfoBeanList);
        ProjectUtils.setTV_SC(mTvOriginalPrice);
        banner.setBannerStyle(2);
        PublicInculde.setInfoBanner(mContext, banner, info.getBanner());
        tvTitle.setText(info.getG_name());
        tvYs.setText("已售：" + info.getSold());
        // The same VIP price goes to both price labels, and the plain price goes to the
        // original-price label.
        tvPrice.setText("¥" + info.getVip_price());
        tvPrice2.setText("¥" + info.getVip_price());
        mTvOriginalPrice.setText("¥" + info.getPrice());
        tvShopName.setText(info.getS_name());
        tvShopAddress.setText(info.getAddress());
        tvJl.setText(info.getKm());

        // Kept in fields so the map dialog opened from ll_dh can use them after this method
        // returns.
        lat = info.getLatitude();
        lng = info.getLongitude();
        address = info.getAddress();

        PublicInculde.banner(mContext, player, llBannerChoose, info.getG_video());

        //详情
        Bundle bundle = new Bundle();
        bundle.putString("content", info.getG_details());
        // Each page gets the pager, which the tab listeners resize through resetHeight.
        WebViewFragment webViewFragment = new WebViewFragment(vp);
        webViewFragment.setArguments(bundle);
        //客户评价
        Bundle bundle2 = new Bundle();
        bundle2.putInt("id", id);
        bundle2.putInt("type", 1);
        CommentFragment commentFragment = new CommentFragment(vp);
        commentFragment.setArguments(bundle2);
        // List order sets page order: index 0 is details and 1 is comments, matching the tab
        // positions.
        fragments.add(webViewFragment);
        fragments.add(commentFragment);
        FragmentManager manager = getSupportFragmentManager();
        vp.setAdapter(new MyHomeVPAdapter(manager, fragments));
        vp.resetHeight(0);
        // The height is computed through a handler message, so it runs after this method returns,
        // once the views hold the loaded content.
        mHandler.sendEmptyMessage(1);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // E.g. llTop 700 px minus rlTitle 150 px gives 550, the scroll offset where the pinned
            // tabs appear.
            viewHeight = ProjectUtils.getViewHight(llTop) - ProjectUtils.getViewHight(rlTitle);

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the page leaves the foreground.
        player.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by GSYVideoManager, not only this player's.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        player.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0, the phone request, is handled; a full grant does nothing here, so
        // no call is placed automatically.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                // The first denied permission shows the settings prompt and ends the loop.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    PublicDialog.showPermissions(mContext, "需要拨打电话权限。是否设置？");
                    return;
                }
            }
        }
    }
}
