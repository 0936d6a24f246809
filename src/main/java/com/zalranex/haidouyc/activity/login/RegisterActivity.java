/*
 * Registration screen: the user picks a user or merchant role, asks for an SMS code and submits
 * phone, password, code and an optional referral code. onViewClicked sends each tap to its
 * handler. ifNull() copies the inputs into fields and checks them, and register() posts those same
 * fields, so the check must run first. A successful SMS request starts a 120-second MyCount
 * countdown that locks the SMS button, and onDestroy cancels it.
 */
package com.zalranex.haidouyc.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_recommendCode)
    EditText etRecommendCode;
    @BindView(R.id.btn_user)
    Button btnUser;
    @BindView(R.id.btn_shops)
    Button btnShops;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_sms)
    TextView tvSms;
    @BindView(R.id.iv_argreement)
    ImageView ivArgreement;
    @BindView(R.id.tv_argreement)
    TextView tvArgreement;
    //倒计时
    private MyCount count = new MyCount(2 * 60 * 1000, 1000);
    /**
     * These hold the text as of the last check, not live edits. ifNull() fills them and register()
     * reads them; the SMS tap refreshes only phone.
     */
    private String phone, password, code, recommendCode;
    //角色标识 0 用户  1商户
    private int roleFlag = 0;

    /**
     * ButterKnife.bind must follow setContentView so the bound views exist, and mContext is set
     * before initView/initData so those calls can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("注册");
        setLeftButtonEnable();
        initView();
        initData();

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Role taps change only roleFlag and the button styling; register() does not send roleFlag.
     */
    @OnClick({R.id.btn_user, R.id.btn_shops, R.id.btn_register, R.id.tv_login, R.id.tv_sms, R.id.iv_argreement, R.id.tv_argreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_user:
                roleFlag = 0;
                setRoleType();
                break;
            case R.id.btn_shops:
                roleFlag = 1;
                setRoleType();
                break;
            case R.id.btn_register:
                // register() runs only when ifNull() reports the required fields filled, so it
                // never posts a blank phone, password or code.
                if (ifNull()) {
                    register();
                }
                break;
            case R.id.tv_login:
                finish();
                break;
            case R.id.tv_sms:
                phone = etPhone.getText().toString();
                // An empty phone stops here with a toast, and no SMS request is made.
                if (ProjectUtils.isStrNull(phone)) {
                    T.showShort(mContext, "请输入手机号");
                    return;
                }
                PublicHttp.getSMS(mContext, phone, "0", new PublicHttp.GetSmsInterface() {
                    @Override
                    public void success() {
                        // The countdown starts only in the success callback, so a failed send
                        // leaves the button enabled for a retry.
                        count.start();
                    }
                });
                break;
            case R.id.iv_argreement:
                break;
            case R.id.tv_argreement:
                break;
        }
    }

    /**
     * 判断输入框是否为空
     *
     * @return 输入完整返回true
     */
    private boolean ifNull() {
        // The checks run in order and stop at the first gap, so only one toast appears. For
        // example, an empty password with an empty code reports only the password. The referral
        // code is never required.
        boolean flag = false;
        phone = etPhone.getText().toString();
        password = etPassword.getText().toString();
        code = etCode.getText().toString();
        recommendCode = etRecommendCode.getText().toString();
        if (ProjectUtils.isStrNull(phone)) {
            T.showShort(mContext, "请输入手机号");
        } else if (ProjectUtils.isStrNull(password)) {
            T.showShort(mContext, "请输入密码");
        } else if (ProjectUtils.isStrNull(code)) {
            T.showShort(mContext, "请输入验证码");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 设置角色类型
     */
    private void setRoleType() {
        // Role 0 gives the user button the solid style and the merchant button the outline style;
        // any other value swaps them.
        if (roleFlag == 0) {
            btnUser.setBackgroundResource(R.drawable.zt_solid_20);
            btnUser.setTextColor(getResources().getColor(R.color.white));
            btnShops.setBackgroundResource(R.drawable.zt_fream_20);
            btnShops.setTextColor(getResources().getColor(R.color.zhuti_color));
        } else {
            btnShops.setBackgroundResource(R.drawable.zt_solid_20);
            btnShops.setTextColor(getResources().getColor(R.color.white));
            btnUser.setBackgroundResource(R.drawable.zt_fream_20);
            btnUser.setTextColor(getResources().getColor(R.color.zhuti_color));
        }
    }

    /**
     * 注册
     */
    private void register() {
        // The dialog shown here is dismissed in onFinished, which runs after success, error or
        // cancel alike.
        LoadDialog.show(mContext, "正在注册...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/sign");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        // An empty or null referral code is sent as "0", so the referrer parameter is always
        // present.
        if (TextUtils.isEmpty(recommendCode)) {
            params.addBodyParameter("referrer", "0");
        } else {
            params.addBodyParameter("referrer", recommendCode);
        }
        params.addBodyParameter("sms", code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Only a code of "1" counts as success and closes the screen. Any other code shows
                // the server's own message and keeps the user's input.
                if ("1".equals(baseEntity.getCode())) {
                    T.showShort(mContext, "注册成功");
                    finish();
                } else {
                    T.showShort(mContext, baseEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse failures are all reported through ProjectUtils.httpError.
                ProjectUtils.httpError(mContext, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching tvSms after the activity is gone.
        count.cancel();
    }

    //验证码倒计时
    public class MyCount extends CountDownTimer {
        /**
         * The field uses 120000 ms with 1000 ms steps, for a two-minute lock in one-second
         * updates.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSms.setEnabled(false);
            // Integer division drops the fraction, so 119500 ms left shows "119秒". Disabling on
            // every tick keeps the button locked until onFinish enables it again.
            tvSms.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tvSms.setEnabled(true);
            tvSms.setText("重新获取");
        }

    }
}
