/*
 * Robolectric tests drive the store screens against a stub backend: the store list and picker with
 * their popup filters, the store detail with its banner, video, services and comments, and the
 * all-comments list. setUp starts the stub server. A test then either launches HomeActivity and
 * follows the intents each tap starts, or builds a screen straight from an intent whose "bundle"
 * extra holds the ids the screen reads. open() checks which screen an intent targets before
 * building it, so every hop also proves the routing. Results load asynchronously, so the tests
 * poll with idleUntil and settle, and read list contents through adapters rather than laid-out
 * rows. tearDown lets posted work finish and then checks the server before the next test.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zalranex.haidouyc.activity.AllCommentActivity;
import com.zalranex.haidouyc.activity.BigPicActivity;
import com.zalranex.haidouyc.activity.CarShopInfoActivity;
import com.zalranex.haidouyc.activity.CarShopInfoActivity2;
import com.zalranex.haidouyc.activity.ShopSelectActivity;
import com.zalranex.haidouyc.activity.meirong.MRSubmitOrderActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheMealSelectActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheShopSelectActivity;
import com.zalranex.haidouyc.activity.by.BYSubmitOrderActivity;
import com.zalranex.haidouyc.activity.goods.GoodsInfoActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopInfoActivity;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.view.PinchImageView;
import com.zalranex.haidouyc.utils.ProjectUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.post;
import static com.zalranex.haidouyc.Screens.settle;
import static com.zalranex.haidouyc.Screens.signIn;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stores and comments: the store list and picker with their filters, the store detail with its
 * pictures, video, services and comments, and all comments, from the screens that open them.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * Application shared by one test: it builds intents, holds the SharedPreferences location, and
     * exposes the latest popup window and the package manager through its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        // A new application object is taken for each test, so stored preferences and granted
        // permissions do not carry over through this field.
        app = RuntimeEnvironment.getApplication();
        // Started before anything is built, because every screen below fetches its data from this
        // server while it is being set up.
        stub.backend.Server.start();
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() throws Exception {
        // Waits for posted tasks before checking the server, so a request that is still queued is
        // counted in this test and not in the next one.
        Screens.settle(300);
        // A test passes only if the stub server's cleartext() collection prints as an empty list
        // once the screens have settled.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    private static View tab(HomeActivity home, int index) {
        // The fragment list is indexed in the order the fragments were added, so index 0 is the
        // home tab and index 1 the stores tab, matching setCurren(1). getView() is null until that
        // fragment has been created.
        return home.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The stores tab, as the user sees it once its category grid has loaded. */
    private static HomeActivity storesTab() throws Exception {
        HomeActivity home = AppStart.startApp();
        // Switching tabs creates the stores fragment; the grid's items only arrive after its
        // request returns, hence the poll below.
        home.setCurren(1);
        assertTrue(idleUntil(() -> count(tab(home, 1).findViewById(R.id.gv_classify)) > 0));
        return home;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails here with a clear assertion when the tap started nothing, instead of a
        // NullPointerException inside Robolectric.
        assertNotNull(intent);
        // Comparing class names checks the routing the previous screen chose. setup() then runs
        // create, start, resume and post-create, the same order the system uses.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The store names the list shows, top to bottom. */
    private static List<String> names(Activity list) {
        // Rows are read through the adapter, which returns Shop beans, because a ListView in
        // Robolectric may not have laid out child rows to read.
        ListView lv = list.findViewById(R.id.lv_shop);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(lv); i++) {
            l.add(((Shop) lv.getAdapter().getItem(i)).getS_name());
        }
        return l;
    }

    private static void waitFor(Activity list, int stores) throws Exception {
        // The failure message prints the names actually shown, so a wrong filter result can be
        // read straight from the test output.
        assertTrue(names(list).toString(), idleUntil(() -> count(list.findViewById(R.id.lv_shop)) == stores));
        // The count is checked again after settling, because a late second response could still
        // append or replace rows. The number must stay stable, not merely pass through the
        // expected value.
        settle(300);
        assertEquals(stores, count(list.findViewById(R.id.lv_shop)));
    }

    /** A pull on the list: SwipeRefreshLayout hands the gesture to its refresh listener. */
    private static void pull(SmartRefreshLayout fresh) throws Exception {
        // The listener is read from a field declared on SwipeRefreshLayout, so Field.get only
        // succeeds if fresh is an instance of it. Calling onRefresh directly stands in for the
        // drag gesture Robolectric cannot perform.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner state is set first so the screen sees the same state a real pull leaves
        // before its refresh callback runs.
        fresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fresh)).onRefresh();
    }

    private View popup() {
        // The shadow keeps the most recently shown popup, so every call after a new click gets
        // that click's window. The isShowing check fails if the click opened nothing.
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        return pw.getContentView();
    }

    private void pickInPopup(int position) {
        ListView lv = popup().findViewById(R.id.lv_paixu);
        // The row view is built from the adapter instead of taken from laid-out children, so the
        // item-click listener gets a real row even though the popup list was never laid out.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
    }

    @Test
    public void storeListFromACategoryFiltersByAreaSortAndServicesAndOpensAStore() throws Exception {
        // Waits for the category grid, because tapping an empty grid would start no activity.
        HomeActivity home = storesTab();
        // the first category is 洗车: the list opens with it ticked, in the city's whole area
        View grid = tab(home, 1).findViewById(R.id.gv_classify);
        ((android.widget.AdapterView<?>) grid).performItemClick(null, 0, 0);
        // The grid's item click starts the list screen; getNextStartedActivity pops it from the
        // shadow's queue of started intents.
        ShopSelectActivity list = open(ShopSelectActivity.class, shadowOf(home).getNextStartedActivity());
        // Five stores for the first category across the whole city; the labels below are the
        // list's defaults.
        waitFor(list, 5);
        assertEquals("全城", text(list, R.id.tv_city));
        assertEquals("距离最近", text(list, R.id.tv_sort));
        // a district narrows the list
        list.findViewById(R.id.ll_city).performClick();
        ListView cities = popup().findViewById(R.id.lv_paixu);
        // -1 marks "not found yet"; the loop keeps the last row whose text reads 锦江区.
        int district = -1;
        for (int i = 0; i < count(cities); i++) {
            // Each popup row is built from the adapter so its tv_data label can be read without
            // layout.
            if (text(cities.getAdapter().getView(i, null, cities).findViewById(R.id.tv_data)).equals("锦江区")) {
                district = i;
            }
        }
        pickInPopup(district);
        // The header label updates at once, while the narrowed list arrives later through waitFor.
        assertEquals("锦江区", text(list, R.id.tv_city));
        waitFor(list, 2);
        // sort by rating: the flagship store (4.9) before 蓝天 (4.2)
        list.findViewById(R.id.ll_sort).performClick();
        // Row 1 of the sort popup is rating; row 0 is the distance sort already shown.
        pickInPopup(1);
        assertEquals("评分最高", text(list, R.id.tv_sort));
        // Polls for both the size and the order, because the re-sorted response replaces the two
        // rows asynchronously.
        assertTrue(idleUntil(() -> names(list).size() == 2 && names(list).get(0).equals("海豆养车锦江旗舰店")));
        // a tap opens the store
        ListView lv = list.findViewById(R.id.lv_shop);
        // Position 1 is the lower-rated store after the sort; its id 7 must be passed on in the
        // intent.
        lv.performItemClick(null, 1, 0);
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(CarShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        // Bundle.getInt returns 0 for a missing key, so asserting -1 for selectFlag proves the
        // list set the flag and did not leave it out.
        assertEquals(7, shop.getBundleExtra("bundle").getInt("id"));
        assertEquals(-1, shop.getBundleExtra("bundle").getInt("selectFlag"));
    }

    @Test
    public void filterPopupTicksKindsAndServicesResetsAndConfirms() throws Exception {
        HomeActivity home = storesTab();
        // The 维修 shortcut on the stores tab opens the same list screen with all seven stores.
        tab(home, 1).findViewById(R.id.ll_weixiu).performClick();
        ShopSelectActivity list = open(ShopSelectActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(list, 7);
        list.findViewById(R.id.ll_sx).performClick();
        // Both flow layouts are looked up in the current popup; the popup is shown again later, so
        // they are fetched again after each reopen.
        ViewGroup kinds = popup().findViewById(R.id.fl_type);
        ViewGroup services = popup().findViewById(R.id.fl_service);
        // 洗车 narrows to the five wash stores; 免费停车 leaves the two of them that have parking
        kinds.getChildAt(0).performClick();
        // Ticking only marks the chip as selected; the list changes only when btn_ok confirms.
        assertTrue(kinds.getChildAt(0).isSelected());
        popup().findViewById(R.id.btn_ok).performClick();
        waitFor(list, 5);
        list.findViewById(R.id.ll_sx).performClick();
        services = popup().findViewById(R.id.fl_service);
        // On reopening, the popup still shows the kind ticked earlier, so the filter state lives
        // on the list screen and not only in the popup view.
        assertTrue(((ViewGroup) popup().findViewById(R.id.fl_type)).getChildAt(0).isSelected());
        // Service chip 4 is 免费停车, as the text check below confirms. With the 洗车 kind it leaves 2
        // of the 5 wash stores.
        services.getChildAt(4).performClick();
        assertEquals("免费停车", text(services.getChildAt(4)));
        popup().findViewById(R.id.btn_ok).performClick();
        waitFor(list, 2);
        assertTrue(names(list).contains("海豆养车青羊店") && names(list).contains("快捷洗车成华店"));
        // no wash store with parking is open all night
        list.findViewById(R.id.ll_sx).performClick();
        ((ViewGroup) popup().findViewById(R.id.fl_service)).getChildAt(0).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        // Ticking service chip 0 as well, so both services are required, empties the list. The
        // no-data image must then show.
        waitFor(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_noData).getVisibility());
        list.findViewById(R.id.ll_sx).performClick();
        ((ViewGroup) popup().findViewById(R.id.fl_service)).getChildAt(0).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        waitFor(list, 2);
        // a second kind counts as either kind: 钣金喷漆 adds no store with parking
        list.findViewById(R.id.ll_sx).performClick();
        ((ViewGroup) popup().findViewById(R.id.fl_type)).getChildAt(5).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        // Kind chip 5 (钣金喷漆) is ORed with 洗车, while services still narrow. The count staying at 2
        // shows that no 钣金喷漆 store has parking.
        waitFor(list, 2);
        // reset clears every tick
        list.findViewById(R.id.ll_sx).performClick();
        popup().findViewById(R.id.btn_reset).performClick();
        // Reset clears the ticks in the popup before confirming. Confirming then reloads all seven
        // stores.
        assertTrue(!((ViewGroup) popup().findViewById(R.id.fl_type)).getChildAt(0).isSelected());
        assertTrue(!((ViewGroup) popup().findViewById(R.id.fl_service)).getChildAt(4).isSelected());
        popup().findViewById(R.id.btn_ok).performClick();
        waitFor(list, 7);
    }

    @Test
    public void storeListSortsByDistancePagesAndRefreshes() throws Exception {
        // the user stands at the 成华 wash store
        ProjectUtils.setStringSP(app, "jd", "104.104");
        ProjectUtils.setStringSP(app, "wd", "30.663");
        HomeActivity home = storesTab();
        tab(home, 1).findViewById(R.id.ll_xiche).performClick();
        ShopSelectActivity list = open(ShopSelectActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(list, 7);
        // With distance as the default sort, the store at the user's position comes first and
        // 精工钣喷中心 comes last of the seven.
        assertEquals("快捷洗车成华店", names(list).get(0));
        assertEquals("精工钣喷中心", names(list).get(6));
        // the seven stores fit on page 1: more loads nothing new, a pull reloads page 1
        SmartRefreshLayout fresh = list.findViewById(R.id.fresh);
        // Loading more asks for page 2. Because all seven stores fit on page 1, the count must
        // stay at 7; duplicated rows would push it above 7.
        fresh.autoLoadMore();
        settle(1500);
        assertEquals(7, names(list).size());
        // The refresh replaces page 1 and does not append to it, so the list still holds 7 and the
        // no-data image stays hidden.
        pull(fresh);
        settle(1500);
        assertEquals(7, names(list).size());
        assertEquals(View.GONE, list.findViewById(R.id.iv_noData).getVisibility());
    }

    @Test
    public void storePickerReturnsTheChosenStoreToTheOrderScreens() throws Exception {
        // The order screens need a signed-in user before they can load the service they sell.
        signIn(app, "13900070001");
        Bundle b = new Bundle();
        b.putInt("id", 205);
        b.putInt("value_id", 2205);
        // id and value_id in the bundle pick the beauty service being ordered, and they decide
        // which stores the picker may offer.
        Intent in = new Intent(app, MRSubmitOrderActivity.class).putExtra("bundle", b);
        MRSubmitOrderActivity order = Robolectric.buildActivity(MRSubmitOrderActivity.class, in).setup().get();
        order.findViewById(R.id.ll_address).performClick();
        // Tapping the address row starts the picker for a result; the recorded intent is kept so
        // the result can be sent back against it.
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        ShopSelectActivity picker = open(ShopSelectActivity.class, pick);
        // In picking mode the filter button is hidden, unlike the plain store list.
        assertEquals(View.GONE, picker.findViewById(R.id.ll_sx).getVisibility());
        // 内饰深度清洗 is sold by the 青羊 store only
        waitFor(picker, 1);
        ((ListView) picker.findViewById(R.id.lv_shop)).performItemClick(null, 0, 0);
        // Tapping a store finishes the picker at once with result code 1 and the Shop bean under
        // "shop".
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        Shop shop = (Shop) shadowOf(picker).getResultIntent().getSerializableExtra("shop");
        assertEquals(2, shop.getStore_id());
        // Robolectric does not send results back by itself, so the picker's result intent is
        // passed to the order screen by hand.
        shadowOf(order).receiveResult(pick, 1, shadowOf(picker).getResultIntent());
        // The order screen shows "配送到" followed by the chosen store's name once it has handled the
        // result.
        assertTrue(idleUntil(() -> text(order, R.id.tv_shopName).equals("配送到海豆养车青羊店")));
        // flag 1 (maintenance order): the city's maintenance stores
        Bundle items = new Bundle();
        // An empty item list, an empty second list and an empty JSON array let the maintenance
        // order screen build without any chosen items.
        items.putSerializable("list", new ArrayList<>());
        items.putSerializable("list2", new ArrayList<>());
        items.putString("jsonStr", "[]");
        Activity upkeep = Robolectric.buildActivity(BYSubmitOrderActivity.class,
                new Intent(app, BYSubmitOrderActivity.class).putExtra("bundle", items)).setup().get();
        // Runs work the screen posted during setup before the address row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        upkeep.findViewById(R.id.ll_address).performClick();
        Intent pick2 = shadowOf(upkeep).getNextStartedActivityForResult().intent;
        ShopSelectActivity picker2 = open(ShopSelectActivity.class, pick2);
        assertEquals(View.GONE, picker2.findViewById(R.id.ll_sx).getVisibility());
        // The maintenance picker lists four stores; the last row is picked.
        waitFor(picker2, 4);
        ((ListView) picker2.findViewById(R.id.lv_shop)).performItemClick(null, 3, 0);
        assertEquals(1, shadowOf(picker2).getResultCode());
        shadowOf(upkeep).receiveResult(pick2, 1, shadowOf(picker2).getResultIntent());
        assertTrue(text(upkeep, R.id.tv_shopName).startsWith("配送到"));
        // substring(3) removes the three-character "配送到" prefix: "配送到海豆养车青羊店".substring(3) gives
        // "海豆养车青羊店", which must equal the name the picker showed in that row.
        assertEquals(names(picker2).get(3), text(upkeep, R.id.tv_shopName).substring(3));
    }

    /** The store detail as the stores tab opens it (a recommended store). */
    private CarShopInfoActivity storeDetail(int storeId, int selectFlag) throws Exception {
        // The detail reads "id" and "selectFlag" from the bundle. selectFlag decides, among other
        // things, whether the wash-package button shows.
        Bundle b = new Bundle();
        b.putInt("id", storeId);
        b.putInt("selectFlag", selectFlag);
        Intent in = new Intent(app, CarShopInfoActivity.class).putExtra("bundle", b);
        CarShopInfoActivity info = Robolectric.buildActivity(CarShopInfoActivity.class, in).setup().get();
        // A non-empty title is taken as the sign that the detail request has returned and the
        // views are filled.
        assertTrue(idleUntil(() -> text(info, R.id.tv_title).length() > 0));
        return info;
    }

    @Test
    public void storeDetailFromTheStoresTabShowsBannerVideoServicesCommentsAndNavigation() throws Exception {
        HomeActivity home = storesTab();
        ListView stores = tab(home, 1).findViewById(R.id.lv_shop);
        // The stores tab's own list loads separately from the category grid, so it is polled
        // before the first row is tapped.
        assertTrue(idleUntil(() -> count(stores) > 0));
        stores.performItemClick(null, 0, 0);
        CarShopInfoActivity info = open(CarShopInfoActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(idleUntil(() -> text(info, R.id.tv_title).length() > 0));
        // with no position the stores tab lists by sales: the 成华 wash store first
        assertEquals("快捷洗车成华店", text(info, R.id.tv_title));
        assertEquals("成华区建设路33号", text(info, R.id.tv_address));
        // The wash-package button stays hidden for a store opened from the stores tab.
        assertEquals(View.GONE, info.findViewById(R.id.btn_check).getVisibility());
        // two pictures in the banner
        Banner banner = info.findViewById(R.id.banner);
        // The Banner's first child is its ViewPager; the adapter's count gives the number of
        // pictures.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // video: the store has one, so the picture/video switch shows and turns the player on
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bannerChoose).getVisibility());
        info.findViewById(R.id.tv_video).performClick();
        // Choosing video shows the player and hides the banner; choosing picture below reverses
        // this.
        assertEquals(View.VISIBLE, info.findViewById(R.id.player).getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // Lets the player's posted work run before switching back to pictures.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.tv_image).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // services (page 0) and the comment summary (page 1)
        ViewPager vp = info.findViewById(R.id.vp);
        // Pager pages are fragments created lazily, so the grid may not exist yet; the null check
        // guards findViewById before the count is read.
        assertTrue(idleUntil(() -> vp.findViewById(R.id.gv_clesses) != null && count(vp.findViewById(R.id.gv_clesses)) > 0));
        assertEquals(1, count(vp.findViewById(R.id.gv_clesses)));
        // The comment summary reports three comments, all of them good (100%), and lists all
        // three.
        assertTrue(idleUntil(() -> vp.findViewById(R.id.tv_allComment) != null && text(vp.findViewById(R.id.tv_allComment)).equals("全部评论（3）")));
        assertEquals("100%", text(vp.findViewById(R.id.tv_percent)));
        assertEquals(3, count(vp.findViewById(R.id.lv_comment)));
        // the comment tab turns the pager and the sticky copy of the tabs, and the pager takes that page's height
        ((TabLayout) info.findViewById(R.id.tab_item)).getTabAt(1).select();
        assertEquals(1, vp.getCurrentItem());
        // Selecting a tab on the main TabLayout must also move the pager and the copy shown as a
        // sticky header (tab_item2).
        assertEquals(1, ((TabLayout) info.findViewById(R.id.tab_item2)).getSelectedTabPosition());
        View comments = vp.findViewById(R.id.include_comment);
        // The pager is measured with an exact 320 px width and an unspecified height. It must then
        // report the measured height of the comment page's container, not that of the taller or
        // shorter services page.
        vp.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(((View) comments.getParent()).getMeasuredHeight(), vp.getMeasuredHeight());
        // navigation offers the map apps; none is installed here
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.ll_navigation).performClick();
        // Dialogs stay in ShadowDialog's list after closing, so the stream keeps only showing
        // AlertDialogs and reduce((a, b) -> b) picks the last one shown.
        AlertDialog maps = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).reduce((a, b) -> b).get();
        // Item 0 is the Tencent map; with no app that can handle it, the screen only shows a
        // toast.
        maps.getListView().performItemClick(null, 0, 0);
        assertEquals("请先安装腾讯地图", ShadowToast.getTextOfLatestToast());
        // with 高德 installed, its route to the store's coordinates opens
        android.content.ComponentName amap = new android.content.ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(amap);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(amap, filter);
        // Lets the earlier dialog and toast work finish, so the next lookup finds the new dialog.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.ll_navigation).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).reduce((a, b) -> b).get();
        again.getListView().performItemClick(null, 1, 0);
        // Item 1 builds an androidamap: route intent. Its query carries the store's latitude
        // (dlat), longitude (dlon) and address (dname).
        android.net.Uri route = shadowOf(info).getNextStartedActivity().getData();
        assertEquals("androidamap", route.getScheme());
        assertEquals("30.663", route.getQueryParameter("dlat"));
        assertEquals("104.104", route.getQueryParameter("dlon"));
        assertEquals("成华区建设路33号", route.getQueryParameter("dname"));
    }

    @Test
    public void storeAndGoodsDetailsKeepTheirPagesWhenRebuilt() throws Exception {
        Bundle b = new Bundle();
        b.putInt("id", 1);
        b.putInt("selectFlag", -1);
        // The controller is kept, not only the activity, so recreate() can be called on it later.
        ActivityController<CarShopInfoActivity> store = Robolectric.buildActivity(CarShopInfoActivity.class,
                new Intent(app, CarShopInfoActivity.class).putExtra("bundle", b)).setup();
        assertTrue(idleUntil(() -> store.get().findViewById(R.id.vp).findViewById(R.id.tv_allComment) != null
                && text(store.get().findViewById(R.id.vp).findViewById(R.id.tv_allComment)).length() > 0));
        // The summary text from before the rebuild is remembered to compare against the rebuilt
        // page.
        String comments = text(store.get().findViewById(R.id.vp).findViewById(R.id.tv_allComment));
        // a configuration change (the phone turned) rebuilds the screen, and the system its pages
        store.recreate();
        // store.get() now returns the new activity, so the pager is looked up again; the old view
        // belongs to the destroyed instance.
        View vp = store.get().findViewById(R.id.vp);
        assertTrue(idleUntil(() -> vp.findViewById(R.id.gv_clesses) != null && count(vp.findViewById(R.id.gv_clesses)) > 0
                && vp.findViewById(R.id.tv_allComment) != null && text(vp.findViewById(R.id.tv_allComment)).equals(comments)));
        // The same bundle is reused with the id changed to 105, so the goods screen gets
        // selectFlag -1 as well.
        b.putInt("id", 105);
        ActivityController<GoodsInfoActivity> goods = Robolectric.buildActivity(GoodsInfoActivity.class,
                new Intent(app, GoodsInfoActivity.class).putExtra("bundle", b)).setup();
        // detailPage returns null until the WebView has received data, so this waits for the
        // detail page before and after the rebuild.
        assertTrue(idleUntil(() -> detailPage(goods.get()) != null));
        goods.recreate();
        assertTrue(idleUntil(() -> detailPage(goods.get()) != null));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void titleFadesInWithTheScrollAndShowsTheStickyTabs() throws Exception {
        CarShopInfoActivity info = storeDetail(1, -1);
        View title = info.findViewById(R.id.rl_title);
        info.findViewById(R.id.sv_info).scrollTo(0, 100);
        // The title background's alpha follows the scroll offset: a 100 px scroll must give an
        // alpha of 100, within 1.
        assertEquals(100, title.getBackground().getAlpha(), 1);
        assertEquals(View.GONE, info.findViewById(R.id.tv_head).getVisibility());
        info.findViewById(R.id.sv_info).scrollTo(0, 2000);
        // Alpha is capped at 255 once the scroll passes the fade distance. By then the title text
        // and the sticky tab copy are shown.
        assertEquals(255, title.getBackground().getAlpha());
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_head).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.tab_item2).getVisibility());
    }

    @Test
    public void washButtonOpensTheStoresWashPackages() throws Exception {
        signIn(app, "13900070002");
        // flag 1: a store opened from the wash store list (home's 洗车 shortcut)
        HomeActivity home = AppStart.startApp();
        // The home tab's 洗车 shortcut opens the wash store list, which opens details with the wash
        // flag.
        tab(home, 0).findViewById(R.id.ll_xiche).performClick();
        Activity wash = open(XiCheShopSelectActivity.class, shadowOf(home).getNextStartedActivity());
        ListView stores = wash.findViewById(R.id.lv_shop);
        assertTrue(idleUntil(() -> count(stores) > 0));
        // -1 marks "not found"; the loop keeps the row whose Shop has store_id 5, whatever order
        // the list uses.
        int at = -1;
        for (int i = 0; i < count(stores); i++) {
            if (((Shop) stores.getAdapter().getItem(i)).getStore_id() == 5) {
                at = i;
            }
        }
        stores.performItemClick(null, at, 0);
        CarShopInfoActivity info = open(CarShopInfoActivity.class, shadowOf(wash).getNextStartedActivity());
        assertTrue(idleUntil(() -> text(info, R.id.tv_title).length() > 0));
        // flag 2 (no screen passes it yet) opens the same store's packages
        for (CarShopInfoActivity shop : new CarShopInfoActivity[]{info, storeDetail(5, 2)}) {
            assertEquals(View.VISIBLE, shop.findViewById(R.id.btn_check).getVisibility());
            shop.findViewById(R.id.btn_check).performClick();
            // The package screen must be titled with this store's name and list at least one
            // combo.
            XiCheMealSelectActivity meals = open(XiCheMealSelectActivity.class, shadowOf(shop).getNextStartedActivity());
            assertTrue(idleUntil(() -> text(meals, R.id.tv_title).equals("快捷洗车成华店") && count(meals.findViewById(R.id.lv_combo)) > 0));
            // Runs work posted by the package screen before the next detail is checked.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void storeDetailVariantOpensOnAStoreId() throws Exception {
        Bundle b = new Bundle();
        b.putInt("id", 3);
        // CarShopInfoActivity2 shows services and comments in one layout, without a pager, so the
        // views are found directly on the activity.
        CarShopInfoActivity2 info = Robolectric.buildActivity(CarShopInfoActivity2.class,
                new Intent(app, CarShopInfoActivity2.class).putExtra("bundle", b)).setup().get();
        assertTrue(idleUntil(() -> text(info, R.id.tv_title).equals("车美仕金牛店")));
        assertTrue(idleUntil(() -> count(info.findViewById(R.id.gv_clesses)) > 0));
        assertTrue(idleUntil(() -> text(info, R.id.tv_allComment).equals("全部评论（3）")));
        assertEquals(3, count(info.findViewById(R.id.lv_comment)));
        // rl2 switches the visible section: the comment block shows and the services grid hides.
        info.findViewById(R.id.rl2).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.include_comment).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.gv_clesses).getVisibility());
    }

    @Test
    public void allCommentsFilterByLevelAndPhotoAndPage() throws Exception {
        // Store 6 has thirteen comments, more than one page of ten.
        CarShopInfoActivity info = storeDetail(6, -1);
        ViewPager vp = info.findViewById(R.id.vp);
        assertTrue(idleUntil(() -> vp.findViewById(R.id.btn_allComment) != null
                && vp.findViewById(R.id.btn_allComment).getVisibility() == View.VISIBLE));
        vp.findViewById(R.id.btn_allComment).performClick();
        AllCommentActivity all = open(AllCommentActivity.class, shadowOf(info).getNextStartedActivity());
        ViewGroup tags = all.findViewById(R.id.flowLayout);
        ListView lv = all.findViewById(R.id.lv_comment);
        // The tags are created from the comment counts. Five tags and ten rows mean page 1 of the
        // 全部 tag has loaded.
        assertTrue(idleUntil(() -> tags.getChildCount() == 5 && count(lv) == 10));
        assertEquals("全部（13）", text(tags.getChildAt(0)));
        assertEquals("有图（3）", text(tags.getChildAt(1)));
        // The level counts add up to the total: 6 good + 4 middle + 3 bad = 13.
        assertEquals("好评（6）", text(tags.getChildAt(2)));
        assertEquals("中评（4）", text(tags.getChildAt(3)));
        assertEquals("差评（3）", text(tags.getChildAt(4)));
        assertTrue(tags.getChildAt(0).isSelected());
        // page 2 holds the last three
        SmartRefreshLayout fresh = all.findViewById(R.id.fresh);
        // Page 2 adds the remaining three (10 + 3 = 13). The next load more must not add any more
        // rows, which settle and the check below confirm.
        fresh.autoLoadMore();
        assertTrue(idleUntil(() -> count(lv) == 13));
        fresh.autoLoadMore();
        settle(1000);
        assertEquals(13, count(lv));
        // each tag shows its level only, from page 1
        int[] expected = {3, 6, 4, 3};
        for (int t = 1; t <= 4; t++) {
            tags.getChildAt(t).performClick();
            // The tags are single-choice: selecting one clears 全部.
            assertTrue(tags.getChildAt(t).isSelected() && !tags.getChildAt(0).isSelected());
            // Copied into a local so the lambda captures an effectively final value.
            int n = expected[t - 1];
            assertTrue("tag " + t, idleUntil(() -> count(lv) == n));
        }
        // pull to refresh reloads page 1 of the chosen tag
        pull(fresh);
        settle(1000);
        assertEquals(3, count(lv));
    }

    @Test
    public void bannerTapOpensBigPicturesAtThatPicture() throws Exception {
        CarShopInfoActivity info = storeDetail(1, -1);
        ViewPager pages = (ViewPager) ((Banner) info.findViewById(R.id.banner)).getChildAt(0);
        // Moves the banner to the second picture and lets the page change finish before tapping
        // it.
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pages.getChildAt(1).performClick();
        Activity big = open(BigPicActivity.class, shadowOf(info).getNextStartedActivity());
        ViewPager vp = big.findViewById(R.id.ad_vp);
        assertEquals(2, vp.getAdapter().getCount());
        // Big pictures open on the picture that was tapped and hold the same two pictures.
        assertEquals(1, vp.getCurrentItem());
        // two fingers spreading zoom the picture in
        PinchImageView picture = (PinchImageView) vp.getChildAt(0);
        // Fingers 40 px from the centre spread to 120 px, three times the distance, so the scale
        // must pass 1.2.
        pinch(picture, 40, 120);
        assertTrue(String.valueOf(picture.getScaleX()), picture.getScaleX() > 1.2f);
        pinch(picture, 200, 10);
        // Pinching from 200 px to 10 px brings the scale back down; the test expects exactly 1
        // within 0.01.
        assertEquals(1f, picture.getScaleX(), 0.01f);
        vp.setCurrentItem(0);
        // The ll_add_four container holds two children, as many as there are pictures.
        assertEquals(2, ((ViewGroup) big.findViewById(R.id.ll_add_four)).getChildCount());
        big.findViewById(R.id.fl_finish).performClick();
        assertTrue(big.isFinishing());
    }

    /** Two fingers moving from gap apart to to apart around the centre of the view. */
    private static void pinch(View v, float from, float to) {
        // One base time for all events; each step below is 20 ms after the one before.
        long t = android.os.SystemClock.uptimeMillis();
        // Pointer ids 0 and 1 stay fixed across all events, so the view can follow each finger.
        android.view.MotionEvent.PointerProperties[] pp = new android.view.MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new android.view.MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
        }
        int steps = 10;
        // Runs from s = 0 to steps + 1: s = 0 puts the second finger down, s = 1 to 10 move, and s
        // = 11 lifts the second finger.
        for (int s = 0; s <= steps + 1; s++) {
            // Math.min keeps the last step at the end gap. For 40 to 120 at s = 5 the gap is 40 +
            // 80 * 5 / 10 = 80, so the fingers sit at x = 120 and x = 280.
            float gap = from + (to - from) * Math.min(s, steps) / steps;
            android.view.MotionEvent.PointerCoords[] pc = new android.view.MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                pc[i] = new android.view.MotionEvent.PointerCoords();
                // Each finger is gap from the centre x = 200 on the same row, so the fingers are
                // twice gap apart.
                pc[i].x = 200 + (i == 0 ? -gap : gap);
                pc[i].y = 200;
            }
            // The pointer index is shifted into the action bits, so POINTER_DOWN and POINTER_UP
            // refer to the second pointer (index 1) and not the first.
            int action = s == 0 ? android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : s > steps ? android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : android.view.MotionEvent.ACTION_MOVE;
            // A gesture must start with ACTION_DOWN for one pointer before the second finger can
            // join with POINTER_DOWN.
            if (s == 0) {
                v.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, new android.view.MotionEvent.PointerProperties[]{pp[0]},
                        new android.view.MotionEvent.PointerCoords[]{pc[0]}, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Every event after the first carries both pointers.
            v.onTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * s, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void serviceAndGoodsScreensShowTheirDetailPageAndCommentSummary() throws Exception {
        // location granted: the home tab asks for none, so the next started activity is the tapped screen
        shadowOf(app).grantPermissions(ProjectUtils.permissionsAll);
        // The token from signing in is needed for the backend call below.
        String token = signIn(app, "13900070003");
        // The car is added through the backend before the app starts, so the home tab loads with
        // it.
        post("User/addCar", "_token", token, "id", "1,11,111", "info", "1111,11110");
        HomeActivity home = AppStart.startApp();
        View first = tab(home, 0);
        // The recommended blocks fill in asynchronously; a non-empty first title means the home
        // tab has loaded.
        assertTrue(idleUntil(() -> text(first.findViewById(R.id.tv_recomment_title1)).length() > 0));
        // the first recommended service: 前挡隐形车衣贴膜 of the 锦江 store
        first.findViewById(R.id.rl_goods1).performClick();
        Activity service = open(MeiRongShopInfoActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(idleUntil(() -> detailPage(service) != null));
        // The failure message prints the HTML the WebView received, to show what arrived instead.
        assertTrue(detailPage(service), detailPage(service).contains("<p>前挡隐形车衣贴膜</p>"));
        // the first recommended car goods, with its own comments
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.rl_carGoods1).performClick();
        Activity goods = open(GoodsInfoActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(idleUntil(() -> detailPage(goods) != null));
        // The goods detail is given a whole HTML document, unlike the service page's fragment.
        assertTrue(detailPage(goods), detailPage(goods).startsWith("<html>"));
        ViewPager vp = goods.findViewById(R.id.vp);
        assertTrue(idleUntil(() -> vp.findViewById(R.id.tv_allComment) != null && text(vp.findViewById(R.id.tv_allComment)).equals("全部评论（3）")));
    }

    /** What the detail tab's WebView was given, or null before it loads. */
    private static String detailPage(Activity screen) {
        // The WebView lives inside a pager page, which may not exist yet, and then the lookup
        // returns null.
        WebView web = screen.findViewById(R.id.vp).findViewById(R.id.web_info);
        // The shadow records the data passed to loadDataWithBaseURL. A missing WebView and data
        // not yet passed both give null, which callers poll on.
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
