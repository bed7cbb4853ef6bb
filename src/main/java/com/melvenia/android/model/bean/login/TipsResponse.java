package com.melvenia.android.model.bean.login;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class TipsResponse extends BaseBean{

    private static final long serialVersionUID = 1L;

    @m_2(a = "tips")
    public String tips;
}
