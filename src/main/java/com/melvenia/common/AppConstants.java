/*
 * Holds the ids of the two avatar requests, taking a photo and picking from the gallery, each
 * under two names with equal values.
 */
package com.melvenia.common;

/**
 * 程序共用的常量：换头像时拍照、从相册选图两个业务的id（页面以它们注册业务，视图以它们发起）
 */
public class AppConstants {

    /** 拍照取头像的业务id */
    public static final int TAKE_PHOTO = 60012;
    /** 从相册选头像的业务id */
    public static final int PICK_PHOTO = 60013;

    /** 同TAKE_PHOTO（我的帐号页面用的名字） */
    public static final int takePhotoActionId = TAKE_PHOTO;
    /** 同PICK_PHOTO（我的帐号页面用的名字） */
    public static final int pickImageActionId = PICK_PHOTO;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private AppConstants() {
    }
}
