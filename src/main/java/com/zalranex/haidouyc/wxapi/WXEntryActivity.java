/*
 * Receives the WeChat SDK's callbacks. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onReq or onResp, and every path ends in finish. A successful
 * sign-in answer goes on the default EventBus as WeiXinLogin carrying the code. Any other response
 * shows a failure toast.
 */
package com.zalranex.haidouyc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalranex.haidouyc.bean.WeiXinLogin;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.T;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调：微信授权后把 code 交给登录页和我的资料页（EventBus WeiXinLogin）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // An intent the SDK does not handle closes the screen at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The error code is logged for every response, successful or not.
        L.i("TAG_WXResp", baseResp.errCode + "");
        // Only a sign-in response with ERR_OK carries a usable code. Other response types, and
        // failed sign-ins, all take the else branch.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WeiXinLogin(((SendAuth.Resp) baseResp).code));
        } else {
            T.showShort(this, "授权失败");
        }
        finish();
    }
}
