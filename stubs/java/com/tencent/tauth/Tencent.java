// Stand-in for the Tencent QQ SDK (not the real library).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ login and share. Login hands over to QQ's sign-in page, started for a result with
 * {@link Constants#REQUEST_LOGIN} (here a test plays QQ's part and answers it). Share needs the
 * QQ app, which is not on this machine, so it reports {@link IUiListener#onError} with
 * "没有安装手机QQ". An activity result carrying the QQ answer (a JSON string under "key_response")
 * goes to {@link IUiListener#onComplete}, one without it to {@link IUiListener#onCancel}; the
 * profile fields of that answer (nickname, figureurl, gender) are what {@code UserInfo} later
 * reports for its access token.
 */
public class Tencent {

    private static final String KEY_RESPONSE = "key_response";
    private static final int ERROR_NO_QQ = -1;
    private static final int ERROR_JSON = -4;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_LOGIN_ACTIVITY = "com.tencent.open.agent.AgentActivity";
    private static final Map<String, JSONObject> PROFILES = new HashMap<>();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent().setClassName(QQ_PACKAGE, QQ_LOGIN_ACTIVITY)
                .putExtra("client_id", token.getAppId())
                .putExtra("scope", scope);
        activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
        return 0;
    }

    /**
     * Always reports that mobile QQ is missing here, while the QQ SDK opens QQ's share screen when
     * QQ is installed.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNoQQ(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNoQQ(listener);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /**
     * expiresIn is ignored here, while the QQ SDK keeps it as the token's expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Handles the result of a QQ login activity; false for any other request. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return requestCode == Constants.REQUEST_LOGIN && handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject answer = new JSONObject(response);
            PROFILES.put(answer.optString("access_token"), answer);
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_JSON, "返回数据格式有误", response));
        }
        return true;
    }

    /** The profile QQ gave with the sign-in that issued this access token, or null. */
    public static JSONObject profileOf(String accessToken) {
        return accessToken == null ? null : PROFILES.get(accessToken);
    }

    private static void reportNoQQ(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_QQ, "没有安装手机QQ", null));
        }
    }
}
