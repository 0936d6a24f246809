/*
 * Passed to the QQ SDK as the listener for a share. Each outcome is logged where it carries detail
 * and is reported to the user as a short toast through the stored context.
 */
package com.zalranex.haidouyc.utils.qq;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.T;

/**
 * Result of a QQ share: tells the user how it went.
 */
public class MyIUiListener implements IUiListener {
    private Context mContext;

    public MyIUiListener(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onComplete(Object response) {
        L.i("TAG_QQ", String.valueOf(response));
        T.showShort(mContext, "分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        L.i("TAG_QQ", uiError.errorCode + " " + uiError.errorMessage);
        // errorMessage is appended as it is; when it is null, the toast reads "null".
        T.showShort(mContext, "分享失败：" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        T.showShort(mContext, "分享取消");
    }
}
