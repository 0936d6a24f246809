/*
 * Shows a user's orders split across seven tabs, each backed by its own MyOrderFragment in a
 * ViewPager. onCreate binds the views, then initView reads the starting tab index from the
 * launching intent before initData builds the tabs, fragments and pager adapter. Each fragment
 * gets an orderFlag argument chosen by its tab position. Two listeners keep the TabLayout and the
 * ViewPager on the same position, whichever one the user moves.
 */
package com.zalranex.haidouyc.activity.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {


    @BindView(R.id.tab_title)
    TabLayout tabTitle;
    @BindView(R.id.vp_car)
    ViewPager vpCar;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;

    /**
     * Holds the seven fragments in tab order. The pager adapter takes this list, so its order must
     * match the order of the tabs added in initData.
     */
    private List<Fragment> fragments=new ArrayList<>();

    /**
     * Index of the tab and page to open first. It stays 0 unless the intent supplies another
     * value, and it must be 0 to 6 because getTabAt returns null outside the tab range.
     */
    private int item=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        ButterKnife.bind(this);
        mContext=this;
        setBarTitle("全部订单");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        try {
            // Any failure here is swallowed and leaves item at 0, for example when the intent has
            // no "bundle" extra. A bundle without an "item" key also yields 0.
            item = getIntent().getBundleExtra("bundle").getInt("item");
        }catch (Exception e){}
    }

    @Override
    protected void initData() {
        mLlTop.setVisibility(View.VISIBLE);
        tabTitle.addTab(tabTitle.newTab().setText("全部"));
        tabTitle.addTab(tabTitle.newTab().setText("待付款"));
        tabTitle.addTab(tabTitle.newTab().setText("待安装"));
        tabTitle.addTab(tabTitle.newTab().setText("待收货"));
        tabTitle.addTab(tabTitle.newTab().setText("待评价"));
        tabTitle.addTab(tabTitle.newTab().setText("已完成"));
        tabTitle.addTab(tabTitle.newTab().setText("退款"));

        // Builds one fragment per tab. The flag is not the position itself: position 0 gets
        // orderFlag 10 and position 3 gets 6.
        for (int i=0;i<7;i++){
            Bundle bundle=new Bundle();
            if (i==0){
                bundle.putInt("orderFlag",10);
            }else if (i==1){
                bundle.putInt("orderFlag",0);
            }else if (i==2){
                bundle.putInt("orderFlag",1);
            }else if (i==3){
                bundle.putInt("orderFlag",6);
            }else if (i==4){
                bundle.putInt("orderFlag",2);
            }else if (i==5){
                bundle.putInt("orderFlag",5);
            }else if (i==6){
                bundle.putInt("orderFlag",7);
            }
            MyOrderFragment fragment=new MyOrderFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        FragmentManager manager=getSupportFragmentManager();
        vpCar.setAdapter(new MyHomeVPAdapter(manager,fragments));
        // Both positions are set before the listeners are attached, so this first selection runs
        // neither listener.
        vpCar.setCurrentItem(item);
        tabTitle.getTabAt(item).select();
        tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos=tab.getPosition();
                vpCar.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vpCar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the matching tab here reaches onTabSelected. That asks the pager for
                // the page it already shows, so the two listeners do not keep calling each other.
                vpCar.setCurrentItem(position);
                tabTitle.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


}
