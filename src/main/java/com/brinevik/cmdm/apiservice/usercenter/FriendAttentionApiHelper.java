/*
 * Sends friend-list, follow-list and unfollow requests through PostRequestBuild without a progress
 * display. Each call builds a fresh parameter map and names the entity class the reply is parsed
 * into.
 */
package com.brinevik.cmdm.apiservice.usercenter;

import android.content.Context;

import com.brinevik.cmdm.entity.my.circle.AttentionFamousListEntity;
import com.brinevik.cmdm.entity.my.circle.FriendList;
import com.brinevik.cmdm.entity.zone.CircleZoneList;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

/**
 * Holds only the Context used to create each request, so one instance can issue any number of
 * calls.
 */
public class FriendAttentionApiHelper {

    private Context context;

    public FriendAttentionApiHelper(Context context) {
        this.context = context;
    }


    /**
     * 好友列表
     */
    public void getFriendList(int pageNo, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        // Paging values go in as Integer objects. For example, page 2 of 20 sends pageNo 2 and
        // pageSize 20.
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        PostRequestBuild.create(context)
                .setApiName("friendList")
                .setParamMap(params)
                .setParamClass(FriendList.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 关注列表
     */
    public void getAttentionList(int pageNo, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        // Targets the same attentionList operation as AttentionApiService, but sends no flagFilter
        // field.
        PostRequestBuild.create(context)
                .setApiName("attentionList")
                .setParamMap(params)
                .setParamClass(AttentionFamousListEntity.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 取消关注
     */
    public void deleteAttention(int userId, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends only userId, and the reply is parsed as CircleZoneList.
        params.put("userId", userId);
        PostRequestBuild.create(context)
                .setApiName("deleteAttention")
                .setParamMap(params)
                .setParamClass(CircleZoneList.class)
                .setNeedProgress(false)
                .build(requestListener);
    }
}
