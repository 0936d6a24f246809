package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.activity.by.BaoYangActivity;
import com.zalranex.haidouyc.activity.by.ReplaceableProductActivity;
import com.zalranex.haidouyc.adapter.BaoYangAdapter;
import com.zalranex.haidouyc.bean.BaoYang;
import com.zalranex.haidouyc.fragment.BaoYangFragment;
import com.zalranex.haidouyc.view.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.post;
import static com.zalranex.haidouyc.Screens.signIn;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Maintenance (做保养) and body paint (钣金喷漆), from the home screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenancePaintTest {
    private Application app;
    private String token;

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

    /** Signs in with a default car (宝马 3系) and returns the home screen with its grid loaded. */
    private HomeActivity homeWithCar(String phone) throws Exception {
        token = signIn(app, phone);
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        HomeActivity home = AppStart.startApp();
        assertTrue(idleUntil(() -> count(home.findViewById(R.id.gv_classify)) >= 10));
        return home;
    }

    /** Taps a home grid cell. */
    private static void tapGrid(HomeActivity home, int position) {
        MyGridView grid = home.findViewById(R.id.gv_classify);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    /** The next screen the activity starts of the given class (after any request it waits on); others started meanwhile are passed over. */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        Intent[] hit = new Intent[1];
        assertTrue(type.getSimpleName(), idleUntil(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && hit[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                hit[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return hit[0] != null;
        }));
        return hit[0];
    }

    /** Builds the screen that the activity started. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The tab's fragment once its list has loaded, else null. */
    private static Fragment tab(BaoYangActivity by, int index) {
        for (Fragment f : by.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaoYangFragment && f.getArguments().getInt("flag") == index && f.getView() != null
                    && count(f.getView().findViewById(R.id.lv_goods)) > 0) {
                return f;
            }
        }
        return null;
    }

    private static BaoYangAdapter goods(Fragment tab) {
        return (BaoYangAdapter) ((ListView) tab.getView().findViewById(R.id.lv_goods)).getAdapter();
    }

    private static List<String> kinds(List<BaoYang.GoodsBean> goods) {
        List<String> names = new ArrayList<>();
        for (BaoYang.GoodsBean g : goods) {
            names.add(g.getKind().getType_name());
        }
        return names;
    }

    private static void pull(SwipeRefreshLayout fresh) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(fresh)).onRefresh();
    }

    @Test
    public void maintenanceShowsBothTabsForTheCarWithOilTickedAndFollowsACarChange() throws Exception {
        HomeActivity home = homeWithCar("13900090001");
        tapGrid(home, 0);
        BaoYangActivity by = open(home, BaoYangActivity.class);
        assertTrue(idleUntil(() -> tab(by, 0) != null && tab(by, 1) != null));
        View big = tab(by, 0).getView();
        assertTrue(text(big.findViewById(R.id.tv_carName)).startsWith("宝马 3系"));
        assertEquals(6, count(big.findViewById(R.id.lv_goods)));
        assertEquals(2, count(tab(by, 1).getView().findViewById(R.id.lv_goods)));
        // the tabs drive the pager
        android.support.design.widget.TabLayout tabs = by.findViewById(R.id.tab_item);
        assertEquals("小保养", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, ((android.support.v4.view.ViewPager) by.findViewById(R.id.vp_by)).getCurrentItem());

        // change the car: the car list (intentFlag 6) sets another default and broadcasts "action.refresh"
        post("User/addCar", "_token", token, "id", "1,11,112", "info", "1121,11210");
        big.findViewById(R.id.tv_carName).performClick();
        Intent carsIntent = started(by, CarListActivity.class);
        assertEquals(6, carsIntent.getBundleExtra("bundle").getInt("intentFlag"));
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, carsIntent).setup().get();
        ListView carList = cars.findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(carList) == 2));
        carList.getAdapter().getView(1, null, carList).findViewById(R.id.ll_default).performClick();
        assertTrue(idleUntil(cars::isFinishing));
        assertTrue(idleUntil(() -> text(big.findViewById(R.id.tv_carName)).contains("5系")));

        // pull to refresh reloads after a change made elsewhere
        String first = JSON_firstCarId();
        post("User/setDefault", "_token", token, "carId", first);
        pull(big.findViewById(R.id.fresh));
        assertTrue(idleUntil(() -> text(big.findViewById(R.id.tv_carName)).contains("3系")));
    }

    private String JSON_firstCarId() throws Exception {
        return com.alibaba.fastjson.JSON.parseArray(post("User/myCarList", "_token", token)).getJSONObject(0).getString("id");
    }

    /** The maintenance screen from the home grid, both tabs loaded. */
    private BaoYangActivity maintenance(String phone) throws Exception {
        HomeActivity home = homeWithCar(phone);
        tapGrid(home, 0);
        BaoYangActivity by = open(home, BaoYangActivity.class);
        assertTrue(idleUntil(() -> tab(by, 0) != null && tab(by, 1) != null));
        return by;
    }

    @Test
    public void oilAndOilFilterStartTickedAndTheTotalFollowsTheTicks() throws Exception {
        BaoYangActivity by = maintenance("13900090002");
        View big = tab(by, 0).getView();
        assertEquals(6, goods(tab(by, 0)).getCount());
        assertEquals(java.util.Arrays.asList("机油", "机油滤清"), kinds(goods(tab(by, 0)).getGoodsList()));
        assertEquals(java.util.Arrays.asList("机油", "机油滤清"), kinds(goods(tab(by, 1)).getGoodsList()));
        // 98.00 x 4 + 45.00 x 1
        assertEquals("¥437.00", text(big.findViewById(R.id.ll_btm).findViewById(R.id.tv_price)));
        assertEquals("共2件", text(big.findViewById(R.id.ll_btm).findViewById(R.id.tv_num)));
        // ticking 空气滤清 adds 68.00; unticking 机油 takes 392.00 off
        ListView lv = big.findViewById(R.id.lv_goods);
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_kind).performClick();
        assertEquals("¥505.00", text(big.findViewById(R.id.ll_btm).findViewById(R.id.tv_price)));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_kind).performClick();
        assertEquals(java.util.Arrays.asList("机油滤清", "空气滤清"), kinds(goods(tab(by, 0)).getGoodsList()));
        assertEquals("¥113.00", text(big.findViewById(R.id.ll_btm).findViewById(R.id.tv_price)));
        // nothing ticked: no order
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_kind).performClick();
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_kind).performClick();
        big.findViewById(R.id.btn_js).performClick();
        assertEquals("请选择您要保养的项目", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(by).getNextStartedActivity());
    }

    @Test
    public void replacedProductLandsInItsOwnGroup() throws Exception {
        BaoYangActivity by = maintenance("13900090003");
        Fragment big = tab(by, 0);
        ListView lv = big.getView().findViewById(R.id.lv_goods);
        // 更换 on the 机油滤清 group (row 1) opens the products of its category
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_change).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(by).getNextStartedActivityForResult();
        assertEquals(ReplaceableProductActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(72, pick.intent.getIntExtra("categoryId", 0));
        assertEquals(411, pick.intent.getIntExtra("id", 0));
        ReplaceableProductActivity products = Robolectric.buildActivity(ReplaceableProductActivity.class, pick.intent).setup().get();
        ListView lp = products.findViewById(R.id.lv_product);
        assertTrue(idleUntil(() -> count(lp) == 2));
        assertEquals("马勒机油滤清器", ((BaoYang.GoodsBean.ListBean) lp.getAdapter().getItem(1)).getG_name());
        lp.performItemClick(null, 1, 1);
        assertTrue(products.isFinishing());
        assertEquals(1, shadowOf(products).getResultCode());
        shadowOf(by).receiveResult(pick.intent, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        List<BaoYang.GoodsBean> groups = goods(big).getGoodsList();
        assertEquals(401, groups.get(0).getList().get(0).getId());
        assertEquals(1, groups.get(1).getList().size());
        assertEquals(412, groups.get(1).getList().get(0).getId());
        // 98.00 x 4 + 42.00
        assertEquals("¥434.00", text(big.getView().findViewById(R.id.ll_btm).findViewById(R.id.tv_price)));
        // picking the product already there just closes the list
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_change).performClick();
        Intent again = shadowOf(by).getNextStartedActivityForResult().intent;
        ReplaceableProductActivity same = Robolectric.buildActivity(ReplaceableProductActivity.class, again).setup().get();
        ListView ls = same.findViewById(R.id.lv_product);
        assertTrue(idleUntil(() -> count(ls) == 3));
        ls.performItemClick(null, 0, 0);
        assertTrue(same.isFinishing());
        assertEquals(null, shadowOf(same).getResultIntent());
    }
}
