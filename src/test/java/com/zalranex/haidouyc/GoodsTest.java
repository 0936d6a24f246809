/*
 * Robolectric tests of the shop side: car-goods categories, the goods detail and its buy dialog,
 * placing an order, the two-tab shopping cart, search with its kept history, and articles. Each
 * test starts from the home screen or from a direct buildActivity, and follows the intents a click
 * starts by using open. Users, addresses and cart rows are prepared by posting to the
 * stub.backend.Server API before the screen loads. Dialogs are found among Robolectric's shown
 * dialogs by a view id they contain. Because screens load asynchronously, assertions poll with
 * idleUntil or wait with settle, and what a screen sent is checked by posting the matching query
 * afterwards.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.activity.goods.CarEquipmentActivity;
import com.zalranex.haidouyc.activity.goods.GoodsInfoActivity;
import com.zalranex.haidouyc.activity.goods.GoodsListActivity;
import com.zalranex.haidouyc.activity.goods.GoodsSortActivity;
import com.zalranex.haidouyc.activity.goods.GoodsSubmitOrderActivity;
import com.zalranex.haidouyc.activity.goods.SelectOderGoodsActivity;
import com.zalranex.haidouyc.activity.PayActivity;
import com.zalranex.haidouyc.activity.login.LoginActivity;
import com.zalranex.haidouyc.activity.my.setting.AddressListActivity;
import com.zalranex.haidouyc.bean.Address;
import com.zalranex.haidouyc.activity.ArticleInfoActivity;
import com.zalranex.haidouyc.activity.BigPicActivity;
import com.zalranex.haidouyc.activity.SearchActivity;
import com.zalranex.haidouyc.activity.SearchListActivity;
import com.zalranex.haidouyc.utils.SP_Utils;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zalranex.haidouyc.activity.my.ShoppingCarActivity;
import com.zalranex.haidouyc.activity.netcar.NetCarInfoActivity;
import com.zalranex.haidouyc.fragment.shoppingCar.ShoppingCarGoodsFragment;
import com.zalranex.haidouyc.fragment.shoppingCar.ShoppingCarNetCarFragment;
import com.zalranex.haidouyc.bean.PlaceOrder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.haidouyc.fragment.FragmentCarEquipment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.post;
import static com.zalranex.haidouyc.Screens.signIn;
import static com.zalranex.haidouyc.Screens.settle;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods shop, cart, search and articles, each reached from the screen that opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The handle is not kept here, and tests that need the server call start() again.
        stub.backend.Server.start();
    }

    /** ButterKnife's click debounce is re-armed by a posted task: let it run before the next test. */
    @After
    public void tearDown() throws Exception {
        Screens.settle(300);
        // Same check as in CouponsVipTest: the cleartext() list must be empty when the test ends.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    /** A tap, then the looper runs ButterKnife's re-arming of clicks. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Fails unless the screen has just started an activity of the given class.
        // getNextStartedActivity removes that intent from Robolectric's queue, so each call uses
        // up one start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A pull on the refresh layout: the stand-in hands it to the listener the screen set. */
    private static void pullToRefresh(SmartRefreshLayout fresh) throws Exception {
        // Reads SmartRefreshLayout's private refreshListener field by reflection and calls it
        // directly, so the screen's refresh code runs without simulating a drag. The code depends
        // on that field name, and a screen that set no listener would fail with a
        // NullPointerException.
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("refreshListener");
        f.setAccessible(true);
        ((com.scwang.smartrefresh.layout.listener.OnRefreshListener) f.get(fresh)).onRefresh(fresh);
    }

    @Test
    public void carGoodsTabsPageByCategoryAndOpenTheGoods() throws Exception {
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.ll_cheYP).performClick();
        CarEquipmentActivity shop = open(home, CarEquipmentActivity.class);
        TabLayout tabs = shop.findViewById(R.id.tab_item);
        // The tabs come from a category request to the server, so the test waits until all five
        // exist.
        assertTrue(idleUntil(() -> tabs.getTabCount() == 5));
        assertEquals("车载电器", tabs.getTabAt(0).getText().toString());
        // the second category holds twelve goods: ten on page 1, two more on page 2
        tabs.getTabAt(1).select();
        ViewPager pager = shop.findViewById(R.id.vp_goods);
        assertEquals(1, pager.getCurrentItem());
        // Picks the page fragment by its id argument, 42, rather than by its position in the list.
        View page = shop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentCarEquipment && f.getArguments().getInt("id") == 42).findFirst().get().getView();
        ListView list = page.findViewById(R.id.lv_goods);
        assertTrue(idleUntil(() -> count(list) == 10));
        ((SmartRefreshLayout) page.findViewById(R.id.fresh)).autoLoadMore();
        assertTrue(idleUntil(() -> count(list) == 12));
        // A refresh reloads page 1 and must replace the rows rather than add to them, so 12 drops
        // back to 10. settle gives the reply time to arrive because there is no changing count to
        // poll for.
        pullToRefresh(page.findViewById(R.id.fresh));
        settle(1500);
        assertEquals(10, count(list));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row.findViewById(R.id.tv_price)).startsWith("¥"));
        list.performItemClick(row, 0, 0);
        // Clicking the row opens its goods detail, which counts as loaded once its title is filled
        // in.
        GoodsInfoActivity info = open(shop, GoodsInfoActivity.class);
        assertTrue(idleUntil(() -> text(info, R.id.tv_title).length() > 0));
    }

    @Test
    public void carGoodsLeftBeforeTheAnswerComesShowNoError() throws Exception {
        // Built straight from the class, with no intent, instead of being reached from home.
        ActivityController<CarEquipmentActivity> shop = Robolectric.buildActivity(CarEquipmentActivity.class).setup();
        // Waits until the first category's fragment exists and its list holds rows, so the pull
        // below reloads a page that is already loaded.
        assertTrue(idleUntil(() -> shop.get().getSupportFragmentManager().getFragments().size() > 0
                && count(shop.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_goods)) > 0));
        // pulled, and the user leaves before the answer comes
        pullToRefresh(shop.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.fresh));
        // The whole lifecycle ends before the refresh reply is handled, and the reply that arrives
        // later must not show the network-failure toast.
        shop.pause().stop().destroy();
        settle(1500);
        assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试"));
    }

    @Test
    public void discoverCategoriesOpenTheirGoodsList() throws Exception {
        HomeActivity home = AppStart.startApp();
        // Index 2 is the discover tab.
        home.setCurren(2);
        View discover = home.getSupportFragmentManager().getFragments().get(2).getView();
        discover.findViewById(R.id.tv_conversion_more).performClick();
        GoodsSortActivity sort = open(home, GoodsSortActivity.class);
        GridView grid = sort.findViewById(R.id.gv_sort);
        // The sort grid holds three categories from the server, and the first, 海豆兑换, opens that
        // category's goods list.
        assertTrue(idleUntil(() -> count(grid) == 3));
        assertEquals("海豆兑换", text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)));
        grid.performItemClick(null, 0, 0);
        GoodsListActivity goods = open(sort, GoodsListActivity.class);
        ListView list = goods.findViewById(R.id.lv_goods);
        // 海豆兑换 holds the glass water and the wax
        assertTrue(idleUntil(() -> count(list) == 2));
        // With rows present, the no-data image stays hidden.
        assertEquals(View.GONE, goods.findViewById(R.id.iv_noData).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("车蜡 镀晶套装", text(row.findViewById(R.id.tv_name)));
        // Clicking the second row passes id 113 and intentFlag 1 inside the bundle extra.
        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(113, detail.getBundleExtra("bundle").getInt("id"));
        assertEquals(1, detail.getBundleExtra("bundle").getInt("intentFlag"));
    }

    /** The goods detail opened from the home tab's recommended car-goods slot. */
    private GoodsInfoActivity homeGoods(int slot) throws Exception {
        HomeActivity home = AppStart.startApp();
        // The recommended slots are filled from the server, so the test waits for the first title
        // before clicking a slot.
        assertTrue(idleUntil(() -> text(home, R.id.tv_carGoods_title1).length() > 0));
        home.findViewById(slot).performClick();
        GoodsInfoActivity info = open(home, GoodsInfoActivity.class);
        // The detail counts as ready only when both the title and the default attribute line are
        // filled in.
        assertTrue(idleUntil(() -> text(info, R.id.tv_title).length() > 0 && text(info, R.id.tv_attr).length() > 0));
        return info;
    }

    private static Dialog shownDialog(int id) {
        // Keeps the showing dialogs that contain the view, and reduce((a, b) -> b) keeps the last
        // of them in Robolectric's list, the most recently shown. get() throws
        // NoSuchElementException when none matches.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null)
                .reduce((a, b) -> b).get();
    }

    @Test
    public void goodsDetailShowsPricesVideoParametersDetailAndComments() throws Exception {
        GoodsInfoActivity info = homeGoods(R.id.rl_carGoods1);
        assertEquals("70迈智能行车记录仪", text(info, R.id.tv_title));
        assertEquals("快递：10元", text(info, R.id.tv_kd));
        assertEquals("月销：30笔", text(info, R.id.tv_yx));
        assertEquals("¥359.00", text(info, R.id.tv_price));
        TextView original = info.findViewById(R.id.tv_originalPrice);
        assertEquals("¥399.00", text(original));
        // The original price must be drawn struck through, by way of the strike-thru paint flag.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_pay).getVisibility());
        // the goods has a video: the switch shows, and picks the player over the pictures
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bannerChoose).getVisibility());
        tap(info.findViewById(R.id.tv_video));
        assertEquals(View.VISIBLE, info.findViewById(R.id.player).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.banner).getVisibility());
        tap(info.findViewById(R.id.tv_image));
        assertEquals(View.VISIBLE, info.findViewById(R.id.banner).getVisibility());
        // a picture of the banner opens the big pictures
        ViewGroup banner = info.findViewById(R.id.banner);
        ViewPager pictures = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Keeps the last ViewPager among the banner's children, and leaves null if there is
            // none.
            pictures = banner.getChildAt(i) instanceof ViewPager ? (ViewPager) banner.getChildAt(i) : pictures;
        }
        assertEquals(2, pictures.getAdapter().getCount());
        (pictures.getChildCount() > 0 ? pictures.getChildAt(0) : (View) pictures.getAdapter().instantiateItem(pictures, 0)).performClick();
        Intent big = shadowOf(info).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getStringArrayListExtra("url").size());
        // parameters
        tap(info.findViewById(R.id.ll_parameter));
        // The parameter dialog is the showing dialog that contains lv_param, and its list holds
        // two rows.
        Dialog params = shownDialog(R.id.lv_param);
        ListView rows = params.findViewById(R.id.lv_param);
        assertEquals(2, count(rows));
        params.dismiss();
        // the detail page, then the comments through either tab row
        ViewPager pager = info.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        // Fragment 0 is the detail page with its web view, and fragment 1 is the comments page.
        View detail = info.getSupportFragmentManager().getFragments().get(0).getView();
        assertNotNull(detail.findViewById(R.id.web_info));
        TabLayout tabs = info.findViewById(R.id.tab_item), sticky = info.findViewById(R.id.tab_item2);
        // Selecting on the sticky tab row must move both the main tab row and the pager to the
        // comments page.
        sticky.getTabAt(1).select();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, pager.getCurrentItem());
        View comments = info.getSupportFragmentManager().getFragments().get(1).getView();
        // Comments load from the server, and the header's count must match the three rows.
        assertTrue(idleUntil(() -> count(comments.findViewById(R.id.lv_comment)) == 3));
        assertEquals("全部评论（3）", text(comments.findViewById(R.id.tv_allComment)));
    }

    @Test
    public void buyDialogPicksTwoLevelAttributes() throws Exception {
        GoodsInfoActivity info = homeGoods(R.id.rl_carGoods1);
        // The first entry of each level is chosen at the start, which gives 黑色 标准版.
        assertEquals("黑色 标准版", text(info, R.id.tv_attr));
        info.findViewById(R.id.ll_choose).performClick();
        Dialog buy = shownDialog(R.id.gv_property);
        assertEquals("颜色", text(buy.findViewById(R.id.tv_title)));
        assertEquals("规格", text(buy.findViewById(R.id.tv_cTitle)));
        assertEquals("¥359.00", text(buy.findViewById(R.id.tv_price)));
        assertEquals("20", text(buy.findViewById(R.id.tv_stock)));
        GridView first = buy.findViewById(R.id.gv_property), second = buy.findViewById(R.id.gv_cProperty);
        assertEquals(2, count(first));
        // Picking the second entry at both levels switches the choice to 灰色 高配版. The price goes
        // from 359 to 389, the original price becomes 429, and the stock goes from 20 to 21.
        first.performItemClick(null, 1, 0);
        second.performItemClick(null, 1, 0);
        assertEquals("灰色 高配版", text(buy.findViewById(R.id.tv_choose)));
        assertEquals("¥389.00", text(buy.findViewById(R.id.tv_price)));
        assertEquals("¥429.00", text(buy.findViewById(R.id.tv_originalPrice)));
        assertEquals("21", text(buy.findViewById(R.id.tv_stock)));
        // OK closes the dialog, and the detail's attribute line takes on the choice.
        buy.findViewById(R.id.btn_ok).performClick();
        assertFalse(buy.isShowing());
        assertEquals("灰色 高配版", text(info, R.id.tv_attr));
    }

    @Test
    public void stockCapsTheNumberOfOneLevelGoods() throws Exception {
        // Slot 6 holds a goods whose attributes have a single level, so the second grid stays
        // empty.
        GoodsInfoActivity info = homeGoods(R.id.ll_carGoods6);
        // one level only: the first entry is chosen at once
        assertEquals("单瓶装", text(info, R.id.tv_attr));
        info.findViewById(R.id.btn_buy).performClick();
        Dialog buy = shownDialog(R.id.gv_property);
        assertEquals("3", text(buy.findViewById(R.id.tv_stock)));
        assertEquals(0, count(buy.findViewById(R.id.gv_cProperty)));
        View plus = buy.findViewById(R.id.tv_jia), minus = buy.findViewById(R.id.tv_jian);
        // Stock is 3 and the count starts at 1. The first two clicks reach 2 and 3, and the third
        // is refused with 商品库存不足, so the count stays at 3.
        for (int i = 0; i < 3; i++) {
            plus.performClick();
        }
        assertEquals("3", text(buy.findViewById(R.id.tv_num)));
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        // Going down, two clicks reach 2 and 1, and the third is refused with 最低购买一件, so 1 is the
        // floor.
        for (int i = 0; i < 3; i++) {
            minus.performClick();
        }
        assertEquals("1", text(buy.findViewById(R.id.tv_num)));
        assertEquals("最低购买一件", ShadowToast.getTextOfLatestToast());
        // the other entry has its own stock
        ((GridView) buy.findViewById(R.id.gv_property)).performItemClick(null, 1, 0);
        assertEquals("8", text(buy.findViewById(R.id.tv_stock)));
        assertEquals("¥209.00", text(buy.findViewById(R.id.tv_price)));
    }

    @Test
    public void addToCartAndBuyNowAskForLoginThenAddTheChosenAttribute() throws Exception {
        GoodsInfoActivity info = homeGoods(R.id.rl_carGoods1);
        tap(info.findViewById(R.id.btn_addCar));
        Dialog buy = shownDialog(R.id.gv_property);
        // While signed out, OK opens LoginActivity from either button and leaves the dialog
        // showing, so each dialog is dismissed by hand.
        buy.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(buy.isShowing());
        buy.dismiss();
        tap(info.findViewById(R.id.btn_buy));
        shownDialog(R.id.gv_property).findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        shownDialog(R.id.gv_property).dismiss();

        // After signing in, the same detail screen is used, and the next add reaches the server.
        String token = signIn(app, "13900000001");
        tap(info.findViewById(R.id.btn_addCar));
        Dialog add = shownDialog(R.id.gv_property);
        ((GridView) add.findViewById(R.id.gv_cProperty)).performItemClick(null, 1, 0);
        // The second spec is picked and the number raised to 2, while the color stays at the
        // default first entry, 黑色.
        add.findViewById(R.id.tv_jia).performClick();
        add.findViewById(R.id.btn_ok).performClick();
        // The dialog closes only after the add request is answered, hence the wait.
        assertTrue(idleUntil(() -> !add.isShowing()));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The cart is read straight from the server to check the stored attribute and number.
        JSONArray cart = JSON.parseArray(post("shopping/getCar", "_token", token, "goods_type", "0"));
        assertEquals(1, cart.size());
        assertEquals("黑色 高配版", cart.getJSONObject(0).getString("attr"));
        assertEquals(2, cart.getJSONObject(0).getIntValue("number"));
    }

    @Test
    public void goodsOrderFromBuyNowTakesAnotherAddressAndACouponThenGoesToPay() throws Exception {
        String phone = "13900000002";
        String token = signIn(app, phone);
        // Membership brings in the member price and the 9.5 discount on the order screen.
        stub.backend.Server.start().makeVip(phone);
        // Of two addresses, the order screen shows the first by default, and the second is taken
        // later through the picker.
        post("User/set_address", "_token", token, "realname", "王一", "phone", phone, "area", "四川省 成都市 武侯区", "street", "一环路1号");
        post("User/set_address", "_token", token, "realname", "李二", "phone", phone, "area", "四川省 成都市 青羊区", "street", "二环路2号");
        GoodsInfoActivity info = homeGoods(R.id.rl_carGoods1);
        tap(info.findViewById(R.id.btn_buy));
        Dialog buy = shownDialog(R.id.gv_property);
        ((GridView) buy.findViewById(R.id.gv_property)).performItemClick(null, 1, 0);
        ((GridView) buy.findViewById(R.id.gv_cProperty)).performItemClick(null, 1, 0);
        buy.findViewById(R.id.tv_jia).performClick();
        buy.findViewById(R.id.btn_ok).performClick();
        GoodsSubmitOrderActivity order = open(info, GoodsSubmitOrderActivity.class);
        assertTrue(idleUntil(() -> text(order, R.id.tv_allMoney).length() > 0));
        // two 灰色 高配版 at the member price 389, 10 shipping, 9.5 discount for a member
        assertEquals("¥778.0", text(order, R.id.tv_allMoney));
        assertEquals("¥10.0", text(order, R.id.tv_installMoney));
        assertEquals("9.5折", text(order, R.id.tv_discount));
        assertEquals("¥748.60", text(order, R.id.tv_finallyMoney));
        assertEquals("王一", text(order, R.id.tv_name));
        assertEquals("有3张可用", text(order, R.id.tv_couponNumber));
        // Three coupons apply. Choosing the second takes 30 off before the discount: (778 + 10 −
        // 30) × 0.95 = 720.10.
        tap(order.findViewById(R.id.ll_coupon));
        ListView coupons = shownDialog(R.id.lv_param).findViewById(R.id.lv_param);
        coupons.performItemClick(null, 1, 0);
        assertEquals("抵扣¥30", text(order, R.id.tv_couponMoney));
        assertEquals("¥720.10", text(order, R.id.tv_finallyMoney));
        // the goods list
        tap(order.findViewById(R.id.tv_allNumber));
        SelectOderGoodsActivity lines = open(order, SelectOderGoodsActivity.class);
        assertEquals(1, count(lines.findViewById(R.id.lv_goods)));
        // another address from the picker
        tap(order.findViewById(R.id.rl_address));
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        // Flag 1 opens AddressListActivity as a picker.
        assertEquals(1, pick.getIntExtra("flag", 0));
        // Instead of running the picker, the test reads the second stored address from the server
        // and returns it as if picked, with result code 1 and the address extra.
        Address other = JSON.parseArray(post("User/myAddress", "_token", token), Address.class).get(1);
        shadowOf(order).receiveResult(pick, 1, new Intent().putExtra("address", other));
        assertEquals("李二", text(order, R.id.tv_name));
        tap(order.findViewById(R.id.btn_submit));
        // Submitting finishes the order screen and starts PayActivity with the placed order, whose
        // total must be the discounted 720.10.
        assertTrue(idleUntil(() -> order.isFinishing()));
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PlaceOrder placed = (PlaceOrder) pay.getBundleExtra("bundle").getSerializable("order");
        assertEquals("720.10", placed.getTotal_price());
        // Takes the first order in myOrderList as the new one, then reads it back to check the
        // picked address and an order_status of 0.
        String id = JSON.parseArray(post("User/myOrderList", "_token", token)).getJSONObject(0).getString("id");
        JSONObject shown = JSON.parseObject(post("User/myOrderInfo", "_token", token, "order_id", id));
        assertEquals("李二", shown.getJSONObject("address").getString("realname"));
        assertEquals(0, shown.getIntValue("order_status"));
    }

    @Test
    public void goodsOrderWithoutAnAddressAsksForOne() throws Exception {
        // A new user with no address and no membership.
        signIn(app, "13900000006");
        GoodsInfoActivity info = homeGoods(R.id.ll_carGoods6);
        tap(info.findViewById(R.id.btn_buy));
        shownDialog(R.id.gv_property).findViewById(R.id.btn_ok).performClick();
        GoodsSubmitOrderActivity order = open(info, GoodsSubmitOrderActivity.class);
        assertTrue(idleUntil(() -> text(order, R.id.tv_allMoney).length() > 0));
        // With no address, the select prompt shows in place of the address block.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_selectAdr).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.ll_address).getVisibility());
        // one 单瓶装 at 79 with 10 shipping, no member discount
        assertEquals(View.GONE, order.findViewById(R.id.rl_discount).getVisibility());
        // One 单瓶装 at 79 plus 10 shipping gives 89, and no discount row shows.
        assertEquals("¥89.00", text(order, R.id.tv_finallyMoney));
        // Submitting is refused with a toast, and the screen stays open.
        tap(order.findViewById(R.id.btn_submit));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
    }

    private static View page(ShoppingCarActivity cart, Class<?> type) {
        // Finds the cart page by fragment class, and fails with NoSuchElementException if no such
        // fragment exists.
        return cart.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view for the position on each call, so a check reads the adapter's
        // current data rather than a stale view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void cartGoodsSelectNumbersAttributeAndDelete() throws Exception {
        String token = signIn(app, "13900000003");
        // Two cart rows are seeded on the server: one of goods 101 and two of goods 106.
        post("shopping/setCar", "_token", token, "goods_type", "0", "goods_id", "101", "value_id", "1002", "number", "1");
        post("shopping/setCar", "_token", token, "goods_type", "0", "goods_id", "106", "value_id", "1061", "number", "2");
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.iv_car).performClick();
        ShoppingCarActivity cart = open(home, ShoppingCarActivity.class);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_top).getVisibility());
        assertEquals(2, ((TabLayout) cart.findViewById(R.id.tab_title)).getTabCount());
        View goods = page(cart, ShoppingCarGoodsFragment.class);
        ListView list = goods.findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(list) == 2));
        // Nothing is selected at first, so the total is 0 and checkout asks for a choice.
        assertEquals("¥0.00", text(goods.findViewById(R.id.tv_price)));
        tap(goods.findViewById(R.id.ll_pay));
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
        // the total follows the selected rows: one, then all, then a number changed
        row(list, 0).findViewById(R.id.iv_choose).performClick();
        assertEquals("¥359.00", text(goods.findViewById(R.id.tv_price)));
        tap(goods.findViewById(R.id.ll_quanxuan));
        assertEquals("¥517.00", text(goods.findViewById(R.id.tv_price)));
        // Raising row 1 to 3 goes through the server, so the test waits for 359 + 3 × 79 = 596.
        row(list, 1).findViewById(R.id.tv_jia).performClick();
        assertTrue(idleUntil(() -> "¥596.00".equals(text(goods.findViewById(R.id.tv_price)))));
        assertEquals("3", text(row(list, 1).findViewById(R.id.tv_num)));
        // another attribute through the buy dialog
        row(list, 0).findViewById(R.id.tv_attr).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.gv_cProperty) != null)));
        Dialog attr = shownDialog(R.id.gv_cProperty);
        assertEquals("黑色 标准版", text(attr.findViewById(R.id.tv_choose)));
        assertEquals("规格", text(attr.findViewById(R.id.tv_cTitle)));
        ((GridView) attr.findViewById(R.id.gv_cProperty)).performItemClick(null, 1, 0);
        attr.findViewById(R.id.btn_ok).performClick();
        // the cart reloads on the broadcast: the row carries the new attribute's price
        assertTrue(idleUntil(() -> !attr.isShowing() && "¥379.00".equals(text(row(list, 0).findViewById(R.id.tv_vipPrice)))));
        assertEquals("黑色 高配版", text(row(list, 0).findViewById(R.id.tv_attr)));
        // down to one, then the minus deletes after asking
        row(list, 1).findViewById(R.id.tv_jian).performClick();
        assertTrue(idleUntil(() -> "2".equals(text(row(list, 1).findViewById(R.id.tv_num)))));
        row(list, 1).findViewById(R.id.tv_jian).performClick();
        assertTrue(idleUntil(() -> "1".equals(text(row(list, 1).findViewById(R.id.tv_num)))));
        row(list, 1).findViewById(R.id.tv_jian).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming must remove the row from both the list and the server.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> count(list) == 1));
        // The server keeps only row 0, with its new attribute.
        JSONArray left = JSON.parseArray(post("shopping/getCar", "_token", token, "goods_type", "0"));
        assertEquals(1, left.size());
        assertEquals("黑色 高配版", left.getJSONObject(0).getString("attr"));
    }

    @Test
    public void cartCheckoutOrdersTheSelectedRowsAndRefreshesTheCart() throws Exception {
        String token = signIn(app, "13900000004");
        post("User/set_address", "_token", token, "realname", "赵四", "phone", "13900000004", "area", "四川省 成都市 武侯区", "street", "三环路3号");
        post("shopping/setCar", "_token", token, "goods_type", "0", "goods_id", "101", "value_id", "1002", "number", "1");
        post("shopping/setCar", "_token", token, "goods_type", "0", "goods_id", "106", "value_id", "1061", "number", "2");
        HomeActivity home = AppStart.startApp();
        home.setCurren(3);
        // This path enters the cart from the me tab's cart row rather than from home's cart icon.
        home.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.ll_car).performClick();
        ShoppingCarActivity cart = open(home, ShoppingCarActivity.class);
        View goods = page(cart, ShoppingCarGoodsFragment.class);
        ListView list = goods.findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(list) == 2));
        // Only row 1 is selected, so the order shows 2 × 79 = 158 and, with 10 shipping, 168.
        row(list, 1).findViewById(R.id.iv_choose).performClick();
        tap(goods.findViewById(R.id.ll_pay));
        GoodsSubmitOrderActivity order = open(cart, GoodsSubmitOrderActivity.class);
        assertTrue(idleUntil(() -> text(order, R.id.tv_allMoney).length() > 0));
        assertEquals("¥158.0", text(order, R.id.tv_allMoney));
        assertEquals("¥168.00", text(order, R.id.tv_finallyMoney));
        assertEquals("赵四", text(order, R.id.tv_name));
        tap(order.findViewById(R.id.btn_submit));
        assertTrue(idleUntil(() -> order.isFinishing()));
        assertEquals(PayActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // Submitting must send a car.refresh broadcast, after which the cart list drops the
        // ordered row.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "car.refresh".equals(i.getAction())));
        // the ordered row has left the cart, which reloads on the broadcast
        assertTrue(idleUntil(() -> count(list) == 1));
        // Only the unselected goods 101 remains.
        assertEquals("70迈智能行车记录仪", text(row(list, 0).findViewById(R.id.tv_name)));
        // a row's picture opens its goods
        row(list, 0).findViewById(R.id.iv_pic).performClick();
        assertEquals(101, shadowOf(cart).getNextStartedActivity().getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void cartOnlineCarTabListsCarsThatOpenTheirDetail() throws Exception {
        String token = signIn(app, "13900000005");
        // A goods_type 1 row appears in the cart's second tab.
        post("shopping/setCar", "_token", token, "goods_type", "1", "goods_id", "601", "number", "1");
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.iv_car).performClick();
        ShoppingCarActivity cart = open(home, ShoppingCarActivity.class);
        ((TabLayout) cart.findViewById(R.id.tab_title)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) cart.findViewById(R.id.vp_car)).getCurrentItem());
        ListView cars = page(cart, ShoppingCarNetCarFragment.class).findViewById(R.id.lv_car);
        assertTrue(idleUntil(() -> count(cars) == 1));
        assertEquals("大众朗逸 2023款", text(row(cars, 0).findViewById(R.id.tv_name)));
        cars.performItemClick(null, 0, 0);
        Intent car = shadowOf(cart).getNextStartedActivity();
        assertEquals(NetCarInfoActivity.class.getName(), car.getComponent().getClassName());
        // The car id travels as a string, unlike the goods ids, which are ints.
        assertEquals("601", car.getBundleExtra("bundle").getString("id"));
    }

    @Test
    public void searchKeepsHistoryShowsHotWordsAndRefusesAnEmptyKeyword() throws Exception {
        // Seeds the comma-separated history that SP_Utils keeps under search, before the screen
        // reads it.
        new SP_Utils(app, "search").setData("脚垫,轮胎");
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.tv_search).performClick();
        SearchActivity search = open(home, SearchActivity.class);
        ListView history = search.findViewById(R.id.lv_history);
        assertEquals(2, count(history));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_clear).getVisibility());
        TagFlowLayout hot = search.findViewById(R.id.flowLayout);
        // Six hot words from the server fill the flow layout.
        assertTrue(idleUntil(() -> hot.getChildCount() == 6));
        assertEquals("行车记录仪", text(hot.getChildAt(0)));
        // an empty keyword is refused, by the button and by the keyboard
        EditText keyword = search.findViewById(R.id.et_search);
        // Drains the intents started earlier, so the assertNull below sees only what the search
        // screen starts.
        while (shadowOf(search).getNextStartedActivity() != null) {
            // what the home screen started before
        }
        tap(search.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Reset so the second check must be satisfied by a toast from the keyboard path, not by
        // the button's toast.
        ShadowToast.reset();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        // the keyboard's search action, a hot word and a history row each open the results; new words go last
        keyword.setText("汽车用品");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("汽车用品", shadowOf(search).getNextStartedActivity().getStringExtra("title"));
        hot.getChildAt(0).performClick();
        assertEquals("行车记录仪", shadowOf(search).getNextStartedActivity().getStringExtra("title"));
        history.performItemClick(null, 1, 0);
        assertEquals("轮胎", shadowOf(search).getNextStartedActivity().getStringExtra("title"));
        assertEquals("脚垫,轮胎,汽车用品,行车记录仪", new SP_Utils(app, "search").getData());
        assertEquals(4, count(history));
        // a word already kept is not kept twice
        keyword.setText("轮胎");
        tap(search.findViewById(R.id.tv_search));
        assertEquals("脚垫,轮胎,汽车用品,行车记录仪", new SP_Utils(app, "search").getData());
        // Clearing empties the stored string and the list, and hides the clear row.
        tap(search.findViewById(R.id.ll_clear));
        assertEquals("", new SP_Utils(app, "search").getData());
        assertEquals(0, count(history));
        assertEquals(View.GONE, search.findViewById(R.id.rl_clear).getVisibility());
    }

    @Test
    public void searchResultsPageByKeywordAndOpenTheGoods() throws Exception {
        HomeActivity home = AppStart.startApp();
        home.findViewById(R.id.tv_search).performClick();
        SearchActivity search = open(home, SearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("汽车用品");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchListActivity results = open(search, SearchListActivity.class);
        // The keyword becomes the results screen's title.
        assertEquals("汽车用品", text(results, R.id.base_title));
        ListView list = results.findViewById(R.id.lv_goods);
        // Ten rows per page. The first load-more adds 2, for 12. That page held fewer than ten, so
        // the next load-more must add nothing and the count stays at 12.
        assertTrue(idleUntil(() -> count(list) == 10));
        ((SmartRefreshLayout) results.findViewById(R.id.fresh)).autoLoadMore();
        assertTrue(idleUntil(() -> count(list) == 12));
        // a last page short of ten asks for no more
        ((SmartRefreshLayout) results.findViewById(R.id.fresh)).autoLoadMore();
        settle(1000);
        assertEquals(12, count(list));
        // The last row, at position 11, opens goods 114.
        list.performItemClick(null, 11, 0);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(114, detail.getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void aLoadMoreThatFailedIsAskedForAgainByTheNextPull() throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("id", 42);
        // Both list screens are built directly: the search results by title, and a goods list for
        // category 42 through the bundle extra.
        Activity[] screens = {
                Robolectric.buildActivity(SearchListActivity.class, new Intent(app, SearchListActivity.class).putExtra("title", "汽车用品")).setup().get(),
                Robolectric.buildActivity(GoodsListActivity.class, new Intent(app, GoodsListActivity.class).putExtra("bundle", bundle)).setup().get()};
        for (Activity screen : screens) {
            ListView list = screen.findViewById(R.id.lv_goods);
            SmartRefreshLayout fresh = screen.findViewById(R.id.fresh);
            assertTrue(idleUntil(() -> count(list) == 10));
            // page 2 fails on the network (through a proxy that is not there), then the next pull asks for it again
            ShadowToast.reset();
            // Routes HTTPS through port 1 on the local host, so the page-2 request fails for any
            // client that honours the JVM proxy properties. The finally block restores direct
            // connections even if the assertion fails.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "1");
            try {
                fresh.autoLoadMore();
                assertTrue(idleUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
            } finally {
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
            settle(300);
            // After the failure, the next load-more must still fill page 2 and reach 12 rows. The
            // screen's class name labels which one failed.
            fresh.autoLoadMore();
            assertTrue(screen.getClass().getSimpleName(), idleUntil(() -> count(list) == 12));
        }
    }

    @Test
    public void articlesOpenFromTheHeadlineAndTheDiscoverList() throws Exception {
        HomeActivity home = AppStart.startApp();
        // The headline is filled from the server before it can be tapped.
        assertTrue(idleUntil(() -> text(home, R.id.tv_hot).length() > 0));
        tap(home.findViewById(R.id.tv_hot));
        ArticleInfoActivity article = open(home, ArticleInfoActivity.class);
        assertTrue(idleUntil(() -> text(article, R.id.tv_title).length() > 0));
        assertEquals("新手保养指南：多久换一次机油", text(article, R.id.tv_title));
        // The browse count must read above 3210.
        assertTrue(Integer.parseInt(text(article, R.id.tv_brows)) > 3210);
        // The expected text is formatted from the same epoch milliseconds with MM-dd HH:mm:ss in
        // the default time zone, so the check does not depend on that zone.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1700086400000L)), text(article, R.id.tv_time));
        WebView content = article.findViewById(R.id.web_info);
        // The body goes into the web view through loadDataWithBaseURL as data, and must contain
        // 全合成机油.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("全合成机油"));
        // the discover tab lists the newest first
        home.setCurren(2);
        ListView articles = home.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.lv_article);
        assertTrue(idleUntil(() -> count(articles) > 0));
        articles.performItemClick(null, 0, 0);
        ArticleInfoActivity newest = open(home, ArticleInfoActivity.class);
        // The discover list's first row must open 新能源车冬季续航小技巧.
        assertTrue(idleUntil(() -> "新能源车冬季续航小技巧".equals(text(newest, R.id.tv_title))));
    }
}
