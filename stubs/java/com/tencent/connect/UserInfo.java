// Stand-in for the Tencent QQ SDK (not the real library).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ's profile of the signed-in user: the nickname, figureurl and gender QQ gave with the sign-in
 * that issued the token's access token. An unknown token reports an error.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers at once from the profile stored at sign-in and makes no network request, while the
     * QQ SDK fetches the profile from QQ's open API and answers later.
     */
    public void getUserInfo(IUiListener listener) {
        JSONObject signIn = Tencent.profileOf(token.getAccessToken());
        if (signIn == null || !signIn.optString("openid").equals(token.getOpenId())) {
            listener.onError(new UiError(100016, "access token check failed", null));
            return;
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("ret", 0);
            profile.put("msg", "");
            profile.put("nickname", signIn.optString("nickname"));
            profile.put("figureurl", signIn.optString("figureurl"));
            profile.put("gender", signIn.optString("gender"));
            listener.onComplete(profile);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "返回数据格式有误", null));
        }
    }
}
