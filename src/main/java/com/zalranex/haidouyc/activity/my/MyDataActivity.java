/*
 * Shows the signed-in user's profile and lets them edit real name, nickname, sex and avatar, and
 * bind or unbind WeChat and QQ accounts. initData fills the fields and the wxFlag/qqFlag bound
 * states from the server, and the Save button runs ifNull and then editData to post the changes. A
 * tap on tv_wx or tv_qq first sets bindFlag to pick the provider. If that provider is unbound,
 * WeChat auth comes back as a WeiXinLogin event (Event then getAccessToken) and QQ login comes
 * back through onActivityResult into BaseUiListener; both paths end in showBindingDialog, which
 * collects a phone number and SMS code for binding. Unbinding goes through
 * showRelieveBindingDialog, which sets relieveFlag, clears the stored id and reuses editData, so
 * bindFlag and relieveFlag must be set before either request goes out.
 */
package com.zalranex.haidouyc.activity.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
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
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Login;
import com.zalranex.haidouyc.bean.QQResultData;
import com.zalranex.haidouyc.bean.UserInfo;
import com.zalranex.haidouyc.bean.WXBean;
import com.zalranex.haidouyc.bean.WeiXinLogin;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.PicSelectDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.CircleImageView;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyDataActivity extends BaseActivity {


    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_nickName)
    EditText etNickName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.tv_wx)
    TextView mTvWx;
    @BindView(R.id.tv_qq)
    TextView mTvQq;

    @BindView(R.id.ll_man)
    LinearLayout llMan;
    @BindView(R.id.ll_woman)
    LinearLayout llWoman;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_userName)
    LinearLayout llUserName;
    @BindView(R.id.ll_nickName)
    LinearLayout llNickName;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    /**
     * name and nickName are filled only by ifNull, so a profile save must run ifNull before
     * editData; phone, user_name and header come from initData and are resent by binding.
     */
    private String fileName, name, nickName, phone;
    private String imgPath, user_name;
    private String header;
    /**
     * 1 means man and 2 means woman, as setSex shows; any other value, such as an unset 0, leaves
     * both options showing check_no.
     */
    private int sexFlag;
    private SendAuth.Req req;
    private IWXAPI api;
    /**
     * wxId holds the WeChat unionid and qqId the QQ openid; they are set from the server profile
     * or from an auth result, and reset to "" before an unbind request.
     */
    private String wxId, qqId;
    private BaseUiListener mUiListener;
    private Tencent mTencent;
    /**
     * 0 means unbound and 1 means bound; these drive the setBD labels and decide whether a tap
     * starts auth or opens the unbind dialog.
     */
    private int wxFlag = 0, qqFlag = 0;
    /**
     * 120000 ms with 1000 ms ticks gives a 120-second lock on the SMS button; this single timer is
     * shared by every binding dialog and cancelled in onDestroy.
     */
    private MyCount count = new MyCount(120000, 1000);
    private String wx_oppenId;
    /**
     * Kept as a field so the success callback in binding can close the dialog once the server
     * accepts the code.
     */
    private AlertDialog bindDialog;
    /**
     * -1 until a provider is chosen, 1 for WeChat, 2 for QQ; it picks which id parameter editData
     * and binding send and which flag flips on success. It is not reset afterward, so a later
     * profile save still sends the last provider's id.
     */
    private int bindFlag = -1;
    /**
     * -1 for an ordinary profile save and 1 for an unbind request; editData resets it to -1 in
     * onFinished.
     */
    private int relieveFlag = -1;

    /**
     * Reassigned each time showBindingDialog runs; MyCount writes to this field, and count is
     * started only from that dialog, so the field is already set when ticks arrive.
     */
    TextView tv_bindingSMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        // Binding the views comes before initData, whose callback writes into them.
        ButterKnife.bind(this);
        // Registration lets Event receive the WeiXinLogin result of WeChat auth; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        mContext = this;
        setBarTitle("我的资料");
        setLeftButtonEnable();
        setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving proceeds only when both the real name and the nickname are non-empty.
                if (ifNull()) {
                    editData();
                }
            }
        });

        initView();
        initData();
    }

    @Override
    protected void initView() {
        // The Tencent instance and mUiListener serve both the QQ login call in onViewClicked and
        // the result routing in onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mUiListener = new BaseUiListener();
        // Registering the app lets the later sendReq reach the WeChat client.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

    }

    /**
     * Returns true only when both fields have text, and shows a toast for the first empty one.
     * TextUtils.isEmpty tests only for null or zero length, so text made of spaces passes.
     */
    private boolean ifNull() {
        boolean flag = false;
        name = etName.getText().toString();
        nickName = etNickName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            T.showShort(mContext, "请输入真实姓名");
        } else if (TextUtils.isEmpty(nickName)) {
            T.showShort(mContext, "请输入昵称");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void initData() {
        // If info is null nothing changes: both bind flags stay 0 and the labels keep their layout
        // text.
        PublicHttp.getUserInfo(mContext, new PublicHttp.UserInfoInterface() {
            @Override
            public void getUserInfo(UserInfo info) {
                if (info != null) {
                    phone = info.getCellphone();
                    user_name = info.getUser_name();
                    // The nickname field shows user_name; user_name and header are also kept
                    // because binding resends them.
                    etNickName.setText(info.getUser_name());
                    tvPhone.setText(info.getCellphone());
                    etName.setText(info.getName());
                    header = info.getHeader();
                    Glide.with(mContext)
                            .load(info.getHeader())
                            .error(R.mipmap.icon)
                            .into(ivHead);
                    sexFlag = info.getSex();
                    setSex();
                    // An empty unionid means WeChat is unbound; otherwise it is remembered in wxId
                    // for later requests.
                    if (TextUtils.isEmpty(info.getUnionid())) {
                        wxFlag = 0;
                    } else {
                        wxFlag = 1;
                        wxId = info.getUnionid();
                    }
                    if (TextUtils.isEmpty(info.getQq_openid())) {
                        qqFlag = 0;
                    } else {
                        qqFlag = 1;
                        qqId = info.getQq_openid();
                    }
                    // Labels refresh only after both flags are decided.
                    setBD();
                }
            }
        });
    }

    /**
     * One endpoint serves both saving and unbinding. For example, unbinding WeChat with
     * relieveFlag 1 and bindFlag 1 posts only unionid="" and the token, with no profile fields.
     */
    private void editData() {
        LoadDialog.show(mContext, "正在保存...");
        RequestParams params = new RequestParams("https://app.example/index.php/api/User/set_userInfo");
        if (bindFlag == 1) {
            params.addBodyParameter("unionid", wxId);
        } else if (bindFlag == 2) {
            params.addBodyParameter("qq_openid", qqId);
        }
        params.addBodyParameter("token", ProjectUtils.getToken(mContext));
        if (relieveFlag == -1) {
            params.addBodyParameter("user_name", nickName);
            params.addBodyParameter("name", name);
            // The avatar is sent only when a new image was uploaded in this session, so the server
            // keeps the old one otherwise.
            if (!TextUtils.isEmpty(imgPath))
                params.addBodyParameter("header", imgPath);
            params.addBodyParameter("sex", sexFlag + "");
        }
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Edit", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Only code "1" counts as success; on any other code the flags stay as they are.
                if ("1".equals(baseEntity.getCode())) {
                    T.showShort(mContext, "修改成功");
                    Intent intent = new Intent();
                    // Broadcasts action "user.fresh" so any receiver registered for it can reload
                    // user data.
                    intent.setAction("user.fresh");
                    sendBroadcast(intent);
                    // A flag is cleared only when this request was an unbind; a plain save leaves
                    // the bind state alone.
                    if (relieveFlag == 1 && bindFlag == 1) {
                        wxFlag = 0;
                    } else if (relieveFlag == 1 && bindFlag == 2) {
                        qqFlag = 0;
                    }
                    setBD();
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
                // Resetting here runs after success, error or cancel alike, so the next save is
                // treated as a normal profile save.
                relieveFlag = -1;
            }
        });
    }

    @OnClick({R.id.iv_head, R.id.ll_man, R.id.ll_woman, R.id.tv_qq, R.id.tv_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // Request code 0 matches the check in onRequestPermissionsResult; once permission
                // is granted, the user must tap the avatar again to open the picker.
                if (ProjectUtils.lacksPermissions(mContext, ProjectUtils.permissionsCAMERA)) {
                    ActivityCompat.requestPermissions(this, ProjectUtils.permissionsCAMERA, 0);
                } else {
                    PicSelectDialog.show(mContext, new PicSelectDialog.GetFileName() {
                        @Override
                        public void name(String fileName) {
                            // Remembered so onActivityResult can find the captured image file.
                            MyDataActivity.this.fileName = fileName;
                        }

                        @Override
                        public void click(Intent intent, int flag) {
                            startActivityForResult(intent, flag);
                        }
                    });
                }
                break;
            case R.id.ll_man:
                sexFlag = 1;
                setSex();
                break;
            case R.id.ll_woman:
                sexFlag = 2;
                setSex();
                break;
            case R.id.tv_qq:
                // bindFlag is set before either branch so the later QQ callback or the unbind
                // dialog knows which provider is involved.
                bindFlag = 2;
                if (qqFlag == 0) {
                    mTencent.login(this, "all", mUiListener);
                } else {
                    showRelieveBindingDialog();
                }
                break;
            case R.id.tv_wx:
                bindFlag = 1;
                if (wxFlag == 0) {
                    req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The state value is the current time in milliseconds.
                    req.state = String.valueOf(System.currentTimeMillis());
                    api.sendReq(req);
                } else {
                    showRelieveBindingDialog();
                }
                break;
        }
    }

    /**
     * Updates both icons from sexFlag, so exactly one is checked for 1 or 2 and neither for other
     * values.
     */
    private void setSex() {
        if (sexFlag == 2) {
            ivWoman.setImageResource(R.mipmap.woman);
        } else {
            ivWoman.setImageResource(R.mipmap.check_no);
        }
        if (sexFlag == 1) {
            ivMan.setImageResource(R.mipmap.man);
        } else {
            ivMan.setImageResource(R.mipmap.check_no);
        }
    }

    /**
     * Shows "去绑定" for an unbound provider and "解绑" for a bound one.
     */
    private void setBD() {
        if (wxFlag == 0) {
            mTvWx.setText("去绑定");
        } else {
            mTvWx.setText("解绑");
        }
        if (qqFlag == 0) {
            mTvQq.setText("去绑定");
        } else {
            mTvQq.setText("解绑");
        }

    }


    /**
     * Handles QQ login results routed through onActivityResult: on success it takes the openid
     * from the JSON response into qqId and opens the phone-binding dialog; on error it shows a
     * toast; cancel is ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            L.i("TAG_QQ_onComplete", response.toString());
            QQResultData qqData = JSON.parseObject(response.toString(), QQResultData.class);
            qqId = qqData.getOpenid();

            showBindingDialog();
        }

        @Override
        public void onError(UiError uiError) {
            L.i("TAG_QQ_onError", uiError.errorMessage);
            T.showShort(mContext, "授权失败");

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Sends the chosen provider's id with the phone, SMS code and cached profile values. On
     * success it stores the returned token and code in preferences, marks the provider bound and
     * refreshes the labels. Code "3" takes no action, and any other code shows the server message.
     */
    private void binding(String code) {
        LoadDialog.show(mContext, "正在操作...");
        RequestParams params = new RequestParams("https://app.example/index.php/api/User/get_cellphone");
        L.i("TAG_WXDataLogin", bindFlag + "");
        if (bindFlag == 1) {
            params.addBodyParameter("unionid", wxId);
        } else if (bindFlag == 2) {
            params.addBodyParameter("qq_openid", qqId);
        }
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("sms", code);
        params.addBodyParameter("user_name", user_name);
        params.addBodyParameter("header", header);
        params.addBodyParameter("referrer", "0");//推荐码
        params.addBodyParameter("sex", sexFlag + "");
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_WXDataLogin", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    if (bindDialog != null && bindDialog.isShowing()) {
                        bindDialog.dismiss();
                    }
                    // The response data is parsed as a Login, whose token replaces the one stored
                    // earlier.
                    Login login = JSON.parseObject(baseEntity.getData(), Login.class);
                    ProjectUtils.setStringSP(mContext, "token", login.getToken());
                    ProjectUtils.setStringSP(mContext, "code", login.getCode());
                    T.showShort(mContext, "绑定成功");
                    if (bindFlag == 1) {
                        wxFlag = 1;
                    } else if (bindFlag == 2) {
                        qqFlag = 1;
                    }
                    setBD();
                } else if ("3".equals(baseEntity.getCode())) {

                } else {
                    T.showShort(mContext, baseEntity.getMsg());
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
                LoadDialog.dismiss(mContext);
            }
        });
    }

    private void showBindingDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_binding_tel, null);
        // A placeholder EditText is set before show so the dialog window permits the soft
        // keyboard; setContentView after show then swaps in the inflated layout.
        bindDialog = new AlertDialog.Builder(mContext).create();
        bindDialog.setView(new EditText(mContext));
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.show();
        bindDialog.setContentView(view);
        final EditText et_bindingPhone = (EditText) view.findViewById(R.id.et_bindingPhone);
        final EditText et_bindingCode = (EditText) view.findViewById(R.id.et_bindingCode);
        tv_bindingSMS = (TextView) view.findViewById(R.id.tv_bindingSMS);
        final Button btn_diss = (Button) view.findViewById(R.id.btn_diss);
        final Button btn_binding = (Button) view.findViewById(R.id.btn_binding);
        // Prefilled with the known phone; the bind button overwrites phone with what the user
        // typed, and binding sends that value.
        et_bindingPhone.setText(phone);
        btn_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_bindingPhone.getText().toString();
                String code = et_bindingCode.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    T.showShort(mContext, "请输入电话号码");
                } else if (TextUtils.isEmpty(code)) {
                    T.showShort(mContext, "请输入验证码");
                } else {
                    binding(code);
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
                    // The countdown starts only after the SMS request reports success, so a failed
                    // request leaves the button enabled.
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
                // Closing the dialog resets the label, but count is not cancelled, so a running
                // countdown keeps updating the label.
                bindDialog.dismiss();
                tv_bindingSMS.setEnabled(true);
                tv_bindingSMS.setText("获取验证码");
            }
        });
    }

    /**
     * Drives the SMS button: it stays disabled with a seconds display while ticking and is
     * re-enabled with "重新获取" when the countdown ends.
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_bindingSMS.setEnabled(false);
            // Integer division truncates, so 119500 ms remaining shows "119秒".
            tv_bindingSMS.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tv_bindingSMS.setEnabled(true);
            tv_bindingSMS.setText("重新获取");
        }
    }

    /**
     * Asks the user to confirm unbinding the provider that bindFlag selects; confirming sends the
     * unbind through editData.
     */
    private void showRelieveBindingDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_relieve_binding, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(new EditText(mContext));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);
        final Button btn_diss = (Button) view.findViewById(R.id.btn_diss);
        final Button btn_binding = (Button) view.findViewById(R.id.btn_binding);
        btn_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relieveFlag = 1;
                // Clearing the id makes editData send an empty value for that provider's
                // parameter.
                if (bindFlag == 1) {
                    wxId = "";
                } else if (bindFlag == 2) {
                    qqId = "";
                }
                // editData is asynchronous, so the dialog closes at once while the loading dialog
                // covers the request.
                editData();
                dialog.dismiss();
            }
        });

        btn_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Delivered on the main thread, so getAccessToken and the dialog it may open run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WeiXinLogin wxLogin) {
        getAccessToken(wxLogin.getCode());
    }

    /**
     * Exchanges the WeChat auth code for the user's unionid and openid with a GET to the WeChat
     * OAuth endpoint. bindFlag is forced to 1 because this result can only be a WeChat bind.
     */
    public void getAccessToken(String code) {
        //第二步：通过code获取access_token
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        RequestParams params = new RequestParams(url);
        bindFlag = 1;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_WXData", result);
                WXBean wxBean = JSONObject.parseObject(result, WXBean.class);
                // The binding dialog opens only when the response parses; network errors are only
                // logged.
                if (wxBean != null) {
                    wxId = wxBean.getUnionid();
                    wx_oppenId = wxBean.getOpenid();
                    showBindingDialog();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file;
        switch (requestCode) {
            // The camera result is found through the saved fileName, while the gallery case also
            // reads the returned Intent.
            case PicSelectDialog.CAMERA_FLAG:
                file = PicSelectDialog.compressCameraImg(mContext, fileName);
                if (file != null) {
                    PublicHttp.upFile(mContext, file, new PublicHttp.UpFile() {
                        @Override
                        public void success(String path) {
                            // imgPath is what editData sends as header, so the new avatar is saved
                            // only after the user taps Save.
                            imgPath = path;
                            Glide.with(mContext).load(path).into(ivHead);
                        }
                    });
                }
                break;
            case PicSelectDialog.PHONE_FLAG:
                file = PicSelectDialog.compressPhoneImg(mContext, data, fileName);
                if (file != null) {
                    PublicHttp.upFile(mContext, file, new PublicHttp.UpFile() {
                        @Override
                        public void success(String path) {
                            imgPath = path;
                            Glide.with(mContext).load(path).into(ivHead);
                        }
                    });
                }
                break;
            // The QQ login result is handed to the SDK, which calls mUiListener; bindFlag is set
            // to 2 again so the binding request carries qq_openid.
            case Constants.REQUEST_LOGIN:
                bindFlag = 2;
                Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is checked; the first denied permission shows a toast and ends the
        // loop.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Log.i("=======22", "=========");
                    T.showShort(mContext, "需打开手机读写权限");
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from touching the dialog's views after the activity is
        // gone, and the EventBus registration from onCreate is removed.
        count.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
