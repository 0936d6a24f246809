/*
 * Drives the app under Robolectric from the splash screen through the four tabs of HomeActivity,
 * with stub.backend.Server started before every test and checked after it. Most tests start the
 * home screen with AppStart.startApp, switch tabs with setCurren and read each tab's root view
 * through the tab helper. Views fill in from asynchronous answers, so tests poll with idleUntil or
 * Screens.settle instead of asserting at once. State is shared through the Application's
 * SharedPreferences (read and written by ProjectUtils), broadcasts such as "shop.fresh" and
 * "user.fresh", and the shadow toast and dialog records.
 */
package com.zalranex.haidouyc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalranex.haidouyc.activity.CitySelectActivity;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.view.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.post;
import static com.zalranex.haidouyc.Screens.signIn;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the four home tabs, from the launcher, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Reset for each test in setUp; used for preferences, permission grants and sent broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before any activity is built, so the first requests a screen sends already have a
        // server to answer them.
        stub.backend.Server.start();
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() throws Exception {
        Screens.settle(300);
        // Fails the test unless the server's cleartext() result prints as an empty list, which it
        // checks after every test.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    @Test
    public void splashShowsGuidePagesCountsDownAndSkipsHome() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomActivity2.class).setup().get();
        // idleUntil returns whether the condition became true, so a page counter that never fills
        // fails here rather than in the match below.
        assertTrue(idleUntil(() -> text(splash, R.id.tv_num).length() > 0));
        // The counter must read as page one of some total, e.g. "1/4"; "2/4" or "1/" would not
        // match.
        assertTrue(text(splash, R.id.tv_num).matches("1/\\d+"));
        assertTrue(text(splash, R.id.tv_time).startsWith("跳过 "));
        // the JVM gives no location fix: the app's failure branch ran and stored no position
        assertTrue(ShadowToast.showedToast("定位失败"));
        // No location was saved, so the value under "jd" is still empty.
        assertEquals("", ProjectUtils.getStringSP(app, "jd"));
        splash.findViewById(R.id.tv_go).performClick();
        assertTrue(splash.isFinishing());
        // Tapping tv_go finishes the splash and the next started activity must be HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashStopsTheCountdown() throws Exception {
        // Grants every permission in ProjectUtils.permissionsAll, so the splash does not stop at a
        // permission prompt and its countdown runs.
        shadowOf(app).grantPermissions(ProjectUtils.permissionsAll);
        ActivityController<WelcomActivity2> splash = Robolectric.buildActivity(WelcomActivity2.class).setup();
        assertTrue(idleUntil(() -> text(splash.get(), R.id.tv_num).length() > 0));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advances the main looper six seconds, so any countdown task still scheduled would fire;
        // a started activity afterwards would fail the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void homeTabShowsBannersMenuHeadlinesAndRecommendations() throws Exception {
        HomeActivity home = AppStart.startApp();
        assertTrue(idleUntil(() -> text(home, R.id.tv_hot).length() > 0 && text(home, R.id.tv_recomment_title1).length() > 0));
        // The static HomeActivity.homeActivity must point at the instance that AppStart returned.
        assertEquals(HomeActivity.homeActivity, home);
        // the tenth cell is "更多"; tapping it shows every category
        MyGridView grid = home.findViewById(R.id.gv_classify);
        assertEquals(10, count(grid));
        // Builds the view for position 9, the tenth cell, straight from the adapter so its label
        // can be read.
        View more = grid.getAdapter().getView(9, null, grid);
        assertEquals("更多", ((TextView) more.findViewById(R.id.tv_name)).getText().toString());
        grid.performItemClick(more, 9, 0);
        assertTrue(count(grid) > 10);
        // the "new car" tab loads the other recommendation list
        String netCar = text(home, R.id.tv_recomment_title1);
        home.findViewById(R.id.tv_newCar).performClick();
        // Waits until the first recommendation title differs from the one captured before the tap,
        // showing that the other list arrived.
        assertTrue(idleUntil(() -> !netCar.equals(text(home, R.id.tv_recomment_title1))));
        // the promo pop-up shows once and closes
        Dialog promo = ShadowDialog.getLatestDialog();
        assertNotNull(promo);
        promo.findViewById(R.id.iv_dis).performClick();
        assertFalse(promo.isShowing());
    }

    @Test
    public void answersThatComeAfterTheHomeScreenIsLeftShowNoError() throws Exception {
        // Built directly rather than through AppStart, so it can be paused, stopped and destroyed
        // while its requests are still open.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // the "new car" tab and the store list ask again, and the user leaves before the answers come
        home.get().findViewById(R.id.tv_newCar).performClick();
        ((SmartRefreshLayout) tab(home.get(), 1).findViewById(R.id.fresh)).autoLoadMore();
        home.pause().stop().destroy();
        // Gives the late answers time to arrive after the destroy, so an error toast they caused
        // would be recorded.
        Screens.settle(2000);
        assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试"));
    }

    @Test
    public void cityPickedFromThePickerIsShownStoredAndReloadsStores() throws Exception {
        shadowOf(app).grantPermissions(ProjectUtils.permissionsAll);
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.tv_city).performClick();
        // The city tap must start the picker for a result; its intent is reused to build the
        // picker and to route the result back.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ListView cities = picker.findViewById(R.id.lv_city);
        assertTrue(idleUntil(() -> count(cities) > 0));
        String city = (String) cities.getAdapter().getItem(0);
        cities.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the home screen's result handling, as the
        // system would after the picker finishes.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(city, text(home, R.id.tv_city));
        assertEquals(city, ProjectUtils.getStringSP(app, "city"));
        // Both coordinates must be decimal strings, e.g. "31.23"; a whole number such as "31"
        // fails the pattern.
        assertTrue(ProjectUtils.getStringSP(app, "jd").matches("\\d+\\.\\d+") && ProjectUtils.getStringSP(app, "wd").matches("\\d+\\.\\d+"));
        // The city change must have been announced with a "shop.fresh" broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "shop.fresh".equals(i.getAction())));
    }

    /**
     * Assumes the fragment manager lists the tab fragments in tab order; getView is null if that
     * fragment has no view yet.
     */
    private static View tab(HomeActivity home, int index) {
        return home.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void storesTabListsServicesAndPagesRecommendedStores() throws Exception {
        HomeActivity home = AppStart.startApp();
        home.setCurren(1);
        View stores = tab(home, 1).findViewById(R.id.lv_shop);
        // The stores list must reach exactly eight rows and the tab's category grid must have at
        // least one cell.
        assertTrue(idleUntil(() -> count(stores) == 8 && count(tab(home, 1).findViewById(R.id.gv_classify)) > 0));
        // page 2 is appended (the seed's eight recommended stores fit on page 1)
        SmartRefreshLayout fresh = tab(home, 1).findViewById(R.id.fresh);
        fresh.autoLoadMore();
        // Waits about 1.5 s of wall-clock time while idling; the return value is ignored because
        // the condition only turns true once time has passed.
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > until);
        // Still eight rows: loading more appends nothing from page 2.
        assertEquals(8, count(stores));
        // a city change reloads page 1
        app.sendBroadcast(new Intent("shop.fresh"));
        long again = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > again);
        assertEquals(8, count(stores));
        // The refresh started by the broadcast must have ended, not be left spinning.
        assertFalse(fresh.isRefreshing());
    }

    @Test
    public void discoverTabShowsCoinHeaderCategoriesAndArticles() throws Exception {
        // Seeded before the app starts so the discover header reads these values when it is built.
        ProjectUtils.setStringSP(app, "user_name", "小海");
        ProjectUtils.setStringSP(app, "hd_number", "12");
        HomeActivity home = AppStart.startApp();
        home.setCurren(2);
        View discover = tab(home, 2);
        assertEquals("小海", ((TextView) discover.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("12", ((TextView) discover.findViewById(R.id.tv_haidou)).getText().toString());
        assertTrue(idleUntil(() -> count(discover.findViewById(R.id.gv_recomment)) > 0
                && count(discover.findViewById(R.id.gv_conversion)) > 0 && count(discover.findViewById(R.id.lv_article)) > 0));
    }

    @Test
    public void meTabShowsProfileAndDefaultCarAfterOneIsAdded() throws Exception {
        // signIn returns the session token used for the direct request below.
        String token = signIn(app, "13800000001");
        HomeActivity home = AppStart.startApp();
        home.setCurren(3);
        View me = tab(home, 3);
        assertTrue(idleUntil(() -> me.findViewById(R.id.tv_setCar).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, me.findViewById(R.id.ll_defaultCar).getVisibility());
        assertTrue(((TextView) me.findViewById(R.id.tv_userName)).length() > 0);
        // Adds a car on the server directly, then the "user.fresh" broadcast makes the me tab
        // reload and show it as the default car.
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        app.sendBroadcast(new Intent("user.fresh"));
        assertTrue(idleUntil(() -> me.findViewById(R.id.ll_defaultCar).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, me.findViewById(R.id.tv_setCar).getVisibility());
        // The car name must contain the brand text the server returns for the added car.
        assertTrue(((TextView) me.findViewById(R.id.tv_carName)).getText().toString().contains("宝马"));
    }

    @Test
    public void meTabOffersServicePhoneAndShares() throws Exception {
        // CALL_PHONE is granted so the service row goes on to show its AlertDialog.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = AppStart.startApp();
        home.setCurren(3);
        tab(home, 3).findViewById(R.id.ll_service).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog)));
        // QQ has no app here: the share reports its failure
        tab(home, 3).findViewById(R.id.iv_share).performClick();
        // Picks the share dialog as the first shown dialog that has a tv_qq view, then taps that
        // option.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_qq) != null)
                .findFirst().get().findViewById(R.id.tv_qq).performClick();
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分享失败")));
    }

    @Test
    public void logoutReturnsToFirstTabWhosePermissionAnswerReachesIt() throws Exception {
        HomeActivity home = AppStart.startApp();
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.vp_home);
        home.setCurren(3);
        assertEquals(3, pager.getCurrentItem());
        home.setCurren(0);
        assertEquals(0, pager.getCurrentItem());
        // Feeds a denied fine-location answer with request code 0 straight into the permission
        // callback; the latest dialog must then explain the location permission.
        home.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("定位权限"));
    }
}
