// Stand-in for the Tencent QQ SDK (not the real library).
package com.tencent.tauth;

/**
 * Result of a QQ login, share or open API call.
 */
public interface IUiListener {

    /** response is a JSONObject. */
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
