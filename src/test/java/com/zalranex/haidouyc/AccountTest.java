/*
 * Drives the account screens under Robolectric against a stub backend. Each test reaches a screen
 * by clicking the view that opens it, builds the started intent as a real activity, then types and
 * taps. It checks both the screens and the backend's replies through the post and answer helpers.
 * State set up directly on the backend, such as accounts, addresses and orders, goes through post,
 * while server supplies the SMS codes it sent and marks orders paid. Every controller built is
 * recorded so tearDown can destroy it. tearDown then also checks the stub server's cleartext list.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.haidouyc.activity.ForgetPassWordActivity;
import com.zalranex.haidouyc.activity.MessageActivity;
import com.zalranex.haidouyc.activity.ScoreDetailActivity;
import com.zalranex.haidouyc.activity.login.LoginActivity;
import com.zalranex.haidouyc.activity.login.RegisterActivity;
import com.zalranex.haidouyc.activity.login.RegisterAgreementActivity;
import com.zalranex.haidouyc.activity.my.HDInfoActivity;
import com.zalranex.haidouyc.activity.my.MyDataActivity;
import com.zalranex.haidouyc.activity.my.SettingActivity;
import com.zalranex.haidouyc.activity.my.setting.AboutUsActivity;
import com.zalranex.haidouyc.activity.my.setting.AddAddressActivity;
import com.zalranex.haidouyc.activity.my.setting.AddressListActivity;
import com.zalranex.haidouyc.activity.my.setting.AlterPassWordActivity;
import com.zalranex.haidouyc.activity.my.vip.GetGoodsActivity;
import com.zalranex.haidouyc.bean.Address;
import com.zalranex.haidouyc.bean.MyVip;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.wxapi.WXEntryActivity;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static com.zalranex.haidouyc.Screens.answer;
import static com.zalranex.haidouyc.Screens.count;
import static com.zalranex.haidouyc.Screens.post;
import static com.zalranex.haidouyc.Screens.settle;
import static com.zalranex.haidouyc.Screens.signIn;
import static com.zalranex.haidouyc.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account: login (password, SMS, WeChat, QQ), register, forgotten password, profile, settings,
 * address book, messages and coins, each reached from the screen that opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Robolectric's application, used for SharedPreferences through ProjectUtils, permissions,
     * broadcasts and popups.
     */
    private Application app;
    private stub.backend.Server server;
    /**
     * Every controller from build, destroyed in order in tearDown.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Read for SMS codes through lastSmsCode and for paying orders through markPaid.
        server = stub.backend.Server.start();
    }

    /** Closes the screens built here (they leave EventBus), then lets ButterKnife's debounce re-arm. */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : built) {
            // Paused, stopped and destroyed in that order, like a screen being left. Screens
            // created outside build are not in this list.
            c.pause().stop().destroy();
        }
        Screens.settle(300);
        // Fails every test after which the stub server's cleartext() list does not print as an
        // empty list.
        assertEquals("[]", stub.backend.Server.start().cleartext().toString());
    }

    // ------------------------------------------------------------ helpers

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // For screens that are only looked at. build is used when the lifecycle must be driven
        // again later.
        return build(type, intent).get();
    }

    private <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is visible and ready
        // for clicks.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        built.add(c);
        return c;
    }

    /** The intent the given screen started last, checked to open the given class. */
    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so a second call for the same
        // start finds nothing and fails the null check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View tab(HomeActivity home, int index) {
        // Relies on the fragments being listed in tab order, with 0 the home tab, 2 discover and 3
        // me.
        return home.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The me tab of a freshly started app. */
    private static HomeActivity meTab() throws Exception {
        HomeActivity home = AppStart.startApp();
        // The me tab must be current so its views exist when fromMeTab clicks them.
        home.setCurren(3);
        return home;
    }

    private <T extends Activity> T fromMeTab(HomeActivity home, int id, Class<T> type) {
        // The click goes to a view in the me tab's fragment, and the screen it started is then
        // built.
        tab(home, 3).findViewById(id).performClick();
        return next(home, type);
    }

    /** Builds the screen that the given screen started last, checking its class. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    /**
     * Sets the text directly without key events. The screens read it when a button is tapped.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as dialogs and started screens.
        // Backend replies may still need idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean toast(String text) throws Exception {
        // Waits until the latest toast has exactly this text. If an earlier toast with the same
        // text is still the latest, this passes at once.
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Finds a showing dialog by a view it contains, so a test needs no reference to the
            // dialog's class. Returns null when no showing dialog has the view.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static String web(Activity activity) {
        WebView web = activity.findViewById(R.id.web_info);
        // The HTML handed to loadDataWithBaseURL, or "" if the page was never loaded that way.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** A registered account (password 123456) that is not signed in on the phone. */
    private void account(String phone) throws Exception {
        // send_Sms with type "0", then sign with the code the server just sent, creates the
        // account on the backend without storing a token on the phone.
        post("User/send_Sms", "phone", phone, "type", "0");
        post("User/sign", "phone", phone, "password", "123456", "sms", server.lastSmsCode(phone));
    }

    private static JSONObject profile(String token) throws Exception {
        // The personalData reply as a JSON object. Tests read cellphone, sex, unionid, qq_openid
        // and other fields from it.
        return JSON.parseObject(post("User/personalData", "_token", token));
    }

    /** The login screen as a login gate opens it: the discover tab's coin header without a token. */
    private LoginActivity loginFromGate() throws Exception {
        HomeActivity home = AppStart.startApp();
        // The discover tab. With no stored token, its coin header opens LoginActivity, which is
        // built next.
        home.setCurren(2);
        home.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.rl_hd).performClick();
        return next(home, LoginActivity.class);
    }

    /** Plays the WeChat app: it answers the sign-in request by starting WXEntryActivity with the response. */
    private void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        // The response is written into a bundle, the form in which the SDK carries it.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // MMessageActV2.send starts an activity in this package, which Robolectric records instead
        // of running.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported); // WeChat may start it
        // The token extra is added by hand before the entry screen is built from the recorded
        // intent.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The entry screen must be finishing by the end of its own setup.
        assertTrue(open(WXEntryActivity.class, intent).isFinishing());
    }

    /** Plays QQ: answers the sign-in page the SDK started with QQ's JSON answer. */
    private void qqAnswers(Activity activity, String openid, String nickname, String gender) throws Exception {
        // The QQ SDK's sign-in request must be the next screen started for a result, and it must
        // use the SDK's login request code.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(Constants.REQUEST_LOGIN, asked.requestCode);
        JSONObject answer = new JSONObject();
        answer.put("ret", 0);
        answer.put("openid", openid);
        answer.put("access_token", "qq-" + openid);
        answer.put("expires_in", 7776000);
        answer.put("nickname", nickname);
        answer.put("figureurl", "http://img.example/img/" + openid + ".png");
        answer.put("gender", gender);
        // The result goes back through the screen's onActivityResult, carrying QQ's JSON answer
        // under key_response.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_response", answer.toJSONString()));
    }

    /** Fills the bind-phone dialog with the phone and the SMS code it asked for, and binds. */
    private void bindPhone(String phone) throws Exception {
        // The bind dialog appears only after the sign-in answer has been processed, hence the
        // wait.
        assertTrue(idleUntil(() -> dialogWith(R.id.et_bindingPhone) != null));
        Dialog bind = dialogWith(R.id.et_bindingPhone);
        ((EditText) bind.findViewById(R.id.et_bindingPhone)).setText(phone);
        bind.findViewById(R.id.tv_bindingSMS).performClick();
        // Once the code is sent, the SMS button shows a countdown ending in the seconds sign.
        // lastSmsCode is read only after that.
        assertTrue(idleUntil(() -> text(bind.findViewById(R.id.tv_bindingSMS)).endsWith("秒")));
        ((EditText) bind.findViewById(R.id.et_bindingCode)).setText(server.lastSmsCode(phone));
        bind.findViewById(R.id.btn_binding).performClick();
        // The dialog closes once the binding has succeeded.
        assertTrue(idleUntil(() -> !bind.isShowing()));
    }

    // ------------------------------------------------------------ login

    @Test
    public void passwordLoginFromALoginGateStoresTokenAndCloses() throws Exception {
        // Created on the backend only, so the phone starts signed out.
        account("13900050001");
        LoginActivity login = loginFromGate();
        assertEquals("登录", text(login, R.id.base_title));
        type(login, R.id.et_phone, "13900050001");
        type(login, R.id.et_password, "654321");
        tap(login, R.id.btn_login);
        // A wrong password shows the error toast, keeps the screen open and stores no token, which
        // reads back as "".
        assertTrue(toast("账号或密码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", ProjectUtils.getToken(app));

        type(login, R.id.et_password, "123456");
        tap(login, R.id.btn_login);
        // A login screen opened by a gate closes itself on success.
        assertTrue(idleUntil(login::isFinishing));
        String token = ProjectUtils.getToken(app);
        // The stored token must belong to this account. The profile's code field is also kept in
        // SharedPreferences under "code".
        assertEquals("13900050001", profile(token).getString("cellphone"));
        assertEquals(profile(token).getString("code"), ProjectUtils.getStringSP(app, "code"));
    }

    @Test
    public void smsLoginCountsDownAndTakesOnlyTheLatestUnusedCode() throws Exception {
        account("13900050002");
        LoginActivity login = loginFromGate();
        // Switches to SMS login: the password row and the forgotten-password link are hidden, the
        // code row is shown, and the toggle now offers password login.
        tap(login, R.id.tv_codeLogin);
        assertEquals(View.GONE, login.findViewById(R.id.ll_passWord).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.tv_forgetPW).getVisibility());
        assertEquals("密码登录", text(login, R.id.tv_codeLogin));

        type(login, R.id.et_phone, "13900050002");
        tap(login, R.id.tv_code);
        // The countdown label must read a number from 100 to 199 followed by the seconds sign, and
        // the button stays disabled while it runs.
        assertTrue(idleUntil(() -> text(login, R.id.tv_code).matches("1\\d\\d秒")));
        assertFalse(login.findViewById(R.id.tv_code).isEnabled());
        String first = server.lastSmsCode("13900050002");
        // a second code replaces the first
        post("User/send_Sms", "phone", "13900050002", "type", "1");
        String latest = server.lastSmsCode("13900050002");
        // The replaced code can only be checked when the new one differs. Either way, a wrong code
        // and then the latest code are tried.
        if (!first.equals(latest)) {
            type(login, R.id.et_code, first);
            tap(login, R.id.btn_login);
            assertTrue(toast("验证码错误"));
        }
        // Appending a digit makes a code that cannot match.
        type(login, R.id.et_code, latest + "9");
        tap(login, R.id.btn_login);
        assertTrue(toast("验证码错误"));
        assertFalse(login.isFinishing());

        type(login, R.id.et_code, latest);
        tap(login, R.id.btn_login);
        assertTrue(idleUntil(login::isFinishing));
        assertEquals("13900050002", profile(ProjectUtils.getToken(app)).getString("cellphone"));
        // a used code has expired
        JSONObject again = answer("User/login", "phone", "13900050002", "sms", latest);
        assertEquals("请先获取验证码", again.getString("msg"));
    }

    @Test
    public void wechatLoginBindsAPhoneFirstThenSignsInDirectly() throws Exception {
        LoginActivity login = loginFromGate();
        // Each call removes one intent, so the loop empties the queue and the check after the tap
        // sees only what the tap started.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens started before the tap
        }
        tap(login, R.id.iv_wx);
        // no WeChat app on this machine: the request stops in the SDK
        assertNull(shadowOf(login).getNextStartedActivity());
        // Acts as WeChat's answer. A code not yet linked to an account leads to the bind dialog.
        wechatAnswers("wx-code-50003");
        bindPhone("13900050003");
        assertTrue(idleUntil(login::isFinishing));
        JSONObject me = profile(ProjectUtils.getToken(app));
        assertEquals("13900050003", me.getString("cellphone"));
        // The new account gets a user name with the WeChat-user prefix and WeChat's unionid.
        assertTrue(me.getString("user_name").startsWith("微信用户"));
        assertTrue(me.getString("unionid").startsWith("u"));
        assertEquals(1, me.getIntValue("sex")); // WeChat's 1 is male, as the app's 1

        // Clearing the token signs the phone out, while the backend account stays bound.
        ProjectUtils.setStringSP(app, "token", "");
        LoginActivity again = loginFromGate();
        tap(again, R.id.iv_wx);
        wechatAnswers("wx-code-50003");
        // The same code now signs in directly: the screen closes and no bind dialog is shown.
        assertTrue(idleUntil(again::isFinishing));
        assertNull(dialogWith(R.id.et_bindingPhone));
        assertEquals("13900050003", profile(ProjectUtils.getToken(app)).getString("cellphone"));
    }

    @Test
    public void qqLoginBindsAPhoneWithQQsProfile() throws Exception {
        LoginActivity login = loginFromGate();
        tap(login, R.id.iv_qq);
        // QQ's gender "女" is stored by the app as sex 2.
        qqAnswers(login, "QQ50004", "小企鹅", "女");
        bindPhone("13900050004");
        assertTrue(idleUntil(login::isFinishing));
        JSONObject me = profile(ProjectUtils.getToken(app));
        assertEquals("13900050004", me.getString("cellphone"));
        // QQ's nickname becomes user_name, and the openid is kept as qq_openid.
        assertEquals("小企鹅", me.getString("user_name"));
        assertEquals("QQ50004", me.getString("qq_openid"));
        assertEquals(2, me.getIntValue("sex"));
    }

    // ------------------------------------------------------------ register, forgotten password

    @Test
    public void registerThroughTheAgreementThenTheNewAccountLogsIn() throws Exception {
        LoginActivity login = loginFromGate();
        tap(login, R.id.tv_register);
        RegisterAgreementActivity agreement = next(login, RegisterAgreementActivity.class);
        // The agreement text comes from the backend, so the test waits for the WebView to be
        // loaded.
        assertTrue(idleUntil(() -> web(agreement).length() > 0));
        tap(agreement, R.id.btn_yes);
        // Agreeing closes the agreement and starts registration.
        assertTrue(agreement.isFinishing());
        RegisterActivity register = next(agreement, RegisterActivity.class);

        type(register, R.id.et_phone, "13900050005");
        tap(register, R.id.tv_sms);
        // The countdown shows that the code has been sent, so lastSmsCode can be read.
        assertTrue(idleUntil(() -> text(register, R.id.tv_sms).endsWith("秒")));
        type(register, R.id.et_password, "abc12345");
        type(register, R.id.et_code, server.lastSmsCode("13900050005"));
        tap(register, R.id.btn_register);
        // Success closes the register screen with its toast. The login screen, still open
        // underneath, is used again below.
        assertTrue(idleUntil(register::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, "13900050005");
        type(login, R.id.et_password, "abc12345");
        tap(login, R.id.btn_login);
        assertTrue(idleUntil(login::isFinishing));
        assertEquals("13900050005", profile(ProjectUtils.getToken(app)).getString("cellphone"));
    }

    @Test
    public void forgottenPasswordIsReplacedBySmsCode() throws Exception {
        account("13900050006");
        LoginActivity login = loginFromGate();
        tap(login, R.id.tv_forgetPW);
        ForgetPassWordActivity forget = next(login, ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, "13900050006");
        tap(forget, R.id.tv_code);
        assertTrue(idleUntil(() -> text(forget, R.id.tv_code).endsWith("秒")));
        type(forget, R.id.et_code, server.lastSmsCode("13900050006"));
        // A five-character password is refused with the 6-to-20 toast.
        type(forget, R.id.et_password, "12345");
        tap(forget, R.id.btn_ok);
        assertTrue(toast("请输入6-20位新密码"));
        type(forget, R.id.et_password, "newpass66");
        tap(forget, R.id.btn_ok);
        assertTrue(idleUntil(forget::isFinishing));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        // The old password is refused and the new one signs in.
        type(login, R.id.et_phone, "13900050006");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.btn_login);
        assertTrue(toast("账号或密码错误"));
        type(login, R.id.et_password, "newpass66");
        tap(login, R.id.btn_login);
        assertTrue(idleUntil(login::isFinishing));
    }

    // ------------------------------------------------------------ profile

    @Test
    public void profileLoadsTakesAnAvatarFromTheGalleryAndSaves() throws Exception {
        String token = signIn(app, "13900050007");
        // The app's camera permission list is granted before the profile screen opens.
        shadowOf(app).grantPermissions(ProjectUtils.permissionsCAMERA);
        MyDataActivity data = fromMeTab(meTab(), R.id.ll_data, MyDataActivity.class);
        // The profile comes from the backend. The phone field is waited for before the other
        // fields are read.
        assertTrue(idleUntil(() -> "13900050007".equals(text(data, R.id.tv_phone))));
        assertEquals("海豆用户0007", text(data, R.id.et_nickName));
        // Neither WeChat nor QQ is bound yet, so both offer binding.
        assertEquals("去绑定", text(data, R.id.tv_wx));
        assertEquals("去绑定", text(data, R.id.tv_qq));

        tap(data, R.id.iv_head);
        Dialog pick = dialogWith(R.id.tv_photo);
        assertNotNull(pick);
        pick.findViewById(R.id.tv_photo).performClick();
        // Choosing the gallery must start an ACTION_PICK request for a result.
        ShadowActivity.IntentForResult gallery = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 60 by 60 PNG is written to the cache, so the screen can open the returned
            // file Uri.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(data).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // imgPath is private, so it is read by reflection. It is set once the picked image has
        // been taken in.
        assertTrue(idleUntil(() -> ReflectionHelpers.getField(data, "imgPath") != null));

        tap(data, R.id.ll_woman);
        type(data, R.id.et_name, "张海");
        type(data, R.id.et_nickName, "小海");
        tap(data, R.id.right_button);
        assertTrue(toast("修改成功"));
        // Saving broadcasts user.fresh. The backend then holds the new name, the nickname, sex 2
        // for the woman option and an uploaded avatar URL.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "user.fresh".equals(i.getAction())));
        JSONObject me = profile(token);
        assertEquals("张海", me.getString("name"));
        assertEquals("小海", me.getString("user_name"));
        assertEquals(2, me.getIntValue("sex"));
        // The header value is the failure message, so a wrong URL shows up in the report.
        assertTrue(me.getString("header"), me.getString("header").startsWith("http://img.example/uploads/"));
    }

    @Test
    public void profileBindsAndUnbindsWeChatAndQQ() throws Exception {
        signIn(app, "13900050008");
        MyDataActivity data = fromMeTab(meTab(), R.id.ll_data, MyDataActivity.class);
        assertTrue(idleUntil(() -> "13900050008".equals(text(data, R.id.tv_phone))));

        tap(data, R.id.tv_wx);
        // Tapping WeChat on the profile screen goes through the same WeChat answer as login.
        wechatAnswers("wx-code-50008");
        assertTrue(idleUntil(() -> dialogWith(R.id.et_bindingPhone) != null));
        // The bind dialog comes prefilled with the signed-in account's phone.
        assertEquals("13900050008", text(dialogWith(R.id.et_bindingPhone).findViewById(R.id.et_bindingPhone)));
        bindPhone("13900050008");
        assertTrue(toast("绑定成功"));
        assertEquals("解绑", text(data, R.id.tv_wx));
        assertTrue(profile(ProjectUtils.getToken(app)).getString("unionid").startsWith("u"));
        // a plain save keeps the binding and its label
        type(data, R.id.et_name, "李海");
        tap(data, R.id.right_button);
        assertTrue(toast("修改成功"));
        assertEquals("解绑", text(data, R.id.tv_wx));
        assertTrue(profile(ProjectUtils.getToken(app)).getString("unionid").startsWith("u"));

        tap(data, R.id.tv_wx);
        // Tapping a bound WeChat opens the unbinding dialog, which is confirmed with its
        // btn_binding.
        Dialog relieve = dialogWith(R.id.btn_binding);
        assertNotNull(relieve);
        relieve.findViewById(R.id.btn_binding).performClick();
        assertTrue(idleUntil(() -> "去绑定".equals(text(data, R.id.tv_wx))));
        // Unbinding empties unionid on the backend.
        assertEquals("", profile(ProjectUtils.getToken(app)).getString("unionid"));

        tap(data, R.id.tv_qq);
        // QQ binding runs the same way, ending with the unbind label and the openid stored.
        qqAnswers(data, "QQ50008", "企鹅", "男");
        bindPhone("13900050008");
        assertTrue(idleUntil(() -> "解绑".equals(text(data, R.id.tv_qq))));
        assertEquals("QQ50008", profile(ProjectUtils.getToken(app)).getString("qq_openid"));
    }

    // ------------------------------------------------------------ settings

    @Test
    public void settingsShowAndClearTheCacheOpenAboutAndLogOut() throws Exception {
        signIn(app, "13900050009");
        // A 4096-byte file in the cache makes the shown cache size non-zero, shown in KB.
        File cached = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        HomeActivity home = meTab();
        // hd_number reaching "0" shows that the me tab has loaded and stored this account's coin
        // count.
        assertTrue(idleUntil(() -> "0".equals(ProjectUtils.getStringSP(app, "hd_number"))));
        SettingActivity setting = fromMeTab(home, R.id.ll_setting, SettingActivity.class);
        assertTrue(text(setting, R.id.tv_cache).endsWith("KB"));

        tap(setting, R.id.ll_clearCache);
        Dialog clear = dialogWith(R.id.tv_ok);
        // Confirming the dialog deletes the cache files, shows the toast and closes the dialog.
        clear.findViewById(R.id.tv_ok).performClick();
        assertTrue(toast("清理成功"));
        assertFalse(cached.exists());
        assertFalse(clear.isShowing());

        tap(setting, R.id.ll_haidou);
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        // The about page must show the text the backend holds for that web setting.
        String text = JSON.parseObject(post("index/web_set", "type_name", "关于海豆")).getString("text");
        assertTrue(idleUntil(() -> web(about).contains(text)));

        // By the time tap returns, logging out has cleared the token, coin count and user name and
        // turned the home pager back to its first page. It has also started the login screen and
        // closed settings.
        tap(setting, R.id.btn_exit);
        assertEquals("", ProjectUtils.getToken(app));
        assertEquals("", ProjectUtils.getStringSP(app, "hd_number"));
        assertEquals("", ProjectUtils.getStringSP(app, "user_name"));
        assertEquals(0, ((android.support.v4.view.ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        started(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        signIn(app, "13900050010");
        SettingActivity setting = fromMeTab(meTab(), R.id.ll_setting, SettingActivity.class);
        tap(setting, R.id.ll_amendPW);
        AlterPassWordActivity alter = next(setting, AlterPassWordActivity.class);
        type(alter, R.id.et_oldPW, "123456");
        // A five-character new password is refused with the length toast.
        type(alter, R.id.et_nwePW, "12345");
        tap(alter, R.id.btn_ok);
        assertTrue(toast("请输入6-20位新密码"));
        type(alter, R.id.et_oldPW, "000000");
        type(alter, R.id.et_nwePW, "changed1");
        tap(alter, R.id.btn_ok);
        // A wrong old password is refused, and the screen stays open.
        assertTrue(toast("原密码错误"));
        assertFalse(alter.isFinishing());
        // Only the old field is retyped; the new field still holds changed1 from the step before.
        type(alter, R.id.et_oldPW, "123456");
        tap(alter, R.id.btn_ok);
        assertTrue(idleUntil(alter::isFinishing));
        // On the backend the old password is now refused and the new one signs in.
        assertEquals("账号或密码错误", answer("User/login", "phone", "13900050010", "password", "123456").getString("msg"));
        post("User/login", "phone", "13900050010", "password", "changed1");
    }

    // ------------------------------------------------------------ addresses

    private static ListView popupList() {
        // The latest popup window is taken as the current picker level and must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.lv_carModel);
    }

    @Test
    public void addressBookAddsThroughTheAreaPickerSetsDefaultAndDeletes() throws Exception {
        String token = signIn(app, "13900050011");
        SettingActivity setting = fromMeTab(meTab(), R.id.ll_setting, SettingActivity.class);
        tap(setting, R.id.ll_address);
        // Built through build, so the list can be paused and resumed later to reload.
        ActivityController<AddressListActivity> listScreen = build(AddressListActivity.class, started(setting, AddressListActivity.class));
        AddressListActivity list = listScreen.get();
        ListView rows = list.findViewById(R.id.lv_address);
        // Settling gives the list time to load before its rows are counted.
        settle(300);
        assertEquals(0, count(rows));

        tap(list, R.id.btn_addAdr);
        Intent addIntent = started(list, AddAddressActivity.class);
        // The add button passes flag 2 in its bundle. The edit further down passes 1 with an
        // address.
        assertEquals(2, addIntent.getBundleExtra("bundle").getInt("flag"));
        AddAddressActivity add = open(AddAddressActivity.class, addIntent);
        tap(add, R.id.tv_address);
        ListView provinces = popupList();
        // Provinces come from the backend, so the test waits for rows.
        assertTrue(idleUntil(() -> count(provinces) > 0));
        assertEquals("请选择省/市", text(add, R.id.tv_title));
        // Each pick opens the next level and changes the title. Picking a district closes the last
        // popup and writes the region into tv_address.
        provinces.performItemClick(null, 0, 0);
        ListView cities = popupList();
        assertEquals("请选择市/区/县", text(add, R.id.tv_title));
        assertTrue(count(cities) > 0);
        cities.performItemClick(null, 0, 0);
        PopupWindow third = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView districts = popupList();
        assertEquals("请选择乡/镇", text(add, R.id.tv_title));
        assertTrue(count(districts) > 0);
        districts.performItemClick(null, 0, 0);
        assertFalse(third.isShowing());
        String area = text(add, R.id.tv_address);
        assertFalse(area.isEmpty());

        type(add, R.id.et_name, "王海");
        type(add, R.id.et_phone, "13900050011");
        type(add, R.id.et_addressInfo, "海豆路1号");
        tap(add, R.id.btn_ok);
        assertTrue(idleUntil(add::isFinishing));
        JSONObject saved = JSON.parseArray(post("User/myAddress", "_token", token)).getJSONObject(0);
        // The backend stores the region with spaces between the levels and one id per level, three
        // in all.
        assertEquals(area, saved.getString("area").replace(" ", ""));
        assertEquals(3, saved.getString("area_id").split(",").length);
        // editing it: a province tapped and backed out of leaves the shown region to be saved
        Bundle edit = new Bundle();
        edit.putInt("flag", 1);
        edit.putSerializable("address", JSON.parseObject(saved.toJSONString(), Address.class));
        AddAddressActivity again = open(AddAddressActivity.class, new Intent(app, AddAddressActivity.class).putExtra("bundle", edit));
        tap(again, R.id.tv_address);
        popupList().performItemClick(null, 1, 1);
        again.onBackPressed();
        again.onBackPressed();
        tap(again, R.id.btn_ok);
        assertTrue(idleUntil(again::isFinishing));
        // The backend's area is unchanged by the abandoned choice.
        assertEquals(saved.getString("area"), JSON.parseArray(post("User/myAddress", "_token", token)).getJSONObject(0).getString("area"));

        // A second address is added directly on the backend, so only a reload shows it.
        post("User/set_address", "token", token, "realname", "赵海", "phone", "13900050011", "street", "海豆路2号",
                "area_id", saved.getString("area_id"), "area", "", "is_default", "");
        // Pausing and resuming the list screen makes it fetch the addresses again.
        listScreen.pause().resume();
        assertTrue(idleUntil(() -> count(rows) == 2));
        // the second becomes the default, then the first is deleted
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_default).performClick();
        assertTrue(idleUntil(() -> ((Address) rows.getAdapter().getItem(1)).getIs_default() == 1));
        assertEquals(1, JSON.parseArray(post("User/myAddress", "_token", token)).getJSONObject(1).getIntValue("is_default"));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_delete).performClick();
        assertTrue(toast("删除成功"));
        // After the delete, the one row left is the address added on the backend.
        assertEquals(1, count(rows));
        assertEquals("赵海", ((Address) rows.getAdapter().getItem(0)).getRealname());
    }

    @Test
    public void addressBookWithAnUnknownTokenLeadsToLogin() throws Exception {
        // A token the backend does not know. The address list must show the re-login toast and
        // start the login screen.
        ProjectUtils.setStringSP(app, "token", "expired-token");
        SettingActivity setting = fromMeTab(meTab(), R.id.ll_setting, SettingActivity.class);
        tap(setting, R.id.ll_address);
        AddressListActivity list = next(setting, AddressListActivity.class);
        assertTrue(toast("登录已失效，请重新登录"));
        started(list, LoginActivity.class);
    }

    @Test
    public void addressPickerReturnsTheChosenAddress() throws Exception {
        String token = signIn(app, "13900050012");
        // Two addresses are added on the backend before the picker opens.
        post("User/set_address", "token", token, "realname", "钱海", "phone", "13900050012", "street", "一号街",
                "area", "北京", "area_id", "", "is_default", "");
        post("User/set_address", "token", token, "realname", "孙海", "phone", "13900050012", "street", "二号街",
                "area", "上海", "area_id", "", "is_default", "");
        // A gift of type 2 with one left opens the goods screen, whose address row asks for an
        // address.
        MyVip.EquityBean gift = new MyVip.EquityBean();
        gift.setType(2);
        gift.setSurplus_num(1);
        GetGoodsActivity getGoods = open(GetGoodsActivity.class, new Intent(app, GetGoodsActivity.class).putExtra("bean", gift));
        tap(getGoods, R.id.rl_address);
        ShadowActivity.IntentForResult asked = shadowOf(getGoods).getNextStartedActivityForResult();
        // The request intent marks picker mode with flag 1.
        assertEquals(1, asked.intent.getIntExtra("flag", -1));
        AddressListActivity picker = open(AddressListActivity.class, asked.intent);
        ListView rows = picker.findViewById(R.id.lv_address);
        assertTrue(idleUntil(() -> count(rows) == 2));
        // In picker mode the row's default control hands that row's address back. The picker
        // finishes with result code 1 and the address as a Serializable extra.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_default).performClick();
        assertTrue(idleUntil(picker::isFinishing));
        assertEquals(1, shadowOf(picker).getResultCode());
        Address chosen = (Address) shadowOf(picker).getResultIntent().getSerializableExtra("address");
        assertEquals("孙海", chosen.getRealname());
        // The result is handed back by hand. The goods screen then shows the name, and the area
        // followed by the street.
        shadowOf(getGoods).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("孙海", text(getGoods, R.id.tv_name));
        assertEquals("上海二号街", text(getGoods, R.id.tv_address));
    }

    // ------------------------------------------------------------ messages, coins

    @Test
    public void messagesOpenFromTheHomeAndMeTabs() throws Exception {
        HomeActivity home = AppStart.startApp();
        // The home tab's message icon and the me tab's both open the message centre.
        tab(home, 0).findViewById(R.id.iv_message).performClick();
        assertEquals("消息中心", text(next(home, MessageActivity.class), R.id.base_title));
        home.setCurren(3);
        MessageActivity fromMe = fromMeTab(home, R.id.iv_message, MessageActivity.class);
        assertEquals("消息中心", text(fromMe, R.id.base_title));
    }

    @Test
    public void coinsShowTheBalanceAndOpenTheCoinRules() throws Exception {
        String token = signIn(app, "13900050013");
        // a paid order credits coins
        post("User/set_address", "token", token, "realname", "周海", "phone", "13900050013", "street", "三号街",
                "area", "北京", "area_id", "", "is_default", "");
        // One item is ordered on the backend and marked paid, which must leave a positive coin
        // balance.
        String sn = JSON.parseObject(post("Order/addOrder", "_token", token, "goods_type", "0", "goods_id", "101",
                "value_id", "1002", "goods_number", "1")).getString("order_sn");
        assertTrue(server.markPaid(sn));
        String balance = profile(token).getString("hd_coin");
        assertTrue(Integer.parseInt(balance) > 0);
        HomeActivity home = meTab();
        // The me tab stores the balance under hd_number once it has loaded the profile.
        assertTrue(idleUntil(() -> balance.equals(ProjectUtils.getStringSP(app, "hd_number"))));
        ScoreDetailActivity coins = fromMeTab(home, R.id.ll_integer, ScoreDetailActivity.class);
        assertEquals(balance, text(coins, R.id.tv_hd));
        ListView records = coins.findViewById(R.id.lv_score);
        // A single record is shown: a line starting with the order number, and the credited amount
        // with a plus sign.
        assertTrue(idleUntil(() -> count(records) == 1));
        View record = records.getAdapter().getView(0, null, records);
        assertTrue(text(record.findViewById(android.R.id.text1)).startsWith("订单 " + sn));
        assertEquals("+" + balance, text(record.findViewById(android.R.id.text2)));
        // The rules page shows the backend's text for that web setting.
        tap(coins, R.id.tv_hdInfo);
        HDInfoActivity rules = next(coins, HDInfoActivity.class);
        String text = JSON.parseObject(post("index/web_set", "type_name", "海豆币详情")).getString("text");
        assertTrue(idleUntil(() -> web(rules).contains(text)));

        home.setCurren(2);
        // Now that the phone is signed in, the discover tab's coin header opens the coin screen
        // instead of the login screen.
        tab(home, 2).findViewById(R.id.rl_hd).performClick();
        assertEquals(balance, text(next(home, ScoreDetailActivity.class), R.id.tv_hd));
    }
}
