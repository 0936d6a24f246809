/*
 * Shows two maintenance-type tabs, each backed by its own BaoYangFragment that learns its type
 * from the "flag" argument: 0 for the first tab, 1 for the second. Selecting a tab moves the pager
 * to the same index. No pager listener is registered here to move the tabs back.
 */
package com.zalranex.haidouyc.activity.by;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.fragment.BaoYangFragment;
import com.zalranex.haidouyc.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaoYangActivity extends BaseActivity {

    @BindView(R.id.tab_item)
    TabLayout tabItem;
    @BindView(R.id.vp_by)
    NoScrollViewPager vpBy;
    /**
     * The order must match the tab order, because a tab's position is used directly as the pager
     * index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_yang);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("做保养");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        tabItem.addTab(tabItem.newTab().setText("大保养"));
        tabItem.addTab(tabItem.newTab().setText("小保养"));
        BaoYangFragment f1 = new BaoYangFragment();
        BaoYangFragment f2 = new BaoYangFragment();
        Bundle b = new Bundle();
        // Each fragment gets its own Bundle, so the two flags stay independent.
        b.putInt("flag", 0);
        f1.setArguments(b);
        fragments.add(f1);
        Bundle b2 = new Bundle();
        b2.putInt("flag", 1);
        f2.setArguments(b2);
        fragments.add(f2);
        FragmentManager manager = getSupportFragmentManager();
        vpBy.setAdapter(new MyHomeVPAdapter(manager, fragments));
        // setOnTabSelectedListener replaces any earlier listener. Only selection is handled, so
        // reselecting the current tab does nothing.
        tabItem.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                vpBy.setCurrentItem(pos);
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
