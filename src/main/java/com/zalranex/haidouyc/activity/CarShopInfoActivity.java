/*
 * Shows a store's detail page: onCreate binds views, reads the store id and entry flag from the
 * intent's "bundle" extra, sets up two mirrored tab bars, hooks scrolling and then posts a
 * store-info request. When the response parses, setData fills the header, the banner or video, the
 * level badge and the location, and builds a services fragment and a comments fragment for the
 * pager. Scrolling past viewHeight reveals the second, pinned tab bar, and the scroll offset also
 * sets the title bar's alpha and icon set. The video player is paused in onPause and released in
 * onDestroy, and its callbacks are cleared before leaving.
 */
package com.zalranex.haidouyc.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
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
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.xiche.XiCheMealSelectActivity;
import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.ShopInfo;
import com.zalranex.haidouyc.fragment.shop.CommentFragment;
import com.zalranex.haidouyc.fragment.shop.ServiceSortFragment;
import com.zalranex.haidouyc.publicInclude.PublicDialog;
import com.zalranex.haidouyc.publicInclude.PublicInculde;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.MyScrollView;
import com.zalranex.haidouyc.view.ScrollViewListener;
import com.zalranex.haidouyc.view.ViewPagerForScrollView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarShopInfoActivity extends BaseActivity {

    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tab_item)
    TabLayout tabItem;
    @BindView(R.id.tab_item2)
    TabLayout tabItem2;
    @BindView(R.id.vp)
    ViewPagerForScrollView vp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_dist)
    TextView tvDist;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.sv_info)
    MyScrollView svInfo;
    @BindView(R.id.btn_check)
    Button btnCheck;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Filled once in setData, with the service fragment at index 0 and the comment fragment at
     * index 1; tab positions index into this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Scroll offset in pixels beyond which tabItem2 is shown; it stays 0 until onResume measures
     * it, so before then any positive scroll shows the pinned bar.
     */
    private int viewHeight;
    @BindView(R.id.player)
    StandardGSYVideoPlayer mPlayer;
    @BindView(R.id.ll_bannerChoose)
    LinearLayout mLlBannerChoose;
    @BindView(R.id.tv_image)
    TextView mTvImage;
    @BindView(R.id.tv_video)
    TextView mTvVideo;
    @BindView(R.id.ll_navigation)
    LinearLayout llNavigation;
    //从哪里进的本页面
    private int selectFlag = -1;
    //门店ID
    private int id = -1;
    //门店详情
    private ShopInfo info = null;
    /**
     * Copied from the store info in setData and passed to the map dialog; they stay null until a
     * request succeeds.
     */
    private String lat;
    private String lng;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shop_info);
        ButterKnife.bind(this);
        // Order matters: views must be bound before these calls touch them, and initData sets the
        // id that getInfo sends.
        initView();
        initData();
        click();
        getInfo();
    }

    @Override
    public void onResume() {
        // Recomputed on every resume, so it follows the current measured heights rather than a
        // single value taken at creation.
        super.onResume();
        //ll_top的高度减去标题栏的高度,作为tabItem2显示的判断依据
        viewHeight = (ProjectUtils.getViewHight(llTop) - ProjectUtils.getViewHight(rlTitle));
    }

    @Override
    protected void initView() {
        ProjectUtils.setViewFocus(rlTitle);
        // The title bar starts at alpha 0, the low end of the 0 to 255 range that setTitleAlpch
        // later feeds it.
        ProjectUtils.setViewAlpha(rlTitle, 0);
    }

    @Override
    protected void initData() {
        //获取上个页面传递的数据是哪个页面进入的本页面---给底部按钮显示用的
        try {
            // A missing "bundle" extra makes getBundleExtra return null, so this line throws; the
            // catch swallows that and leaves both values at -1, and getInfo still sends id -1.
            selectFlag = getIntent().getBundleExtra("bundle").getInt("selectFlag", -1);
            id = getIntent().getBundleExtra("bundle").getInt("id", -1);

        } catch (Exception e) {

        }
        // Without a known entry source the check button is hidden; the click handler acts only for
        // flags 1 and 2.
        if (selectFlag == -1) {
            btnCheck.setVisibility(View.GONE);
        }
        // Both bars get the same two tabs in the same order, so a position means the same page on
        // either bar.
        tabItem.addTab(tabItem.newTab().setText("服务类别"));
        tabItem.addTab(tabItem.newTab().setText("客户评价"));
        tabItem2.addTab(tabItem2.newTab().setText("服务类别"));
        tabItem2.addTab(tabItem2.newTab().setText("客户评价"));
        // Each listener selects the same position on the other bar. The echo does not loop,
        // because that tab is already selected, so only the empty onTabReselected fires.
        tabItem.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                tabItem2.getTabAt(pos).select();
                //切换高度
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
                //切换高度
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

    private void click() {
        // Every scroll change goes to setTitleAlpch with the vertical offset.
        svInfo.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                setTitleAlpch(y);
            }
        });
    }

    private void setTitleAlpch(int y) {
        // The pinned tab bar appears once the scroll passes the top block. For example, with llTop
        // at 600px and rlTitle at 150px, viewHeight is 450, so y 451 shows tabItem2 and y 450
        // hides it.
        if (y > viewHeight) {
            tabItem2.setVisibility(View.VISIBLE);
        } else {
            tabItem2.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params1 = ivFinish.getLayoutParams();
        ViewGroup.LayoutParams params2 = ivShare.getLayoutParams();
        int px;
        // Near the top (y below 5) the black icons are used at 30dp; any further scroll switches
        // to the white icons at 20dp. Both icons always share one size.
        if (y < 5) {
            ivFinish.setImageResource(R.mipmap.black_finish);
            ivShare.setImageResource(R.mipmap.black_share);
            px = SizeUtils.dp2px(30);
            params1.height = px;
            params1.width = px;
            params2.height = px;
            params2.width = px;
        } else {
            ivFinish.setImageResource(R.mipmap.back_whilt);
            ivShare.setImageResource(R.mipmap.while_share);
            px = SizeUtils.dp2px(20);
            params1.height = px;
            params1.width = px;
            params2.height = px;
            params2.width = px;
        }
        // The offset doubles as the alpha: y 100 gives alpha 100. From y 256 on, the alpha is held
        // at 255 and the head text appears.
        if (y <= 255) {
            ProjectUtils.setViewAlpha(rlTitle, y);
            tvHead.setVisibility(View.GONE);
        } else {
            ProjectUtils.setViewAlpha(rlTitle, 255);
            tvHead.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.rl_finish, R.id.btn_check, R.id.tv_image, R.id.tv_video, R.id.ll_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                mPlayer.setVideoAllCallBack(null);//退出前将videoallcallback置空
                finish();
                break;
            case R.id.btn_check:
                // Flags 1 and 2 pass the store id on to the meal selection. Any other value does
                // nothing.
                if (selectFlag == 1 || selectFlag == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    StartIntentActivity.startBundleActivitys(mContext, XiCheMealSelectActivity.class, bundle);
                }
                break;
            case R.id.tv_image:
                // 2 selects images and 1 selects video, matching the note on bannerFlag.
                bannerFlag = 2;
                setBannerFlag();
                break;
            case R.id.tv_video:
                bannerFlag = 1;
                setBannerFlag();
                break;
            case R.id.ll_navigation:
                // Uses the location saved by setData, so before a successful load all three
                // arguments are still null.
                PublicDialog.setMap(mContext, address, lng, lat);
                break;
        }
    }

    private int bannerFlag = 2;//1-视频,2-图片

    /**
     * Toggles between the video player and the image banner and swaps the highlighted pill style
     * between the two labels. The player resumes only when it is shown and is paused before it is
     * hidden.
     */
    private void setBannerFlag() {
        if (bannerFlag == 1) {
            mPlayer.setVisibility(View.VISIBLE);
            mPlayer.onVideoResume();
            banner.setVisibility(View.GONE);
            mTvVideo.setBackgroundResource(R.drawable.zt_solid_20);
            mTvVideo.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTvImage.setBackgroundResource(R.drawable.line3_solid_20);
            mTvImage.setTextColor(ContextCompat.getColor(mContext, R.color.black2));
        } else {
            mPlayer.onVideoPause();
            mPlayer.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            mTvImage.setBackgroundResource(R.drawable.zt_solid_20);
            mTvImage.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTvVideo.setBackgroundResource(R.drawable.line3_solid_20);
            mTvVideo.setTextColor(ContextCompat.getColor(mContext, R.color.black2));
        }
    }

    private void getInfo() {
        // The loading dialog is closed in onFinished, which xUtils calls after success, error or
        // cancellation alike.
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/store/storeInfo");
        params.addBodyParameter("id", id + "");
        //当前的经纬度
        String jd = ProjectUtils.getStringSP(mContext, "jd");
        String wd = ProjectUtils.getStringSP(mContext, "wd");
        // The two stored preferences are joined with a comma, jd first.
        params.addBodyParameter("to", jd + "," + wd);
        params.addBodyParameter("class_id", "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_ShopInfo", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Only code "1" parses the payload. info starts null and is set only here, so any
                // other code skips setData.
                if ("1".equals(entity.getCode())) {
                    info = JSON.parseObject(entity.getData(), ShopInfo.class);
                }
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
                LoadDialog.dismiss(mContext);
            }
        });
    }

    private void setData() {
        banner.setBannerStyle(2);
        PublicInculde.setInfoBanner(mContext, banner, info.getBanner());
        tvTitle.setText(info.getS_name());
        tvAddress.setText(info.getS_address());
        tvDist.setText(info.getKm());
        lat = info.getLatitude();
        lng = info.getLongitude();
        address = info.getS_address();
        PublicInculde.banner(mContext, mPlayer, mLlBannerChoose, info.getS_video());
        // Levels 1 to 3 each load their own badge; any other level leaves the image view
        // unchanged.
        if (info.getS_level() == 1) {
            Glide.with(mContext).load(R.mipmap.ranking1).into(ivLevel);
        } else if (info.getS_level() == 2) {
            Glide.with(mContext).load(R.mipmap.ranking2).into(ivLevel);
        } else if (info.getS_level() == 3) {
            Glide.with(mContext).load(R.mipmap.ranking3).into(ivLevel);
        }

        List<ShopInfo.ClassBean> serviceBeanList = info.getS_service();

        // The service fragment receives the service list and the store_id from the response, while
        // the comment fragment receives this page's id and type 2.
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) serviceBeanList);
        bundle.putInt("storeId", info.getStore_id());

        ServiceSortFragment serviceSortFragment = new ServiceSortFragment(vp);
        serviceSortFragment.setArguments(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("id", id);
        bundle2.putInt("type", 2);
        CommentFragment commentFragment = new CommentFragment(vp);
        commentFragment.setArguments(bundle2);
        // The order of adding fixes the pager positions: 0 is services and 1 is comments, matching
        // the tab order.
        fragments.add(serviceSortFragment);
        fragments.add(commentFragment);
        FragmentManager manager = getSupportFragmentManager();
        //重新赋值给上面的vp
        vp.setAdapter(new MyHomeVPAdapter(manager, fragments));
        // Sizes the pager for page 0, which is the tab a TabLayout selects by default after the
        // first tab is added.
        vp.resetHeight(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the video from playing while the page is in the background.
        mPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by GSYVideoManager, not just this page's.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Clears the player callbacks before leaving, as the finish button does.
        mPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
