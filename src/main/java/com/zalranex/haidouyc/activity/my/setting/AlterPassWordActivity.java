/*
 * Lets the user change their password. When OK is tapped, ifNull copies both fields into oldPW and
 * newPW and checks only the new one. It must be non-empty and 6 to 20 characters long. editPW then
 * posts both values with the session token to the editPass endpoint. The screen closes only when
 * the server answers with code "1".
 */
package com.zalranex.haidouyc.activity.my.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AlterPassWordActivity extends BaseActivity {
    @BindView(R.id.et_oldPW)
    EditText mEtOldPW;
    @BindView(R.id.et_nwePW)
    EditText mEtNwePW;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    /**
     * Set by ifNull and read by editPW when it builds the request, so ifNull must run first.
     */
    private String oldPW;
    private String newPW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_pass_word);
        ButterKnife.bind(this);
        mContext = this;

        setBarTitle("修改密码");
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

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // The request is sent only when the new password passes; the old password is sent exactly
        // as typed, even if empty.
        if (ifNull()) {
            editPW();
        }
    }

    /**
     * Returns true when the input is acceptable. A toast explains any rejection, e.g. a
     * 5-character password returns false and a 6-character one returns true.
     */
    private boolean ifNull() {
        oldPW = mEtOldPW.getText().toString();
        newPW = mEtNwePW.getText().toString();
        boolean flag = false;
        if (TextUtils.isEmpty(newPW)) {
            T.showShort(mContext, "请输入新密码");
        } else if (newPW.length() < 6 || newPW.length() > 20) {
            T.showShort(mContext, "请输入6-20位新密码");
        } else {
            flag = true;
        }
        return flag;
    }

    private void editPW() {
        // onFinished dismisses this dialog after success, error or cancel alike.
        LoadDialog.show(mContext, "正在修改...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/editPass");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("oldPass", oldPW);
        params.addBodyParameter("newPass", newPW);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_editPass", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // The server message is shown whether or not the change succeeded; only code "1"
                // ends the screen.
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
}
