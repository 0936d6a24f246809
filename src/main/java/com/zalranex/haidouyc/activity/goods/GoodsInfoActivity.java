/*
 * Shows one product's detail page and its purchase dialog. The product id comes from the launching
 * intent's bundle, and two concurrent POST requests use it: one loads the detail, which fills the
 * image banner or video, title, prices, parameter list and a ViewPager with an HTML detail page
 * and a comments page. The other loads a one- or two-level attribute tree. The scroll offset
 * drives the title bar's alpha, its icon set and a second, sticky tab row that mirrors the first.
 * In the purchase dialog, grid clicks change firstLevel and secondLevel, and setBuyData turns them
 * into buyId, stock and the shown price. The confirm button then adds to the cart, opens order
 * submission or just closes, depending on which control opened the dialog.
 */
package com.zalranex.haidouyc.activity.goods;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalranex.haidouyc.adapter.GoodsChildPropertyAdapter;
import com.zalranex.haidouyc.adapter.GoodsParamAdapter;
import com.zalranex.haidouyc.adapter.GoodsPropertyAdapter;
import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Goods;
import com.zalranex.haidouyc.bean.GoodsAttr;
import com.zalranex.haidouyc.bean.GoodsInfo;
import com.zalranex.haidouyc.fragment.WebViewFragment;
import com.zalranex.haidouyc.fragment.shop.CommentFragment;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.publicInclude.PublicInculde;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.LodeMoreScrollView;
import com.zalranex.haidouyc.view.MyGridView;
import com.zalranex.haidouyc.view.ScrollViewListener2;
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

/**
 * 商品详情界面
 */

public class GoodsInfoActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_kd)
    TextView tvKd;
    @BindView(R.id.tv_yx)
    TextView tvYx;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_originalPrice)
    TextView mTvOriginalPrice;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_image)
    TextView tvImage;
    @BindView(R.id.ll_bannerChoose)
    LinearLayout llBannerChoose;
    @BindView(R.id.player)
    StandardGSYVideoPlayer player;
    @BindView(R.id.tv_attr)
    TextView tvAttr;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.ll_parameter)
    LinearLayout llParameter;
    @BindView(R.id.tab_item)
    TabLayout tabItem;
    @BindView(R.id.tab_item2)
    TabLayout tabItem2;
    @BindView(R.id.vp)
    ViewPagerForScrollView vp;
    @BindView(R.id.btn_addCar)
    Button btnAddCar;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.sv_info)
    LodeMoreScrollView svInfo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.btn_lack)
    Button btnLack;
    @BindView(R.id.ll_btm)
    LinearLayout llBtm;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.ll_score)
    LinearLayout llScore;

    /**
     * Read by setBannerFlag: 1 shows the video player and any other value shows the image banner;
     * it starts at 2, so images come first.
     */
    private int bannerFlag = 2; //2图片   1视频

    private List<Fragment> fragments = new ArrayList<>();
    private GoodsInfo info;
    private List<GoodsInfo.ParametersBean> parametersBeanList = new ArrayList<>();

    private GoodsChildPropertyAdapter childPropertyAdapter;//二级属性适配器
    private GoodsPropertyAdapter propertyAdapter;//属性适配器
    private List<GoodsAttr.DataBeanX.ChildBean.DataBean> childAttrList = new ArrayList<>();//二级属性集合
    private List<GoodsAttr.DataBeanX> attrList = new ArrayList<>();//属性集合
    private GoodsAttr attr;

    /**
     * Index into attrList; only a click in the first-level grid changes it.
     */
    private int firstLevel = 0;//第一级属性
    /**
     * Index into the current first-level entry's child options; reset to 0 whenever the
     * first-level choice changes.
     */
    private int secondLevel = 0;//第二级属性
    /**
     * Inventory of the current selection, written by setBuyData and used by count as the upper
     * bound of the quantity.
     */
    private int stock = 0;//库存

    /**
     * Id of the selected option, sent with add-to-cart and passed to the order screen; it stays -1
     * until setBuyData resolves a selection.
     */
    private int buyId = -1;

    /**
     * setBuyData writes into the dialog views only while this is 1; getAttr sets it to -1 because
     * the dialog views may not exist yet at that point.
     */
    private int dialogFlag = -1; //1:购买弹窗已显示
    /**
     * Set by the click that opens the dialog and read by its confirm button, so the same dialog
     * serves three actions.
     */
    private int buyFlag = 0;//1：加入购物车   2:立即购买    3：选择属性

    /**
     * Reset to 1 each time the dialog opens; count reloads it from tv_num before changing it.
     */
    private int num = 1;//购买数量
    private TextView tv_num;
    private int id;
    private Goods goods; //商品
    /**
     * If the bundle is missing, the exception in initData is swallowed and this stays 0, so the
     * pay bar is still shown.
     */
    private int intentFlag;//0:详情

    /**
     * Views of the most recently opened purchase dialog, reassigned by showDiaLog so that
     * setBuyData can update them.
     */
    ImageView iv_icon; //图片
    TextView tv_price;//价格
    TextView tv_stock;//库存
    TextView tv_originalPrice;//原价
    TextView tv_choose;//选择的属性

    /**
     * Scroll offset past which the sticky tab row appears, in pixels.
     */
    private int viewHeight; //top的最大高度

    /**
     * Views must be bound before initView touches them, and initData must read id before getInfo
     * and getAttr send it; the two requests then complete in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
        click();
        getInfo();
        getAttr();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The title bar's height is subtracted, so the sticky tabs appear once the top block has
        // scrolled under the title bar.
        viewHeight = ProjectUtils.getViewHight(llTop) - ProjectUtils.getViewHight(rlTitle);
    }

    @Override
    protected void initView() {
        ivShare.setVisibility(View.GONE);
        //topBar处理透明度渐变
        ProjectUtils.setViewFocus(rlTitle);
        // The title bar starts fully transparent; setTitleAlpch raises its alpha as the page
        // scrolls.
        ProjectUtils.setViewAlpha(rlTitle, 0);
        ProjectUtils.setTV_SC(mTvOriginalPrice);//原价价钱
    }

    @Override
    protected void initData() {
        // A missing bundle or key throws here and is ignored, leaving id at 0, which is then sent
        // in both requests.
        try {
            goods = new Goods();
            intentFlag = getIntent().getBundleExtra("bundle").getInt("intentFlag");
            id = getIntent().getBundleExtra("bundle").getInt("id");
            goods.setId(id);
        } catch (Exception e) {
        }
        if (intentFlag == 0) {
            llPay.setVisibility(View.VISIBLE);
        } else if (intentFlag == 1) {
        }
        // The adapters wrap the same list objects that getAttr and the grid clicks clear and
        // refill, so refresh calls see the current contents.
        childPropertyAdapter = new GoodsChildPropertyAdapter(mContext, childAttrList);
        propertyAdapter = new GoodsPropertyAdapter(mContext, attrList);
        // Both rows use the same titles in the same order as the fragments added in setData:
        // position 0 is the detail page and 1 the comments.
        tabItem.addTab(tabItem.newTab().setText("商品详情"));
        tabItem.addTab(tabItem.newTab().setText("客户评价"));
        tabItem2.addTab(tabItem2.newTab().setText("商品详情"));
        tabItem2.addTab(tabItem2.newTab().setText("客户评价"));
    }

    private void click() {
        tabItem.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Mirrors the choice into the other row; that tab is then already selected when
                // the echo comes back, which goes to onTabReselected, so the two listeners stop
                // after one round.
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
        // Every scroll change feeds its vertical offset into the title bar styling.
        svInfo.setScrollViewListener(new ScrollViewListener2() {
            @Override
            public void onScrollChanged(LodeMoreScrollView scrollView, int x, int y, int oldx, int oldy) {
                L.i("TAG_ScrollY", y + "");
                setTitleAlpch(y);
            }
        });
    }

    /**
     * Three independent thresholds on the scroll offset y: viewHeight for the sticky tabs, 5 px
     * for the icon set and 255 px for the alpha. For y = 100 with viewHeight 400, the tabs are
     * hidden, white 20 dp icons show, alpha is 100 and the head text is hidden; for y = 300 the
     * alpha is capped at 255 and the head text shows.
     */
    private void setTitleAlpch(int y) {
        if (y > viewHeight) {
            tabItem2.setVisibility(View.VISIBLE);
        } else {
            tabItem2.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params1 = ivFinish.getLayoutParams();
        ViewGroup.LayoutParams params2 = ivShare.getLayoutParams();
        // At the very top, dark icons at 30 dp are used; once scrolled even a little, they change
        // to white icons at 20 dp. The existing layout params objects are changed in place.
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

        // The scroll offset is used directly as the alpha, so the bar fades in over the first 255
        // px of scrolling.
        if (y <= 255) {
            ProjectUtils.setViewAlpha(rlTitle, y);
            tvHead.setVisibility(View.GONE);
        } else {
            ProjectUtils.setViewAlpha(rlTitle, 255);
            tvHead.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The three buy-related clicks set buyFlag before showDiaLog, so the confirm button acts for
     * whichever control opened the dialog.
     */
    @OnClick({R.id.tv_image, R.id.tv_video, R.id.ll_choose, R.id.ll_parameter, R.id.btn_addCar,
            R.id.btn_buy, R.id.rl_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_image:
                bannerFlag = 2;
                setBannerFlag();
                break;
            case R.id.tv_video:
                bannerFlag = 1;
                setBannerFlag();
                break;

            case R.id.ll_choose:
                buyFlag = 3;
                showDiaLog();
                break;

            case R.id.ll_parameter:
                showParamDialog();
                break;
            case R.id.btn_addCar:
                buyFlag = 1;
                showDiaLog();
                break;
            case R.id.btn_buy:
                buyFlag = 2;
                showDiaLog();
                break;
            case R.id.rl_finish:
                player.setVideoAllCallBack(null);
                finish();
                break;
        }
    }

    /**
     * Flag 1 shows and resumes the player and hides the banner; any other value pauses and hides
     * the player. The two toggle labels swap their selected and unselected background and text
     * colour.
     */
    private void setBannerFlag() {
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
     * The loading dialog is dismissed in onFinished, which runs after success, error or cancel
     * alike.
     */
    private void getInfo() {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/goods/goodsDetail");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("id", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Info", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // A code other than "1" leaves info as it was, null on the first load, so setData
                // is skipped and the page stays empty.
                if ("1".equals(entity.getCode())) {
                    info = JSON.parseObject(entity.getData(), GoodsInfo.class);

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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
    }

    /**
     * 获取属性
     */
    private void getAttr() {
        // Runs without a loading dialog, in parallel with getInfo.
        RequestParams params = new RequestParams("https://api.example/index.php/api/goods/goodsValue");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("goods_id", id + "");
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Attr", result);
                // Both lists are cleared before parsing so a repeated load does not add
                // duplicates; they are cleared even when the response code is not "1".
                attrList.clear();
                childAttrList.clear();

                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    attr = JSON.parseObject(entity.getData(), GoodsAttr.class);
                    attrList.addAll(attr.getData());
                    if (attrList.size() > 0) {
                        // Marks the first first-level entry and its first child option as chosen,
                        // matching firstLevel and secondLevel both being 0.
                        attrList.get(0).setChoose(1);
                        // A null child means a single-level attribute, and childAttrList then
                        // stays empty.
                        if (attrList.get(0).getChild() != null) {
                            childAttrList.addAll(attrList.get(0).getChild().getData());
                        }
                        if (childAttrList.size() > 0) {
                            childAttrList.get(0).setChoose(1);
                        }
                    }
                    // With -1, setBuyData fills only the page summary, stock and buyId, not the
                    // dialog views.
                    dialogFlag = -1;
                    setBuyData();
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
     * Fills the page from info; both prices get a "¥" prefix, and the parameters are copied into
     * parametersBeanList for the parameter dialog.
     */
    private void setData() {
        banner.setBannerStyle(2);
        PublicInculde.setInfoBanner(mContext,banner, info.getBanner());
        tvTitle.setText(info.getG_name());
        tvKd.setText("快递："+info.getExpressage());
        tvYx.setText("月销："+info.getMonth_sold()+"笔");

        tvPrice.setText("¥"+info.getVip_price());
        mTvOriginalPrice.setText("¥"+info.getPrice());

        parametersBeanList.clear();
        parametersBeanList.addAll(info.getParameters());
        PublicInculde.banner(mContext, player, llBannerChoose, info.getG_video());

        Bundle bundle = new Bundle();
        bundle.putString("content", info.getG_details());
        // The detail HTML is passed under "content", and the ViewPager is handed to both
        // fragments' constructors.
        WebViewFragment webViewFragment = new WebViewFragment(vp);
        webViewFragment.setArguments(bundle);//内嵌界面

        Bundle bundle2 = new Bundle();
        bundle2.putInt("id", id);
        // The comments page gets the product id and type 1.
        bundle2.putInt("type", 1);
        CommentFragment commentFragment = new CommentFragment(vp);
        commentFragment.setArguments(bundle2);

        // The order here must match the tab titles added in initData: detail first, comments
        // second.
        fragments.add(webViewFragment);
        fragments.add(commentFragment);

        FragmentManager manager = getSupportFragmentManager();
        vp.setAdapter(new MyHomeVPAdapter(manager, fragments));
        // Sized for page 0, the page shown first.
        vp.resetHeight(0);


    }


    /**
     * 参数弹窗
     */
    private void showParamDialog() {
        // With no parameters, a toast is shown and no dialog opens.
        if (parametersBeanList == null || parametersBeanList.isEmpty()) {
            T.showShort(mContext, "暂无参数");
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_parameter, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        // Bottom-anchored dialog stretched to the width returned by ProjectUtils.getWidth.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ProjectUtils.getWidth(mContext);
        window.setAttributes(lp);
        ListView lv_param = (ListView) view.findViewById(R.id.lv_param);
        GoodsParamAdapter paramAdapter = new GoodsParamAdapter(mContext, parametersBeanList);
        lv_param.setAdapter(paramAdapter);

    }

    /**
     * 购买弹窗
     */
    private void showDiaLog() {
        // Needs the attribute response to have arrived and to hold at least one entry; otherwise
        // only a toast is shown.
        if (attr == null) {
            T.showShort(mContext, "属性错误");
            return;
        }
        if (attr.getData().size() == 0) {
            T.showShort(mContext, "没有属性");
            return;
        }
        num = 1;
        // Set before the views are looked up and before setBuyData runs, so setBuyData fills this
        // dialog's price, stock, choice text and image.
        dialogFlag = 1;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_buy, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ProjectUtils.getWidth(mContext);
        window.setAttributes(lp);

        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView iv_dis = (ImageView) view.findViewById(R.id.iv_dis);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_originalPrice = (TextView) view.findViewById(R.id.tv_originalPrice);
        ProjectUtils.setTV_SC(tv_originalPrice);
        tv_stock = (TextView) view.findViewById(R.id.tv_stock);
        tv_choose = (TextView) view.findViewById(R.id.tv_choose);
        TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final TextView tv_cTitle = (TextView) view.findViewById(R.id.tv_cTitle);
        MyGridView gv_property = (MyGridView) view.findViewById(R.id.gv_property);
        MyGridView gv_cProperty = (MyGridView) view.findViewById(R.id.gv_cProperty);

        tv_title.setText(attr.getCate());
        // buyFlag 1 needs a token and adds num units of option buyId to the cart, closing only
        // when the callback reports "1". buyFlag 2 needs a token and opens order submission with a
        // one-item list whose quantity is num, keeping the dialog open. buyFlag 3 just closes,
        // since setBuyData has already written the choice to tvAttr.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //buyFlag = 1;加入购物车  //buyFlag = 2;立即购买
                if (buyFlag == 1) {
                    if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                        ProjectUtils.intentLogin(mContext, "");
                    } else {
                        PublicHttp.addGoods(mContext, goods.getId(), 0, num, buyId, new PublicHttp.AddCarCallBack() {
                            @Override
                            public void code(String code) {
                                if ("1".equals(code)) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }

                } else if (buyFlag == 2) {
                    if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                        ProjectUtils.intentLogin(mContext, "");
                    } else {
                        List<Goods> goodsList = new ArrayList<>();

                        Bundle bundle = new Bundle();
                        bundle.putInt("goodsFlag", 1);  //单个商品
                        goods.setNumber(num);
                        bundle.putInt("buyId", buyId);
                        goodsList.add(goods);
                        // The list is cast to Serializable so it can go into the bundle.
                        bundle.putSerializable("list", (Serializable) goodsList);

                        StartIntentActivity.startBundleActivitys(
                                mContext, GoodsSubmitOrderActivity.class, bundle);

                    }
                } else if (buyFlag == 3) {
                    dialog.dismiss();
                }

            }
        });
        gv_cProperty.setAdapter(childPropertyAdapter);
        childPropertyAdapter.refresh(childAttrList);

        gv_cProperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an option only changes secondLevel, then setBuyData recomputes price,
                // stock and buyId.
                childPropertyAdapter.setSetlect(position);
                secondLevel = position;
                setBuyData();
            }
        });

        // The second-level title is taken from the first first-level entry's child group.
        if (attrList.size() > 0) {
            GoodsAttr.DataBeanX.ChildBean childBean = attrList.get(0).getChild();
            if (childBean != null) {
                tv_cTitle.setText(childBean.getCate());
            }
        }

        gv_property.setAdapter(propertyAdapter);
        propertyAdapter.refresh(attrList);
        // dialogFlag is now 1, so this fills the new dialog for the current firstLevel and
        // secondLevel.
        setBuyData();
        gv_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new first-level choice rebuilds the child list from that entry. It stays empty
                // when the entry has no child, and the title then keeps its old text. Child
                // selection and secondLevel go back to 0, so picking entry 2 whose child has three
                // options shows option 0's price and stock.
                propertyAdapter.setSetlect(position);
                GoodsAttr.DataBeanX.ChildBean childBean = attrList.get(position).getChild();
                childAttrList.clear();
                if (childBean != null) {
                    childAttrList.addAll(childBean.getData());
                    tv_cTitle.setText(childBean.getCate());
                }
                childPropertyAdapter.setSetlect(0);
                childPropertyAdapter.refresh(childAttrList);
                firstLevel = position;
                secondLevel = 0;
                setBuyData();
            }
        });

        iv_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 asks count to add one; 2, at 648, asks it to subtract one.
                count(1);
            }
        });

        tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count(2);
            }
        });

    }

    /**
     * Resolves the current selection. If the first-level entry has a child group with more options
     * than secondLevel, that option supplies the price, image, stock and buyId; otherwise the
     * first-level entry supplies them. An out-of-range firstLevel changes nothing, and any
     * exception is logged and swallowed.
     */
    private void setBuyData() {
        try {
            if (attrList.size() > firstLevel) {
                GoodsAttr.DataBeanX beanX = attrList.get(firstLevel);
                if (beanX != null) {
                    // A child group with no options counts as no child level.
                    if (beanX.getChild() != null && beanX.getChild().getData().size() > secondLevel) {
                        GoodsAttr.DataBeanX.ChildBean.DataBean bean = beanX.getChild().getData().get(secondLevel);
                        if (bean != null) {
                            if (dialogFlag == 1) {
                                tv_price.setText("¥" + bean.getVip_price());
                                tv_originalPrice.setText("¥" + bean.getPrice());
                                goods.setPrice(bean.getPrice());
                                goods.setG_picture(bean.getImg());
                                tv_choose.setText(beanX.getVal() + " " + bean.getVal());
                                tv_stock.setText(bean.getInventory() + "");
                                Glide.with(mContext).load(bean.getImg()).into(iv_icon);
                            }
                            // The page's attribute summary is updated whether or not the dialog is
                            // open.
                            tvAttr.setText(beanX.getVal() + " " + bean.getVal());

                            stock = bean.getInventory();
                            buyId = bean.getId();
                        }
                    } else {
                        // Also reached when secondLevel is at or past the end of the child
                        // options, so the first-level entry's own id, stock and price are used.
                        buyId = beanX.getId();
                        stock = beanX.getInventory();
                        if (dialogFlag == 1) {
                            Glide.with(mContext).load(beanX.getImg()).into(iv_icon);
                            tv_price.setText("¥" + beanX.getVip_price());
                            tv_originalPrice.setText("¥" + beanX.getPrice());
                            goods.setPrice(beanX.getPrice());
                            goods.setG_picture(beanX.getImg());
                            tv_choose.setText(beanX.getVal());
                            tv_stock.setText(beanX.getInventory() + "");
                        }
                        tvAttr.setText(beanX.getVal());
                    }
                }
            }
        } catch (Exception e) {
            L.i("TAG_DataE", "e:" + e.toString());
        }
    }

    /**
     * The current quantity is re-read from tv_num. Adding refuses to go past stock, and
     * subtracting refuses to go below 1, with a toast in both cases. For stock 3 with 3 shown,
     * adding gives 4 and rolls back to 3; with 1 shown, subtracting gives 0 and rolls back to 1.
     */
    private void count(int flag) {
        String sNum = tv_num.getText().toString();
        num = Integer.parseInt(sNum);
        if (flag == 1) {
            num++;
            if (num > stock) {
                num--;
                T.showShort(mContext, "商品库存不足");
                return;
            }
        } else {
            num--;
            if (num == 0) {
                num++;
                T.showShort(mContext, "最低购买一件");
                return;
            }
        }
        tv_num.setText(num + "");

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the page leaves the foreground.
        player.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases every player held by the shared GSYVideoManager when the page is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Detaches the player's callbacks before leaving, as the close button does too.
        player.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
