/*
 * Resets a password using a phone number and an SMS code. Tapping tv_code sends the phone to
 * PublicHttp.getSMS with type "1"; the 120-second countdown starts only when that call reports
 * success. Tapping btn_ok runs ifNull, which reads and checks the three inputs, and then resetPW
 * posts them to the forgetPass endpoint. The fields phone, code and password are shared state:
 * ifNull writes them and resetPW reads them. resetPW is therefore only meaningful right after
 * ifNull has returned true.
 */
package com.zalranex.haidouyc.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码：手机号 + 短信验证码设置新密码
 */
public class ForgetPassWordActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    /**
     * 120 * 1000 gives 120000 ms in total, ticking every 1000 ms. The one instance is reused for
     * every code request.
     */
    private MyCount count = new MyCount(120 * 1000, 1000);
    private String phone, code, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("忘记密码");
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

    @OnClick({R.id.tv_code, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                phone = mEtPhone.getText().toString();
                // An empty phone stops here, before any request is made.
                if (ProjectUtils.isStrNull(phone)) {
                    T.showShort(mContext, "请输入手机号");
                    return;
                }
                PublicHttp.getSMS(mContext, phone, "1", new PublicHttp.GetSmsInterface() {
                    @Override
                    public void success() {
                        // Starting only on success means a failed send leaves tv_code enabled for
                        // another try.
                        count.start();
                    }
                });
                break;
            case R.id.btn_ok:
                if (ifNull()) {
                    resetPW();
                }
                break;
        }
    }

    /**
     * Re-reads all three inputs, then checks them in order and stops at the first failure with its
     * own message. Example: phone and code filled with password "12345" fails the length check and
     * returns false. It returns true only when every check passes.
     */
    private boolean ifNull() {
        phone = mEtPhone.getText().toString();
        code = mEtCode.getText().toString();
        password = mEtPassword.getText().toString();
        if (ProjectUtils.isStrNull(phone)) {
            T.showShort(mContext, "请输入手机号");
        } else if (ProjectUtils.isStrNull(code)) {
            T.showShort(mContext, "请输入验证码");
        } else if (ProjectUtils.isStrNull(password)) {
            T.showShort(mContext, "请输入新密码");
        } else if (password.length() < 6 || password.length() > 20) {
            T.showShort(mContext, "请输入6-20位新密码");
        } else {
            return true;
        }
        return false;
    }

    private void resetPW() {
        LoadDialog.show(mContext, "正在提交...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/forgetPass");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("sms", code);
        params.addBodyParameter("password", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_ForgetPass", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // The page closes only on code "1". The server message is shown on success and on
                // failure alike.
                if ("1".equals(baseEntity.getCode())) finish();
                T.showShort(mContext, baseEntity.getMsg());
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

    //验证码倒计时
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps tv_code untappable for the whole countdown; onFinish
            // re-enables it.
            mTvCode.setEnabled(false);
            // Integer division drops the remainder. For example, 119500 ms left shows "119秒".
            mTvCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mTvCode.setEnabled(true);
            mTvCode.setText("重新获取");
        }
    }
}
