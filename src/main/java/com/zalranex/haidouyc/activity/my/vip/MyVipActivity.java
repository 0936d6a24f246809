/*
 * Shows the member screen from two requests. PublicHttp.getUserInfo fills the name and avatar.
 * getVip fills the member number, the price cards and the service list. Price cards are views
 * built once per price by VipPriceAdapter.getView and held in cards; on every page change the dots
 * are recoloured, setChoose marks the page, and getView is run again on each existing card to
 * repaint its highlight. onPageSelected depends on priceAdapter and cards, which setPriceCard
 * fills before it sets the pager adapter, so no page can be selected before then.
 */
package com.zalranex.haidouyc.activity.my.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.VipEquityAdapter;
import com.zalranex.haidouyc.adapter.VipPriceAdapter;
import com.zalranex.haidouyc.adapter.ViewPagerAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.MyVip;
import com.zalranex.haidouyc.bean.UserInfo;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.ScaleTransformer;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.CircleImageView;
import com.zalranex.haidouyc.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的会员：头像、会员号、开通时长卡片、专属会员服务列表。自带标题栏，故不继承 BaseActivity。
 */
public class MyVipActivity extends Activity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.rl_finish)
    RelativeLayout mRlFinish;
    @BindView(R.id.vp_vip)
    ViewPager mVpVip;
    @BindView(R.id.ll_point)
    LinearLayout mLlPoint;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.lv_service)
    MyListView mLvService;
    @BindView(R.id.btn_dredge)
    Button mBtnDredge;
    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_userName)
    TextView mTvUserName;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.ll_discount)
    LinearLayout mLlDiscount;
    private Context mContext;
    /**
     * Null until getVip succeeds, so a tap on ll_discount does nothing before the data arrives.
     */
    private MyVip myVip;
    private VipEquityAdapter equityAdapter;
    /**
     * The same list object is given to VipEquityAdapter and read by the item click listener, so a
     * row position maps straight to its bean.
     */
    private List<MyVip.EquityBean> equityList = new ArrayList<>();
    private VipPriceAdapter priceAdapter;
    /**
     * One view per price. Index i here is page i in the pager and dot i in ll_point.
     */
    private List<View> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }

    protected void initView() {
        mVpVip.setPageMargin(10);
        // Keeps up to three pages on each side of the current one attached, so the cards held in
        // cards stay in the pager while swiping.
        mVpVip.setOffscreenPageLimit(3);
        mVpVip.setPageTransformer(false, new ScaleTransformer());
        mVpVip.addOnPageChangeListener(this);
        equityAdapter = new VipEquityAdapter(mContext, equityList);
        mLvService.setAdapter(equityAdapter);
        mLvService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VipInfoActivity.class);
                // Item taps pass the whole bean under "bean". The discount tap instead sends flag
                // 1 with "content", so VipInfoActivity is opened in two forms.
                intent.putExtra("bean", equityList.get(position));
                startActivity(intent);
            }
        });
    }

    protected void initData() {
        PublicHttp.getUserInfo(mContext, new PublicHttp.UserInfoInterface() {
            @Override
            public void getUserInfo(UserInfo info) {
                if (info != null) {
                    mTvUserName.setText(info.getUser_name());
                    // If loading the header URL fails, the app icon is shown instead.
                    Glide.with(mContext).load(info.getHeader()).error(R.mipmap.icon).into(mIvHead);
                }
            }
        });
        getVip();
    }

    @OnClick({R.id.rl_finish, R.id.btn_dredge, R.id.ll_discount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_dredge:
                StartIntentActivity.startActivitys(mContext, OpenVipActivity.class);
                break;
            case R.id.ll_discount:
                if (myVip != null) {
                    Intent intent = new Intent(mContext, VipInfoActivity.class);
                    intent.putExtra("flag", 1);
                    // Sends only the discount text from the loaded MyVip, marked by flag 1 so it
                    // is told apart from an equity item.
                    intent.putExtra("content", myVip.getDiscount());
                    startActivity(intent);
                }
                break;
        }
    }

    private void getVip() {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/vip/myVip");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Vip", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    myVip = JSON.parseObject(entity.getData(), MyVip.class);
                    mTvNumber.setText("会员号：" + myVip.getNumber());
                    setPriceCard(myVip.getPrice());
                    equityList.clear();
                    // The list is refilled in place rather than replaced, so the adapter and click
                    // listener keep pointing at the same object.
                    equityList.addAll(myVip.getEquity());
                    equityAdapter.refresh(equityList);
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

    //开通时长卡片：VipPriceAdapter 画出每张卡片，当前页的卡片高亮
    private void setPriceCard(List<MyVip.PriceBean> prices) {
        // A new adapter and new card views are built on every successful response. cards and the
        // dots are cleared first, so a reload does not append duplicates.
        priceAdapter = new VipPriceAdapter(mContext, prices);
        cards.clear();
        mLlPoint.removeAllViews();
        for (int i = 0; i < prices.size(); i++) {
            // A null convertView makes the adapter build a fresh view, which becomes the page. For
            // example, 3 prices give 3 cards and 3 dots.
            cards.add(priceAdapter.getView(i, null, mVpVip));
            ImageView dot = new ImageView(mContext);
            // The first dot starts red because the pager starts on page 0.
            dot.setBackgroundResource(i == 0 ? R.mipmap.dot_red : R.mipmap.dot_white);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this gap does not scale with screen density.
            params.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(params);
            mLlPoint.addView(dot);
        }
        mVpVip.setAdapter(new ViewPagerAdapter(cards, mContext));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mLlPoint.getChildCount(); i++) {
            mLlPoint.getChildAt(i).setBackgroundResource(i == position ? R.mipmap.dot_red : R.mipmap.dot_white);
        }
        // Runs before the cards are redrawn, so each getView below sees the new choice.
        priceAdapter.setChoose(position);
        for (int i = 0; i < cards.size(); i++) {
            // Passing each existing card as convertView lets the adapter rebind it in place
            // instead of building a view the pager does not hold. For example, selecting page 2 of
            // 3 turns dot 2 red and repaints card 2 as chosen.
            priceAdapter.getView(i, cards.get(i), mVpVip);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
