/*
 * Shows a single-scroll version of the store detail page: it reads the store id and entry flag
 * from the intent, loads comments, and posts a store-info request whose result fills the header,
 * the level badge and a grid of service categories. Two header tabs, rl1 and rl2, switch between
 * the grid and the comment block by toggling visibility and then calling pull.init(). The scroll
 * offset sets the title bar's alpha, held at 255 once the offset passes that value. The activity
 * owns the service list, shares it with the grid adapter, and refreshes the adapter once data
 * arrives.
 */
package com.zalranex.haidouyc.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.xiche.XiCheMealSelectActivity;
import com.zalranex.haidouyc.adapter.ServiceSortAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Comment;
import com.zalranex.haidouyc.bean.ShopInfo;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.publicInclude.PublicInculde;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.LodeMoreScrollView;
import com.zalranex.haidouyc.view.MyGridView;
import com.zalranex.haidouyc.view.MyListView;
import com.zalranex.haidouyc.view.PullUpToLoadMore;
import com.zalranex.haidouyc.view.ScrollViewListener2;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarShopInfoActivity2 extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.sv_info)
    LodeMoreScrollView svInfo;
    @BindView(R.id.btn_check)
    Button btnCheck;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.gv_clesses)
    MyGridView gvClesses;
    @BindView(R.id.include_comment)
    View include_comment;
    @BindView(R.id.tv_allComment)
    TextView tvAllComment;
    @BindView(R.id.lv_comment)
    MyListView lvComment;
    @BindView(R.id.pull)
    PullUpToLoadMore pull;
    @BindView(R.id.web_info)
    WebView webInfo;


    //从哪里进的本页面
    private int selectFlag = -1;
    //门店ID
    private int id = -1;
    //门店详情
    private ShopInfo info = null;
    /**
     * Built in initData over serviceList, so the adapter and the activity share one list instance.
     */
    private ServiceSortAdapter sortAdapter;
    /**
     * Starts empty. It is handed to the adapter before any data exists, and setData appends to it
     * later.
     */
    private List<ShopInfo.ClassBean> serviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shop_info2);
        ButterKnife.bind(this);
        initView();
        initData();
        click();
        getInfo();
    }

    @Override
    protected void initView() {
        // The title bar starts at alpha 0 and is raised by the scroll listener in click.
        ProjectUtils.setViewFocus(rlTitle);
        ProjectUtils.setViewAlpha(rlTitle, 0);
    }

    @Override
    protected void initData() {
        // The banner is set up with null content before the request; setData later calls
        // setInfoBanner with the store's images.
        PublicInculde.setBanner(mContext, banner, null);
        //获取上个页面传递的数据是哪个页面进入的本页面---给底部按钮显示用的
        try {
            // A missing "bundle" extra makes getBundleExtra return null and this line throw; the
            // catch leaves both values at -1, and that id is still used for the comment and info
            // requests.
            selectFlag = getIntent().getBundleExtra("bundle").getInt("selectFlag", -1);
            id = getIntent().getBundleExtra("bundle").getInt("id", -1);

        } catch (Exception e) {

        }
        //评价
        PublicHttp.getComment(mContext, id, -1, -1, -1, 1, new PublicHttp.GetCommentInterface() {
            @Override
            public void success(Comment comment) {
                // Fills the include_comment block, which the rl2 tab shows and the rl1 tab hides.
                PublicInculde.comment(mContext, include_comment, comment, 2, id);
            }
        });
        // The grid gets its adapter now, so it exists before the response; setData fills the same
        // list and refreshes.
        sortAdapter = new ServiceSortAdapter(mContext, serviceList);
        gvClesses.setAdapter(sortAdapter);
    }

    private void click() {
        svInfo.setScrollViewListener(new ScrollViewListener2() {
            @Override
            public void onScrollChanged(LodeMoreScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The offset maps directly to the title alpha: y 120 gives 120. Any y above 255
                // holds it at 255 and shows the head text.
                if (y <= 255) {
                    ProjectUtils.setViewAlpha(rlTitle, y);
                    tvHead.setVisibility(View.GONE);
                } else {
                    ProjectUtils.setViewAlpha(rlTitle, 255);
                    tvHead.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.rl_finish, R.id.btn_check, R.id.rl1, R.id.rl2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_check:
                // Flags 1 and 2 both open meal selection; any other value, including the default
                // -1, does nothing.
                if (selectFlag == 1) {
                    StartIntentActivity.startActivitys(mContext, XiCheMealSelectActivity.class);
                } else if (selectFlag == 2) {
                    StartIntentActivity.startActivitys(mContext, XiCheMealSelectActivity.class);
                }
                break;
            case R.id.rl1:
                // Tab 1 highlights its own label and underline, greys tab 2, shows the service
                // grid and hides the comments. pull.init() runs only after the visibility changes.
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.zhuti_color));
                v1.setVisibility(View.VISIBLE);
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.black2));
                v2.setVisibility(View.INVISIBLE);
                gvClesses.setVisibility(View.VISIBLE);
                include_comment.setVisibility(View.GONE);
                pull.init();
                break;
            case R.id.rl2:
                // Mirror of rl1: highlights tab 2 and swaps the grid for the comment block before
                // pull.init().
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.zhuti_color));
                v2.setVisibility(View.VISIBLE);
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.black2));
                v1.setVisibility(View.INVISIBLE);
                gvClesses.setVisibility(View.GONE);
                include_comment.setVisibility(View.VISIBLE);
                pull.init();
                break;
        }
    }


    private void getInfo() {
        // The loading dialog is closed in onFinished, which runs after success, error or
        // cancellation.
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/store/storeInfo");
        params.addBodyParameter("id", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_ShopInfo", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Only code "1" parses the payload. info is set nowhere else, so any other code
                // skips setData.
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
        PublicInculde.setInfoBanner(mContext, banner, info.getBanner());
        tvTitle.setText(info.getS_name());
        tvAddress.setText(info.getS_address());
        // Levels 1 to 3 each pick a badge; any other level leaves the image view unchanged.
        if (info.getS_level() == 1) {
            Glide.with(mContext).load(R.mipmap.ranking1).into(ivLevel);
        } else if (info.getS_level() == 2) {
            Glide.with(mContext).load(R.mipmap.ranking2).into(ivLevel);
        } else if (info.getS_level() == 3) {
            Glide.with(mContext).load(R.mipmap.ranking3).into(ivLevel);
        }
        // Appends to the list the adapter already holds. getInfo is called only from onCreate, so
        // the services are added once.
        serviceList.addAll(info.getS_service());
        sortAdapter.refresh(serviceList);
    }
}
