// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), which no registry serves: the result
// listener of login, share and user-info calls.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
