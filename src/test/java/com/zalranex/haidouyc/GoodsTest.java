package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.activity.goods.CarEquipmentActivity;
import com.zalranex.haidouyc.activity.goods.GoodsInfoActivity;
import com.zalranex.haidouyc.activity.goods.GoodsListActivity;
import com.zalranex.haidouyc.activity.goods.GoodsSortActivity;
import com.zalranex.haidouyc.fragment.FragmentCarEquipment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.settle;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods shop, cart, search and articles, each reached from the screen that opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        stub.backend.Server.start();
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A pull on the refresh layout: the stand-in hands it to the listener the screen set. */
    private static void pullToRefresh(SmartRefreshLayout fresh) throws Exception {
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("refreshListener");
        f.setAccessible(true);
        ((com.scwang.smartrefresh.layout.listener.OnRefreshListener) f.get(fresh)).onRefresh(fresh);
    }

    @Test
    public void carGoodsTabsPageByCategoryAndOpenTheGoods() throws Exception {
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.ll_cheYP).performClick();
        CarEquipmentActivity shop = open(home, CarEquipmentActivity.class);
        TabLayout tabs = shop.findViewById(R.id.tab_item);
        assertTrue(idleUntil(() -> tabs.getTabCount() == 5));
        assertEquals("车载电器", tabs.getTabAt(0).getText().toString());
        // the second category holds twelve goods: ten on page 1, two more on page 2
        tabs.getTabAt(1).select();
        ViewPager pager = shop.findViewById(R.id.vp_goods);
        assertEquals(1, pager.getCurrentItem());
        View page = shop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentCarEquipment && f.getArguments().getInt("id") == 42).findFirst().get().getView();
        ListView list = page.findViewById(R.id.lv_goods);
        assertTrue(idleUntil(() -> count(list) == 10));
        ((SmartRefreshLayout) page.findViewById(R.id.fresh)).autoLoadMore();
        assertTrue(idleUntil(() -> count(list) == 12));
        pullToRefresh(page.findViewById(R.id.fresh));
        settle(1500);
        assertEquals(10, count(list));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row.findViewById(R.id.tv_price)).startsWith("¥"));
        list.performItemClick(row, 0, 0);
        GoodsInfoActivity info = open(shop, GoodsInfoActivity.class);
        assertTrue(idleUntil(() -> text(info, R.id.tv_title).length() > 0));
    }

    @Test
    public void discoverCategoriesOpenTheirGoodsList() throws Exception {
        HomeActivity home = AppStart.startApp();
        home.setCurren(2);
        View discover = home.getSupportFragmentManager().getFragments().get(2).getView();
        discover.findViewById(R.id.tv_conversion_more).performClick();
        GoodsSortActivity sort = open(home, GoodsSortActivity.class);
        GridView grid = sort.findViewById(R.id.gv_sort);
        assertTrue(idleUntil(() -> count(grid) == 3));
        assertEquals("海豆兑换", text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)));
        grid.performItemClick(null, 0, 0);
        GoodsListActivity goods = open(sort, GoodsListActivity.class);
        ListView list = goods.findViewById(R.id.lv_goods);
        // 海豆兑换 holds the glass water and the wax
        assertTrue(idleUntil(() -> count(list) == 2));
        assertEquals(View.GONE, goods.findViewById(R.id.iv_noData).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("车蜡 镀晶套装", text(row.findViewById(R.id.tv_name)));
        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(113, detail.getBundleExtra("bundle").getInt("id"));
        assertEquals(1, detail.getBundleExtra("bundle").getInt("intentFlag"));
    }
}
