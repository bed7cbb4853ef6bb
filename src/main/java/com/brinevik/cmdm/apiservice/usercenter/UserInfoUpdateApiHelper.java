/*
 * Sends profile updates (nickname, signature, sex, avatar) and personality picture additions and
 * deletions through PostRequestBuild. None of these calls sets a result class or a need-progress
 * flag. Only the avatar and picture-add calls set a progress text, taken from string resources
 * through the held Context.
 */
package com.brinevik.cmdm.apiservice.usercenter;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

/**
 * Each method builds a new one-entry or multi-entry map and hands it with the listener to a fresh
 * PostRequestBuild, so calls do not share state apart from the context.
 */
public class UserInfoUpdateApiHelper {
    private Context context;

    public UserInfoUpdateApiHelper(Context context) {
        this.context = context;
    }

    /**
     * 修改昵称
     */
    public void updateNickName(String nickName, RequestListener requestListener) {
        // The nickname string is sent unchanged; nothing here checks it for null or empty values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickName", nickName);
        PostRequestBuild.create(context)
                .setApiName("updateNickName")
                .setParamMap(params)
                .build(requestListener);
    }

    /**
     * 修改签名
     */
    public void updateSignature(String signature, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("signature", signature);
        PostRequestBuild.create(context)
                .setApiName("updateSignature")
                .setParamMap(params)
                .build(requestListener);
    }

    /**
     * 修改性别
     */
    public void updateSex(int sex, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sex", sex);
        PostRequestBuild.create(context)
                .setApiName("updateSex")
                .setParamMap(params)
                .build(requestListener);
    }

    /**
     * 修改头像
     */
    public void updateAvatar(String avatarUrl, RequestListener requestListener) {
        // Unlike UserCenterApiService, which declares avatar as an int, this call sends a String
        // under the avatar field. The progress text comes from
        // R.string.user_info_update_avatar_loading.
        HashMap<String, Object> params = new HashMap<>();
        params.put("avatar", avatarUrl);
        PostRequestBuild.create(context)
                .setApiName("updateAvatar")
                .setParamMap(params)
                .setProgressText(context.getString(R.string.user_info_update_avatar_loading))
                .build(requestListener);
    }

    /**
     * 修改个性照片
     */
    public void addPersonalityPic(int xPos, String imgUrl, String personalityWord, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        // xPos is sent as personalityPicNo, the picture slot number.
        params.put("personalityPicNo", xPos);
        // The imgUrl argument goes out under the batchCode field name, matching the field
        // UserCenterApiService declares.
        params.put("batchCode", imgUrl);
        params.put("personalityWord", personalityWord);
        PostRequestBuild.create(context)
                .setApiName("addPersonalityPic")
                .setParamMap(params)
                .setProgressText(context.getString(R.string.photo_uploading))
                .build(requestListener);
    }

    /**
     * 删除个性图片
     */
    public void deletePersonalityPic(int xPos, RequestListener requestListener) {
        // Sends only the slot number, the same personalityPicNo field used when the picture was
        // added.
        HashMap<String, Object> params = new HashMap<>();
        params.put("personalityPicNo", xPos);
        PostRequestBuild.create(context)
                .setApiName("deletePersonalityPic")
                .setParamMap(params)
                .build(requestListener);
    }


}
