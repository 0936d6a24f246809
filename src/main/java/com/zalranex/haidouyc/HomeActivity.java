/*
 * Hosts four tab fragments in a NoScrollViewPager that a RadioGroup drives. Checking a radio
 * button maps its id through tabIds to a page index. setCurren lets other code switch tabs by
 * index: it checks the matching button, so the change runs through the same listener. A static
 * reference to the live instance is kept for such callers and is cleared in onDestroy only while
 * it still points at this instance. Activity and permission results that arrive here are passed on
 * to the fragments.
 */
package com.zalranex.haidouyc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RadioGroup;

import com.zalranex.haidouyc.adapter.MyHomeVPAdapter;
import com.zalranex.haidouyc.fragment.Fragment1;
import com.zalranex.haidouyc.fragment.Fragment2;
import com.zalranex.haidouyc.fragment.Fragment3;
import com.zalranex.haidouyc.fragment.Fragment4;
import com.zalranex.haidouyc.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The four tabs: 首页, 门店, 发现, 我的. The fragments ask permissions and start QQ shares through
 * this activity, so their results are handed on to them here.
 */
public class HomeActivity extends FragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy. A newer instance that has overwritten it is not
     * cleared when an older instance is destroyed.
     */
    public static HomeActivity homeActivity;
    @BindView(R.id.vp_home)
    NoScrollViewPager vpHome;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index i here must match fragment i in fragments, because both the checked-change listener
     * and setCurren turn positions into ids and back by this order.
     */
    private int[] tabIds = {R.id.rb_home, R.id.rb_shop, R.id.rb_find, R.id.rb_my};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        homeActivity = this;

        fragments.add(new Fragment1());
        fragments.add(new Fragment2());
        fragments.add(new Fragment3());
        fragments.add(new Fragment4());
        // All four stay alive, so a tab is created before it is first shown.
        vpHome.setOffscreenPageLimit(3);
        vpHome.setAdapter(new MyHomeVPAdapter(getSupportFragmentManager(), fragments));
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        vpHome.setCurrentItem(i, false);
                    }
                }
            }
        });
    }

    /**
     * Expects 0 to 3. For example, setCurren(3) checks rb_my, and the listener then shows page 3.
     * Any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setCurren(int item) {
        rgTab.check(tabIds[item]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of a fragment's own startActivityForResult carry its index in the high bits and
        // reach it through super; the rest come from the QQ share that Fragment4 starts.
        if ((requestCode & 0xffff0000) == 0) {
            fragments.get(3).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The shown tab is the one that asked.
        fragments.get(vpHome.getCurrentItem()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeActivity == this) {
            homeActivity = null;
        }
    }
}
