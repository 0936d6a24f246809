/*
 * Drives the me tab's order screens under Robolectric against stub.backend.Server. Each test signs
 * in its own phone number, so order lists never mix between tests. Orders are placed by posting to
 * the server's own endpoints and moved between states with markPaid, markServed or further posts,
 * before or while a screen is open. The screens are then opened the way the app opens them: a
 * click, then the recorded intent built into a new activity. Checks read rows through helpers that
 * bind each adapter row fresh (row, buttons, shown, status), and every asynchronous result is
 * awaited with idleUntil. tearDown settles pending clicks and requires the server's cleartext()
 * list to be empty.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.activity.my.MyOrderActivity;
import com.zalranex.haidouyc.activity.CarShopInfoActivity;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.activity.order.OrderCommentGoodsActivity;
import com.zalranex.haidouyc.activity.order.OrderCommentShopActivity;
import com.zalranex.haidouyc.activity.order.OrderInfoActivity;
import com.zalranex.haidouyc.adapter.MyOrderAdapter;
import com.zalranex.haidouyc.bean.Order;
import com.zalranex.haidouyc.bean.OrderComment;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.view.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * Orders from the me tab: the list by status, the actions of a row and of the detail, comments;
 * against the backend stand-in, with orders placed through its own endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Application app;
    /**
     * Kept because the tests call markPaid and markServed on it to push orders forward without
     * going through a screen.
     */
    private stub.backend.Server server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = stub.backend.Server.start();
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() throws Exception {
        Screens.settle(300);
        // The server is asked again at teardown; whatever start() returns there must report an
        // empty cleartext() list.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    /** A goods order (one bottle of washer fluid, shipped to the account's address): its answer. */
    static JSONObject goodsOrder(String token) throws Exception {
        // The address is set before ordering because the order copies it; the goods-order detail
        // test later reads back this name and the area followed by the street.
        post("User/set_address", "_token", token, "realname", "王五", "phone", "13900010999", "street", "文三路1号", "area", "浙江省 杭州市 西湖区");
        // goods_type "0" places a goods order for goods 105, value 1020, quantity 1. The parsed
        // answer supplies "id" and "order_sn", which tests use to find the row and to post
        // follow-up actions.
        return JSON.parseObject(post("Order/addOrder", "_token", token, "goods_type", "0", "goods_id", "105", "value_id", "1020", "goods_number", "1"));
    }

    /**
     * Counts service orders placed through this class, so each one books a different day and hour.
     */
    private static int slot;

    /** A service order (window film at store 1, booked in a slot of its own): its answer. */
    static JSONObject serviceOrder(String token) throws Exception {
        // Arguments are evaluated left to right, so the day uses slot before the increment. Slot 0
        // gives day 20 at 09; slot 9 gives day 29 at 09; slot 10 gives day 20 at 10. Only 90
        // distinct slots exist, because hour 17 is followed by 09 again.
        String time = String.format("2026-12-%02d %02d:00", 20 + slot % 10, 9 + slot++ / 10 % 9);
        // goods_type "1" books service 201 at store 1; the detail test later expects store id 1 in
        // the store intent.
        return JSON.parseObject(post("Order/addOrder", "_token", token, "goods_type", "1", "goods_id", "201", "store_id", "1",
                "bespoke_time", time, "linkman", "王五", "phone", "13900010999"));
    }

    /** The me tab's row tapped: the order screen built from the intent it started. */
    static MyOrderActivity openOrders(int row) throws Exception {
        HomeActivity home = AppStart.startApp();
        // Index 3 selects the me tab's fragment, whose view holds the order rows the caller names.
        home.setCurren(3);
        // The row is looked up inside that fragment's view. The fragment must already have its
        // view, which setCurren(3) is relied on to provide.
        home.getSupportFragmentManager().getFragments().get(3).getView().findViewById(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    /** The list of the tab that asks for this order_status (10: all). */
    static ListView tabList(MyOrderActivity orders, int orderFlag) {
        // Tab fragments are told apart only by their "orderFlag" argument. A tab the ViewPager has
        // not created yet has no view and is skipped, so callers may need to select the tab first.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("orderFlag") == orderFlag && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_order);
            }
        }
        // Fails the test rather than returning null, so a missing tab shows up at the call site.
        throw new AssertionError("no tab shows order_status " + orderFlag);
    }

    static View row(ListView list, int position) {
        // Binds without a convertView, so every call gets a newly inflated row with no state left
        // from earlier bindings.
        return list.getAdapter().getView(position, null, list);
    }

    /** The pull-down gesture's end: the layout starts refreshing and tells its listener. */
    static void pull(SmartRefreshLayout fresh) throws Exception {
        // SmartRefreshLayout is handed to SwipeRefreshLayout's private mListener field. Field.get
        // therefore requires the layout to be a SwipeRefreshLayout subclass, and it throws if it
        // is not.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The layout is set to refreshing before the listener runs, as a finished pull gesture
        // would leave it, so the reload can later be seen to clear that state.
        fresh.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(fresh)).onRefresh();
    }

    /** The row of this order, bound afresh. */
    static View row(ListView list, String orderSn) {
        for (int i = 0; i < count(list); i++) {
            // Every adapter item is assumed to be an Order; the search is linear and takes the
            // first match.
            if (((Order) list.getAdapter().getItem(i)).getOrder_sn().equals(orderSn)) {
                return row(list, i);
            }
        }
        throw new AssertionError(orderSn + " not listed");
    }

    /** The buttons a row shows, by their labels. */
    static String buttons(View row) {
        StringBuilder b = new StringBuilder();
        // The order of the ids fixes the order of labels in the result, for example "取消订单,去付款" for
        // an unpaid order. No visible button gives "".
        for (int id : new int[]{R.id.btn_disOrder, R.id.btn_orderPay, R.id.btn_ServiceTH, R.id.btn_orderAffirm, R.id.btn_orderAfter,
                R.id.btn_commentGoods, R.id.btn_commentShop, R.id.btn_orderDel}) {
            if (shown(row, id)) {
                // A separator is added only once a label is already present, so the result has no
                // leading comma.
                b.append(b.length() == 0 ? "" : ",").append(text(row, id));
            }
        }
        return b.toString();
    }

    static String text(View row, int id) {
        return Screens.text(row.findViewById(id));
    }

    static boolean shown(View row, int id) {
        // Walks up from the button to the row itself; any ancestor that is GONE or INVISIBLE hides
        // the button. The id must exist under this row, otherwise findViewById gives null and the
        // loop throws.
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        // Reached only if every view from the button up to the row is VISIBLE.
        return true;
    }

    @Test
    public void meTabRowsOpenTheirTabAndListOrdersByStatusWithPagesAndReload() throws Exception {
        String token = signIn(app, "13900010001");
        String unpaid = goodsOrder(token).getString("order_sn");
        // Ten paid service orders plus the unpaid goods order make 11 orders. That is one more
        // than the first page holds, so load-more has exactly one order to add.
        for (int i = 0; i < 10; i++) {
            assertTrue(server.markPaid(serviceOrder(token).getString("order_sn")));
        }
        // 待付款 row (item 1): tab 1, which asks for status 0
        MyOrderActivity orders = openOrders(R.id.ll_order1);
        android.support.design.widget.TabLayout tabs = orders.findViewById(R.id.tab_title);
        // Row ll_order1 must select tab 1, whose list asks the server for status 0.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("待付款", tabs.getTabAt(1).getText().toString());
        // Only the unpaid goods order has status 0, so this tab must show exactly one row.
        ListView list = tabList(orders, 0);
        assertTrue(idleUntil(() -> count(list) == 1));
        assertEquals(unpaid, text(row(list, 0), R.id.tv_orderSN));
        assertEquals("待付款", text(row(list, 0), R.id.tv_status));
        // The unpaid order's goods cost 59.00, which the row shows with a yuan sign and two
        // decimals.
        assertEquals("¥59.00", text(row(list, 0), R.id.tv_price));
        assertEquals("共1件", text(row(list, 0), R.id.tv_number));
        // 全部: the first page holds ten; load-more appends the eleventh
        ListView all = tabList(orders, 10);
        // The all tab's first page stops at ten rows out of eleven orders.
        assertTrue(idleUntil(() -> count(all) == 10));
        ((SmartRefreshLayout) all.getParent()).autoLoadMore();
        // autoLoadMore fetches page 2, which holds only the eleventh order and appends it after
        // the ten.
        assertTrue(idleUntil(() -> count(all) == 11));
        // Lists are newest first, so the order placed first, the unpaid one, ends up last at
        // position 10.
        assertEquals(unpaid, text(row(all, 10), R.id.tv_orderSN));
        // pulled down: page 1 again, the newest order first
        String newest = goodsOrder(token).getString("order_sn");
        // Paying the newest order keeps it out of the unpaid tab; the all tab reload is what is
        // checked here.
        assertTrue(server.markPaid(newest));
        pull((SmartRefreshLayout) all.getParent());
        // A pull drops page 2 and reloads page 1: ten rows again, now headed by the order just
        // placed.
        assertTrue(idleUntil(() -> count(all) == 10 && newest.equals(text(row(all, 0), R.id.tv_orderSN))));
        // The refresh indicator must clear once the reload answers.
        assertTrue(idleUntil(() -> !((SmartRefreshLayout) all.getParent()).isRefreshing()));
        // paid elsewhere: "order.fresh" reloads page 1 and the order leaves the 待付款 tab
        assertTrue(server.markPaid(unpaid));
        app.sendBroadcast(new Intent("order.fresh"));
        // The empty-state image lives two parents up from the list, next to the refresh layout
        // that wraps the list.
        View noData = ((View) list.getParent().getParent()).findViewById(R.id.iv_noData);
        // After the "order.fresh" broadcast, the unpaid tab reloads and finds nothing, so the list
        // empties and the empty-state image shows.
        assertTrue(idleUntil(() -> count(list) == 0 && noData.getVisibility() == View.VISIBLE));
        assertTrue(idleUntil(() -> count(all) == 10));
    }

    @Test
    public void ordersLeftBeforeTheirAnswerComesShowNoError() throws Exception {
        signIn(app, "13900010008");
        // The controller is kept so the activity can be taken through pause, stop and destroy
        // later. An empty "bundle" extra opens the screen on its default tab.
        org.robolectric.android.controller.ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(app, MyOrderActivity.class).putExtra("bundle", new Bundle())).setup();
        View all = (View) tabList(orders.get(), 10).getParent();
        // A fresh account has no orders, so the first load must end in the empty-state image.
        assertTrue(idleUntil(() -> ((View) all.getParent()).findViewById(R.id.iv_noData).getVisibility() == View.VISIBLE));
        // pulled, and the user leaves before the answer comes
        pull((SmartRefreshLayout) all);
        // The activity is destroyed while the pull's request is still out.
        orders.pause().stop().destroy();
        // 1500 ms gives the late answer time to arrive after the screen is gone.
        settle(1500);
        // Only this failure toast is checked; the late answer must not be reported as a network
        // failure.
        assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试"));
    }

    @Test
    public void eachStatusShowsItsLabelAndButtonsAndEachTabListsItsStatuses() throws Exception {
        String token = signIn(app, "13900010002");
        String unpaid = goodsOrder(token).getString("order_sn");
        String booked = serviceOrder(token).getString("order_sn");
        // markPaid moves the service order on to awaiting installation.
        server.markPaid(booked);
        String shipped = goodsOrder(token).getString("order_sn");
        server.markPaid(shipped);
        JSONObject received = goodsOrder(token);
        server.markPaid(received.getString("order_sn"));
        post("User/confirmGoods", "_token", token, "orderId", received.getString("id"));
        String served = serviceOrder(token).getString("order_sn");
        server.markPaid(served);
        server.markServed(served);
        JSONObject cancelled = goodsOrder(token);
        post("User/myOrderEdit", "_token", token, "order_id", cancelled.getString("id"), "type", "2");
        JSONObject done = goodsOrder(token);
        server.markPaid(done.getString("order_sn"));
        post("User/confirmGoods", "_token", token, "orderId", done.getString("id"));
        post("Order/evaluate", "_token", token, "orderId", done.getString("id"), "jsonStr", "[{\"goods_id\":105,\"content\":\"好\",\"level\":5,\"images\":[]}]");
        JSONObject refund = serviceOrder(token);
        server.markPaid(refund.getString("order_sn"));
        // The return request is posted without a token: only the order id is sent.
        post("order/apply_return", "order_id", refund.getString("id"));

        MyOrderActivity orders = openOrders(R.id.tv_allOrder);
        ListView all = tabList(orders, 10);
        // Eight orders were placed here, one per state, and all of them fit on the all tab's first
        // page.
        assertTrue(idleUntil(() -> count(all) == 8));
        assertEquals("待付款", text(row(all, unpaid), R.id.tv_status));
        // An unpaid order shows exactly cancel and pay, in the fixed order used by buttons().
        assertEquals("取消订单,去付款", buttons(row(all, unpaid)));
        View install = row(all, booked);
        assertEquals("待安装", text(install, R.id.tv_status));
        assertEquals("申请退换", buttons(install));
        // A booked service shows a six-digit store confirmation code and its appointment time.
        assertTrue(text(install, R.id.tv_code).matches("商家确认码：\\d{6}"));
        assertTrue(text(install, R.id.tv_time).startsWith("预约时间：2026-12-"));
        assertEquals("待收货", text(row(all, shipped), R.id.tv_status));
        assertEquals("申请退换,确认收货", buttons(row(all, shipped)));
        assertEquals("待评价", text(row(all, received.getString("order_sn")), R.id.tv_status));
        assertEquals("评价商品", buttons(row(all, received.getString("order_sn"))));
        assertEquals("评价门店", buttons(row(all, served)));
        assertEquals("已取消", text(row(all, cancelled.getString("order_sn")), R.id.tv_status));
        assertEquals("删除订单", buttons(row(all, cancelled.getString("order_sn"))));
        assertEquals("已完成", text(row(all, done.getString("order_sn")), R.id.tv_status));
        assertEquals("删除订单", buttons(row(all, done.getString("order_sn"))));
        assertEquals("退款中", text(row(all, refund.getString("order_sn")), R.id.tv_status));
        // An order in refund shows no action buttons at all.
        assertEquals("", buttons(row(all, refund.getString("order_sn"))));
        // a recycled row keeps no booking time from the order it showed before
        int at = 0;
        // Finds the adapter position of the booked service order, the one whose row shows a time
        // and a code.
        while (!((Order) all.getAdapter().getItem(at)).getOrder_sn().equals(booked)) {
            at++;
        }
        View reused = all.getAdapter().getView(at, null, all);
        int other = 0;
        // Finds the first order with status 7. Binding that order over the booked row shows
        // whether the adapter resets the time and code views.
        while (((Order) all.getAdapter().getItem(other)).getOrder_status() != 7) {
            other++;
        }
        // Rebinding the booked order's view as convertView for the status-7 order must hide the
        // time and code views that the previous binding showed.
        all.getAdapter().getView(other, reused, all);
        assertEquals(View.GONE, reused.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.tv_code).getVisibility());

        // the tabs list their statuses: 待安装 1, 待收货 6, 待评价 2, 已完成 5, 退款 7 and 8
        android.support.v4.view.ViewPager pager = orders.findViewById(R.id.vp_car);
        // Index 0 is the all tab and is never read, because the loop starts at 1. Entry 4 lists
        // two order numbers, because both the received goods and the served service wait for a
        // comment.
        String[] expected = {null, unpaid, booked, shipped, received.getString("order_sn") + "," + served, done.getString("order_sn"),
                refund.getString("order_sn")};
        // The order_status values each tab asks for, matched by index to the expected entries: tab
        // 2 asks for 1, tab 3 for 6, and so on.
        int[] flags = {10, 0, 1, 6, 2, 5, 7};
        for (int tab = 1; tab < 7; tab++) {
            // Selecting the tab first makes the ViewPager create its fragment view, which tabList
            // needs.
            pager.setCurrentItem(tab);
            ListView list = tabList(orders, flags[tab]);
            String want = expected[tab];
            // The expected row count is the number of comma-separated order numbers: two for
            // status 2, one elsewhere.
            assertTrue(want, idleUntil(() -> count(list) == want.split(",").length));
            for (String sn : want.split(",")) {
                // row() throws if the order number is missing, so this checks each order is
                // present without asserting its position.
                row(list, sn);
            }
        }
    }

    static boolean toast(String text) throws Exception {
        // Passes once the latest toast has exactly this text; an earlier toast with the same text
        // also satisfies it.
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String status(ListView list, String orderSn) {
        return text(row(list, orderSn), R.id.tv_status);
    }

    @Test
    public void rowActionsCancelDeleteConfirmReturnPayAndCommentAndAWrongStatusIsRefused() throws Exception {
        String token = signIn(app, "13900010003");
        String cancel = goodsOrder(token).getString("order_sn");
        JSONObject shippedOrder = goodsOrder(token);
        String shipped = shippedOrder.getString("order_sn");
        server.markPaid(shipped);
        String booked = serviceOrder(token).getString("order_sn");
        server.markPaid(booked);
        JSONObject unpaid = goodsOrder(token);
        MyOrderActivity orders = openOrders(R.id.tv_allOrder);
        ListView all = tabList(orders, 10);
        // Four orders are listed: the one to cancel, a shipped one, a booked service and an unpaid
        // one.
        assertTrue(idleUntil(() -> count(all) == 4));
        // cancel, then delete the cancelled order
        row(all, cancel).findViewById(R.id.btn_disOrder).performClick();
        assertTrue(toast("订单已取消"));
        assertTrue(idleUntil(() -> "已取消".equals(status(all, cancel))));
        row(all, cancel).findViewById(R.id.btn_orderDel).performClick();
        assertTrue(toast("订单已删除"));
        // Deleting the cancelled order removes it from the list, leaving three rows.
        assertTrue(idleUntil(() -> count(all) == 3));
        // confirm receipt: the order waits for its comment
        row(all, shipped).findViewById(R.id.btn_orderAffirm).performClick();
        assertTrue(toast("确认收货成功"));
        // Confirming receipt moves the shipped order to awaiting comment.
        assertTrue(idleUntil(() -> "待评价".equals(status(all, shipped))));
        // return: asked first, then sent
        row(all, booked).findViewById(R.id.btn_ServiceTH).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_add).performClick();
        assertTrue(toast("申请已提交，请等待商家处理"));
        // Only the dialog's btn_add sends the return request; the order then shows as in refund.
        assertTrue(idleUntil(() -> "退款中".equals(status(all, booked))));
        // pay opens the pay screen with the order's number and total
        row(all, unpaid.getString("order_sn")).findViewById(R.id.btn_orderPay).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives a serializable PlaceOrder under "order" inside the nested
        // bundle.
        PlaceOrder order = (PlaceOrder) pay.getBundleExtra("bundle").getSerializable("order");
        assertEquals(unpaid.getString("order_sn"), order.getOrder_sn());
        // The total is passed as the string "59.00", with no currency sign; the pay screen adds
        // the sign itself.
        assertEquals("59.00", order.getTotal_price());
        Activity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals("¥59.00", Screens.text(payScreen, R.id.tv_price));
        // comment opens the goods comment screen for this order
        row(all, shipped).findViewById(R.id.btn_commentGoods).performClick();
        Intent comment = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderCommentGoodsActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(shippedOrder.getIntValue("id"), comment.getBundleExtra("bundle").getInt("id"));
        // an unpaid order cannot be returned: the answer is shown and nothing moves
        MyOrderAdapter.salesReturn(unpaid.getIntValue("id"));
        // salesReturn is called directly with an order id, skipping the row button, which an
        // unpaid row never shows. The server's refusal text is shown as a toast.
        assertTrue(toast("当前订单不能申请退款"));
        // Settling first lets any reload the refusal might trigger finish, so the status check
        // below is not premature.
        settle(300);
        assertEquals("待付款", status(all, unpaid.getString("order_sn")));
    }

    @Test
    public void detailShowsStoreWithDistanceMapAndOpensTheStore() throws Exception {
        String token = signIn(app, "13900010004");
        // the position a picked city leaves behind (the JVM gives no fix)
        com.zalranex.haidouyc.utils.ProjectUtils.setStringSP(app, "jd", "120.15");
        com.zalranex.haidouyc.utils.ProjectUtils.setStringSP(app, "wd", "30.28");
        JSONObject booked = serviceOrder(token);
        server.markPaid(booked.getString("order_sn"));
        MyOrderActivity orders = openOrders(R.id.ll_order2);
        ListView list = tabList(orders, 1);
        assertTrue(idleUntil(() -> count(list) == 1));
        // A row tap with the bound row as the view opens the order detail, passing "order_id"
        // inside the nested bundle.
        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(booked.getIntValue("id"), intent.getBundleExtra("bundle").getInt("order_id"));
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> Screens.text(info, R.id.tv_orderSN).equals(booked.getString("order_sn"))));
        assertEquals("待安装", Screens.text(info, R.id.tv_status));
        // tv_time is only required to start with "20", since it is set when the order is placed.
        assertTrue(Screens.text(info, R.id.tv_time).startsWith("20"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_appointmentTime).getVisibility());
        assertTrue(Screens.text(info, R.id.tv_appointmentTime).startsWith("2026-12-"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_service).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_goods).getVisibility());
        assertTrue(Screens.text(info, R.id.tv_shopName).length() > 0);
        // The distance is digits and dots followed by "m" or "km", inside the fixed navigation
        // label.
        assertTrue(Screens.text(info, R.id.tv_shopMap).matches("导航至门店（[\\d.]+k?m）"));
        assertEquals("王五", Screens.text(info, R.id.tv_shopUserName));
        assertEquals(1, count(info.findViewById(R.id.lv_shop)));
        info.findViewById(R.id.tv_shopMap).performClick();
        // Tapping the map link shows an AlertDialog, awaited until it is showing; it is then
        // dismissed so no dialog stays open.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();
        settle(300);
        info.findViewById(R.id.rl_shop).performClick();
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(CarShopInfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void detailOfAGoodsOrderShowsAddressAndFollowsItsStatusThroughPayReceiptAndReturn() throws Exception {
        String token = signIn(app, "13900010005");
        JSONObject order = goodsOrder(token);
        JSONObject other = goodsOrder(token);
        server.markPaid(other.getString("order_sn"));
        JSONObject third = goodsOrder(token);
        MyOrderActivity orders = openOrders(R.id.tv_allOrder);
        ListView all = tabList(orders, 10);
        assertTrue(idleUntil(() -> count(all) == 3));
        Bundle bundle = new Bundle();
        // The same Bundle is reused for each detail below, with "order_id" overwritten before
        // every new intent.
        bundle.putInt("order_id", order.getIntValue("id"));
        Intent intent = new Intent(app, OrderInfoActivity.class).putExtra("bundle", bundle);
        org.robolectric.android.controller.ActivityController<OrderInfoActivity> c = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup();
        OrderInfoActivity info = c.get();
        assertTrue(idleUntil(() -> "待付款".equals(Screens.text(info, R.id.tv_status))));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_goods).getVisibility());
        assertEquals("王五", Screens.text(info, R.id.tv_goodsUserName));
        assertEquals("浙江省 杭州市 西湖区 文三路1号", Screens.text(info, R.id.tv_address));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_DFK).getVisibility());
        info.findViewById(R.id.btn_payOrder).performClick();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(order.getString("order_sn"), ((PlaceOrder) pay.getBundleExtra("bundle").getSerializable("order")).getOrder_sn());
        // paid while the pay screen was in front: back on the detail only the new status's buttons show
        server.markPaid(order.getString("order_sn"));
        // pause then resume, as when coming back from the pay screen, makes the detail reload. The
        // status and button groups must now match the paid state.
        c.pause().resume();
        assertTrue(idleUntil(() -> "待收货".equals(Screens.text(info, R.id.tv_status))));
        assertEquals(View.GONE, info.findViewById(R.id.ll_DFK).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_DAZ).getVisibility());
        info.findViewById(R.id.btn_shouhuo).performClick();
        assertTrue(toast("确认收货成功"));
        // After confirming receipt, only btn_commentGoods stays visible; the ll_DAZ group is
        // hidden.
        c.pause().resume();
        assertTrue(idleUntil(() -> "待评价".equals(Screens.text(info, R.id.tv_status))));
        assertEquals(View.GONE, info.findViewById(R.id.ll_DAZ).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_commentGoods).getVisibility());
        settle(300);
        info.findViewById(R.id.btn_commentGoods).performClick();
        assertEquals(OrderCommentGoodsActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // after-sale from another order's detail, and cancel from a third
        bundle.putInt("order_id", other.getIntValue("id"));
        // The second detail shows the paid order, whose btn_shouHou sends an after-sale request.
        // The list row then shows that order as in refund.
        OrderInfoActivity second = Robolectric.buildActivity(OrderInfoActivity.class, new Intent(app, OrderInfoActivity.class).putExtra("bundle", bundle)).setup().get();
        assertTrue(idleUntil(() -> "待收货".equals(Screens.text(second, R.id.tv_status))));
        second.findViewById(R.id.btn_shouHou).performClick();
        assertTrue(toast("申请已提交，请等待商家处理"));
        assertTrue(idleUntil(() -> "退款中".equals(status(all, other.getString("order_sn")))));
        bundle.putInt("order_id", third.getIntValue("id"));
        OrderInfoActivity cancel = Robolectric.buildActivity(OrderInfoActivity.class, new Intent(app, OrderInfoActivity.class).putExtra("bundle", bundle)).setup().get();
        assertTrue(idleUntil(() -> "待付款".equals(Screens.text(cancel, R.id.tv_status))));
        cancel.findViewById(R.id.btn_disOrder).performClick();
        assertTrue(toast("订单已取消"));
        assertTrue(idleUntil(() -> "已取消".equals(status(all, third.getString("order_sn")))));
    }

    /** A picked gallery photo: the pick intent the screen started, answered with a real PNG. */
    static void pickPhoto(Activity screen) throws Exception {
        Dialog pick = ShadowDialog.getLatestDialog();
        // The photo source dialog is the latest dialog, opened by the caller's tap on a grid cell.
        pick.findViewById(R.id.tv_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        // A 40×30 RGB image written with ImageIO gives valid PNG bytes that the screen can decode.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        // nanoTime makes each content URI unique, so a second pick in the same test does not reuse
        // a stream already registered and read.
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // The shadow content resolver will serve these bytes when the screen opens the URI.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
        // The result is delivered to the exact pick request the screen started, with RESULT_OK and
        // the URI as data.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static com.alibaba.fastjson.JSONArray comments(String... target) throws Exception {
        // target is passed as name/value pairs, such as "goods_id","105" or "store_id","1". Only
        // the answer's "list" array is returned.
        return JSON.parseObject(post("store/store_eval", target)).getJSONArray("list");
    }

    @Test
    public void commentGoodsWithAPhotoDeletedAndAnotherAddedMovesTheOrderOnAndShowsUnderTheGoods() throws Exception {
        // Permissions are granted up front, so the photo path never stops at a permission prompt.
        shadowOf(app).grantPermissions(ProjectUtils.permissionsCAMERA);
        String token = signIn(app, "13900010006");
        JSONObject order = goodsOrder(token);
        server.markPaid(order.getString("order_sn"));
        post("User/confirmGoods", "_token", token, "orderId", order.getString("id"));
        MyOrderActivity orders = openOrders(R.id.ll_order3);
        ListView list = tabList(orders, 2);
        assertTrue(idleUntil(() -> count(list) == 1));
        row(list, 0).findViewById(R.id.btn_commentGoods).performClick();
        OrderCommentGoodsActivity screen = Robolectric.buildActivity(OrderCommentGoodsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        ListView goods = screen.findViewById(R.id.lv_goodsComment);
        assertTrue(idleUntil(() -> count(goods) == 1));
        // The adapter item is kept, so the photo list can be checked directly, without going
        // through the views.
        OrderComment comment = (OrderComment) goods.getAdapter().getItem(0);
        View line = row(goods, 0);
        assertEquals("汽车玻璃水 2L*4瓶", text(line, R.id.tv_name));
        // add a photo, delete it, add another
        MyGridView pics = line.findViewById(R.id.gv_pic);
        pics.performItemClick(null, 0, 0);
        pickPhoto(screen);
        // The picked photo is saved as a local .png file before it joins the comment's paths.
        assertTrue(idleUntil(() -> comment.getPath().size() == 1));
        assertTrue(comment.getPath().get(0).getPath().endsWith(".png"));
        // The row is bound afresh after every change, because the earlier binding's grid does not
        // show the new photo list.
        line = row(goods, 0);
        ((MyGridView) line.findViewById(R.id.gv_pic)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Deleting through the dialog updates the comment's path list at once, with no wait.
        assertEquals(0, comment.getPath().size());
        line = row(goods, 0);
        ((MyGridView) line.findViewById(R.id.gv_pic)).performItemClick(null, 0, 0);
        pickPhoto(screen);
        assertTrue(idleUntil(() -> comment.getPath().size() == 1));
        line = row(goods, 0);
        ((android.widget.AdapterView<?>) line.findViewById(R.id.lv_rating)).performItemClick(null, 3, 3);
        ((android.widget.EditText) line.findViewById(R.id.et_comment)).setText("清洁力强，冬天不结冰");
        screen.findViewById(R.id.btn_sub).performClick();
        assertTrue(toast("评价成功"));
        assertTrue(screen.isFinishing());
        // the order is done; the comment shows under the goods with its photo
        assertTrue(idleUntil(() -> count(list) == 0));
        // The first comment listed for goods 105 is the one just submitted.
        JSONObject shown = comments("goods_id", "105").getJSONObject(0);
        assertEquals("清洁力强，冬天不结冰", shown.getString("content"));
        // Rating position 3 is stored as level 4: the level is the position plus one.
        assertEquals(4, shown.getIntValue("level"));
        assertEquals(1, shown.getJSONArray("images").size());
    }

    @Test
    public void commentTheStoreWithStarsTextAndPhotosShowsInTheStoresComments() throws Exception {
        shadowOf(app).grantPermissions(ProjectUtils.permissionsCAMERA);
        String token = signIn(app, "13900010007");
        JSONObject order = serviceOrder(token);
        server.markPaid(order.getString("order_sn"));
        server.markServed(order.getString("order_sn"));
        MyOrderActivity orders = openOrders(R.id.ll_order3);
        ListView list = tabList(orders, 2);
        assertTrue(idleUntil(() -> count(list) == 1));
        row(list, 0).findViewById(R.id.btn_commentShop).performClick();
        // stars and text given before the store's answer is in (the stand-in holds it while its lock is taken) stay
        OrderCommentShopActivity screen;
        // While this test holds the lock object stored in the "stub.backend.instance" system
        // property, the server cannot answer the screen's store request. The property must be set,
        // or synchronized throws on null.
        synchronized (System.getProperties().get("stub.backend.instance")) {
            screen = Robolectric.buildActivity(OrderCommentShopActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
            ((android.widget.AdapterView<?>) screen.findViewById(R.id.lv_rating)).performItemClick(null, 2, 2);
            android.widget.EditText text = screen.findViewById(R.id.et_comment);
            text.requestFocus();
            text.setText("师傅手艺好，贴膜平整");
        }
        // Once the lock is released the store's answer fills the name. The stars and text entered
        // before it must survive, as the submitted level and content confirm.
        assertTrue(idleUntil(() -> Screens.text(screen, R.id.tv_name).length() > 0));
        assertTrue(Screens.text(screen, R.id.tv_address).length() > 0);
        // two photos, the first deleted
        MyGridView pics = screen.findViewById(R.id.gv_pic);
        pics.performItemClick(null, 0, 0);
        pickPhoto(screen);
        // The grid always keeps one add cell, so one photo gives two cells and two photos give
        // three.
        assertTrue(idleUntil(() -> count(pics) == 2));
        pics.performItemClick(null, 1, 1);
        pickPhoto(screen);
        assertTrue(idleUntil(() -> count(pics) == 3));
        pics.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // After deleting the first photo, two cells remain: one photo plus the add cell, matching
        // the single image stored.
        assertEquals(2, count(pics));
        screen.findViewById(R.id.btn_sub).performClick();
        assertTrue(toast("评价成功"));
        assertTrue(screen.isFinishing());
        JSONObject shown = comments("store_id", "1").getJSONObject(0);
        assertEquals("师傅手艺好，贴膜平整", shown.getString("content"));
        // Rating position 2 becomes level 3.
        assertEquals(3, shown.getIntValue("level"));
        assertEquals(1, shown.getJSONArray("images").size());
    }
}
