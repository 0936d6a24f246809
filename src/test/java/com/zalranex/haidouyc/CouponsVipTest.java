/*
 * Robolectric tests that sign a user in through Screens, prepare data by posting straight to the
 * stub.backend.Server API, then open the coupon and VIP screens the way the me tab does and check
 * what they load. tapMe builds the home screen and returns the intent a me-tab row started, and
 * each test turns that intent into a real activity with Robolectric.buildActivity. couponList and
 * toast wrap the lookups and the polling that the coupon and claim steps repeat. Every screen
 * fills itself asynchronously, so assertions wait with idleUntil rather than checking once. Each
 * test ends by settling the looper and requiring the server's cleartext() list to be empty.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalranex.haidouyc.activity.my.CouponActivity;
import com.zalranex.haidouyc.activity.my.setting.AddressListActivity;
import com.zalranex.haidouyc.activity.my.vip.GetGoodsActivity;
import com.zalranex.haidouyc.activity.my.vip.MyVipActivity;
import com.zalranex.haidouyc.activity.my.vip.OpenVipActivity;
import com.zalranex.haidouyc.activity.my.vip.VipInfoActivity;
import com.zalranex.haidouyc.bean.MyVip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.post;
import static com.zalranex.haidouyc.Screens.signIn;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons and VIP from the me tab, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsVipTest {
    private Application app;
    /**
     * Kept from setUp so the VIP test can call makeVip on the server that was started.
     */
    private stub.backend.Server server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Started before any sign-in or screen in the test, and the returned handle is kept for
        // makeVip.
        server = stub.backend.Server.start();
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() throws Exception {
        Screens.settle(300);
        // Calls start() again and requires what cleartext() reports to print as an empty list, so
        // a test fails at teardown if that list holds anything.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    /** The me tab's row tapped: the intent it started. */
    static Intent tapMe(int row) throws Exception {
        HomeActivity home = AppStart.startApp();
        // Index 3 is the me tab, and the fragment fetched next is taken from the same index in the
        // fragment manager, so a change in tab or fragment order breaks every caller.
        home.setCurren(3);
        home.getSupportFragmentManager().getFragments().get(3).getView().findViewById(row).performClick();
        // Returns null if the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    static ListView couponList(CouponActivity coupons, int flag) {
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            // Matches on the fragment's flag argument rather than on its position. The -1 default
            // keeps fragments without a flag out, and a fragment whose view does not exist yet is
            // skipped, which is why a tab is selected before its list is asked for.
            if (f.getArguments() != null && f.getArguments().getInt("flag", -1) == flag && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_coupon);
            }
        }
        // Reached when no fragment with that flag has a view yet.
        throw new AssertionError("no tab shows coupon status " + flag);
    }

    static boolean toast(String text) throws Exception {
        // Polls with idleUntil until the most recent toast's text equals the given text, and
        // returns idleUntil's answer.
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponTabsListUnusedUsedAndExpiredCoupons() throws Exception {
        String token = signIn(app, "13900010011");
        // an order that takes the no-threshold coupon
        JSONArray mine = JSON.parseArray(post("User/myCoupon", "_token", token, "status", "0"));
        // Ends holding the id of the last unused coupon whose full is 0, the one with no spending
        // threshold. If none qualifies, free stays null.
        String free = null;
        for (int i = 0; i < mine.size(); i++) {
            free = mine.getJSONObject(i).getIntValue("full") == 0 ? mine.getJSONObject(i).getString("id") : free;
        }
        post("User/set_address", "_token", token, "realname", "王五", "phone", "13900010999", "street", "文三路1号", "area", "浙江省 杭州市 西湖区");
        // Placing the order uses up that coupon, so the screen must show two unused coupons, the
        // two with thresholds, and one used.
        post("Order/addOrder", "_token", token, "goods_type", "0", "goods_id", "105", "value_id", "1020", "goods_number", "1", "coupon_id", free);

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, tapMe(R.id.ll_coupon)).setup().get();
        TabLayout tabs = coupons.findViewById(R.id.tab_item);
        assertEquals("未使用", tabs.getTabAt(0).getText().toString());
        ListView unused = couponList(coupons, 0);
        // Waits for the unused tab's list to load its two rows from the server.
        assertTrue(idleUntil(() -> count(unused) == 2));
        // The TreeSet sorts the names, so the check does not depend on the order in which the
        // server returns them.
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (int i = 0; i < 2; i++) {
            View row = unused.getAdapter().getView(i, null, unused);
            names.add(text(row.findViewById(R.id.tv_name)));
            assertTrue(text(row.findViewById(R.id.tv_time)).matches("有效期至：\\d{4}-\\d{2}-\\d{2}"));
        }
        assertEquals("[新人满100减10, 满300减30]", names.toString());
        // Selecting the tab moves the ViewPager, and the used list is looked up only after that,
        // by its flag.
        tabs.getTabAt(1).select();
        ListView used = couponList(coupons, 1);
        assertTrue(idleUntil(() -> count(used) == 1));
        assertEquals("无门槛5元券", text(used.getAdapter().getView(0, null, used).findViewById(R.id.tv_name)));
        assertEquals("¥5", text(used.getAdapter().getView(0, null, used).findViewById(R.id.tv_cost)));
        tabs.getTabAt(2).select();
        // Confirms that the tabs and the pager stay linked: selecting the third tab moves the
        // pager to item 2.
        assertEquals(2, ((ViewPager) coupons.findViewById(R.id.vp_coupon)).getCurrentItem());
        ListView expired = couponList(coupons, 2);
        assertTrue(idleUntil(() -> count(expired) == 1));
        assertEquals("过期满50减5", text(expired.getAdapter().getView(0, null, expired).findViewById(R.id.tv_name)));
    }

    static int dotShown(LinearLayout dots, int i) {
        // Returns the resource id that the dot's background was built from, so the red and white
        // dots can be compared by id rather than by drawable.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void vipShowsHeadPriceCardsWithDotsAndBenefitsAndAGiftIsClaimedOnce() throws Exception {
        String token = signIn(app, "13900010012");
        // Makes this user a member on the server before the VIP screen loads, so the number shows
        // as a member number.
        assertTrue(server.makeVip("13900010012"));
        // This becomes the only address, which the address picker later lists as its single row.
        post("User/set_address", "_token", token, "realname", "赵六", "phone", "13900010998", "street", "延安路8号", "area", "浙江省 杭州市 上城区");
        Intent open = tapMe(R.id.ll_vip);
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class, open).setup().get();
        // Both the member number and the user name come from the server. The test waits until the
        // number carries the HD prefix and a name has been filled in.
        assertTrue(idleUntil(() -> text(vip, R.id.tv_number).startsWith("会员号：HD") && text(vip, R.id.tv_userName).length() > 0));
        assertEquals("海豆用户0012", text(vip, R.id.tv_userName));
        // three price cards, the first highlighted; the dots and the highlight follow the page
        ViewPager cards = vip.findViewById(R.id.vp_vip);
        LinearLayout dots = vip.findViewById(R.id.ll_point);
        assertEquals(3, cards.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.mipmap.dot_red, dotShown(dots, 0));
        // Moving to the last page must move the red dot there and turn the first dot white.
        cards.setCurrentItem(2);
        assertEquals(R.mipmap.dot_red, dotShown(dots, 2));
        assertEquals(R.mipmap.dot_white, dotShown(dots, 0));
        // Keyed by the price label, and the TreeMap sorts the keys, which is why the expected list
        // is not in page order. After the move to page 2, the 1年 card's price is white and the 1个月
        // card's is black3.
        java.util.Map<String, Integer> colors = new java.util.TreeMap<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView price = cards.getChildAt(i).findViewById(R.id.tv_price);
            colors.put(price.getText().toString(), price.getCurrentTextColor());
        }
        assertEquals("[1个月, 1年, 3个月]", colors.keySet().toString());
        assertEquals(app.getResources().getColor(R.color.white), (int) colors.get("1年"));
        assertEquals(app.getResources().getColor(R.color.black3), (int) colors.get("1个月"));
        // the benefits; the gift opens its detail with the claim button
        ListView benefits = vip.findViewById(R.id.lv_service);
        assertEquals(3, count(benefits));
        // Clicks the second benefit row, at position 1 with id 1. Its detail intent carries the
        // benefit as a serializable bean whose type must be 2.
        benefits.performItemClick(null, 1, 1);
        Intent detail = shadowOf(vip).getNextStartedActivity();
        assertEquals(2, ((MyVip.EquityBean) detail.getSerializableExtra("bean")).getType());
        VipInfoActivity info = Robolectric.buildActivity(VipInfoActivity.class, detail).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_next).getVisibility());
        assertEquals("立即领取", text(info, R.id.btn_next));
        // The claim button leads to GetGoodsActivity for a single item.
        info.findViewById(R.id.btn_next).performClick();
        GetGoodsActivity get = Robolectric.buildActivity(GetGoodsActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("x1", text(get, R.id.tv_goodsNumber));
        // no address yet: refused on the screen
        get.findViewById(R.id.btn_get).performClick();
        // Without a picked address, submitting is refused with a toast.
        assertTrue(toast("请选择收货地址"));
        // Settles before the next click on this screen, for the same reason tearDown does.
        Screens.settle(300);
        // the address picker returns the chosen address
        get.findViewById(R.id.rl_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(get).getNextStartedActivityForResult();
        // Flag 1 opens the address list as a picker, and tapping a row's default area must finish
        // it.
        assertEquals(1, pick.intent.getIntExtra("flag", 0));
        Activity picker = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
        ListView addresses = picker.findViewById(R.id.lv_address);
        assertTrue(idleUntil(() -> count(addresses) == 1));
        addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.ll_default).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to GetGoodsActivity by hand, because
        // the two screens were built separately.
        shadowOf(get).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("赵六", text(get, R.id.tv_name));
        assertEquals("浙江省 杭州市 上城区延安路8号", text(get, R.id.tv_address));
        get.findViewById(R.id.btn_get).performClick();
        assertTrue(toast("提交成功"));
        // With an address, the claim succeeds, and both the claim screen and the gift detail that
        // led to it finish.
        assertTrue(get.isFinishing());
        assertTrue(info.isFinishing());
        // claimed: the gift's detail offers no second claim
        MyVipActivity again = Robolectric.buildActivity(MyVipActivity.class, open).setup().get();
        ListView after = again.findViewById(R.id.lv_service);
        assertTrue(idleUntil(() -> count(after) == 3));
        after.performItemClick(null, 1, 1);
        VipInfoActivity claimed = Robolectric.buildActivity(VipInfoActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, claimed.findViewById(R.id.btn_next).getVisibility());
        // the discount row shows its text page; 立即开通 opens the open-VIP page
        again.findViewById(R.id.ll_discount).performClick();
        Intent discount = shadowOf(again).getNextStartedActivity();
        // Flag 1 and the content extra carry the discount's text page, which must mention the 9.5
        // discount.
        assertEquals(1, discount.getIntExtra("flag", 0));
        assertTrue(discount.getStringExtra("content").contains("9.5折"));
        // Settles before clicking btn_dredge on the same screen, so the click is not dropped.
        Screens.settle(300);
        again.findViewById(R.id.btn_dredge).performClick();
        Intent dredge = shadowOf(again).getNextStartedActivity();
        assertEquals(OpenVipActivity.class.getName(), dredge.getComponent().getClassName());
        Activity openVip = Robolectric.buildActivity(OpenVipActivity.class, dredge).setup().get();
        assertEquals("开通会员", text(openVip, R.id.base_title));
    }

    @Test
    public void withoutMembershipTheNumberSaysNotOpenAndNoGiftCanBeClaimed() throws Exception {
        // Signed in but never passed to makeVip, so the number must read 未开通 and the gift's detail
        // must hide its claim button.
        signIn(app, "13900010013");
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class, tapMe(R.id.ll_vip)).setup().get();
        assertTrue(idleUntil(() -> text(vip, R.id.tv_number).length() > 0));
        assertEquals("会员号：未开通", text(vip, R.id.tv_number));
        ListView benefits = vip.findViewById(R.id.lv_service);
        benefits.performItemClick(null, 1, 1);
        VipInfoActivity info = Robolectric.buildActivity(VipInfoActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.btn_next).getVisibility());
    }
}
