/*
 * Drives the online-car screens under Robolectric against stub.backend.Server, which setUp starts
 * before every test and tearDown checks afterwards. A screen is reached the way the app reaches
 * it: a view is clicked, the intent the shadow activity recorded is taken with
 * getNextStartedActivity, and a new activity is built from that intent with setup(). Data loads
 * asynchronously, so each check first waits with idleUntil until the expected text or count
 * appears. Screens.settle(300) separates consecutive clicks on the same screen. The helpers
 * openCarHome, cell and detail are static, so a test gets a fully loaded screen from one call.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalranex.haidouyc.activity.netcar.NetCarHomeActivity;
import com.zalranex.haidouyc.activity.netcar.NetCarInfoActivity;
import com.zalranex.haidouyc.activity.netcar.NetCarListActivity;
import com.zalranex.haidouyc.activity.netcar.NetCarSubmitOrderActivity;
import com.zalranex.haidouyc.view.MyGridView;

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
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online cars from the home tab: the car home, the detail with its financing, the list with its
 * filters; against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCarTest {
    /**
     * The Robolectric application, read in setUp; the list test asks its shadow for the latest
     * PopupWindow, because the pop-ups are not owned by any single view.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The returned server is not kept here: these tests only read what the screens show and
        // never change server state directly.
        stub.backend.Server.start();
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() throws Exception {
        Screens.settle(300);
        // Each test must leave the list that cleartext() returns empty. It prints as "[]" only
        // then, and the test fails at teardown otherwise.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    /** The home tab's online-car link tapped: the car home built from the intent it started. */
    static NetCarHomeActivity openCarHome() throws Exception {
        HomeActivity home = AppStart.startApp();
        // Clicking the link does not create the car home; it only records the started intent on
        // the shadow of the home activity.
        home.findViewById(R.id.tv_netCar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent is passed unchanged, so the car home sees exactly the extras the home tab put
        // in it.
        return Robolectric.buildActivity(NetCarHomeActivity.class, intent).setup().get();
    }

    /**
     * Binds a fresh cell (no convertView) for the given position, then reads the text of one of
     * its views. The cell shows what the adapter holds right now, whatever is scrolled on screen.
     */
    static String cell(MyGridView grid, int position, int id) {
        return text(grid.getAdapter().getView(position, null, grid).findViewById(id));
    }

    /** A detail screen opened the way the car home opens it. */
    static NetCarInfoActivity detail(String id) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The car id travels as "id" inside a nested Bundle stored under the extra "bundle", the
        // same shape the car home's own intent carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetCarInfoActivity.class).putExtra("bundle", bundle);
        NetCarInfoActivity info = Robolectric.buildActivity(NetCarInfoActivity.class, intent).setup().get();
        // An empty tv_mothPrice means the detail's answer is not in yet. Waiting for it to be
        // non-empty lets callers assert on the title, price and payments without polling.
        assertTrue(idleUntil(() -> text(info, R.id.tv_mothPrice).length() > 0));
        return info;
    }

    @Test
    public void carHomeShowsHotBurstAndSelectedCarsPriceAndBrandGridsAndACarOpensItsDetail() throws Exception {
        NetCarHomeActivity carHome = openCarHome();
        MyGridView hot = carHome.findViewById(R.id.gv_hot);
        MyGridView burst = carHome.findViewById(R.id.gv_burst);
        MyGridView selected = carHome.findViewById(R.id.gv_goods);
        MyGridView brands = carHome.findViewById(R.id.gv_carBrand);
        // All four grids are filled by separate answers, so the wait holds until every one of them
        // has rows before the exact counts are checked.
        assertTrue(idleUntil(() -> count(hot) > 0 && count(burst) > 0 && count(selected) > 0 && count(brands) > 0));
        assertEquals(5, count(hot));
        assertEquals(6, count(burst));
        assertEquals(7, count(selected));
        // Position 0 of the selected grid is the first car the server lists, so this pins both the
        // list order and the formatting of name and down payment.
        assertEquals("大众朗逸 2023款", cell(selected, 0, R.id.tv_name));
        assertEquals("首付2.00万", cell(selected, 0, R.id.tv_firstPay));
        assertEquals(4, count(carHome.findViewById(R.id.gv_firstPrice)));
        assertEquals(4, count(carHome.findViewById(R.id.gv_monthPrice)));
        // brands come from the car-model catalogue
        assertEquals(7, count(brands));
        // The first brand cell comes from the car-model catalogue, not from the car list.
        assertEquals("宝马", cell(brands, 0, R.id.tv_data));
        // a burst car opens its detail
        burst.performItemClick(null, 0, 0);
        Intent open = shadowOf(carHome).getNextStartedActivity();
        assertEquals(NetCarInfoActivity.class.getName(), open.getComponent().getClassName());
        // Burst position 0 carries car id 602; the detail test below checks the same car directly
        // through detail("602").
        assertEquals("602", open.getBundleExtra("bundle").getString("id"));
        NetCarInfoActivity info = Robolectric.buildActivity(NetCarInfoActivity.class, open).setup().get();
        // The detail built from the real intent must load the title of car 602.
        assertTrue(idleUntil(() -> "丰田卡罗拉 双擎".equals(text(info, R.id.tv_title))));
        // a price or brand cell opens the list
        ((MyGridView) carHome.findViewById(R.id.gv_firstPrice)).performItemClick(null, 1, 1);
        // Position 1 of the first-price grid is enough to check that price cells start
        // NetCarListActivity; the filter it carries is not checked here.
        assertEquals(NetCarListActivity.class.getName(), shadowOf(carHome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabRecommendationSlotOpensThatCar() throws Exception {
        HomeActivity home = AppStart.startApp();
        // The recommendation slot fills asynchronously, so its title is awaited before it is read.
        assertTrue(idleUntil(() -> text(home, R.id.tv_recomment_title1).length() > 0));
        // The title is captured before the click, so the detail is checked against whatever car
        // the slot showed, not a fixed name.
        String title = text(home, R.id.tv_recomment_title1);
        home.findViewById(R.id.rl_recomment1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        NetCarInfoActivity info = Robolectric.buildActivity(NetCarInfoActivity.class, open).setup().get();
        assertTrue(idleUntil(() -> title.equals(text(info, R.id.tv_title))));
    }

    @Test
    public void detailShowsPriceInWanFirstAndMonthlyPaymentVideoFinancingFlowAndBuy() throws Exception {
        NetCarInfoActivity info = detail("602");
        assertEquals("丰田卡罗拉 双擎", text(info, R.id.tv_title));
        // The price of 119800 is shown in units of ten thousand with two decimals: 11.98.
        assertEquals("¥11.98万", text(info, R.id.tv_price));
        // 119800: first pay 20% = 23960, monthly = 80% x 1.08 / 36
        assertEquals("首付：2.40万", text(info, R.id.tv_firstPrice));
        // Traced: 119800 × 0.8 = 95840, × 1.08 = 103507.2, / 36 = 2875.2, which rounds to 2875.
        // The expected value is computed the same way, so it tracks the formula rather than a
        // typed number.
        assertEquals("月供：" + Math.round(119800 * 0.8 * 1.08 / 36), text(info, R.id.tv_mothPrice));
        // The detail HTML is loaded into the WebView through loadDataWithBaseURL; the shadow keeps
        // the last data passed, and it must mention the car's title.
        assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.web_info)).getLastLoadDataWithBaseURL().data.contains("丰田卡罗拉 双擎"));
        // pictures and video switch
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bannerChoose).getVisibility());
        // The video tab swaps the banner for the player; the picture tab swaps them back.
        info.findViewById(R.id.tv_video).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.player).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.banner).getVisibility());
        // Without this pause, the next click on the same screen falls inside the click debounce
        // and is dropped.
        Screens.settle(300);
        info.findViewById(R.id.tv_image).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.banner).getVisibility());
        Screens.settle(300);
        // the financing plans, the default one checked
        info.findViewById(R.id.ll_fq).performClick();
        Dialog plans = ShadowDialog.getLatestDialog();
        ListView lv = plans.findViewById(R.id.lv_fq);
        // The plan dialog lists six plans. Each row is bound fresh to read its percentage, term
        // and check icon.
        assertEquals(6, count(lv));
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("30%", text(first.findViewById(R.id.tv_percentage)));
        assertEquals("36期", text(first.findViewById(R.id.tv_periods)));
        // The check icon is identified by the drawable's source resource, taken from the shadow.
        // Only row 0 carries check_yes and row 1 carries check_no, which marks row 0 as the
        // default plan.
        assertEquals(R.mipmap.check_yes, shadowOf(((ImageView) first.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.check_no, shadowOf(((ImageView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId());
        plans.findViewById(R.id.iv_dis).performClick();
        // Closing through iv_dis must dismiss the dialog, not just hide its content.
        assertTrue(!plans.isShowing());
        Screens.settle(300);
        info.findViewById(R.id.ll_flow).performClick();
        Dialog flow = ShadowDialog.getLatestDialog();
        assertTrue(flow.isShowing());
        flow.findViewById(R.id.iv_dis).performClick();
        assertTrue(!flow.isShowing());
        Screens.settle(300);
        // buy opens the order screen with no extras: its title only
        info.findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(info).getNextStartedActivity();
        assertEquals(NetCarSubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The order screen is started without the nested "bundle" extra, so it can only show its
        // fixed title.
        assertNull(buy.getBundleExtra("bundle"));
        Activity order = Robolectric.buildActivity(NetCarSubmitOrderActivity.class, buy).setup().get();
        assertEquals("确认订单", text(order, R.id.base_title));
    }

    @Test
    public void aCarWithoutVideoOffersNoVideoSwitch() throws Exception {
        NetCarInfoActivity info = detail("601");
        // Car 601: 99900 × 0.8 = 79920, × 1.08 = 86313.6, / 36 = 2397.6, which rounds to 2398.
        assertEquals("月供：" + Math.round(99900 * 0.8 * 1.08 / 36), text(info, R.id.tv_mothPrice));
        // Car 601 has no video, so the whole picture/video switch row is hidden, not just the
        // video tab.
        assertEquals(View.GONE, info.findViewById(R.id.ll_bannerChoose).getVisibility());
    }

    @Test
    public void listShowsCarsWithBrandPriceRankAndMorePopupsAndARowOpensThatCar() throws Exception {
        NetCarHomeActivity carHome = openCarHome();
        ((MyGridView) carHome.findViewById(R.id.gv_monthPrice)).performItemClick(null, 0, 0);
        NetCarListActivity list = Robolectric.buildActivity(NetCarListActivity.class, shadowOf(carHome).getNextStartedActivity()).setup().get();
        ListView cars = list.findViewById(R.id.lv_goods);
        // The list is opened from the monthly-price cell at position 0 and must settle at seven
        // cars.
        assertTrue(idleUntil(() -> count(cars) == 7));
        // a row opens that car
        cars.performItemClick(null, 2, 2);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Row position 2 of the list is car 604.
        assertEquals("604", open.getBundleExtra("bundle").getString("id"));
        NetCarInfoActivity info = Robolectric.buildActivity(NetCarInfoActivity.class, open).setup().get();
        assertTrue(idleUntil(() -> "日产轩逸 经典".equals(text(info, R.id.tv_title))));
        // brand: 不限 and the catalogue's brands; a pick closes it
        list.findViewById(R.id.ll_brand).performClick();
        PopupWindow brand = shadowOf(app).getLatestPopupWindow();
        ListView brands = brand.getContentView().findViewById(R.id.lv_paixu);
        // The brand pop-up loads asynchronously: "不限" plus the seven catalogue brands that the
        // car-home brand grid also shows gives 8 rows.
        assertTrue(idleUntil(() -> count(brands) == 8));
        // getItem here returns the label string itself, so the first entry is compared directly.
        assertEquals("不限", brands.getAdapter().getItem(0));
        brands.performItemClick(null, 2, 2);
        // Picking a brand must close the pop-up by itself.
        assertTrue(!brand.isShowing());
        Screens.settle(300);
        // price: three groups of ranges
        list.findViewById(R.id.ll_price).performClick();
        PopupWindow price = shadowOf(app).getLatestPopupWindow();
        // The three price groups have 5, 5 and 6 ranges. These differ from the 4-cell grids on the
        // car home, so this is a separate layout.
        assertEquals(5, count(price.getContentView().findViewById(R.id.gv_firstPrice)));
        assertEquals(5, count(price.getContentView().findViewById(R.id.gv_monthPrice)));
        assertEquals(6, count(price.getContentView().findViewById(R.id.gv_guidancePrice)));
        price.dismiss();
        Screens.settle(300);
        // rank open, then more: the more pop-up opens with the labels
        list.findViewById(R.id.ll_rank).performClick();
        PopupWindow rank = shadowOf(app).getLatestPopupWindow();
        // The rank pop-up is opened and left showing, so the more pop-up below is opened while
        // another pop-up is up.
        assertEquals(5, count(rank.getContentView().findViewById(R.id.gv_rank)));
        Screens.settle(300);
        list.findViewById(R.id.ll_more).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        // Opening more must create a new PopupWindow rather than reuse the rank one.
        assertNotSame(rank, more);
        ListView labels = more.getContentView().findViewById(R.id.lv_more);
        assertEquals(3, count(labels));
        // Only row 0's title is checked; the other two labels are counted but not read.
        assertEquals("能源类型", text(labels.getAdapter().getView(0, null, labels).findViewById(R.id.tv_title)));
        // tapping more twice again while it shows stacks no second pop-up
        Screens.settle(300);
        // Two more taps, each after a settle so neither is debounced away, must not create any new
        // PopupWindow. Whatever the taps do to the shown one, the latest window stays the same
        // instance.
        list.findViewById(R.id.ll_more).performClick();
        Screens.settle(300);
        list.findViewById(R.id.ll_more).performClick();
        assertSame(more, shadowOf(app).getLatestPopupWindow());
    }
}
