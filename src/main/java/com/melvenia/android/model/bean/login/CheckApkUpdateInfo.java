package com.melvenia.android.model.bean.login;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 管家 桌面更新数据体
 */
public class CheckApkUpdateInfo extends BaseBean {
    public CheckApkUpdateInfo() {
    }

    @m_2(a = "bracket_info")
    public ApkUpdateInfo info;
}
