package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.activity.my.MyOrderActivity;
import com.zalranex.haidouyc.bean.Order;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders from the me tab: the list by status, the actions of a row and of the detail, comments;
 * against the backend stand-in, with orders placed through its own endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Application app;
    private stub.backend.Server server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = stub.backend.Server.start();
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A goods order (one bottle of washer fluid, shipped to the account's address): its answer. */
    static JSONObject goodsOrder(String token) throws Exception {
        post("User/set_address", "_token", token, "realname", "王五", "phone", "13900010999", "street", "文三路1号", "area", "浙江省 杭州市 西湖区");
        return JSON.parseObject(post("Order/addOrder", "_token", token, "goods_type", "0", "goods_id", "105", "value_id", "1020", "goods_number", "1"));
    }

    private static int slot;

    /** A service order (window film at store 1, booked in a slot of its own): its answer. */
    static JSONObject serviceOrder(String token) throws Exception {
        String time = String.format("2026-12-%02d %02d:00", 20 + slot % 10, 9 + slot++ / 10 % 9);
        return JSON.parseObject(post("Order/addOrder", "_token", token, "goods_type", "1", "goods_id", "201", "store_id", "1",
                "bespoke_time", time, "linkman", "王五", "phone", "13900010999"));
    }

    /** The me tab's row tapped: the order screen built from the intent it started. */
    static MyOrderActivity openOrders(int row) throws Exception {
        HomeActivity home = AppStart.startApp();
        home.setCurren(3);
        home.getSupportFragmentManager().getFragments().get(3).getView().findViewById(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    /** The list of the tab that asks for this order_status (10: all). */
    static ListView tabList(MyOrderActivity orders, int orderFlag) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("orderFlag") == orderFlag && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_order);
            }
        }
        throw new AssertionError("no tab shows order_status " + orderFlag);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The row of this order, bound afresh. */
    static View row(ListView list, String orderSn) {
        for (int i = 0; i < count(list); i++) {
            if (((Order) list.getAdapter().getItem(i)).getOrder_sn().equals(orderSn)) {
                return row(list, i);
            }
        }
        throw new AssertionError(orderSn + " not listed");
    }

    /** The buttons a row shows, by their labels. */
    static String buttons(View row) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.btn_disOrder, R.id.btn_orderPay, R.id.btn_ServiceTH, R.id.btn_orderAffirm, R.id.btn_orderAfter,
                R.id.btn_commentGoods, R.id.btn_commentShop, R.id.btn_orderDel}) {
            if (shown(row, id)) {
                b.append(b.length() == 0 ? "" : ",").append(text(row, id));
            }
        }
        return b.toString();
    }

    static String text(View row, int id) {
        return Screens.text(row.findViewById(id));
    }

    static boolean shown(View row, int id) {
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void meTabRowsOpenTheirTabAndListOrdersByStatusWithPagesAndReload() throws Exception {
        String token = signIn(app, "13900010001");
        String unpaid = goodsOrder(token).getString("order_sn");
        for (int i = 0; i < 10; i++) {
            assertTrue(server.markPaid(serviceOrder(token).getString("order_sn")));
        }
        // 待付款 row (item 1): tab 1, which asks for status 0
        MyOrderActivity orders = openOrders(R.id.ll_order1);
        android.support.design.widget.TabLayout tabs = orders.findViewById(R.id.tab_title);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("待付款", tabs.getTabAt(1).getText().toString());
        ListView list = tabList(orders, 0);
        assertTrue(idleUntil(() -> count(list) == 1));
        assertEquals(unpaid, text(row(list, 0), R.id.tv_orderSN));
        assertEquals("待付款", text(row(list, 0), R.id.tv_status));
        assertEquals("¥59.00", text(row(list, 0), R.id.tv_price));
        assertEquals("共1件", text(row(list, 0), R.id.tv_number));
        // 全部: the first page holds ten; load-more appends the eleventh
        ListView all = tabList(orders, 10);
        assertTrue(idleUntil(() -> count(all) == 10));
        ((SmartRefreshLayout) all.getParent()).autoLoadMore();
        assertTrue(idleUntil(() -> count(all) == 11));
        assertEquals(unpaid, text(row(all, 10), R.id.tv_orderSN));
        // paid elsewhere: "order.fresh" reloads page 1 and the order leaves the 待付款 tab
        assertTrue(server.markPaid(unpaid));
        app.sendBroadcast(new Intent("order.fresh"));
        View noData = ((View) list.getParent().getParent()).findViewById(R.id.iv_noData);
        assertTrue(idleUntil(() -> count(list) == 0 && noData.getVisibility() == View.VISIBLE));
        assertTrue(idleUntil(() -> count(all) == 10));
    }

    @Test
    public void eachStatusShowsItsLabelAndButtonsAndEachTabListsItsStatuses() throws Exception {
        String token = signIn(app, "13900010002");
        String unpaid = goodsOrder(token).getString("order_sn");
        String booked = serviceOrder(token).getString("order_sn");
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
        post("order/apply_return", "order_id", refund.getString("id"));

        MyOrderActivity orders = openOrders(R.id.tv_allOrder);
        ListView all = tabList(orders, 10);
        assertTrue(idleUntil(() -> count(all) == 8));
        assertEquals("待付款", text(row(all, unpaid), R.id.tv_status));
        assertEquals("取消订单,去付款", buttons(row(all, unpaid)));
        View install = row(all, booked);
        assertEquals("待安装", text(install, R.id.tv_status));
        assertEquals("申请退换", buttons(install));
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
        assertEquals("", buttons(row(all, refund.getString("order_sn"))));
        // a recycled row keeps no booking time from the order it showed before
        int at = 0;
        while (!((Order) all.getAdapter().getItem(at)).getOrder_sn().equals(booked)) {
            at++;
        }
        View reused = all.getAdapter().getView(at, null, all);
        int other = 0;
        while (((Order) all.getAdapter().getItem(other)).getOrder_status() != 7) {
            other++;
        }
        all.getAdapter().getView(other, reused, all);
        assertEquals(View.GONE, reused.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.tv_code).getVisibility());

        // the tabs list their statuses: 待安装 1, 待收货 6, 待评价 2, 已完成 5, 退款 7 and 8
        android.support.v4.view.ViewPager pager = orders.findViewById(R.id.vp_car);
        String[] expected = {null, unpaid, booked, shipped, received.getString("order_sn") + "," + served, done.getString("order_sn"),
                refund.getString("order_sn")};
        int[] flags = {10, 0, 1, 6, 2, 5, 7};
        for (int tab = 1; tab < 7; tab++) {
            pager.setCurrentItem(tab);
            ListView list = tabList(orders, flags[tab]);
            String want = expected[tab];
            assertTrue(want, idleUntil(() -> count(list) == want.split(",").length));
            for (String sn : want.split(",")) {
                row(list, sn);
            }
        }
    }
}
