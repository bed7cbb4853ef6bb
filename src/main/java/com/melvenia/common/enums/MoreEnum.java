package com.melvenia.common.enums;

/**
 * "更多"页面的条目
 */
public enum MoreEnum {
    /** 设置 */
    SETTING,
    /** 帮助 */
    HELP,
    /** 意见反馈 */
    FEEDBACK,
    /** 检查更新 */
    UPDATE,
    /** 分享给好友 */
    SHARE,
    /** 关于 */
    ABOUT,
    /** 退出登录 */
    LOGOUT
}
