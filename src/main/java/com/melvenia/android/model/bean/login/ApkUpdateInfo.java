package com.melvenia.android.model.bean.login;

import c.a.a.a.m_2;

import java.io.Serializable;

/**
 * 管家 桌面更新信息
 */
public class ApkUpdateInfo implements Serializable {
    public static final long serialVersionUID = 8729892176005655229L;

    public ApkUpdateInfo() {
    }

    /**
     * 客户端即将更新到的版本
     */
    @m_2(a = "version")
    public String version = "";

    /**
     * 更新类型 0-强制升级 1-非强制升级
     */
    @m_2(a = "update_type")
    public int updateType = 0;

    /**
     * 最新的下载地址
     */
    @m_2(a = "load_url")
    public String dowmloadUrl = "";

    @m_2(a = "version_upgrade")
    public String upgrade = "";

    @m_2(a = "upd_des")
    public String updDes = "";

    @m_2(a = "upd_size")
    public String updSize = "";
}
