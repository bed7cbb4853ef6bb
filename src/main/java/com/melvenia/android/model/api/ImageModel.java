package com.melvenia.android.model.api;

/**
 * 图片的本地缓存（缓存记录由 model.db.dao.PictureDao 按地址查）
 */
public class ImageModel {
}
