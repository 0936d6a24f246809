/*
 * Builds a tabbed goods screen whose tabs come from the server. A classification request for type
 * 2 returns categories, and each one becomes a tab title plus a FragmentCarEquipment that gets the
 * category id as its "id" argument. The pager adapter is set only once that reply arrives, so the
 * pager is empty until then. Tab selection and page swipes are wired to follow each other.
 */
package com.zalranex.haidouyc.activity.goods;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.bean.HomeClassfiy;
import com.zalranex.haidouyc.fragment.FragmentCarEquipment;
import com.zalranex.haidouyc.publicInclude.PublicHttp;

import java.util.ArrayList;
import java.util.List;

public class CarEquipmentActivity extends BaseActivity {
    @BindView(R.id.tab_item)
    TabLayout tabItem;
    @BindView(R.id.vp_goods)
    ViewPager vpGoods;

    /**
     * Fragments are added in the same order as the tabs, so tab i and page i refer to the same
     * category.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_equipment);
        ButterKnife.bind(this);
        mContext = this;
        setLeftButtonEnable();
        setBarTitle("车用品");
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        PublicHttp.getHomeClassify(mContext, 2, new PublicHttp.Classify() {
            @Override
            public void list(List<HomeClassfiy> classfiyList) {
                for (int i = 0; i < classfiyList.size(); i++) {
                    HomeClassfiy classfiy = classfiyList.get(i);
                    FragmentCarEquipment f1 = new FragmentCarEquipment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", classfiy.getId());
                    f1.setArguments(bundle);
                    tabItem.addTab(tabItem.newTab().setText(classfiy.getType_name()));
                    fragments.add(f1);
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The adapter is created after the loop, so it sees the complete fragment list.
                vpGoods.setAdapter(new MyHomeVPAdapter(fragmentManager, fragments));
            }
        });


        // This listener is registered right away, before any tab exists. A tab selected later
        // moves the pager to the same index.
        tabItem.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();

                vpGoods.setCurrentItem(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vpGoods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the tab at the new page keeps the strip in line with swipes. The tab
                // listener then calls setCurrentItem for the page already showing.
                vpGoods.setCurrentItem(i);
                tabItem.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
