/*
 * Robolectric tests that walk the maintenance and body-paint flows screen by screen: each test
 * signs in through Screens.signIn, seeds cars by posting to the Server, starts the home screen,
 * and then builds each next activity from the Intent the previous one queued, so the extras handed
 * between screens are checked on the way. Helpers wait on visible data such as row counts or text
 * through idleUntil, and results from picker screens are fed back with receiveResult. The token
 * field is shared state: homeWithCar or a test's own signIn must set it before the test posts to
 * the Server.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.activity.ShopSelectActivity;
import com.zalranex.haidouyc.activity.by.BYSubmitOrderActivity;
import com.zalranex.haidouyc.activity.by.BaoYangActivity;
import com.zalranex.haidouyc.activity.by.ReplaceableProductActivity;
import com.zalranex.haidouyc.activity.by.SelectOderBaoYActivity;
import com.zalranex.haidouyc.activity.login.LoginActivity;
import com.zalranex.haidouyc.activity.spray.CarSprayActivity;
import com.zalranex.haidouyc.activity.spray.SprayMealSelectActivity;
import com.zalranex.haidouyc.activity.spray.SprayProductListActivity;
import com.zalranex.haidouyc.activity.spray.SpraySubmitOrderActivity;
import com.zalranex.haidouyc.adapter.BaoYangAdapter;
import com.zalranex.haidouyc.bean.BaoYang;
import com.zalranex.haidouyc.bean.Coupon;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.bean.SpraySubmitOrder;
import com.zalranex.haidouyc.fragment.BaoYangFragment;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.view.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.post;
import static com.zalranex.haidouyc.Screens.settle;
import static com.zalranex.haidouyc.Screens.signIn;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Maintenance (做保养) and body paint (钣金喷漆), from the home screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenancePaintTest {
    /**
     * Taken from Robolectric in setUp for every test and passed to signIn and ProjectUtils.
     */
    private Application app;
    /**
     * Token of the signed-in user, set by signIn and reused for every later post to the Server in
     * the same test.
     */
    private String token;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called before every test; tearDown calls start() again to reach the Server for its final
        // check.
        stub.backend.Server.start();
    }

    /**
     * ButterKnife's click debounce is re-armed by a posted task: let it run before the next test; so do
     * the answers to requests still on their way (the home tabs' lists), which would land in the next test.
     */
    @After
    public void tearDown() throws Exception {
        Screens.settle(300);
        // Fails the test unless the Server's cleartext() prints as an empty list once the pending
        // work has settled.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    /** Signs in with a default car (宝马 3系) and returns the home screen with its grid loaded. */
    private HomeActivity homeWithCar(String phone) throws Exception {
        // signIn stores the session for the app and returns the token that later posts need.
        token = signIn(app, phone);
        // The car is added before the app starts, so the grid cells find a default car; the tests
        // read it back as 3系.
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        HomeActivity home = AppStart.startApp();
        // Ten or more cells means the grid has loaded, which tapGrid's positions 0 and 3 rely on.
        assertTrue(idleUntil(() -> count(home.findViewById(R.id.gv_classify)) >= 10));
        return home;
    }

    /** A tap, then the posted task that re-arms ButterKnife's click debounce. */
    private static void tap(View view) {
        view.performClick();
        // Idling the main looper right after the click also runs the click's own posted work, so
        // the next line sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a home grid cell. */
    private static void tapGrid(HomeActivity home, int position) {
        MyGridView grid = home.findViewById(R.id.gv_classify);
        // A fresh cell view is built with a null convertView only to pass to performItemClick; the
        // id passed is 0, and unlike tap the looper is not idled.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    /** The next screen the activity starts of the given class (after any request it waits on); others started meanwhile are passed over. */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        // One-slot array so the lambda can keep the match it finds.
        Intent[] hit = new Intent[1];
        assertTrue(type.getSimpleName(), idleUntil(() -> {
            // Drains the started-activity queue one Intent at a time; Intents of other classes are
            // consumed and lost, and the loop stops at the first match because hit[0] is then
            // non-null.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && hit[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                // An Intent with no component never matches.
                hit[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            // Returning false lets idleUntil try again, so a screen that starts the next one only
            // after a request answers is still caught.
            return hit[0] != null;
        }));
        return hit[0];
    }

    /** The next screen the activity starts for a result, of the given class; others are passed over. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        // Unlike started, this does not wait: it walks the for-result queue as it stands and
        // consumes entries that do not match.
        for (ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult(); i != null; i = shadowOf(from).getNextStartedActivityForResult()) {
            // Entries with a negative requestCode are passed over, so only a real request for a
            // result counts.
            if (i.requestCode >= 0 && i.intent.getComponent() != null && type.getName().equals(i.intent.getComponent().getClassName())) {
                return i;
            }
        }
        // Reached when the queue runs dry without a match.
        throw new AssertionError(type.getSimpleName() + " not started for a result");
    }

    /** Builds the screen that the activity started. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // setup() takes the new activity through create, start and resume with the captured
        // Intent, so it reads exactly the extras the caller put there.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The tab's fragment once its list has loaded, else null. */
    private static Fragment tab(BaoYangActivity by, int index) {
        // Both tabs live in the activity's fragment manager; their flag argument tells them apart,
        // 0 and 1 in these tests.
        for (Fragment f : by.getSupportFragmentManager().getFragments()) {
            // A missing view or an empty lv_goods counts as not loaded, so callers poll this until
            // it is non-null; getArguments() is read without a check, so every BaoYangFragment
            // must carry arguments.
            if (f instanceof BaoYangFragment && f.getArguments().getInt("flag") == index && f.getView() != null
                    && count(f.getView().findViewById(R.id.lv_goods)) > 0) {
                return f;
            }
        }
        return null;
    }

    private static BaoYangAdapter goods(Fragment tab) {
        // The cast assumes lv_goods is backed by a BaoYangAdapter; the tests read its
        // getGoodsList() as the ticked groups only.
        return (BaoYangAdapter) ((ListView) tab.getView().findViewById(R.id.lv_goods)).getAdapter();
    }

    /**
     * Maps each group to its kind's type_name in order, so a list of groups compares against a
     * list such as [机油, 机油滤清].
     */
    private static List<String> kinds(List<BaoYang.GoodsBean> goods) {
        List<String> names = new ArrayList<>();
        for (BaoYang.GoodsBean g : goods) {
            names.add(g.getKind().getType_name());
        }
        return names;
    }

    /**
     * Triggers a refresh without the gesture: the listener the screen registered is read from
     * SwipeRefreshLayout's private mListener field and its onRefresh is called directly.
     */
    private static void pull(SwipeRefreshLayout fresh) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // Needed because the field is private; with no listener set, f.get returns null and the
        // call throws.
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(fresh)).onRefresh();
    }

    /** The maintenance screen from the home grid, both tabs loaded. */
    private BaoYangActivity maintenance(String phone) throws Exception {
        HomeActivity home = homeWithCar(phone);
        // Position 0 of the home grid opens maintenance.
        tapGrid(home, 0);
        BaoYangActivity by = open(home, BaoYangActivity.class);
        // Waits for rows in both tab 0 and tab 1, since tests read either one.
        assertTrue(idleUntil(() -> tab(by, 0) != null && tab(by, 1) != null));
        return by;
    }

    @Test
    public void maintenanceLeftBeforeItsAnswerComesShowsNoError() throws Exception {
        // The screen is built directly rather than from the home grid, so only its own requests
        // are in flight.
        token = signIn(app, "13900090011");
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        ActivityController<BaoYangActivity> by = Robolectric.buildActivity(BaoYangActivity.class).setup();
        assertTrue(idleUntil(() -> tab(by.get(), 0) != null));
        // pulled, and the user leaves before the answer comes
        pull(tab(by.get(), 0).getView().findViewById(R.id.fresh));
        by.pause().stop().destroy();
        // Leaves time for the refresh answer to arrive after destroy; a failure toast shown then
        // is caught by the check below.
        settle(1500);
        assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试"));
    }

    @Test
    public void maintenanceShowsBothTabsForTheCarAndFollowsACarChange() throws Exception {
        BaoYangActivity by = maintenance("13900090001");
        View big = tab(by, 0).getView();
        assertTrue(text(big.findViewById(R.id.tv_carName)).startsWith("宝马 3系"));
        // For the same car the tab with flag 0 lists 6 rows and the tab with flag 1 lists 2.
        assertEquals(6, count(big.findViewById(R.id.lv_goods)));
        assertEquals(2, count(tab(by, 1).getView().findViewById(R.id.lv_goods)));
        // the tabs drive the pager
        TabLayout tabs = by.findViewById(R.id.tab_item);
        assertEquals("小保养", tabs.getTabAt(1).getText().toString());
        // Selecting a tab must move the ViewPager to the same index.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) by.findViewById(R.id.vp_by)).getCurrentItem());

        // change the car: the car list (intentFlag 6) sets another default and broadcasts "action.refresh"
        post("User/addCar", "_token", token, "id", "1,11,112", "info", "1121,11210");
        tap(big.findViewById(R.id.tv_carName));
        Intent carsIntent = started(by, CarListActivity.class);
        assertEquals(6, carsIntent.getBundleExtra("bundle").getInt("intentFlag"));
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, carsIntent).setup().get();
        ListView carList = cars.findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(carList) == 2));
        // Tapping ll_default on row 1 makes that car the default and the list finishes itself; the
        // tab, still alive, must then show 5系 without being rebuilt.
        tap(carList.getAdapter().getView(1, null, carList).findViewById(R.id.ll_default));
        assertTrue(idleUntil(cars::isFinishing));
        assertTrue(idleUntil(() -> text(big.findViewById(R.id.tv_carName)).contains("5系")));

        // pull to refresh reloads after a change made elsewhere
        String first = JSON.parseArray(post("User/myCarList", "_token", token)).getJSONObject(0).getString("id");
        post("User/setDefault", "_token", token, "carId", first);
        pull(big.findViewById(R.id.fresh));
        assertTrue(idleUntil(() -> text(big.findViewById(R.id.tv_carName)).contains("3系")));
    }

    @Test
    public void oilAndOilFilterStartTickedAndTheTotalFollowsTheTicks() throws Exception {
        BaoYangActivity by = maintenance("13900090002");
        View big = tab(by, 0).getView();
        // The adapter holds 6 rows, but getGoodsList returns only the ticked groups, here the two
        // that start ticked.
        assertEquals(6, goods(tab(by, 0)).getCount());
        assertEquals(Arrays.asList("机油", "机油滤清"), kinds(goods(tab(by, 0)).getGoodsList()));
        assertEquals(Arrays.asList("机油", "机油滤清"), kinds(goods(tab(by, 1)).getGoodsList()));
        // 98.00 x 4 + 45.00 x 1
        assertEquals("¥437.00", text(big.findViewById(R.id.ll_btm).findViewById(R.id.tv_price)));
        // The count is of ticked groups, not units: 4 of oil plus 1 filter still reads 共2件.
        assertEquals("共2件", text(big.findViewById(R.id.ll_btm).findViewById(R.id.tv_num)));
        // ticking 空气滤清 adds 68.00; unticking 机油 takes 392.00 off
        ListView lv = big.findViewById(R.id.lv_goods);
        // Row 2 is 空气滤清: 437.00 + 68.00 = 505.00.
        tap(lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_kind));
        assertEquals("¥505.00", text(big.findViewById(R.id.ll_btm).findViewById(R.id.tv_price)));
        // Row 0 is 机油: 505.00 − 392.00 = 113.00, and the ticked list keeps row order.
        tap(lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_kind));
        assertEquals(Arrays.asList("机油滤清", "空气滤清"), kinds(goods(tab(by, 0)).getGoodsList()));
        assertEquals("¥113.00", text(big.findViewById(R.id.ll_btm).findViewById(R.id.tv_price)));
        // nothing ticked: no order
        tap(lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_kind));
        tap(lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_kind));
        tap(big.findViewById(R.id.btn_js));
        assertEquals("请选择您要保养的项目", ShadowToast.getTextOfLatestToast());
        // The refused order must start no screen.
        assertNull(shadowOf(by).getNextStartedActivity());
    }

    @Test
    public void replacedProductLandsInItsOwnGroup() throws Exception {
        BaoYangActivity by = maintenance("13900090003");
        Fragment big = tab(by, 0);
        ListView lv = big.getView().findViewById(R.id.lv_goods);
        // 更换 on the 机油滤清 group (row 1) opens the products of its category
        tap(lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_change));
        // The 更换 tap starts the product list for a result, with the row's categoryId and id as
        // extras.
        ShadowActivity.IntentForResult pick = startedForResult(by, ReplaceableProductActivity.class);
        assertEquals(72, pick.intent.getIntExtra("categoryId", 0));
        assertEquals(411, pick.intent.getIntExtra("id", 0));
        ReplaceableProductActivity products = Robolectric.buildActivity(ReplaceableProductActivity.class, pick.intent).setup().get();
        ListView lp = products.findViewById(R.id.lv_product);
        assertTrue(idleUntil(() -> count(lp) == 2));
        assertEquals("马勒机油滤清器", ((BaoYang.GoodsBean.ListBean) lp.getAdapter().getItem(1)).getG_name());
        // Position 1 is a product other than the current one, so the list finishes with result
        // code 1.
        lp.performItemClick(null, 1, 1);
        assertTrue(products.isFinishing());
        assertEquals(1, shadowOf(products).getResultCode());
        // The result is handed back by hand because the two activities are separate Robolectric
        // builds.
        shadowOf(by).receiveResult(pick.intent, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        List<BaoYang.GoodsBean> groups = goods(big).getGoodsList();
        // Group 0 keeps 401 and group 1 now holds only 412: the replacement lands in the group it
        // was picked for, not the top one.
        assertEquals(401, groups.get(0).getList().get(0).getId());
        assertEquals(1, groups.get(1).getList().size());
        assertEquals(412, groups.get(1).getList().get(0).getId());
        // 98.00 x 4 + 42.00
        assertEquals("¥434.00", text(big.getView().findViewById(R.id.ll_btm).findViewById(R.id.tv_price)));
        // picking the product already there just closes the list
        tap(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_change));
        Intent again = startedForResult(by, ReplaceableProductActivity.class).intent;
        ReplaceableProductActivity same = Robolectric.buildActivity(ReplaceableProductActivity.class, again).setup().get();
        ListView ls = same.findViewById(R.id.lv_product);
        // The 机油 group's list has 3 products; position 0 is the one already in the group, as the
        // null result intent shows.
        assertTrue(idleUntil(() -> count(ls) == 3));
        ls.performItemClick(null, 0, 0);
        assertTrue(same.isFinishing());
        assertNull(shadowOf(same).getResultIntent());
    }

    /** The store picker the screen opened for result: the store in this row of its list goes back with result code 1. */
    private static Shop pickStore(Activity from, int row) throws Exception {
        // The caller must already have tapped the row that starts ShopSelectActivity for a result.
        ShadowActivity.IntentForResult pick = startedForResult(from, ShopSelectActivity.class);
        ShopSelectActivity stores = Robolectric.buildActivity(ShopSelectActivity.class, pick.intent).setup().get();
        ListView lv = stores.findViewById(R.id.lv_shop);
        assertTrue(idleUntil(() -> count(lv) > 0));
        // The row index is passed as the id too.
        lv.performItemClick(null, row, row);
        assertEquals(1, shadowOf(stores).getResultCode());
        // Result code 1 and the store's intent go back through the caller's onActivityResult.
        shadowOf(from).receiveResult(pick.intent, 1, shadowOf(stores).getResultIntent());
        return (Shop) shadowOf(stores).getResultIntent().getSerializableExtra("shop");
    }

    /** Picks tomorrow in the date dialog and the first free slot in the time dialog. */
    private static void bookTomorrow(Activity screen) throws Exception {
        tap(screen.findViewById(R.id.tv_date));
        // The date tap must have shown a DatePickerDialog, or the cast fails.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls over month and year ends, so the last day of a month books the first
        // of the next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // %tF formats the date as yyyy-MM-dd with zero padding.
        assertEquals(String.format(Locale.CHINA, "%tF", tomorrow), text(screen, R.id.tv_date));
        // Lets the date dialog's dismissal and any work it posted finish before the time tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen.findViewById(R.id.tv_time));
        // Several dialogs may be shown at once; the last one holding lv_time is the slot dialog
        // just opened.
        Dialog slots = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.lv_time) != null).reduce((a, b) -> b).get();
        ListView lv = slots.findViewById(R.id.lv_time);
        // Slots load by request, so the helper waits for rows.
        assertTrue(idleUntil(() -> count(lv) > 0));
        lv.performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> text(screen, R.id.tv_time).length() > 0));
        // Picking a slot must also close the dialog.
        assertFalse(slots.isShowing());
    }

    /** Opens the coupon dialog and picks the coupon of the given name. */
    private static void pickCoupon(Activity screen, String name) {
        tap(screen.findViewById(R.id.ll_coupon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = dialog.findViewById(R.id.lv_param);
        // Every row with a matching name is clicked, not only the first; with no match the dialog
        // stays shown and the check below fails.
        for (int i = 0; i < count(lv); i++) {
            if (name.equals(((Coupon) lv.getAdapter().getItem(i)).getName())) {
                lv.performItemClick(null, i, i);
            }
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void maintenanceOrderConfirmsTheTickedItemsBooksAStoreAndGoesToPay() throws Exception {
        BaoYangActivity by = maintenance("13900090004");
        // With the two starting ticks, btn_js submits oil and the oil filter.
        tap(tab(by, 0).getView().findViewById(R.id.btn_js));
        BYSubmitOrderActivity order = open(by, BYSubmitOrderActivity.class);
        assertTrue(idleUntil(() -> text(order, R.id.tv_allMoney).length() > 0));
        assertEquals("共2件商品", text(order, R.id.tv_allNumber));
        // The order screen shows one decimal, 437.0, against 437.00 on the tab.
        assertEquals("¥437.0", text(order, R.id.tv_allMoney));
        assertEquals("有3张可用", text(order, R.id.tv_couponNumber));
        assertEquals(2, count(order.findViewById(R.id.lv_goods)));
        // The phone field is prefilled with the signed-in user's phone.
        assertEquals("13900090004", text(order, R.id.et_phone));
        // the item list
        tap(order.findViewById(R.id.tv_allNumber));
        SelectOderBaoYActivity items = open(order, SelectOderBaoYActivity.class);
        assertEquals(2, count(items.findViewById(R.id.lv_goods)));
        // a date needs a store first
        tap(order.findViewById(R.id.tv_date));
        assertEquals("请先选择门店", ShadowToast.getTextOfLatestToast());
        tap(order.findViewById(R.id.ll_address));
        Shop shop = pickStore(order, 0);
        assertEquals("配送到" + shop.getS_name(), text(order, R.id.tv_shopName));
        pickCoupon(order, "满300减30");
        assertEquals("抵扣¥30", text(order, R.id.tv_couponMoney));
        // 437.0 − 30 = 407.0.
        assertEquals("¥407.0", text(order, R.id.tv_finallyMoney));
        bookTomorrow(order);
        // another store: the slot was checked for the first store only, so it is dropped
        tap(order.findViewById(R.id.ll_address));
        pickStore(order, 1);
        assertEquals("", text(order, R.id.tv_time));
        // Submitting with no slot is refused with a toast.
        tap(order.findViewById(R.id.btn_submit));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        bookTomorrow(order);
        tap(order.findViewById(R.id.btn_submit));
        // Submitting places the order, starts PayActivity with the PlaceOrder in its bundle, and
        // finishes the order screen.
        Intent pay = started(order, PayActivity.class);
        PlaceOrder placed = (PlaceOrder) pay.getBundleExtra("bundle").getSerializable("order");
        // The placed order carries two decimals, 407.00.
        assertEquals("407.00", placed.getTotal_price());
        assertTrue(order.isFinishing());
        // The order is read back straight from the Server: same order_sn, order_status 0, and
        // goods_number 5, that is 4 units of oil plus 1 filter, as in 98.00 x 4 + 45.00.
        JSONObject listed = JSON.parseArray(post("User/myOrderList", "_token", token)).getJSONObject(0);
        assertEquals(placed.getOrder_sn(), listed.getString("order_sn"));
        assertEquals(0, listed.getIntValue("order_status"));
        assertEquals(5, listed.getIntValue("goods_number"));
    }

    /** Taps the panels (cells of the panel grid) in turn. */
    private static void panels(CarSprayActivity spray, int... cells) {
        MyGridView grid = spray.findViewById(R.id.gv_spray);
        for (int c : cells) {
            // Each cell is a toggle, so a cell listed twice ends off; a fresh view is built for
            // every click and the item id equals the position.
            grid.performItemClick(grid.getAdapter().getView(c, null, grid), c, c);
        }
    }

    @Test
    public void bodyPaintFromHomeGridShowsTheDetailPageAndChosenPanelsLeadToPackages() throws Exception {
        HomeActivity home = homeWithCar("13900090005");
        // Cell 3 of the home grid opens the paint screen.
        tapGrid(home, 3);
        CarSprayActivity spray = open(home, CarSprayActivity.class);
        WebView web = spray.findViewById(R.id.web_info);
        // The detail page is loaded as HTML data, not a URL, so the check waits for
        // loadDataWithBaseURL.
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("按标准面计价"));
        TabLayout tabs = spray.findViewById(R.id.tab_title);
        // Tab 1 shows sv_info and hides sv_select; tab 0 brings the 22-cell panel grid back.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, spray.findViewById(R.id.sv_info).getVisibility());
        assertEquals(View.GONE, spray.findViewById(R.id.sv_select).getVisibility());
        tabs.getTabAt(0).select();
        assertEquals(22, count(spray.findViewById(R.id.gv_spray)));
        // no panel: nothing asked
        tap(spray.findViewById(R.id.btn_selcet));
        assertEquals("请选择版面", ShadowToast.getTextOfLatestToast());
        // a panel shows on the car picture; a second tap takes it off
        panels(spray, 0, 2, 2, 3);
        assertEquals(View.VISIBLE, spray.findViewById(R.id.iv_car0).getVisibility());
        assertEquals(View.INVISIBLE, spray.findViewById(R.id.iv_car2).getVisibility());
        assertEquals(View.VISIBLE, spray.findViewById(R.id.iv_car3).getVisibility());
        // 整车喷漆 lights the body blocks too
        panels(spray, 21);
        assertEquals(View.VISIBLE, spray.findViewById(R.id.iv_car22).getVisibility());
        // A second tap on cell 21 clears the body blocks again and leaves the two panels from
        // before.
        panels(spray, 21);
        assertEquals(View.INVISIBLE, spray.findViewById(R.id.iv_car29).getVisibility());
        tap(spray.findViewById(R.id.btn_selcet));
        Intent packages = started(spray, SprayMealSelectActivity.class);
        // After btn_selcet the static decks field holds the names of cells 0 and 3, comma-joined.
        assertEquals("前保险杠,右前翼子板", CarSprayActivity.decks);
        assertEquals(4, packages.getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void paintShortcutWithoutACarGoesThroughTheCarListToPackages() throws Exception {
        // Signed in, but no car has been added.
        token = signIn(app, "13900090006");
        HomeActivity home = AppStart.startApp();
        assertTrue(idleUntil(() -> count(home.findViewById(R.id.gv_classify)) >= 10));
        // ll_penqi on the home screen is a second way into the paint screen.
        tap(home.findViewById(R.id.ll_penqi));
        CarSprayActivity spray = open(home, CarSprayActivity.class);
        // One panel, so the package screen later reads 1个标准面.
        panels(spray, 12);
        tap(spray.findViewById(R.id.btn_selcet));
        // code 2: no default car
        Intent carsIntent = started(spray, CarListActivity.class);
        assertEquals("请先添加并选择您的爱车", ShadowToast.getTextOfLatestToast());
        assertEquals(2, carsIntent.getBundleExtra("bundle").getInt("intentFlag"));
        // The cars are added after the intent was captured but before the list is built, so the
        // list loads both.
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        post("User/addCar", "_token", token, "id", "1,11,112", "info", "1121,11210");
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, carsIntent).setup().get();
        ListView carList = cars.findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(carList) == 2));
        tap(carList.getAdapter().getView(1, null, carList).findViewById(R.id.ll_default));
        // With intentFlag 2 the car list goes on to the package screen itself, carrying id 4, and
        // finishes.
        Intent packages = started(cars, SprayMealSelectActivity.class);
        assertTrue(cars.isFinishing());
        assertEquals(4, packages.getBundleExtra("bundle").getInt("id"));
        SprayMealSelectActivity meal = Robolectric.buildActivity(SprayMealSelectActivity.class, packages).setup().get();
        assertTrue(idleUntil(() -> text(meal, R.id.tv_carName).contains("5系")));
        assertEquals("1个标准面", text(meal, R.id.tv_decks));
    }

    /** From the home grid: the given panels chosen, the package screen built from the intent it started, its packages loaded. */
    private ActivityController<SprayMealSelectActivity> paintPackages(String phone, int... cells) throws Exception {
        HomeActivity home = homeWithCar(phone);
        tapGrid(home, 3);
        CarSprayActivity spray = open(home, CarSprayActivity.class);
        panels(spray, cells);
        tap(spray.findViewById(R.id.btn_selcet));
        // Built from the Intent the paint screen queued, so the panel count and id travel as they
        // do in the app.
        ActivityController<SprayMealSelectActivity> meal = Robolectric.buildActivity(SprayMealSelectActivity.class,
                started(spray, SprayMealSelectActivity.class)).setup();
        // A price in tv_money2 shows the packages have loaded.
        assertTrue(idleUntil(() -> text(meal.get(), R.id.tv_money2).length() > 0));
        // The controller is returned so callers can pause and resume the screen around a car
        // change.
        return meal;
    }

    @Test
    public void paintPackagesShowTheCarAndPickOneAndFollowACarChange() throws Exception {
        // Cells 0, 1 and 12 make three panels.
        ActivityController<SprayMealSelectActivity> controller = paintPackages("13900090007", 0, 1, 12);
        SprayMealSelectActivity meal = controller.get();
        assertTrue(text(meal, R.id.tv_carName).contains("3系"));
        assertEquals("3个标准面", text(meal, R.id.tv_decks));
        assertEquals("标准漆", text(meal, R.id.tv_title1));
        assertEquals("¥300.00/标准面", text(meal, R.id.tv_money1));
        assertEquals("进口漆", text(meal.findViewById(R.id.rl_check2).findViewById(R.id.tv_mealTitle2)));
        assertEquals("¥450.00/标准面", text(meal, R.id.tv_money2));
        // the first package is picked until another is tapped
        assertEquals(View.VISIBLE, meal.findViewById(R.id.iv_check1).getVisibility());
        // 300.00 x 3 = 900.00.
        assertEquals("¥900.00", text(meal, R.id.tv_allMoney));
        tap(meal.findViewById(R.id.rl_check2));
        assertEquals(View.GONE, meal.findViewById(R.id.iv_check1).getVisibility());
        assertEquals(View.VISIBLE, meal.findViewById(R.id.iv_check2).getVisibility());
        // 450.00 x 3 = 1350.00.
        assertEquals("¥1350.00", text(meal, R.id.tv_allMoney));
        // change the car: the car list (intentFlag 3) sets it and closes; the packages reload on return
        post("User/addCar", "_token", token, "id", "1,11,112", "info", "1121,11210");
        tap(meal.findViewById(R.id.iv_carSelect));
        Intent carsIntent = started(meal, CarListActivity.class);
        assertEquals(3, carsIntent.getBundleExtra("bundle").getInt("intentFlag"));
        // Paused before the car list is built, so the resume below runs the reload the screen does
        // on return.
        controller.pause();
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, carsIntent).setup().get();
        ListView carList = cars.findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(carList) == 2));
        tap(carList.getAdapter().getView(1, null, carList).findViewById(R.id.ll_default));
        assertTrue(idleUntil(cars::isFinishing));
        controller.resume();
        assertTrue(idleUntil(() -> text(meal, R.id.tv_carName).contains("5系")));
        tap(meal.findViewById(R.id.btn_next));
        // btn_next hands this screen's choices to the order screen in its bundle.
        Bundle next = started(meal, SpraySubmitOrderActivity.class).getBundleExtra("bundle");
        assertEquals(502, next.getInt("id"));
        assertEquals(4, next.getInt("classId"));
    }

    @Test
    public void paintTotalIsThePackagePriceTimesTheChosenPanels() throws Exception {
        HomeActivity home = homeWithCar("13900090008");
        tapGrid(home, 3);
        CarSprayActivity spray = open(home, CarSprayActivity.class);
        // One panel, cell 4: the first package costs 300.00 x 1.
        panels(spray, 4);
        tap(spray.findViewById(R.id.btn_selcet));
        Intent first = started(spray, SprayMealSelectActivity.class);
        ActivityController<SprayMealSelectActivity> controller = Robolectric.buildActivity(SprayMealSelectActivity.class, first).setup();
        SprayMealSelectActivity meal = controller.get();
        assertTrue(idleUntil(() -> "¥300.00".equals(text(meal, R.id.tv_allMoney))));
        // The second package: 450.00 x 1.
        tap(meal.findViewById(R.id.rl_check2));
        assertEquals("¥450.00", text(meal, R.id.tv_allMoney));
        // back on the car picture: two more panels, one taken off again -> two panels
        controller.pause();
        // Cell 4 stays on, 5 goes on, 6 goes on, 5 goes off: panels 4 and 6 remain.
        panels(spray, 5, 6, 5);
        tap(spray.findViewById(R.id.btn_selcet));
        // The new Intent is only consumed; the package screen already built is reused on resume.
        started(spray, SprayMealSelectActivity.class);
        controller.resume();
        assertTrue(idleUntil(() -> "2个标准面".equals(text(meal, R.id.tv_decks))));
        // the picked package stays picked
        assertEquals("¥900.00", text(meal, R.id.tv_allMoney));
        tap(meal.findViewById(R.id.rl_check1));
        // 300.00 x 2 = 600.00.
        assertEquals("¥600.00", text(meal, R.id.tv_allMoney));
        // the order is priced on the same panels: one service line each
        tap(meal.findViewById(R.id.btn_next));
        SpraySubmitOrderActivity order = open(meal, SpraySubmitOrderActivity.class);
        assertTrue(idleUntil(() -> text(order, R.id.tv_number).length() > 0));
        assertEquals("共2个标准面", text(order, R.id.tv_number));
        // The order screen prices with one decimal, 600.0.
        assertEquals("¥600.0", text(order, R.id.tv_pirce));
        tap(order.findViewById(R.id.ll_sprayNumber));
        SprayProductListActivity services = open(order, SprayProductListActivity.class);
        ListView lv = services.findViewById(R.id.lv_service);
        assertEquals(2, count(lv));
        assertEquals("左后翼子板", ((SpraySubmitOrder.BoardBean) lv.getAdapter().getItem(0)).getName());
        assertEquals("共2项服务", text(services, R.id.tv_number));
        // tv_price is looked up inside tv_number's parent, so the price checked is the one beside
        // the service count.
        assertEquals("¥600.0", text(((View) services.findViewById(R.id.tv_number).getParent()).findViewById(R.id.tv_price)));
    }

    @Test
    public void paintOrderShowsTheChosenStoreBooksItAndGoesToPay() throws Exception {
        SprayMealSelectActivity meal = paintPackages("13900090009", 0, 1, 12).get();
        // Package 2 at 450.00 x 3 = 1350.00.
        tap(meal.findViewById(R.id.rl_check2));
        tap(meal.findViewById(R.id.btn_next));
        SpraySubmitOrderActivity order = open(meal, SpraySubmitOrderActivity.class);
        assertTrue(idleUntil(() -> text(order, R.id.tv_typeName).length() > 0));
        assertEquals("进口漆", text(order, R.id.tv_typeName));
        assertEquals("共3个标准面", text(order, R.id.tv_number));
        assertEquals("¥1350.0", text(order, R.id.tv_pirce));
        assertEquals("有3张可用", text(order, R.id.tv_couponNumber));
        assertEquals("13900090009", text(order, R.id.et_phone));
        tap(order.findViewById(R.id.tv_date));
        assertEquals("请先选择门店", ShadowToast.getTextOfLatestToast());
        // The store card include_shop stays hidden until a store is chosen; tv_selectShop hides
        // once one is.
        assertEquals(View.GONE, order.findViewById(R.id.include_shop).getVisibility());
        tap(order.findViewById(R.id.rl_shopSelect));
        Shop shop = pickStore(order, 0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.include_shop).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.tv_selectShop).getVisibility());
        assertEquals(shop.getS_name(), text(order, R.id.tv_title));
        assertEquals(shop.getS_address(), text(order, R.id.tv_address));
        pickCoupon(order, "满300减30");
        assertEquals("抵扣¥30", text(order, R.id.tv_couponMoney));
        // 1350.0 − 30 = 1320.0.
        assertEquals("¥1320.0", text(order, R.id.tv_pirce));
        bookTomorrow(order);
        // This screen submits with btn_sub, where the maintenance order uses btn_submit.
        tap(order.findViewById(R.id.btn_sub));
        Intent pay = started(order, PayActivity.class);
        PlaceOrder placed = (PlaceOrder) pay.getBundleExtra("bundle").getSerializable("order");
        assertEquals("1320.00", placed.getTotal_price());
        assertTrue(order.isFinishing());
        JSONObject listed = JSON.parseArray(post("User/myOrderList", "_token", token)).getJSONObject(0);
        assertEquals(placed.getOrder_sn(), listed.getString("order_sn"));
        // goods_number here is the panel count, 3.
        assertEquals(3, listed.getIntValue("goods_number"));
    }

    @Test
    public void maintenanceCellAsksForLoginThenForACarAndOpensOnceOneIsSet() throws Exception {
        // The stored token is overwritten before the app starts; the first tap on cell 0 is then
        // expected to start LoginActivity.
        ProjectUtils.setStringSP(app, "token", "");
        HomeActivity home = AppStart.startApp();
        assertTrue(idleUntil(() -> count(home.findViewById(R.id.gv_classify)) >= 10));
        tapGrid(home, 0);
        // The login screen is only consumed, not built; signIn below signs in directly.
        started(home, LoginActivity.class);
        token = signIn(app, "13900090010");
        tapGrid(home, 0);
        // Signed in but with no car, the same cell now shows a toast and opens the car list with
        // intentFlag 4.
        Intent carsIntent = started(home, CarListActivity.class);
        assertEquals("请添加您的爱车", ShadowToast.getTextOfLatestToast());
        assertEquals(4, carsIntent.getBundleExtra("bundle").getInt("intentFlag"));
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        post("User/addCar", "_token", token, "id", "1,11,112", "info", "1121,11210");
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, carsIntent).setup().get();
        ListView carList = cars.findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(carList) == 2));
        tap(carList.getAdapter().getView(1, null, carList).findViewById(R.id.ll_default));
        // With intentFlag 4, choosing a default opens maintenance from the car list itself, which
        // then finishes.
        BaoYangActivity by = open(cars, BaoYangActivity.class);
        assertTrue(cars.isFinishing());
        assertTrue(idleUntil(() -> tab(by, 0) != null));
        assertTrue(text(tab(by, 0).getView().findViewById(R.id.tv_carName)).contains("5系"));
    }
}
