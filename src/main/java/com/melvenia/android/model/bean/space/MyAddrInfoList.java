package com.melvenia.android.model.bean.space;

import com.melvenia.android.base.bean.BaseListBean;

/**
 * Adds nothing of its own; list handling comes from BaseListBean.
 */
public class MyAddrInfoList extends BaseListBean<MyAddrInfo> {

}
