/*
 * Declares one callback for submitting a HongbaoActiveInfo.
 */
package com.melvenia.app.iface;

import com.melvenia.android.model.bean.purchase.HongbaoActiveInfo;

public interface IActiveCallback {

    public void submitActive(HongbaoActiveInfo activeInfo);
}
