/*
 * Holds a second-level tab's title and icon resource id. Both are set by the constructor and read
 * directly as public fields.
 */
package com.melvenia.android.model.bean;

import java.io.Serializable;

/**
 * 描述：二级标签（标签名和图标）
 */
public class TabSubInfo implements Serializable {

    private static final long serialVersionUID = 4110712402215736591L;

    /** 标签名 */
    public String title;

    /** 图标资源id */
    public int iconResId;

    public TabSubInfo(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }
}
