/*
 * Translates numeric sync action codes into interface names by indexing PATHS, so each code must
 * equal its position in the array. Adding a name at the end keeps existing codes stable; inserting
 * one in the middle shifts every later code.
 */
package com.melvenia.common.action;

/**
 * 待同步指令的接口编号与接口名（ApiUrls.getUrl(接口名)）的对应
 */
public class ActionPaths {

    /** 编号 -> 接口名；8、9 的参数是整段json（以请求体提交） */
    private static final String[] PATHS = {
            null,
            "add_clt",                    // 1 收藏
            "delete_clt",                 // 2 取消收藏
            "add_comment",                // 3 评论
            "add_mark",                   // 4 书签
            "delete_mark",                // 5 删除书签
            "add_subscribe",              // 6 订阅
            "delete_subscribe",           // 7 取消订阅
            "local_update",               // 8 本地作品（json）
            "content_index_update",       // 9 章节索引（json）
            "download_report",            // 10 下载报告
            "add_download",               // 11 下载记录
            "update_download",            // 12 更新下载记录
            "delete_download_by_content", // 13 删除章节下载记录
            "delete_download_by_opus",    // 14 删除作品下载记录
            "share_submit",               // 15 分享
            "feed_submit",                // 16 反馈
    };

    private ActionPaths() {
    }

    /**
     * 编号对应的接口名；未知编号为 "sync_编号"
     */
    public static String getPath(int action) {
        // Index 0 is a null placeholder and is excluded, along with negative codes and codes past
        // the array end. For example, 3 gives "add_comment", and 0 or 17 gives "sync_0" or
        // "sync_17".
        return action > 0 && action < PATHS.length ? PATHS[action] : "sync_" + action;
    }
}
