/*
 * Robolectric tests that drive the app from its home screen through the beauty and car-wash flows:
 * choosing a category, filtering lists, opening a service detail, picking a store, date, time slot
 * and coupon, and placing an order that opens payment. Each test signs in a new phone number,
 * usually adds a default car by a direct post, and then follows the screens: next and started
 * build each activity from the intent that the previous one recorded. Direct backend posts give
 * the expected values and check what the server stored. setUp moves the default time zone so that
 * today's slots are past and tomorrow's are free. Helpers such as pick and tapSlot wait for the
 * loading dialog to close (loaded) before asserting.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.activity.CarShopInfoActivity;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.activity.ShopSelectActivity;
import com.zalranex.haidouyc.activity.goods.SelectOderGoodsActivity;
import com.zalranex.haidouyc.activity.login.LoginActivity;
import com.zalranex.haidouyc.activity.meirong.MRSubmitOrderActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongSelectActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopInfoActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopSelectActivity;
import com.zalranex.haidouyc.activity.my.MyOrderActivity;
import com.zalranex.haidouyc.activity.order.OrderInfoActivity;
import com.zalranex.haidouyc.activity.spray.CarSprayActivity;
import com.zalranex.haidouyc.activity.spray.SprayMealSelectActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheMealBuyActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheMealSelectActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheShopSelectActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheSubscribeActivity;
import com.zalranex.haidouyc.bean.Coupon;
import com.zalranex.haidouyc.bean.MRHomeShop;
import com.zalranex.haidouyc.bean.MRShop;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.fragment.MyOrderFragment;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.view.MyGridView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /**
     * The default zone before setUp changed it; tearDown puts it back.
     */
    private TimeZone zone;

    /** Local time is put near 20:00, so today's booking slots (09:00-17:00) are all past and tomorrow's all to come. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        stub.backend.Server.start();
        zone = TimeZone.getDefault();
        // Choose the offset that makes local time about 20:00. For UTC hour 3, 20-3=17 is over 14,
        // so it becomes -7 and local time is 20:00 at GMT-07:00. For UTC hour 23, the offset is
        // -3.
        int offset = 20 - LocalTime.now(ZoneOffset.UTC).getHour();
        // This keeps the offset within -12..+14, the range of real GMT offsets; %+03d writes the
        // sign and two digits, so 5 becomes "GMT+05:00".
        offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() throws Exception {
        // Settle before the zone is restored, so tasks still posted by this test run under the
        // zone they were scheduled in.
        Screens.settle(300);
        TimeZone.setDefault(zone);
        // Each test fails at the end unless the server's cleartext() record prints as an empty
        // list.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    /** A signed-in account with a default car (the service screens ask for one). */
    private String withCar(String phone) throws Exception {
        String token = signIn(app, phone);
        // The service screens read the default car; without it some of them redirect to the car
        // list, as the detail test shows.
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        return token;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent is the failure message, and a null component compares as null rather than
        // throwing, so a wrong target shows what was started.
        assertEquals(intent.toString(), type.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and first
        // requests are live when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void beautyHomeShowsCategoriesSectionsAndDefaultCar() throws Exception {
        withCar("13900080001");
        HomeActivity home = AppStart.startApp();
        MyGridView grid = home.findViewById(R.id.gv_classify);
        // The home grid fills in after its request answers; at least 10 cells must be present
        // before position 1 is clicked.
        assertTrue(idleUntil(() -> count(grid) >= 10));
        // The clicked cell's view is built fresh from the adapter, because the grid has not laid
        // out its children under the test.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        MeiRongSelectActivity beauty = next(home, MeiRongSelectActivity.class);
        // the section's "更多" opens the same category; the shortcut opens the beauty home with no category, which lists the same kinds
        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        tab.findViewById(R.id.tv_cpMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The section's more link and the grid cell must hand on the same category id in the
        // "bundle" extra.
        assertEquals(beauty.getIntent().getBundleExtra("bundle").getInt("id"), shadowOf(home).getNextStartedActivity().getBundleExtra("bundle").getInt("id"));
        tab.findViewById(R.id.ll_meirong).performClick();
        MeiRongSelectActivity shortcut = next(home, MeiRongSelectActivity.class);
        ListView sections = beauty.findViewById(R.id.lv_shop);
        assertTrue(idleUntil(() -> count(beauty.findViewById(R.id.gv_classify)) > 0 && count(sections) > 0));
        assertTrue(text(beauty, R.id.tv_title2).contains("宝马"));
        // The shortcut opens with no category, so its category grid loads on its own; the
        // condition waits until it holds as many cells as the one opened from the grid.
        assertTrue(idleUntil(() -> count(shortcut.findViewById(R.id.gv_classify)) == count(beauty.findViewById(R.id.gv_classify))));
        // a section's "更多" opens the list of that category, with the categories handed on
        View section = sections.getAdapter().getView(0, null, sections);
        section.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(beauty).getNextStartedActivity();
        assertEquals(MeiRongShopSelectActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(text(section.findViewById(R.id.tv_title)), more.getBundleExtra("bundle").getString("title"));
        // The category list must travel with the intent, so the list screen can offer the kinds
        // without loading them again.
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

    /** No loading dialog is showing: the screen's requests have answered. */
    private static boolean loaded() {
        // A loading dialog is recognised by its tv_msg view. The condition is true only when none
        // of the shown dialogs is both showing and of that kind, which means the screen's last
        // request has answered.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_msg) != null);
    }

    /** Opens the tab's pop-up list, taps the entry with this text and lets the list reload. */
    private void pick(Activity list, int tab, String entry) throws Exception {
        list.findViewById(tab).performClick();
        // The tab opens a popup window; its list is found through the application shadow's latest
        // popup.
        ListView popup = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_paixu);
        for (int i = 0; i < count(popup); i++) {
            View row = popup.getAdapter().getView(i, null, popup);
            if (entry.equals(text(row.findViewById(R.id.tv_data)))) {
                // Tapping a row passes its position as the id, too.
                popup.performItemClick(row, i, i);
                // The tap starts a reload, so wait for the loading dialog to close; only then do
                // the list's rows reflect the new filter.
                assertTrue(idleUntil(ServiceOrderTest::loaded));
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /** What a pull on the list does: the spinner shows and the screen's refresh listener runs. */
    private static void pull(SmartRefreshLayout fresh) throws Exception {
        // The listener is private in SmartRefreshLayout and is reached through reflection.
        // Renaming that field would make getDeclaredField throw.
        Field listener = SmartRefreshLayout.class.getDeclaredField("refreshListener");
        listener.setAccessible(true);
        // Turn the spinner on first so that isRefreshing() becomes false only after the screen
        // finishes its refresh; the test waits on that.
        fresh.setRefreshing(true);
        ((OnRefreshListener) listener.get(fresh)).onRefresh(fresh);
    }

    private static List<String> names(ListView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Rows are assumed to be MRShop items, which holds for the beauty list screens.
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
        // The list opens on the first category's name and on the whole city.
        assertEquals("汽车贴膜", text(list, R.id.tv_sx));
        assertEquals("全城", text(list, R.id.tv_city));
        assertEquals(Arrays.asList("前挡隐形车衣贴膜", "全车太阳膜"), names(rows));
        // kind 打蜡抛光: the city's two waxing services
        pick(list, R.id.ll_sx, "打蜡抛光");
        // The reload answers after the tap, so wait until a service of the previous kind is gone
        // before counting rows.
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
        // The last address whose areaId matches wins. If none matches, district stays null and
        // pick fails when it compares the entry.
        for (Object a : JSON.parseObject(post("Refit/refitCondition", "address", "")).getJSONArray("address")) {
            district = ((JSONObject) a).getIntValue("areaId") == 510104 ? ((JSONObject) a).getString("areaName") : district;
        }
        pick(list, R.id.ll_city, district);
        assertTrue(idleUntil(() -> count(rows) == 1));
        assertEquals(district, text(list, R.id.tv_city));
        // the last page was short: load-more asks nothing more; a pull reloads page 1
        SmartRefreshLayout fresh = list.findViewById(R.id.fresh);
        // Only one row fits this district, so the first page was short; a load-more must leave the
        // row count at 1 after a second and a half.
        fresh.autoLoadMore();
        settle(1500);
        assertEquals(1, count(rows));
        pull(fresh);
        // The refresh listener ends by turning the spinner off, so waiting on isRefreshing() waits
        // for the page-1 reload.
        assertTrue(idleUntil(() -> !fresh.isRefreshing()));
        assertEquals(1, count(rows));
        // a tap asks for login first, then opens the detail
        ProjectUtils.setStringSP(app, "token", "");
        rows.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ProjectUtils.setStringSP(app, "token", token);
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MeiRongShopInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the tapped row's own id in its bundle.
        assertEquals(((MRShop) rows.getAdapter().getItem(0)).getId(), detail.getBundleExtra("bundle").getInt("id"));
    }

    /** A tap on a ButterKnife-bound view, then the looper runs so the next tap is not swallowed by the debounce. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the task ButterKnife posts to re-arm clicks; without it the next tap on any
        // bound view is dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail of the beauty home's first service, as a tap in its first section opens it. */
    private MeiRongShopInfoActivity beautyDetail(MeiRongSelectActivity beauty) throws Exception {
        return beautyDetail(beauty, null);
    }

    /** The detail of the named service (any when null) in the beauty home's sections, as a tap on its row opens it. */
    private MeiRongShopInfoActivity beautyDetail(MeiRongSelectActivity beauty, String name) throws Exception {
        ListView sections = beauty.findViewById(R.id.lv_shop);
        assertTrue(idleUntil(() -> count(sections) > 0));
        // Sections are scanned in order and each section's goods in order, so the first match
        // wins. With a null name that is the first good of the first section that has any.
        for (int s = 0; s < count(sections); s++) {
            List<MRShop> goods = ((MRHomeShop) sections.getAdapter().getItem(s)).getGoods();
            for (int g = 0; g < goods.size(); g++) {
                if (name == null || name.equals(goods.get(g).getG_name())) {
                    // The row's inner list lv_goods is taken from a freshly built section view,
                    // and its click handler opens the detail from that position.
                    ListView rows = sections.getAdapter().getView(s, null, sections).findViewById(R.id.lv_goods);
                    rows.performItemClick(null, g, 0);
                    return next(beauty, MeiRongShopInfoActivity.class);
                }
            }
        }
        // Reached when no section holds a matching good; with a null name, that is when every
        // section is empty.
        throw new AssertionError("no " + name);
    }

    @Test
    public void beautyDetailShowsServiceCallsMapsAndBuysAfterCarAndLogin() throws Exception {
        // The account deliberately has no car yet, which is why signIn and not withCar is used.
        String token = signIn(app, "13900080003");
        MeiRongSelectActivity beauty = beautyHome();
        // no default car yet: the detail sends the user to the car list
        MeiRongShopInfoActivity noCar = beautyDetail(beauty);
        // The detail finishes itself as soon as it finds no default car, then the car list is
        // checked as the screen it started, with intentFlag 3.
        assertTrue(idleUntil(noCar::isFinishing));
        Intent cars = shadowOf(noCar).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals(3, cars.getBundleExtra("bundle").getInt("intentFlag"));
        // The car is added only now, so the second detail opened below stays open.
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");

        MeiRongShopInfoActivity detail = beautyDetail(beauty);
        ListView sections = beauty.findViewById(R.id.lv_shop);
        MRShop shown = ((MRHomeShop) sections.getAdapter().getItem(0)).getGoods().get(0);
        // The service's phone and g_details come from a direct detail request with the same id, as
        // the expected values.
        JSONObject service = JSON.parseObject(post("Refit/detail", "_token", token, "id", "" + shown.getId(), "to", ","));
        assertTrue(idleUntil(() -> text(detail, R.id.tv_title).length() > 0));
        assertEquals(shown.getG_name(), text(detail, R.id.tv_title));
        assertEquals("¥" + shown.getVip_price(), text(detail, R.id.tv_price));
        assertEquals("¥" + shown.getPrice(), text(detail, R.id.tv_originalPrice));
        assertEquals("已售：" + shown.getSold(), text(detail, R.id.tv_ys));
        assertEquals(shown.getS_name(), text(detail, R.id.tv_shopName));
        // The buy notes list holds three entries for this service.
        assertEquals(3, count(detail.findViewById(R.id.lv_buyNotes)));
        // tabs: the service's detail page, then its comments
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.vp)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals(service.getString("g_details"), tabs.getItem(0).getArguments().getString("content"));
        assertEquals(shown.getId(), tabs.getItem(1).getArguments().getInt("id"));
        // The comment tab receives the service id and type 1.
        assertEquals(1, tabs.getItem(1).getArguments().getInt("type"));
        // call: refused permission explains itself; granted, the number is offered
        tap(detail, R.id.tv_telPhone);
        // The permission answer is delivered directly with request code 0, as refused; the dialog
        // it raises must mention the call permission.
        detail.onRequestPermissionsResult(0, ProjectUtils.permissionsCallPhone, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("拨打电话权限"));
        // With the permission granted, the same tap goes straight to the confirmation dialog,
        // which must show the phone number the detail request gave.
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
        // The order screen receives both the service id and the value_id that the detail request
        // returned.
        assertEquals(service.getIntValue("value_id"), order.getBundleExtra("bundle").getInt("value_id"));
    }

    /** The order screen for the beauty home's first service, as the detail's buy button opens it. */
    private MRSubmitOrderActivity beautyOrder() throws Exception {
        MeiRongShopInfoActivity detail = beautyDetail(beautyHome());
        assertTrue(idleUntil(() -> text(detail, R.id.tv_title).length() > 0));
        tap(detail, R.id.btn_buy);
        MRSubmitOrderActivity order = next(detail, MRSubmitOrderActivity.class);
        // tv_allNumber is filled once the order screen's request answers, so its text marks the
        // screen as loaded.
        assertTrue(idleUntil(() -> text(order, R.id.tv_allNumber).length() > 0));
        return order;
    }

    /** Picks the store the way the store picker answers: result code 1, the Shop under "shop". */
    private static Shop pickStore(Activity order, int storeIndex) throws Exception {
        // The store picker is started for a result; rather than driving it, the test replays the
        // answer the picker gives.
        ShadowActivity.IntentForResult picker = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(ShopSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        Bundle asked = picker.intent.getBundleExtra("bundle");
        // The store list is queried with the same key and goodsId the picker received (an empty
        // string when goodsId is absent), so storeIndex refers to the order the picker would show.
        JSONArray stores = JSON.parseArray(post("store/storeList", "key", "" + asked.getInt("key"), "goods_id", asked.getString("goodsId", ""),
                "to", ",", "areaId", "", "sort", "1", "service", "", "page", "1"));
        Shop shop = JSON.parseObject(stores.getString(storeIndex), Shop.class);
        // receiveResult calls the order screen's onActivityResult with result code 1 and the Shop
        // under "shop".
        shadowOf(order).receiveResult(picker.intent, 1, new Intent().putExtra("shop", shop));
        return shop;
    }

    private static String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Formatting uses the default zone set in setUp, so the date matches tv_date and the date
        // part of a booked bespoke_time.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** Picks a day in the date dialog the screen opens (0 today, 1 tomorrow). */
    private static void pickDate(Activity order, int days) {
        tap(order, R.id.tv_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The dialog is moved to the wanted day and confirmed through its positive button, which
        // calls the screen's date listener.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click runs through ButterKnife-free dialog code, but the screen may post
        // work; idling lets it finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the slot dialog; returns its list once the store's slots are in. */
    private static ListView openSlots(Activity order) throws Exception {
        tap(order, R.id.tv_time);
        ListView slots = slotDialog().findViewById(R.id.lv_time);
        // The slot list loads the store's times after the dialog opens, so it is empty at first.
        assertTrue(idleUntil(() -> count(slots) > 0));
        return slots;
    }

    /** The latest slot dialog (a loading dialog may show above it). */
    private static Dialog slotDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Search from the newest dialog backwards, so a loading dialog shown above the slot dialog
        // is passed over.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.lv_time) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no slot dialog");
    }

    /** Taps a slot and lets its check answer (the loading dialog closes). */
    private static void tapSlot(ListView slots, String time) throws Exception {
        for (int i = 0; i < count(slots); i++) {
            // The slot adapter's items are the time strings themselves, e.g. "10:00".
            if (time.equals(slots.getAdapter().getItem(i))) {
                slots.performItemClick(null, i, i);
                assertTrue(idleUntil(ServiceOrderTest::loaded));
                return;
            }
        }
        throw new AssertionError("no slot " + time);
    }

    /** Picks the coupon worth this much in the coupon dialog. */
    private static void pickCoupon(Activity order, String cost) {
        tap(order, R.id.ll_coupon);
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_param);
        for (int i = 0; i < count(coupons); i++) {
            // Coupons are matched by getCost() as text, so "30" must be written as the coupon
            // stores it.
            if (cost.equals(((Coupon) coupons.getAdapter().getItem(i)).getCost())) {
                coupons.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no coupon " + cost);
    }

    private static JSONObject orderOf(String token, String sn) throws Exception {
        // Only the first page of the order list is searched; an order not on it ends in the
        // AssertionError below.
        for (Object o : JSON.parseArray(post("User/myOrderList", "_token", token, "page", "1"))) {
            if (sn.equals(((JSONObject) o).getString("order_sn"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no order " + sn);
    }

    @Test
    public void beautyOrderTakesStoreDateFreeSlotAndCouponThenOpensPayment() throws Exception {
        String token = withCar("13900080004");
        MRSubmitOrderActivity order = beautyOrder();
        assertEquals("共1件商品", text(order, R.id.tv_allNumber));
        tap(order, R.id.tv_allNumber);
        Intent goods = shadowOf(order).getNextStartedActivity();
        assertEquals(SelectOderGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, ((List<?>) goods.getBundleExtra("bundle").getSerializable("list")).size());
        // Three coupons are available before the order.
        assertEquals("有3张可用", text(order, R.id.tv_couponNumber));
        assertEquals("海豆用户0004", text(order, R.id.et_name));
        assertEquals("13900080004", text(order, R.id.et_phone));
        String price = text(order, R.id.tv_allMoney);
        // The first character, the currency sign, is dropped: "¥128.0" gives 128.0.
        double amount = Double.parseDouble(price.substring(1));
        assertEquals(price, text(order, R.id.tv_finallyMoney));
        // a date needs a store first, a time needs a date
        tap(order, R.id.tv_date);
        assertEquals("请先选择门店", ShadowToast.getTextOfLatestToast());
        tap(order, R.id.ll_address);
        Shop shop = pickStore(order, 0);
        assertEquals("配送到" + shop.getS_name(), text(order, R.id.tv_shopName));
        tap(order, R.id.tv_time);
        assertEquals("请先选择日期", ShadowToast.getTextOfLatestToast());
        pickDate(order, 1);
        assertEquals(tomorrow(), text(order, R.id.tv_date));
        ListView slots = openSlots(order);
        tapSlot(slots, "10:00");
        assertEquals("10:00", text(order, R.id.tv_time));
        // Tapping a free slot closes the slot dialog.
        assertFalse(slotDialog().isShowing());
        // the 30 yuan coupon comes off the total
        pickCoupon(order, "30");
        assertEquals("抵扣¥30", text(order, R.id.tv_couponMoney));
        // The expected text is the double printed by Java: for 128.0, "¥" + 98.0 gives "¥98.0", so
        // the screen must format the total the same way.
        assertEquals("¥" + (amount - 30), text(order, R.id.tv_finallyMoney));
        // the name and phone are needed
        ((EditText) order.findViewById(R.id.et_name)).setText("");
        tap(order, R.id.btn_submit);
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.et_name)).setText("张三");
        ((EditText) order.findViewById(R.id.et_phone)).setText("");
        tap(order, R.id.btn_submit);
        assertEquals("请输入联系人电话", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.et_phone)).setText("13900080004");
        tap(order, R.id.btn_submit);
        // Submitting finishes the order screen; the payment screen it started carries the placed
        // order.
        assertTrue(idleUntil(order::isFinishing));
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PlaceOrder placed = (PlaceOrder) pay.getBundleExtra("bundle").getSerializable("order");
        // The placed order's total is written with two decimals: 128.0 - 30 becomes "98.00".
        assertEquals(String.format("%.2f", amount - 30), placed.getTotal_price());
        // the order waits for payment, booked at the store and time picked, and the coupon is spent
        JSONObject listed = orderOf(token, placed.getOrder_sn());
        assertEquals(0, listed.getIntValue("order_status"));
        assertEquals(1, listed.getIntValue("goods_type"));
        assertEquals(tomorrow() + " 10:00", listed.getString("bespoke_time"));
        String service = "" + order.getIntent().getBundleExtra("bundle").getInt("id");
        // Using the coupon in the order drops the coupon count for this service from 3 to 2.
        assertEquals(2, JSON.parseObject(post("Order/confirmOrder", "_token", token, "goods_type", "1", "goods_id", service)).getIntValue("coupon_count"));
        // 手工打蜡 is sold at 车美仕金牛店, a store without maintenance: the picker lists it and returns it
        MeiRongShopInfoActivity wax = beautyDetail(beautyHome(), "手工打蜡");
        assertTrue(idleUntil(() -> text(wax, R.id.tv_title).length() > 0));
        tap(wax, R.id.btn_buy);
        MRSubmitOrderActivity waxOrder = next(wax, MRSubmitOrderActivity.class);
        tap(waxOrder, R.id.ll_address);
        ShopSelectActivity picker = Robolectric.buildActivity(ShopSelectActivity.class,
                shadowOf(waxOrder).getNextStartedActivityForResult().intent).setup().get();
        ListView pickable = picker.findViewById(R.id.lv_shop);
        assertTrue(idleUntil(() -> count(pickable) > 0));
        assertEquals(Arrays.asList("车美仕金牛店"), stores(pickable));
        pickable.performItemClick(null, 0, 0);
        // Tapping a store sets result code 1 with the Shop under "shop", the same answer pickStore
        // replays.
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("车美仕金牛店", ((Shop) shadowOf(picker).getResultIntent().getSerializableExtra("shop")).getS_name());
    }

    /** Runs the looper until the screen has started this one (passing over the start's permission request); builds it. */
    private static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        // A one-element array because the lambda can only capture effectively final locals but
        // must report the match.
        Intent[] found = new Intent[1];
        assertTrue(idleUntil(() -> {
            // Each poll drains the recorded intents until one targets the wanted class. Intents
            // for other components are dropped on the way, and idleUntil keeps polling until the
            // match appears.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                found[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        }));
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static List<String> stores(ListView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            l.add(((Shop) list.getAdapter().getItem(i)).getS_name());
        }
        return l;
    }

    /** The car-wash store list as the home grid's fifth cell opens it (signed in, with a car). */
    private XiCheShopSelectActivity washStores() throws Exception {
        HomeActivity home = AppStart.startApp();
        MyGridView grid = home.findViewById(R.id.gv_classify);
        assertTrue(idleUntil(() -> count(grid) >= 10));
        // Position 4, the fifth cell, opens the car-wash store list after a permission request, so
        // started is used instead of next.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 0);
        XiCheShopSelectActivity wash = started(home, XiCheShopSelectActivity.class);
        assertTrue(idleUntil(() -> count(wash.findViewById(R.id.lv_shop)) > 0));
        return wash;
    }

    /** A store's wash packages, as its detail's button opens them from the store list. */
    private XiCheMealSelectActivity washPackages(XiCheShopSelectActivity wash, int row) throws Exception {
        ((ListView) wash.findViewById(R.id.lv_shop)).performItemClick(null, row, row);
        CarShopInfoActivity store = next(wash, CarShopInfoActivity.class);
        tap(store, R.id.btn_check);
        XiCheMealSelectActivity packages = next(store, XiCheMealSelectActivity.class);
        assertTrue(idleUntil(() -> count(packages.findViewById(R.id.lv_combo)) > 0));
        return packages;
    }

    @Test
    public void carWashListsStoresPackagesAndBooksAPackageThenOpensPayment() throws Exception {
        String token = withCar("13900080005");
        XiCheShopSelectActivity wash = washStores();
        // the home's car-wash shortcut opens the same list
        HomeActivity home = HomeActivity.homeActivity;
        home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_xiche).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XiCheShopSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ListView rows = wash.findViewById(R.id.lv_shop);
        assertEquals("全城", text(wash, R.id.tv_city));
        List<String> all = stores(rows);
        assertTrue(all.contains("快捷洗车成华店"));
        // The list omits at least one store that exists elsewhere in the app's lists, checked here
        // by name.
        assertFalse(all.contains("途虎工场武侯店"));
        // one district: its wash stores only
        pick(wash, R.id.ll_city, "锦江区");
        List<String> jinjiang = Arrays.asList("海豆养车锦江旗舰店", "蓝天汽车服务中心");
        // The reload is asynchronous; wait until the district shows exactly these two stores in
        // this order.
        assertTrue(idleUntil(() -> jinjiang.equals(stores(rows))));
        // the flagship store's packages
        XiCheMealSelectActivity packages = washPackages(wash, 0);
        assertEquals("海豆养车锦江旗舰店", text(packages, R.id.tv_title));
        assertEquals(3, count(packages.findViewById(R.id.lv_combo)));
        // The first package is selected by default, at 30.00; clicking row 1 selects the package
        // at 58.00.
        assertEquals("¥30.00", text(packages, R.id.tv_allMoney));
        // the title bar reads 洗车; the packages' own views do not reach it
        assertEquals("洗车", text(packages, R.id.base_title));
        // The packages screen must not write into the title bar's tv_title2, which stays hidden.
        assertFalse(packages.findViewById(R.id.rl_top).findViewById(R.id.tv_title2).isShown());
        ((ListView) packages.findViewById(R.id.lv_combo)).performItemClick(null, 1, 1);
        assertEquals("¥58.00", text(packages, R.id.tv_allMoney));
        tap(packages, R.id.btn_maelPay);
        XiCheMealBuyActivity buy = next(packages, XiCheMealBuyActivity.class);
        // For a non-member the free-wash row is hidden after the buy screen's request answers, so
        // its GONE state marks the screen as loaded.
        assertTrue(idleUntil(() -> buy.findViewById(R.id.ll_free).getVisibility() == View.GONE));
        assertEquals("海豆养车锦江旗舰店", text(buy, R.id.tv_shopName));
        assertEquals("精洗-五座", text(buy, R.id.tv_typeName));
        assertEquals("¥58.00", text(buy, R.id.tv_allMoney));
        // name, phone, date and a free slot, then the order
        tap(buy, R.id.btn_pay);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_name)).setText("李四");
        tap(buy, R.id.btn_pay);
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_phone)).setText("13900080005");
        tap(buy, R.id.btn_pay);
        assertEquals("请选择预约日期", ShadowToast.getTextOfLatestToast());
        // A slot for today is already past, because local time is near 20:00: the tap sets no
        // time, and after the dialog is dismissed, paying still asks for a time.
        pickDate(buy, 0);
        tapSlot(openSlots(buy), "09:00");
        slotDialog().dismiss();
        tap(buy, R.id.btn_pay);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        // With tomorrow picked, 11:00 is free and fills tv_time.
        pickDate(buy, 1);
        tapSlot(openSlots(buy), "11:00");
        assertEquals("11:00", text(buy, R.id.tv_time));
        tap(buy, R.id.btn_pay);
        assertTrue(idleUntil(buy::isFinishing));
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PlaceOrder placed = (PlaceOrder) pay.getBundleExtra("bundle").getSerializable("order");
        assertEquals("58.00", placed.getTotal_price());
        JSONObject listed = orderOf(token, placed.getOrder_sn());
        // Wash orders are stored with goods_type 2 and beauty orders with 1, both unpaid
        // (order_status 0).
        assertEquals(2, listed.getIntValue("goods_type"));
        assertEquals(0, listed.getIntValue("order_status"));
        assertEquals(tomorrow() + " 11:00", listed.getString("bespoke_time"));
        // the subscribe page hands the payment screen no order: it says so and stays
        tap(packages, R.id.btn_subscribe);
        XiCheSubscribeActivity subscribe = next(packages, XiCheSubscribeActivity.class);
        tap(subscribe, R.id.btn_pay);
        PayActivity empty = next(subscribe, PayActivity.class);
        // The payment screen opened from the subscribe page received no order, so it refuses with
        // a toast and stays open.
        tap(empty, R.id.btn_pay);
        assertEquals("订单信息有误", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void paymentFromTheOrderListAndDetailAsksToPayAndTheOrderStaysUnpaid() throws Exception {
        String token = withCar("13900080006");
        // The unpaid order is created directly through the backend, so the order list opens with
        // exactly one row.
        String sn = JSON.parseObject(post("Order/addOrder", "_token", token, "goods_type", "1", "goods_id", "205", "store_id", "2",
                "linkman", "王五", "phone", "13900080006", "bespoke_time", tomorrow() + " 09:00")).getString("order_sn");
        HomeActivity home = AppStart.startApp();
        // setCurren(3) shows the fourth tab, and fragment 3 is that tab, which holds the order
        // shortcut.
        home.setCurren(3);
        home.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.ll_order1).performClick();
        MyOrderActivity orders = started(home, MyOrderActivity.class);
        ListView unpaid = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // The fragment with orderFlag 0 holds the unpaid orders; if several match, the last
            // one wins.
            unpaid = f instanceof MyOrderFragment && f.getArguments().getInt("orderFlag") == 0 ? (ListView) f.getView().findViewById(R.id.lv_order) : unpaid;
        }
        ListView list = unpaid;
        assertTrue(idleUntil(() -> count(list) == 1));
        // the row's pay button: the payment screen shows the order and its total
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_orderPay).performClick();
        PayActivity pay = next(orders, PayActivity.class);
        assertEquals(sn, text(pay, R.id.tv_orderSN));
        String total = orderOf(token, sn).getString("total_price");
        assertEquals("¥" + total, text(pay, R.id.tv_price));
        // the payment service answers unpaid: the screen says so and stays; the order still waits for payment
        tap(pay, R.id.btn_pay);
        // The payment reply arrives asynchronously, so the test waits for its toast rather than
        // reading the latest toast at once.
        assertTrue(idleUntil(() -> "支付未完成，订单待付款".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());
        assertEquals(0, orderOf(token, sn).getIntValue("order_status"));
        // The row is rebuilt from the adapter, so it shows the status the list currently holds,
        // still unpaid.
        assertEquals("待付款", text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_status)));
        // the order detail's pay button opens the same screen
        list.performItemClick(null, 0, 0);
        OrderInfoActivity detail = next(orders, OrderInfoActivity.class);
        assertTrue(idleUntil(() -> sn.equals(text(detail, R.id.tv_orderSN))));
        tap(detail, R.id.btn_payOrder);
        PayActivity again = next(detail, PayActivity.class);
        assertEquals(sn, text(again, R.id.tv_orderSN));
        assertEquals("¥" + total, text(again, R.id.tv_price));
        // only the payment's own word (here the test's) marks it paid
        assertTrue(stub.backend.Server.start().markPaid(sn));
        assertEquals(1, orderOf(token, sn).getIntValue("order_status"));
    }

    @Test
    public void memberTotalTakesTheCouponOffThenTheDiscountAndPaymentShowsIt() throws Exception {
        withCar("13900080007");
        // A member gets a discount shown as 9.5, matched below by a factor of 0.95.
        assertTrue(stub.backend.Server.start().makeVip("13900080007"));
        MRSubmitOrderActivity order = beautyOrder();
        double amount = Double.parseDouble(text(order, R.id.tv_allMoney).substring(1));
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_discount).getVisibility());
        assertEquals("9.5折", text(order, R.id.tv_discount));
        // Expected totals go through the app's own ProjectUtils.keepTwo, so they are rounded
        // exactly as the screen rounds them.
        assertEquals("¥" + ProjectUtils.keepTwo(amount * 0.95), text(order, R.id.tv_finallyMoney));
        pickCoupon(order, "30");
        // The coupon comes off before the discount: for 128, (128 - 30) * 0.95 = 93.1, not 128 *
        // 0.95 - 30 = 91.6.
        assertEquals("¥" + ProjectUtils.keepTwo((amount - 30) * 0.95), text(order, R.id.tv_finallyMoney));
        // the same coupon again takes it back
        pickCoupon(order, "30");
        assertEquals("抵扣¥0", text(order, R.id.tv_couponMoney));
        assertEquals("¥" + ProjectUtils.keepTwo(amount * 0.95), text(order, R.id.tv_finallyMoney));
        pickCoupon(order, "10");
        String shown = text(order, R.id.tv_finallyMoney);
        assertEquals("¥" + ProjectUtils.keepTwo((amount - 10) * 0.95), shown);
        tap(order, R.id.ll_address);
        pickStore(order, 0);
        pickDate(order, 1);
        tapSlot(openSlots(order), "15:00");
        tap(order, R.id.btn_submit);
        assertTrue(idleUntil(order::isFinishing));
        PayActivity pay = next(order, PayActivity.class);
        // The payment screen shows the total exactly as the order screen last displayed it.
        assertEquals(shown, text(pay, R.id.tv_price));
    }

    @Test
    public void slotIsRefusedWhenPastOrFull() throws Exception {
        String token = withCar("13900080008");
        MRSubmitOrderActivity order = beautyOrder();
        tap(order, R.id.ll_address);
        Shop shop = pickStore(order, 0);
        // today's slots are past (local time is near 20:00): a tap is refused and nothing can be booked
        pickDate(order, 0);
        ListView slots = openSlots(order);
        // 09:00 today is past, so the tap leaves tv_time empty and the slot dialog open.
        tapSlot(slots, "09:00");
        assertEquals("", text(order, R.id.tv_time));
        assertTrue(slotDialog().isShowing());
        slotDialog().dismiss();
        tap(order, R.id.btn_submit);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        // tomorrow 14:00 booked up by others: refused; 16:00 is free
        String other = signIn(app, "13900080009");
        ProjectUtils.setStringSP(app, "token", token);
        String when = tomorrow() + " 14:00";
        // Bookings are added for the other account until the server reports nu 0 for this store
        // and time, which leaves the 14:00 slot full.
        while (JSON.parseObject(post("order/getBespokeNums", "store_id", "" + shop.getStore_id(), "time", when)).getIntValue("nu") > 0) {
            post("Order/addOrder", "_token", other, "goods_type", "1", "goods_id", "205", "store_id", "" + shop.getStore_id(),
                    "linkman", "赵六", "phone", "13900080009", "bespoke_time", when);
        }
        pickDate(order, 1);
        slots = openSlots(order);
        tapSlot(slots, "14:00");
        // A full slot answers with a toast and keeps the dialog open, so another slot can still be
        // tapped.
        assertEquals("该时间段预约人数已满，请重新选择时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(order, R.id.tv_time));
        assertTrue(slotDialog().isShowing());
        tapSlot(slots, "16:00");
        assertEquals("16:00", text(order, R.id.tv_time));
        assertFalse(slotDialog().isShowing());
    }

    @Test
    public void freeWashMakesTheTotalOneCentAndUsesOneWash() throws Exception {
        String token = withCar("13900080010");
        assertTrue(stub.backend.Server.start().makeVip("13900080010"));
        XiCheMealSelectActivity packages = washPackages(washStores(), 0);
        tap(packages, R.id.btn_maelPay);
        XiCheMealBuyActivity buy = next(packages, XiCheMealBuyActivity.class);
        assertTrue(idleUntil(() -> text(buy, R.id.tv_number).length() > 0));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.ll_free).getVisibility());
        // This member starts with 4 free washes; after the order the server reports 3.
        assertEquals("（剩余4次）", text(buy, R.id.tv_number));
        CheckBox free = buy.findViewById(R.id.cb_whether);
        assertTrue(free.isEnabled());
        assertEquals("¥30.00", text(buy, R.id.tv_allMoney));
        // The checkbox toggles the total: checked gives 0.01, unchecked restores 30.00, and the
        // third click leaves it checked for the order.
        free.performClick();
        assertEquals("¥0.01", text(buy, R.id.tv_allMoney));
        free.performClick();
        assertEquals("¥30.00", text(buy, R.id.tv_allMoney));
        free.performClick();
        ((EditText) buy.findViewById(R.id.et_name)).setText("孙七");
        ((EditText) buy.findViewById(R.id.et_phone)).setText("13900080010");
        pickDate(buy, 1);
        tapSlot(openSlots(buy), "13:00");
        tap(buy, R.id.btn_pay);
        assertTrue(idleUntil(buy::isFinishing));
        PayActivity pay = next(buy, PayActivity.class);
        assertEquals("¥0.01", text(pay, R.id.tv_price));
        assertEquals(3, JSON.parseObject(post("order/freeWashNum", "_token", token)).getIntValue("car_wash_num"));
    }

    /** The second package card's name shows on the card, not in the title bar's view of the same id (wash and paint share the card). */
    @Test
    public void secondPackageCardShowsItsNameAndTheTitleBarKeepsItsTitle() throws Exception {
        withCar("13900080011");
        HomeActivity home = AppStart.startApp();
        MyGridView grid = home.findViewById(R.id.gv_classify);
        assertTrue(idleUntil(() -> count(grid) >= 10));
        // Position 3, the fourth cell, opens the paint screen; its first item must be chosen
        // before the select button starts the package screen.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 0);
        CarSprayActivity spray = next(home, CarSprayActivity.class);
        ((MyGridView) spray.findViewById(R.id.gv_spray)).performItemClick(null, 0, 0);
        tap(spray, R.id.btn_selcet);
        SprayMealSelectActivity paint = started(spray, SprayMealSelectActivity.class);
        // tv_title1 is filled once the package screen's request answers.
        assertTrue(idleUntil(() -> text(paint, R.id.tv_title1).length() > 0));
        // The second card's title is looked up inside rl_check2, because the title bar holds a
        // view with the same kind of id.
        assertEquals("进口漆", text(paint.findViewById(R.id.rl_check2).findViewById(R.id.tv_mealTitle2)));
        assertEquals("钣金喷漆", text(paint, R.id.base_title));
        // The title bar's own tv_title2 must stay empty and hidden while the base title reads the
        // paint screen's name.
        TextView barTitle2 = paint.findViewById(R.id.rl_top).findViewById(R.id.tv_title2);
        assertEquals("", text(barTitle2));
        assertFalse(barTitle2.isShown());
    }
}
