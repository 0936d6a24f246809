/*
 * Robolectric tests for the car screens, run against a stub backend that setUp starts before each
 * test. Most tests sign in a phone number, seed cars straight through the backend with post, then
 * open screens from the home tabs or by building activities from the intents those screens start.
 * idleUntil and settle advance the main looper until requests have answered and the screens have
 * redrawn. The private helpers read list rows, pop-up lists, pager cards and drawable resource ids
 * so that assertions can check what each row shows. The side-bar test maps a letter cell to a
 * touch height with touch.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.activity.SelectAMGActivity;
import com.zalranex.haidouyc.activity.by.BaoYangActivity;
import com.zalranex.haidouyc.activity.login.LoginActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongSelectActivity;
import com.zalranex.haidouyc.activity.my.MyCarActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheShopSelectActivity;
import com.zalranex.haidouyc.bean.AMG;
import com.zalranex.haidouyc.bean.Car;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.sidebar.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
 * Cars: the car list and the default car, adding a car by brand, series, model and year, the garage.
 */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    /**
     * The full default-car text the service title bar shows; list rows split it, with "宝马 3系" in
     * tv_name and the rest in tv_content.
     */
    private static final String BMW = "宝马 3系 325Li M运动套装 2021款";
    private static final String TOYOTA = "丰田 凯美瑞 2.0G 豪华版 2022款";
    private Application app;

    @Before
    public void setUp() {
        // One Application is shared by every screen in a test; shadowOf(app) collects its pop-ups
        // and broadcasts.
        app = RuntimeEnvironment.getApplication();
        // Started before every test so that signIn and post reach the stub backend.
        stub.backend.Server.start();
        // Grants every permission in the app's list, so no screen stops to ask for one.
        shadowOf(app).grantPermissions(ProjectUtils.permissionsAll);
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() throws Exception {
        Screens.settle(300);
        // start() is called again only to read cleartext(); the test fails unless that prints as
        // an empty list.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    @Test
    public void titleBarCarOpensCarListWhoseNewDefaultTheScreenThenShows() throws Exception {
        // The returned token is what the direct post calls send as "_token".
        String token = signIn(app, "13900060001");
        // The first car added becomes the default, which is why BMW is expected in the title and
        // as the checked first row.
        addTwoCars(token);
        HomeActivity home = AppStart.startApp();
        tab(home, 0).findViewById(R.id.ll_xiche).performClick();
        // The click only records an intent, so the wash screen is built from that intent to act as
        // the real next screen.
        ActivityController<XiCheShopSelectActivity> xiChe = Robolectric.buildActivity(XiCheShopSelectActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The default car arrives asynchronously, so the looper is idled until the title shows it.
        assertTrue(idleUntil(() -> BMW.equals(text(xiChe.get(), R.id.tv_title2))));

        xiChe.get().findViewById(R.id.tv_title2).performClick();
        Intent open = shadowOf(xiChe.get()).getNextStartedActivity();
        // The title bar opens the car list with intentFlag 3; the loop test below shows that flag
        // finishing the list with no follow-on screen.
        assertEquals(3, open.getBundleExtra("bundle").getInt("intentFlag"));
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class, open).setup().get();
        ListView cars = list.findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(cars) == 2));
        assertEquals(View.GONE, list.findViewById(R.id.iv_noData).getVisibility());
        assertEquals("宝马 3系", textIn(row(cars, 0), R.id.tv_name));
        assertEquals("325Li M运动套装 2021款", textIn(row(cars, 0), R.id.tv_content));
        assertEquals(R.mipmap.check_yes, checkMark(cars, 0));
        assertEquals(R.mipmap.check_no, checkMark(cars, 1));

        // Tapping the second row's default area sets TOYOTA as the default, and with flag 3 the
        // list closes itself.
        row(cars, 1).findViewById(R.id.ll_default).performClick();
        assertTrue(idleUntil(list::isFinishing));
        // The row redraws from the adapter's updated data even after the activity finishes.
        assertEquals(R.mipmap.check_yes, checkMark(cars, 1));
        // The backend agrees, so the change was saved and not only drawn.
        assertEquals(TOYOTA, post("User/myDefaultCar", "_token", token));
        // Pausing and resuming the wash screen makes it fetch the default again and show the new
        // car.
        xiChe.pause().resume();
        assertTrue(idleUntil(() -> TOYOTA.equals(text(xiChe.get(), R.id.tv_title2))));
    }

    @Test
    public void everyIntentFlagHasItsFollowOnOnceTheDefaultIsSet() throws Exception {
        String token = signIn(app, "13900060002");
        addTwoCars(token);
        // The list is built once per flag. Each pass flips the default, so the row to tap
        // alternates between passes.
        int[] flags = {0, 1, 3, 4, 5, 6};
        for (int flag : flags) {
            Bundle bundle = new Bundle();
            bundle.putInt("intentFlag", flag);
            // key 7 is checked only for flag 5, which must carry it on to the wash shops.
            bundle.putInt("key", 7);
            CarListActivity list = Robolectric.buildActivity(CarListActivity.class,
                    new Intent(app, CarListActivity.class).putExtra("bundle", bundle)).setup().get();
            ListView cars = list.findViewById(R.id.lv_car);
            assertTrue(idleUntil(() -> count(cars) == 2));
            // Picks the row that is not the default. For example, if row 0 holds is_default == 1,
            // then other = 1 and row 1 is tapped.
            int other = ((Car) cars.getAdapter().getItem(0)).getIs_default() == 1 ? 1 : 0;
            String before = post("User/myDefaultCar", "_token", token);
            // Counting the broadcasts first means only one sent by this tap counts as a refresh.
            int broadcasts = shadowOf(app).getBroadcastIntents().size();
            row(cars, other).findViewById(R.id.ll_default).performClick();
            assertTrue(idleUntil(() -> checkMark(cars, other) == R.mipmap.check_yes));
            assertFalse(before.equals(post("User/myDefaultCar", "_token", token)));
            assertEquals(R.mipmap.check_no, checkMark(cars, 1 - other));
            Intent next = shadowOf(list).getNextStartedActivity();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // True only when a new broadcast arrived and the newest one has the action
            // "action.refresh".
            boolean refreshed = sent.size() > broadcasts && "action.refresh".equals(sent.get(sent.size() - 1).getAction());
            // Flags 3 to 6 close the list after the default changes; flags 0 and 1 leave it open.
            assertEquals("flag " + flag, flag >= 3, list.isFinishing());
            assertEquals("flag " + flag, flag == 6, refreshed);
            // Flag 4 goes on to maintenance and flag 5 to the wash shops, and every other flag
            // starts nothing.
            if (flag == 4) {
                assertEquals(BaoYangActivity.class.getName(), next.getComponent().getClassName());
            } else if (flag == 5) {
                assertEquals(XiCheShopSelectActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(7, next.getBundleExtra("bundle").getInt("key"));
            } else {
                assertNull("flag " + flag, next);
            }
        }
    }

    @Test
    public void withoutACarTheServiceScreensAskForOne() throws Exception {
        // A fresh number with no cars seeded, so every service path sees an empty garage.
        signIn(app, "13900060003");
        HomeActivity home = AppStart.startApp();
        View grid = tab(home, 0).findViewById(R.id.gv_classify);
        // Cells 0 and 4 are tapped below, so at least five cells must load first.
        assertTrue(idleUntil(() -> count(grid) >= 5));
        // maintenance: a toast and the car list that opens maintenance once a default is set
        ((android.widget.AdapterView<?>) grid).performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> "请添加您的爱车".equals(ShadowToast.getTextOfLatestToast())));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), open.getComponent().getClassName());
        // Maintenance without a car reaches the car list with intentFlag 4, the flag that opens
        // maintenance once a default is chosen.
        assertEquals(4, open.getBundleExtra("bundle").getInt("intentFlag"));
        // car wash: the car list carries the cell's id on to the wash shops
        ((android.widget.AdapterView<?>) grid).performItemClick(null, 4, 0);
        // The wash cell starts its activity only after an asynchronous step, so the test waits for
        // it.
        assertTrue(idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        open = shadowOf(home).getNextStartedActivity();
        assertEquals(5, open.getBundleExtra("bundle").getInt("intentFlag"));
        // The key is the tapped cell's id; any positive value passes.
        assertTrue(open.getBundleExtra("bundle").getInt("key") > 0);
        // the title bar of a service screen
        tab(home, 0).findViewById(R.id.ll_meirong).performClick();
        Activity meiRong = Robolectric.buildActivity(MeiRongSelectActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> "请选择您的爱车".equals(text(meiRong, R.id.tv_title2))));
        // the car list shows its empty picture
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class, open).setup().get();
        assertTrue(idleUntil(() -> list.findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE));
        assertEquals(0, count(list.findViewById(R.id.lv_car)));
    }

    @Test
    public void anExpiredTokenSendsTheCarScreensToLogin() throws Exception {
        // The stored token is what the screens send; the backend's answer to it is expected to
        // route to login.
        ProjectUtils.setStringSP(app, "token", "expired-token-6");
        // Built with no extras, so the list has no bundle or intentFlag.
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
        assertTrue(idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The empty picture stays visible, since the rejected answer fills no rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_noData).getVisibility());
        // the default car: login opens, and the bar and the home grid take no car from the answer
        Activity meiRong = Robolectric.buildActivity(MeiRongSelectActivity.class).setup().get();
        assertTrue(idleUntil(() -> shadowOf(meiRong).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(meiRong).getNextStartedActivity().getComponent().getClassName());
        // Lets any late callbacks run before checking that the title was never filled from the
        // rejected answer.
        settle(300);
        assertEquals("", text(meiRong, R.id.tv_title2));
        HomeActivity home = AppStart.startApp();
        View grid = tab(home, 0).findViewById(R.id.gv_classify);
        assertTrue(idleUntil(() -> count(grid) >= 5));
        ((android.widget.AdapterView<?>) grid).performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        settle(300);
        // After login opens, the maintenance cell starts nothing more, such as the car list.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void addingACarByBrandSeriesModelAndYearListsItAsTheFirstDefault() throws Exception {
        signIn(app, "13900060004");
        HomeActivity home = AppStart.startApp();
        // With no cars, the maintenance entry opens the car list, whose empty picture appears.
        tab(home, 0).findViewById(R.id.ll_baoyang).performClick();
        ActivityController<CarListActivity> list = Robolectric.buildActivity(CarListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        assertTrue(idleUntil(() -> list.get().findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE));
        list.get().findViewById(R.id.btn_addCar).performClick();
        SelectAMGActivity amg = Robolectric.buildActivity(SelectAMGActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        ListView brands = amg.findViewById(R.id.listview);
        assertTrue(idleUntil(() -> count(brands) > 0));

        // the series pop-up leaves part of the brand list open: another brand refills it in place
        brands.performItemClick(null, brandAt(brands, "大众"), 0);
        assertEquals("选择车系", text(amg, R.id.tv_title));
        ListView series = popupList();
        assertEquals(4, count(series));
        brands.performItemClick(null, brandAt(brands, "宝马"), 0);
        // A second brand tapped while the pop-up is open reuses the same ListView and refills it,
        // with 4 rows becoming 3.
        assertEquals(series, popupList());
        assertEquals(3, count(series));
        // Group heads show only on the first row of each group: row 1 shares 华晨宝马 and hides its
        // head, while row 2 starts 宝马(进口) with the placeholder "暂无车系".
        assertEquals("华晨宝马", textIn(series.getAdapter().getView(0, null, series), R.id.list_item_head));
        assertEquals(View.GONE, series.getAdapter().getView(1, null, series).findViewById(R.id.list_item_head).getVisibility());
        assertEquals("宝马(进口)", textIn(series.getAdapter().getView(2, null, series), R.id.list_item_head));
        assertEquals("暂无车系", textIn(series.getAdapter().getView(2, null, series), R.id.list_item_name));
        // Tapping the placeholder only shows a toast and does not move on to models.
        series.performItemClick(null, 2, 0);
        assertEquals("汽车信息待完善，敬请期待。", ShadowToast.getTextOfLatestToast());
        series.performItemClick(null, 0, 0);

        assertEquals("选择车型", text(amg, R.id.tv_title));
        ListView models = popupList();
        assertEquals(2, count(models));
        assertEquals("325Li M运动套装", textIn(models.getAdapter().getView(0, null, models), R.id.list_item_name));
        models.performItemClick(null, 0, 0);

        // After model selection, the year pop-up has three entries and row 1 is 2022款, the year
        // picked later.
        assertEquals("选择年产", text(amg, R.id.tv_title));
        ListView years = popupList();
        assertEquals(3, count(years));
        assertEquals("2022款", textIn(years.getAdapter().getView(1, null, years), R.id.list_item_name));
        // back closes the year pop-up only
        amg.onBackPressed();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals("选择车型", text(amg, R.id.tv_title));
        assertFalse(amg.isFinishing());
        // The model is tapped again to reopen the year pop-up, and the latest pop-up's list is
        // read again.
        models.performItemClick(null, 0, 0);
        years = popupList();
        years.performItemClick(null, 1, 0);
        // Choosing a year saves the car, shows "添加成功" and finishes the picker.
        assertTrue(idleUntil(amg::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list makes it fetch again; the only car becomes the default and
        // the empty picture hides.
        list.pause().resume();
        ListView cars = list.get().findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(cars) == 1));
        assertEquals(View.GONE, list.get().findViewById(R.id.iv_noData).getVisibility());
        assertEquals("宝马 3系", textIn(row(cars, 0), R.id.tv_name));
        assertEquals("325Li M运动套装 2022款", textIn(row(cars, 0), R.id.tv_content));
        assertEquals(R.mipmap.check_yes, checkMark(cars, 0));
    }

    @Test
    public void brandsAreGroupedByPinyinLetterWithOthersLastAndTheSideBarJumps() throws Exception {
        // No sign-in: the brand list loads without a token.
        SelectAMGActivity amg = Robolectric.buildActivity(SelectAMGActivity.class).setup().get();
        ListView brands = amg.findViewById(R.id.listview);
        assertTrue(idleUntil(() -> count(brands) > 0));
        List<String> names = new ArrayList<>();
        List<String> heads = new ArrayList<>();
        for (int i = 0; i < count(brands); i++) {
            AMG brand = (AMG) brands.getAdapter().getItem(i);
            // Joins each brand's sort letter to its name so that grouping and order are checked in
            // one string.
            names.add(brand.getSortLetters() + brand.getCar_brand());
            View row = brands.getAdapter().getView(i, null, brands);
            // Records a row's letter head only when it is visible, and an empty string otherwise,
            // so the second B row reads "".
            heads.add(row.findViewById(R.id.tv_letter).getVisibility() == View.VISIBLE ? textIn(row, R.id.tv_letter) : "");
        }
        // 长 reads "chang" in brand names; a name that starts with no letter goes to "#", last
        assertEquals("[A奥迪, B宝马, B比亚迪, C长安, D大众, F丰田, #1号汽车]", names.toString());
        assertEquals("[A, B, , C, D, F, #]", heads.toString());

        SideBar bar = amg.findViewById(R.id.sidebar);
        TextView hint = amg.findViewById(R.id.centerHintTv);
        // Cell 3.5 is the middle of D, the fourth cell; selection jumps to 4, the first D brand.
        touch(bar, MotionEvent.ACTION_DOWN, 3.5f); // D
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("D", text(hint));
        assertEquals(4, brands.getSelectedItemPosition());
        // Cell 26.5 is the middle of "#", which selects 1号汽车 at position 6.
        touch(bar, MotionEvent.ACTION_MOVE, 26.5f); // #
        assertEquals("#", text(hint));
        assertEquals(6, brands.getSelectedItemPosition());
        // Cell 25.5 is Z, which no brand has; the hint still shows Z and the selection stays at 6.
        touch(bar, MotionEvent.ACTION_MOVE, 25.5f); // Z: no brand, the list stays
        assertEquals("Z", text(hint));
        assertEquals(6, brands.getSelectedItemPosition());
        // Lifting the finger hides the hint.
        touch(bar, MotionEvent.ACTION_UP, 25.5f);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void garageShowsACardPerCarWithDotsAndOpensTheCarList() throws Exception {
        String token = signIn(app, "13900060005");
        addTwoCars(token);
        HomeActivity home = AppStart.startApp();
        // Switches home to tab index 3 before the garage entry in that tab's view is clicked.
        home.setCurren(3);
        tab(home, 3).findViewById(R.id.ll_myCar).performClick();
        MyCarActivity garage = Robolectric.buildActivity(MyCarActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = garage.findViewById(R.id.vp_car);
        LinearLayout dots = garage.findViewById(R.id.ll_point);
        // Cards and dots are built once the cars load, one of each per car.
        assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals(2, dots.getChildCount());
        // Cards are looked up by their name text rather than by child index.
        View first = card(pager, "宝马 3系");
        View second = card(pager, "丰田 凯美瑞");
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_default).getVisibility());
        assertEquals("2.0G 豪华版 2022款", textIn(second, R.id.tv_content));
        // The dot for the current card starts red, and the others are white.
        assertEquals(R.mipmap.dot_red, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Jumps without a scroll animation; settle lets the page listener recolour the dots and
        // rescale the cards.
        pager.setCurrentItem(1, false);
        settle(100);
        assertEquals(R.mipmap.dot_white, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.dot_red, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        // the card beside the current one is drawn smaller
        assertEquals(1f, second.getScaleX(), 0.01f);
        assertTrue(first.getScaleX() < 0.9f);

        garage.findViewById(R.id.btn_carPort).performClick();
        Intent open = shadowOf(garage).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), open.getComponent().getClassName());
        // The garage's car-port button opens the car list with intentFlag 1, which the loop test
        // shows neither finishing nor starting anything.
        assertEquals(1, open.getBundleExtra("bundle").getInt("intentFlag"));
    }

    /**
     * Seeds two cars straight through the backend, without the UI. The first added becomes the
     * default and reads as BMW; the second reads as TOYOTA.
     */
    private static void addTwoCars(String token) throws Exception {
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        post("User/addCar", "_token", token, "id", "3,31,311", "info", "3111,31111");
    }

    private static View tab(HomeActivity home, int index) {
        // Relies on the fragment manager listing home's tab fragments in tab order; the tab's view
        // must already exist.
        return home.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static String textIn(View parent, int id) {
        // Reads the text of one child view found by id under parent.
        return text(parent.findViewById(id));
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, so it reflects the adapter's data even when
        // the list is not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static int checkMark(ListView list, int position) {
        // Returns the mipmap id that the row's iv_default drawable was created from, so check_yes
        // and check_no can be compared directly.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.iv_default)).getDrawable()).getCreatedFromResId();
    }

    private static int brandAt(ListView list, String name) {
        for (int i = 0; i < count(list); i++) {
            if (name.equals(((AMG) list.getAdapter().getItem(i)).getCar_brand())) {
                return i;
            }
        }
        // Fails with the missing brand's name, so a failed run shows which brand was absent.
        throw new AssertionError(name);
    }

    private ListView popupList() {
        // Takes the most recent pop-up and requires it to be open. When a pop-up is refilled in
        // place, the same ListView comes back.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.lv_carModel);
    }

    private static View card(ViewPager pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Scans only the pager's current child views, so the card must be one the pager has
            // already created.
            if (name.equals(textIn(pager.getChildAt(i), R.id.tv_name))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** Touches the side bar at the given letter cell (0 = A ... 26 = #). */
    private static void touch(SideBar bar, int action, float cell) {
        // The event's y is bar height × cell / 27; for a 270-pixel bar, cell 3.5 gives y = 35, the
        // middle of D. x is the bar's horizontal centre.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, bar.getHeight() * cell / 27f, 0);
        bar.dispatchTouchEvent(e);
        // Obtained events come from a shared pool, so each is recycled once dispatched.
        e.recycle();
    }
}
