/*
 * Shows a goods cart fragment and a net-car cart fragment in a ViewPager, kept in sync with a
 * TabLayout in both directions. The tabs and fragments must be added in the same order, because
 * tab position i selects page i and page i selects tab i. All setup lives in initData, which runs
 * after ButterKnife has bound the views. The shared layout hides ll_top by default, and it is made
 * visible here.
 */
package com.zalranex.haidouyc.activity.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.fragment.shoppingCar.ShoppingCarGoodsFragment;
import com.zalranex.haidouyc.fragment.shoppingCar.ShoppingCarNetCarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：商品 / 网约车 两页。布局与我的订单共用，标签栏 ll_top 在这里显示。
 */
public class ShoppingCarActivity extends BaseActivity {

    @BindView(R.id.tab_title)
    TabLayout tabTitle;
    @BindView(R.id.vp_car)
    ViewPager vpCar;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("购物车");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
        tabTitle.addTab(tabTitle.newTab().setText("商品"));
        tabTitle.addTab(tabTitle.newTab().setText("网约车"));
        fragments.add(new ShoppingCarGoodsFragment());
        fragments.add(new ShoppingCarNetCarFragment());
        vpCar.setAdapter(new MyHomeVPAdapter(getSupportFragmentManager(), fragments));
        tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the page with the same index.
                vpCar.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vpCar.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This selects the tab, whose listener then calls setCurrentItem with the page
                // that is already current. That fires no new onPageSelected, so the round trip
                // stops after one pass.
                tabTitle.getTabAt(position).select();
            }
        });
    }
}
