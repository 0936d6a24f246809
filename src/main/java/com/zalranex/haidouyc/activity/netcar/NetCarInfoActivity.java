/*
 * Shows one car's details. It reads the id from the caller's "bundle" extra, posts it to the
 * detail endpoint, and, on a success code, parses NetCarInfo and fills price, payment, banner, web
 * description and video through setData. bannerFlag is shared by the image and video tabs,
 * setBannerFlag and onResume, and decides which of the player or banner is visible and whether the
 * video resumes. A scroll listener on svInfo2 fades the title bar in and swaps its icons as the
 * page scrolls. Three bottom dialogs open from clicks; the installment one reads amortizeBeanList,
 * which stays empty until setData has run.
 */
package com.zalranex.haidouyc.activity.netcar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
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
import com.zalranex.haidouyc.adapter.netcar.FenQiAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.NetCarInfo;
import com.zalranex.haidouyc.bean.Property;
import com.zalranex.haidouyc.publicInclude.PublicInculde;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.LodeMoreScrollView;
import com.zalranex.haidouyc.view.MyListView;
import com.zalranex.haidouyc.view.ScrollViewListener2;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网约车详情
 */
public class NetCarInfoActivity extends BaseActivity {


    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.sv_info2)
    LodeMoreScrollView svInfo2;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_fq)
    LinearLayout llFq;
    @BindView(R.id.ll_flow)
    LinearLayout llFlow;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_telPhone)
    TextView tvTelPhone;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_firstPrice)
    TextView tvFirstPrice;
    @BindView(R.id.tv_mothPrice)
    TextView tvMothPrice;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.ll_btm)
    LinearLayout llBtm;
    @BindView(R.id.sv_info)
    LodeMoreScrollView svInfo;
    @BindView(R.id.btn_addCar)
    Button btnAddCar;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_image)
    TextView tvImage;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.player)
    StandardGSYVideoPlayer player;

    @BindView(R.id.ll_bannerChoose)
    LinearLayout llBannerChoose;

    @BindView(R.id.web_info) WebView webInfo;

    /**
     * Stays null until a response with code "1" is parsed, which is why getData checks it before
     * calling setData.
     */
    private NetCarInfo netCarInfo = null;
    private List<NetCarInfo.AmortizeBean> amortizeBeanList = new ArrayList<>();
    private List<Property> propertyList = new ArrayList<>();
    /**
     * Remains null if the caller passed no "bundle" extra.
     */
    private String id;

    /**
     * Starts on the image banner. Written by the tab clicks and read by setBannerFlag and
     * onResume.
     */
    private int bannerFlag = 2;  //1 video 2 banner

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_car_info);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
        click();
    }

    @Override
    protected void initView() {
        // The title bar starts fully transparent; setTitleAlpch raises its alpha as the user
        // scrolls.
        ProjectUtils.setViewFocus(rlTitle);
        ProjectUtils.setViewAlpha(rlTitle, 0);
        // The banner is set up with no data here; setData supplies the images once the response
        // arrives.
        PublicInculde.setBanner(mContext, banner, null);

    }

    @Override
    protected void initData() {
        try {
            // A missing "bundle" extra throws here and is swallowed, so id stays null and getData
            // still runs.
            id = getIntent().getBundleExtra("bundle").getString("id");
        } catch (Exception e) {

        }
        getData();
    }

    private void click() {
        // Only svInfo2 has a listener; scrolling svInfo does not change the title bar.
        svInfo2.setScrollViewListener(new ScrollViewListener2() {
            @Override
            public void onScrollChanged(LodeMoreScrollView scrollView, int x, int y, int oldx, int oldy) {
                L.i("TAG_ScrollY", y + "");
                setTitleAlpch(y);
            }
        });
    }

    /**
     * Maps scroll offset y to title icons and alpha. Examples: y=3 gives black icons at 30dp,
     * alpha 3, header text hidden. y=120 gives white icons at 20dp, alpha 120, header hidden.
     * y=400 gives white icons, alpha capped at 255, header text shown.
     */
    private void setTitleAlpch(int y) {
        ViewGroup.LayoutParams params1 = ivFinish.getLayoutParams();
        ViewGroup.LayoutParams params2 = ivShare.getLayoutParams();
        // Below 5 px the page counts as at the top and uses the larger dark icons; the
        // LayoutParams objects are changed in place.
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
        // Alpha follows y directly up to 255 and is then held at 255. The header text only appears
        // once the bar is fully opaque.
        if (y <= 255) {
            ProjectUtils.setViewAlpha(rlTitle, y);
            tvHead.setVisibility(View.GONE);
        } else {
            ProjectUtils.setViewAlpha(rlTitle, 255);
            tvHead.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_finish, R.id.rl_share, R.id.ll_choose, R.id.ll_flow, R.id.ll_fq, R.id.tv_kefu, R.id.tv_telPhone,
            R.id.btn_addCar, R.id.btn_buy, R.id.tv_image, R.id.tv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_choose:
                showDiaLog();
                break;
            case R.id.ll_flow:
                showFlowDiaLog();
                break;
            case R.id.ll_fq:
                showFQDiaLog();
                break;
            case R.id.tv_kefu:
                break;
            case R.id.tv_telPhone:
                break;
            case R.id.btn_addCar:
                break;
            case R.id.btn_buy:
                // The order screen is opened with no extras, so the chosen car is not handed to it
                // here.
                StartIntentActivity.startActivitys(mContext, NetCarSubmitOrderActivity.class);
                break;
            case R.id.tv_video:
                // Both tabs only set the flag and re-apply it; setBannerFlag does all the view
                // work.
                bannerFlag = 1;
                setBannerFlag();
                break;
            case R.id.tv_image:
                bannerFlag = 2;
                setBannerFlag();
                break;
        }
    }

    /**
     * Toggles between the video player and the image banner, and swaps the filled and outlined
     * backgrounds of the two tabs to mark the active one.
     */
    private void setBannerFlag() {
        if (bannerFlag == 1) {
            player.setVisibility(View.VISIBLE);
            // The player is made visible before it resumes playback.
            player.onVideoResume();
            banner.setVisibility(View.GONE);
            tvVideo.setBackgroundResource(R.drawable.zt_solid_20);
            tvVideo.setTextColor(getResources().getColor(R.color.white));

            tvImage.setBackgroundResource(R.drawable.line3_solid_20);
            tvImage.setTextColor(getResources().getColor(R.color.black2));


        } else {
            // The video is paused before being hidden, so it does not keep playing behind the
            // banner.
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
     * Opens a full-width bottom dialog listing installment plans. A new adapter is built on each
     * open over the shared amortizeBeanList, so it shows whatever setData last loaded, or nothing
     * before that.
     */
    private void showFQDiaLog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_netcar_fq, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        // Window attributes are read and written after show(); the gravity and width set next are
        // applied to the already shown dialog.
        dialog.show();
        Window window = dialog.getWindow();
        //按需求设置对话框位置
        window.setGravity(Gravity.BOTTOM);
        //设置对话框属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is set to ProjectUtils.getWidth so the dialog spans the screen, as the two other
        // dialogs do.
        lp.width = ProjectUtils.getWidth(mContext);
        window.setAttributes(lp);

        ImageView iv_dis = view.findViewById(R.id.iv_dis);
        MyListView lv_fq = view.findViewById(R.id.lv_fq);
        FenQiAdapter adapter = new FenQiAdapter(mContext, amortizeBeanList);
        lv_fq.setAdapter(adapter);

        iv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the same kind of bottom dialog with the purchase layout. The quantity row is hidden,
     * and only the close icon gets a handler.
     */
    private void showDiaLog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_buy, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        //按需求设置对话框位置
        window.setGravity(Gravity.BOTTOM);
        //设置对话框属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ProjectUtils.getWidth(mContext);
        window.setAttributes(lp);
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        ImageView iv_dis = view.findViewById(R.id.iv_dis);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_stock = view.findViewById(R.id.tv_stock);
        TextView tv_choose = view.findViewById(R.id.tv_choose);
        TextView tv_jian = view.findViewById(R.id.tv_jian);
        TextView tv_jia = view.findViewById(R.id.tv_jia);
        RelativeLayout rl_num = view.findViewById(R.id.rl_num);
        rl_num.setVisibility(View.GONE);
        iv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a bottom dialog with the flow layout; its only behavior is the close icon.
     */
    private void showFlowDiaLog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_netcar_flow, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        //按需求设置对话框位置
        window.setGravity(Gravity.BOTTOM);
        //设置对话框属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ProjectUtils.getWidth(mContext);
        window.setAttributes(lp);
        ImageView iv_dis = view.findViewById(R.id.iv_dis);
        iv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void getData() {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://shop.example/index.php/api/car/carDetail");
        // Sends the id read in initData as the "id" body parameter.
        params.addBodyParameter("id", id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_INFO", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    // On any other code netCarInfo keeps its previous value, which on first load
                    // is null.
                    netCarInfo = JSON.parseObject(baseEntity.getData(), NetCarInfo.class);
                }
                if (netCarInfo != null)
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
                LoadDialog.dismiss(mContext);
            }
        });
    }

    private void setData() {
        // Both lists are cleared before refilling, so a repeated load does not duplicate entries.
        amortizeBeanList.clear();
        propertyList.clear();
        amortizeBeanList.addAll(netCarInfo.getAmortize());
        propertyList.addAll(netCarInfo.getPro());
        // Marks the first option of every property group as chosen. For groups [a, b, c] and [d,
        // e], a and d get setChoose(1) and the rest stay unchanged.
        for (int i = 0; i < propertyList.size(); i++) {
            for (int j = 0; j < propertyList.get(i).getData().size(); j++) {
                if (j == 0) {
                    propertyList.get(i).getData().get(j).setChoose(1);
                }
            }
        }
        tvTitle.setText(netCarInfo.getCar_name());
        // The price is formatted by ProjectUtils.getPrice and wrapped in a currency sign and a
        // unit suffix; first payment uses the same formatting, while monthly pay is shown raw.
        tvPrice.setText("¥" + ProjectUtils.getPrice(netCarInfo.getCar_price()) + "万");
        tvTitle.setText(netCarInfo.getCar_name());
        tvFirstPrice.setText("首付：" + ProjectUtils.getPrice(netCarInfo.getPay().getFirst_pay()) + "万");
        tvMothPrice.setText("月供：" + netCarInfo.getPay().getMonth_pay());
        // The address is a fixed string and does not come from the response.
        tvAddress.setText("成都");
        // Images, HTML detail and video are handed to helpers that fill the banner, the WebView
        // and the player with its tab strip.
        PublicInculde.setInfoBanner(mContext, banner, netCarInfo.getBanner());
        ProjectUtils.setWebViewData(webInfo, netCarInfo.getCar_detail());
        PublicInculde.banner(mContext, player, llBannerChoose, netCarInfo.getCar_video());
    }

    @Override
    protected void onPause() {
        // The video is always paused when the activity leaves the foreground, whatever tab is
        // active.
        super.onPause();
        player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the video shown goes on; a switch to the pictures keeps it paused.
        if (bannerFlag == 1) {
            player.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video the GSY manager holds once this screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
