/*
 * Shows the user's coupons as three tabs, each backed by its own CouponFragment page in a
 * ViewPager. onCreate inflates the layout, binds the views and sets up the title bar, then
 * initData builds the tabs and the fragments in the same order, so a tab's position and its page
 * index line up. The tab listener is the only link from the TabLayout to the pager, and tab
 * selection is what moves the pages.
 */
package com.zalranex.haidouyc.activity.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.fragment.CouponFragment;
import com.zalranex.haidouyc.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页面
 */
public class CouponActivity extends BaseActivity {
    @BindView(R.id.tab_item) TabLayout tabItem;
    @BindView(R.id.vp_coupon) NoScrollViewPager vpCoupon;
    @BindView(R.id.ll_top) LinearLayout llTop;
    /**
     * Filled once in initData, and its order sets the page indices 0 to 2 that match the three
     * tabs.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Binding must happen before initData, which uses tabItem and vpCoupon.
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("优惠券");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        tabItem.addTab(tabItem.newTab().setText("未使用"));
        tabItem.addTab(tabItem.newTab().setText("已使用"));
        tabItem.addTab(tabItem.newTab().setText("已过期"));
        Bundle bundle1 = new Bundle();
        // Each fragment gets a "flag" argument of 0, 1 or 2, in the same order as the three tabs
        // added above.
        bundle1.putInt("flag", 0);
        CouponFragment fragment1 = new CouponFragment();
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("flag", 1);
        CouponFragment fragment2 = new CouponFragment();
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("flag", 2);
        CouponFragment fragment3 = new CouponFragment();
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);
        FragmentManager fm = getSupportFragmentManager();
        // The adapter gets the list in the order it was filled, so page i holds the fragment built
        // with flag i.
        vpCoupon.setAdapter(new MyHomeVPAdapter(fm, fragments));
        tabItem.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Because tabs and fragments were added in the same order, the tab position is
                // used directly as the page index; for example, tapping the third tab selects page
                // 2.
                int pos = tab.getPosition();
                vpCoupon.setCurrentItem(pos);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
