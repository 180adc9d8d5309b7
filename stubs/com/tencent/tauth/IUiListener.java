// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener: the answer to a sign-in, user-info
// or share call. onComplete gets a JSONObject.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
