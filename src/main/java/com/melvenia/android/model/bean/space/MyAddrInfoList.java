/*
 * List wrapper for MyAddrInfo, using the generic list bean.
 */
package com.melvenia.android.model.bean.space;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

public class MyAddrInfoList extends BaseListBean<MyAddrInfo> {

}
