/*
 * Runs the sign-in screen, which supports phone login by password or by SMS code and third-party
 * login through QQ or WeChat. The phone path validates input in ifNull, then login posts it; the
 * server code "1" stores the returned token and code in shared preferences and closes the screen.
 * WeChat authorisation sends its code back through EventBus, so Event leads on to getAccessToken
 * and then wxLogin; QQ authorisation returns through onActivityResult, BaseUiListener and
 * getQQInfo, which also end in wxLogin. When the server answers "3", showBindingDialog collects a
 * phone number and SMS code, and binding posts them together with the third-party profile. The
 * loginClick field decides which id fields each request carries, and codeFlag decides which label
 * the single shared countdown updates.
 */
package com.zalranex.haidouyc.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.ForgetPassWordActivity;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Login;
import com.zalranex.haidouyc.bean.QQInfo;
import com.zalranex.haidouyc.bean.QQResultData;
import com.zalranex.haidouyc.bean.WXBean;
import com.zalranex.haidouyc.bean.WXUserInfo;
import com.zalranex.haidouyc.bean.WeiXinLogin;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.iv_look)
    ImageView mIvLook;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.ll_passWord)
    LinearLayout mLlPassWord;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R.id.tv_codeLogin)
    TextView mTvCodeLogin;
    @BindView(R.id.tv_forgetPW)
    TextView mTvForgetPW;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.iv_wx)
    ImageView mIvWx;
    @BindView(R.id.iv_qq)
    ImageView mIvQq;
    @BindView(R.id.ll_pwLogin)
    LinearLayout mLlPwLogin;
    /**
     * Form mode: 0 shows the password field and 1 shows the SMS code field. The tv_codeLogin click
     * toggles it, setLoginType redraws the form from it, and both ifNull and login read it to pick
     * the field to check and send.
     */
    private int loginFlag = 0;
    /**
     * Password visibility: 0 masks the password and 1 shows it as plain text; setLook flips it on
     * each click.
     */
    private int isLook = 0;
    /**
     * A single countdown of 120,000 ms with 1,000 ms ticks, shared by the main code button and the
     * binding dialog's code button; codeFlag chooses which one it updates.
     */
    private MyCount count = new MyCount(120 * 1000, 1000);
    //1是登录 2是绑定
    private int codeFlag = 1;
    private String phone;
    private String password;
    private String code;
    //1手机号登录 2 QQ登录 3 微信登录
    private int loginClick = 1;
    /**
     * Assigned only inside showBindingDialog; MyCount reads it only when codeFlag is 2, which is
     * set from that dialog's click handler.
     */
    private TextView tv_bindingSMS;
    //QQ登录
    private Tencent mTencent;
    private BaseUiListener mUiListener;
    /**
     * The QQ openid saved by getQQInfo and later passed to wxLogin, and from there to the binding
     * dialog.
     */
    private String openidString;
    /**
     * Kept as a field so that a successful binding response can dismiss the dialog.
     */
    private AlertDialog bindDialog;
    //微信登录
    private IWXAPI api;
    private SendAuth.Req req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mContext=this;
        // Registration lets Event receive the WeChat authorisation result; onDestroy removes it.
        EventBus.getDefault().register(this);
        setBarTitle("登录");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // The Tencent client and listener are created once and shared by the QQ login call and
        // onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mUiListener = new BaseUiListener();

        // The app is registered with WeChat here so later sendReq calls from the WeChat icon use
        // this app id.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_codeLogin, R.id.btn_login, R.id.iv_look, R.id.tv_register,  R.id.iv_wx, R.id.iv_qq, R.id.tv_forgetPW, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_codeLogin:
                // Flips between password mode (0) and code mode (1), then redraws the form for the
                // new mode.
                if (loginFlag == 1) {
                    loginFlag = 0;
                } else {
                    loginFlag = 1;
                }
                setLoginType();
                break;
            case R.id.btn_login:
                // Marks the phone path, so the third-party branches inside binding do not apply.
                loginClick = 1;
                if (ifNull())
                    login();
                break;
            case R.id.iv_look:
                setLook();
                break;
            case R.id.tv_register:
                StartIntentActivity.startActivitys(mContext, RegisterAgreementActivity.class);
                break;
            case R.id.iv_wx:
                loginClick = 3;
                // Requests the user-info scope, using the current time in milliseconds as the
                // state value. The resulting auth code does not come back here; it reaches Event
                // as a WeiXinLogin event.
                req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = String.valueOf(System.currentTimeMillis());
                api.sendReq(req);
                break;
            case R.id.iv_qq:
                loginClick = 2;
                // Requests all scopes; the SDK delivers the result through onActivityResult to
                // mUiListener.
                mTencent.login(this, "all", mUiListener);
                break;
            case R.id.tv_forgetPW:
                StartIntentActivity.startActivitys(mContext, ForgetPassWordActivity.class);
                break;
            case R.id.tv_code:
                phone = mEtPhone.getText().toString();
                if (ProjectUtils.isStrNull(phone)) {
                    T.showShort(mContext, "请输入手机号");
                    return;
                }
               // Points the countdown at the main code label. The timer starts only in the success
               // callback, so a failed request leaves the label usable.
               codeFlag = 1;
                    PublicHttp.getSMS(mContext, phone, "1", new PublicHttp.GetSmsInterface() {
                        @Override
                        public void success() {
                            count.start();
                        }
                    });
                break;
        }
    }

    //设置是否可见
    private void setLook() {
        // Flips the flag first and then applies it. Starting from 0, one click shows the look_no
        // icon and plain-text input.
        if (isLook == 0) {
            isLook = 1;
        } else {
            isLook = 0;
        }
        if (isLook == 0) {
            mIvLook.setImageResource(R.mipmap.look_yes);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mIvLook.setImageResource(R.mipmap.look_no);
            mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
        }
        // Puts the caret after the last character so editing continues at the end after the input
        // type changes.
        Editable etable = mEtPassword.getText();
        Selection.setSelection(etable, etable.length());
    }

    //设置登录方式
    private void setLoginType() {
        // Mode 0 shows the password row and the forgot-password link and offers a switch to code
        // login; mode 1 shows the code row, hides the link and offers a switch back to password
        // login.
        if (loginFlag == 0) {
            mLlPassWord.setVisibility(View.VISIBLE);
            mLlCode.setVisibility(View.GONE);
            mTvCodeLogin.setText("验证码登录");
            mTvForgetPW.setVisibility(View.VISIBLE);
        } else {
            mLlPassWord.setVisibility(View.GONE);
            mLlCode.setVisibility(View.VISIBLE);
            mTvCodeLogin.setText("密码登录");
            mTvForgetPW.setVisibility(View.GONE);
        }
    }

    //登录判空
    private boolean ifNull() {
        // Returns true only when the phone field is filled and the field for the current mode is
        // filled too. It also stores the values in phone, password or code for login to send. For
        // example, loginFlag 1 with a phone number and an empty code field shows a prompt and
        // returns false.
        boolean flag = false;
        phone = mEtPhone.getText().toString();
        if (ProjectUtils.isStrNull(phone)) {
            T.showShort(mContext, "请输入手机号");
        } else {
            if (loginFlag == 0) {
                password = mEtPassword.getText().toString();
                if (ProjectUtils.isStrNull(password)) {
                    T.showShort(mContext, "请输入密码");
                    return flag;
                }
            } else {
                code = mEtCode.getText().toString();
                if (ProjectUtils.isStrNull(code)) {
                    T.showShort(mContext, "请输入验证码");
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

    //登录接口
    private void login() {
        // The dialog shown here is dismissed in onFinished, which runs after either onSuccess or
        // onError.
        LoadDialog.show(mContext, "正在登录...");
        RequestParams params = new RequestParams("https://app.example/index.php/api/User/login");
        params.addBodyParameter("phone", phone);
        // Sends only the credential for the current mode: the password in mode 0 or the SMS code
        // under "sms" in mode 1.
        if (loginFlag == 0) {
            params.addBodyParameter("password", password);
        } else {
            params.addBodyParameter("sms", code);
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Login", result);
                BaseEntity base = ProjectUtils.getBaseJson(result);
                // Code "1" means success: data is parsed as Login, its token and code are saved
                // under the keys "token" and "code", and the activity finishes. Any other code
                // shows the server's message.
                if ("1".equals(base.getCode())) {
                    Login login = JSON.parseObject(base.getData(), Login.class);
                    ProjectUtils.setStringSP(mContext, "token", login.getToken());
                    ProjectUtils.setStringSP(mContext, "code", login.getCode());
                    finish();
                } else {
                    T.showShort(mContext, base.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });

    }


    //第三方登录
    private void wxLogin( final WXBean  wxBean,final QQInfo qqInfo,final String oppenId) {
        LoadDialog.show(mContext, "正在登录...");
        RequestParams params = new RequestParams("https://app.example/index.php/api/User/login");
        // Uses the same login endpoint as the phone path. QQ (loginClick 2) sends the openid and
        // WeChat (loginClick 3) sends the unionid; the phone number is not sent.
        if(loginClick == 2){
            params.addBodyParameter("openid", oppenId);
        }else if(loginClick == 3){
            params.addBodyParameter("unionid", wxBean.getUnionid());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Login", result);
                BaseEntity base = ProjectUtils.getBaseJson(result);
                if ("1".equals(base.getCode())) {
                    Login login = JSON.parseObject(base.getData(), Login.class);
                    ProjectUtils.setStringSP(mContext, "token", login.getToken());
                    ProjectUtils.setStringSP(mContext, "code", login.getCode());
                    finish();
                }else if("3".equals(base.getCode())){
                    showBindingDialog(wxBean,qqInfo,oppenId);
                } else {
                    T.showShort(mContext, base.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
               ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });

    }

    //微信返回code获取AccessToken
    public void getAccessToken(String code) {
        // Swaps the authorisation code for an access token. The JSON reply is parsed into WXBean
        // and passed to wxLogin with no QQ profile and an empty openid.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.i("TAG_WXData", result);
                WXBean wxBean = JSONObject.parseObject(result, WXBean.class);
                if (wxBean != null) {
                    wxLogin(wxBean,null,"");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; no loading dialog was shown, so there is nothing to
                // dismiss.
                L.i("TAG_WXDataError", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //微信登录获取个人信息
    private void getWXUserInfo(final String phone, final String code, final WXBean wxBean) {
        // Uses the access token and openid from the earlier token exchange to fetch the WeChat
        // profile. The phone and code typed in the binding dialog pass through unchanged to
        // binding.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + wxBean.getAccess_token() + "&openid=" + wxBean.getOpenid();
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.i("TAG_WXData", result);
                WXUserInfo info = JSON.parseObject(result, WXUserInfo.class);
                if (info != null) {
                    binding(phone, code, wxBean, info,null,"");

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.i("TAG_WXDataError", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    //绑定手机接口
    private void binding(String phone, String code, WXBean wxBean, WXUserInfo wxUserInfo,QQInfo qqInfo,String oppenId) {
        LoadDialog.show(mContext, "正在绑定...");
        RequestParams params = new RequestParams("https://app.example/index.php/api/User/get_cellphone");
        // For QQ, the gender text becomes a number: empty gives "3", "男" gives "1" and "女" gives
        // "2". Any other value sends no sex field.
        if(loginClick == 2){
            if(qqInfo!=null){
                params.addBodyParameter("qq_openid",oppenId);
                params.addBodyParameter("user_name",qqInfo.getNickname());
                params.addBodyParameter("header",qqInfo.getFigureurl());
                if(TextUtils.isEmpty( qqInfo.getGender())){
                    params.addBodyParameter("sex","3");
                }else if("男".equals(qqInfo.getGender())){
                    params.addBodyParameter("sex","1");
                }else if("女".equals(qqInfo.getGender())){
                    params.addBodyParameter("sex","2");
                }
            }
        }else if(loginClick == 3){
            // For WeChat, the ids come from the token exchange and the nickname, avatar and
            // numeric sex come from the profile fetched in getWXUserInfo.
            if(wxBean!=null){
                params.addBodyParameter("unionid", wxBean.getUnionid());
                params.addBodyParameter("openid", wxBean.getOpenid());
                params.addBodyParameter("user_name", wxUserInfo.getNickname());
                params.addBodyParameter("header", wxUserInfo.getHeadimgurl());
                params.addBodyParameter("sex", wxUserInfo.getSex() + "");
            }
        }
        // Every binding request carries the phone number, the SMS code and a referrer of "0",
        // whichever provider is in use.
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("sms", code);
        params.addBodyParameter("referrer", "0");
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_WXDataLogin", result);
                BaseEntity base = ProjectUtils.getBaseJson(result);
                // On success the binding dialog is closed if it is still open, and then the same
                // token and code storage and finish as a normal login follow.
                if ("1".equals(base.getCode())) {
                    if(bindDialog!=null&&bindDialog.isShowing()){
                        bindDialog.dismiss();
                    }
                    Login login = JSON.parseObject(base.getData(), Login.class);
                    ProjectUtils.setStringSP(mContext, "token", login.getToken());
                    ProjectUtils.setStringSP(mContext, "code", login.getCode());
                    finish();
                } else if("3".equals(base.getCode())){

                }else{
                    T.showShort(mContext, base.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.i("TAG_Error", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
    }

    //第三方登录绑定手机弹框
    private void showBindingDialog(final WXBean wxBean,final QQInfo qqInfo,final String oppenId) {
        // The dialog is shown before setContentView swaps in the inflated layout, so the views
        // below are found in that layout and not in the activity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_binding_tel, null);
        bindDialog = new AlertDialog.Builder(mContext).create();
        bindDialog.setView(new EditText(mContext));
        // Touching outside does not close the dialog; only the cancel button or a successful
        // binding does.
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.show();
        bindDialog.setContentView(view);
        final EditText et_bindingPhone = (EditText) view.findViewById(R.id.et_bindingPhone);
        final EditText et_bindingCode = (EditText) view.findViewById(R.id.et_bindingCode);
        tv_bindingSMS = (TextView) view.findViewById(R.id.tv_bindingSMS);
        Button btn_diss = (Button) view.findViewById(R.id.btn_diss);
        Button btn_binding = (Button) view.findViewById(R.id.btn_binding);
        btn_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the phone first and then the code. WeChat must fetch the profile before
                // binding, while QQ binds at once with the profile it already has.
                String tel = et_bindingPhone.getText().toString();
                String code = et_bindingCode.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    T.showShort(mContext, "请输入电话号码");
                } else if (TextUtils.isEmpty(code)) {
                    T.showShort(mContext, "请输入验证码");
                } else {
                    if(loginClick == 3){
                        getWXUserInfo(tel, code, wxBean);
                    }else if(loginClick == 2){
                        if(qqInfo!=null){
                            L.i("TAG_DataqqInfo","!=NULL");
                        }
                        binding(tel, code, null, null,qqInfo,oppenId);
                    }
                }
            }
        });

        tv_bindingSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = et_bindingPhone.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    T.showShort(mContext, "请输入电话号码");
                } else {
                    // Points the countdown at the dialog's label instead of the main screen's code
                    // button.
                    codeFlag = 2;
                    PublicHttp.getSMS(mContext, tel, "1", new PublicHttp.GetSmsInterface() {
                        @Override
                        public void success() {
                            count.start();
                        }
                    });
                }
            }
        });

        btn_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Along with closing the dialog, the main code button is re-enabled and its label
                // reset.
                bindDialog.dismiss();
                mTvCode.setEnabled(true);
                mTvCode.setText("获取验证码");
            }
        });
    }

    // EventBus获取微信登录返回code
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WeiXinLogin wxLogin) {
        // Runs on the main thread with the code from WeChat authorisation and starts the token
        // exchange.
        getAccessToken(wxLogin.getCode());
    }

    //QQ授权
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the QQ authorisation result to the SDK, which then calls mUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregistering from failing if the activity was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*
     * 倒计时函数
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // codeFlag is read on every tick, so the remaining seconds go to whichever label last
            // requested a code. For example, 59,500 ms remaining shows as "59秒".
            if(codeFlag == 1){
                mTvCode.setEnabled(false);
                mTvCode.setText((millisUntilFinished / 1000) + "秒");
            }else{
                tv_bindingSMS.setEnabled(false);
                tv_bindingSMS.setText((millisUntilFinished / 1000) + "秒");
            }
        }

        //计时完毕的方法
        @Override
        public void onFinish() {
            // When the countdown ends, the active label is enabled again and offers a new request.
            if(codeFlag == 1){
                mTvCode.setEnabled(true);
                mTvCode.setText("重新获取");
            }else{
                tv_bindingSMS.setEnabled(true);
                tv_bindingSMS.setText("重新获取");
            }
        }
    }

    //QQ授权回调监听
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // The response holds the openid, access token and expiry, and getQQInfo parses them.
            L.i("TAG_QQ_onComplete", response.toString());
            getQQInfo(response);
        }

        @Override
        public void onError(UiError uiError) {
            L.i("TAG_QQ_onError", uiError.errorMessage);
            // Only a toast is shown; no loading dialog is open at this stage.
            T.showShort(mContext, "授权失败");
        }

        @Override
        public void onCancel() {

        }
    }

    //获取QQ用户信息
    private void getQQInfo(Object response) {
        // The openid and token must be set on the client before getQQToken, so that the UserInfo
        // request runs under this authorisation. The expiry is passed as a string.
        QQResultData qqData = JSON.parseObject(response.toString(), QQResultData.class);
        openidString = qqData.getOpenid();
        mTencent.setOpenId(openidString);
        mTencent.setAccessToken(qqData.getAccess_token(), qqData.getExpires_in() + "");
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(getApplicationContext(), qqToken);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object object) {
                L.i("TAG_QQ_Info", object.toString());
                // The profile is parsed into QQInfo and sent to wxLogin with the saved openid. If
                // the server then asks for binding, this profile is what binding sends.
                QQInfo qqInfo = JSON.parseObject(object.toString(), QQInfo.class);

                wxLogin(null,qqInfo, openidString);

            }

            @Override
            public void onError(UiError uiError) {
                L.i("TAG_QQ_InfouiError", uiError.errorMessage);
                T.showShort(mContext, "获取账号信息失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
