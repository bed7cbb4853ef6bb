package com.melvenia.android.model.api;

/**
 * 本地（已下载）章节（章节记录由 model.dao.ContentInfoDao 查）
 */
public class LocalContentModel {
}
