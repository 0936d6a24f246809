package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zalranex.haidouyc.activity.meirong.MeiRongSelectActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopSelectActivity;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.view.MyGridView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.activity.login.LoginActivity;
import com.zalranex.haidouyc.activity.meirong.MRSubmitOrderActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopInfoActivity;
import com.zalranex.haidouyc.bean.MRHomeShop;
import com.zalranex.haidouyc.bean.MRShop;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.post;
import static com.zalranex.haidouyc.Screens.settle;
import static com.zalranex.haidouyc.Screens.signIn;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service orders I: beauty and car wash, booking a date and a time slot, coupons, payment; from the home screen,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {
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

    /** A signed-in account with a default car (the service screens ask for one). */
    private String withCar(String phone) throws Exception {
        String token = signIn(app, phone);
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        return token;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void beautyHomeShowsCategoriesSectionsAndDefaultCar() throws Exception {
        withCar("13900080001");
        HomeActivity home = AppStart.startApp();
        MyGridView grid = home.findViewById(R.id.gv_classify);
        assertTrue(idleUntil(() -> count(grid) >= 10));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        MeiRongSelectActivity beauty = next(home, MeiRongSelectActivity.class);
        ListView sections = beauty.findViewById(R.id.lv_shop);
        assertTrue(idleUntil(() -> count(beauty.findViewById(R.id.gv_classify)) > 0 && count(sections) > 0));
        assertTrue(text(beauty, R.id.tv_title2).contains("宝马"));
        // a section's "更多" opens the list of that category, with the categories handed on
        View section = sections.getAdapter().getView(0, null, sections);
        section.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(beauty).getNextStartedActivity();
        assertEquals(MeiRongShopSelectActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(text(section.findViewById(R.id.tv_title)), more.getBundleExtra("bundle").getString("title"));
        assertTrue(more.getBundleExtra("bundle").getSerializable("classifyList") != null);
        // a category cell opens its list
        MyGridView kinds = beauty.findViewById(R.id.gv_classify);
        kinds.performItemClick(null, 0, 0);
        Intent kind = shadowOf(beauty).getNextStartedActivity();
        assertEquals(MeiRongShopSelectActivity.class.getName(), kind.getComponent().getClassName());
        assertTrue(kind.getBundleExtra("bundle").getInt("id") > 0);
    }

    /** The beauty home as the home grid's second cell opens it. */
    private MeiRongSelectActivity beautyHome() throws Exception {
        HomeActivity home = AppStart.startApp();
        MyGridView grid = home.findViewById(R.id.gv_classify);
        assertTrue(idleUntil(() -> count(grid) >= 10));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        MeiRongSelectActivity beauty = next(home, MeiRongSelectActivity.class);
        assertTrue(idleUntil(() -> count(beauty.findViewById(R.id.gv_classify)) > 0));
        return beauty;
    }

    /** Opens the tab's pop-up list and taps the entry with this text. */
    private void pick(Activity list, int tab, String entry) throws Exception {
        list.findViewById(tab).performClick();
        ListView popup = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_paixu);
        for (int i = 0; i < count(popup); i++) {
            View row = popup.getAdapter().getView(i, null, popup);
            if (entry.equals(text(row.findViewById(R.id.tv_data)))) {
                popup.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /** What a pull on the list does: the spinner shows and the screen's refresh listener runs. */
    private static void pull(SmartRefreshLayout fresh) throws Exception {
        Field listener = SmartRefreshLayout.class.getDeclaredField("refreshListener");
        listener.setAccessible(true);
        fresh.setRefreshing(true);
        ((OnRefreshListener) listener.get(fresh)).onRefresh(fresh);
    }

    private static List<String> names(ListView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            l.add(((MRShop) list.getAdapter().getItem(i)).getG_name());
        }
        return l;
    }

    @Test
    public void beautyListFiltersByKindCityAndSortPagesAndOpensDetailAfterLogin() throws Exception {
        String token = withCar("13900080002");
        MeiRongSelectActivity beauty = beautyHome();
        MyGridView kinds = beauty.findViewById(R.id.gv_classify);
        kinds.performItemClick(null, 0, 0);
        MeiRongShopSelectActivity list = next(beauty, MeiRongShopSelectActivity.class);
        ListView rows = list.findViewById(R.id.lv_shop);
        assertTrue(idleUntil(() -> count(rows) > 0));
        assertEquals("汽车贴膜", text(list, R.id.tv_sx));
        assertEquals("全城", text(list, R.id.tv_city));
        assertEquals(Arrays.asList("前挡隐形车衣贴膜", "全车太阳膜"), names(rows));
        // kind 打蜡抛光: the city's two waxing services
        pick(list, R.id.ll_sx, "打蜡抛光");
        assertTrue(idleUntil(() -> !names(rows).contains("全车太阳膜")));
        assertEquals("打蜡抛光", text(list, R.id.tv_sx));
        assertEquals(2, count(rows));
        // by rating: the better-rated store first
        JSONArray best = JSON.parseArray(post("Refit/refitList", "menuId", "9", "to", ",", "page", "1", "areaId", "", "sort", "2"));
        pick(list, R.id.ll_sort, "评分最高");
        assertEquals("评分最高", text(list, R.id.tv_sort));
        assertTrue(idleUntil(() -> best.getJSONObject(0).getString("g_name").equals(names(rows).get(0))));
        assertEquals(2, count(rows));
        // one district (the flagship store's): only its service
        String district = null;
        for (Object a : JSON.parseObject(post("Refit/refitCondition", "address", "")).getJSONArray("address")) {
            district = ((JSONObject) a).getIntValue("areaId") == 510104 ? ((JSONObject) a).getString("areaName") : district;
        }
        pick(list, R.id.ll_city, district);
        assertTrue(idleUntil(() -> count(rows) == 1));
        assertEquals(district, text(list, R.id.tv_city));
        // the last page was short: load-more asks nothing more; a pull reloads page 1
        SmartRefreshLayout fresh = list.findViewById(R.id.fresh);
        fresh.autoLoadMore();
        settle(1500);
        assertEquals(1, count(rows));
        pull(fresh);
        settle(1500);
        assertEquals(1, count(rows));
        assertFalse(fresh.isRefreshing());
        // a tap asks for login first, then opens the detail
        ProjectUtils.setStringSP(app, "token", "");
        rows.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ProjectUtils.setStringSP(app, "token", token);
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MeiRongShopInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((MRShop) rows.getAdapter().getItem(0)).getId(), detail.getBundleExtra("bundle").getInt("id"));
    }

    /** A tap on a ButterKnife-bound view, then the looper runs so the next tap is not swallowed by the debounce. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail of the beauty home's first service, as a tap in its first section opens it. */
    private MeiRongShopInfoActivity beautyDetail(MeiRongSelectActivity beauty) throws Exception {
        ListView sections = beauty.findViewById(R.id.lv_shop);
        assertTrue(idleUntil(() -> count(sections) > 0));
        ListView goods = sections.getAdapter().getView(0, null, sections).findViewById(R.id.lv_goods);
        goods.performItemClick(null, 0, 0);
        return next(beauty, MeiRongShopInfoActivity.class);
    }

    @Test
    public void beautyDetailShowsServiceCallsMapsAndBuysAfterCarAndLogin() throws Exception {
        String token = signIn(app, "13900080003");
        MeiRongSelectActivity beauty = beautyHome();
        // no default car yet: the detail sends the user to the car list
        MeiRongShopInfoActivity noCar = beautyDetail(beauty);
        assertTrue(idleUntil(noCar::isFinishing));
        Intent cars = shadowOf(noCar).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals(3, cars.getBundleExtra("bundle").getInt("intentFlag"));
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");

        MeiRongShopInfoActivity detail = beautyDetail(beauty);
        ListView sections = beauty.findViewById(R.id.lv_shop);
        MRShop shown = ((MRHomeShop) sections.getAdapter().getItem(0)).getGoods().get(0);
        JSONObject service = JSON.parseObject(post("Refit/detail", "_token", token, "id", "" + shown.getId(), "to", ","));
        assertTrue(idleUntil(() -> text(detail, R.id.tv_title).length() > 0));
        assertEquals(shown.getG_name(), text(detail, R.id.tv_title));
        assertEquals("¥" + shown.getVip_price(), text(detail, R.id.tv_price));
        assertEquals("¥" + shown.getPrice(), text(detail, R.id.tv_originalPrice));
        assertEquals("已售：" + shown.getSold(), text(detail, R.id.tv_ys));
        assertEquals(shown.getS_name(), text(detail, R.id.tv_shopName));
        assertEquals(3, count(detail.findViewById(R.id.lv_buyNotes)));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp)).getAdapter().getCount());
        // call: refused permission explains itself; granted, the number is offered
        tap(detail, R.id.tv_telPhone);
        detail.onRequestPermissionsResult(0, ProjectUtils.permissionsCallPhone, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("拨打电话权限"));
        shadowOf(app).grantPermissions(ProjectUtils.permissionsCallPhone);
        tap(detail, R.id.tv_telPhone);
        assertEquals("拨打电话：" + service.getString("phone"), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // map: the navigation apps are offered
        tap(detail, R.id.ll_dh);
        assertEquals("选择地图导航", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // buy: login first, then the order screen for this service
        ProjectUtils.setStringSP(app, "token", "");
        tap(detail, R.id.btn_buy);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        ProjectUtils.setStringSP(app, "token", token);
        tap(detail, R.id.btn_buy);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(MRSubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(shown.getId(), order.getBundleExtra("bundle").getInt("id"));
        assertEquals(service.getIntValue("value_id"), order.getBundleExtra("bundle").getInt("value_id"));
    }
}
