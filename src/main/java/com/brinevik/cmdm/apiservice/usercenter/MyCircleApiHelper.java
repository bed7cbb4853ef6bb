/*
 * Loads the user's own circle posts, topics and comments page by page, and deletes a topic or
 * comment, all through PostRequestBuild. The three list calls send pageNo and pageSize as strings
 * and show no progress. The two delete calls identify the item by its circle and topic, plus the
 * comment for a comment, and show progress. Delete replies are parsed as BaseBean.
 */
package com.brinevik.cmdm.apiservice.usercenter;

import android.content.Context;

import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.my.circle.MyCircle;
import com.brinevik.cmdm.entity.my.circle.MyComment;
import com.brinevik.cmdm.entity.my.circle.MyTopic;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

/**
 * 我的 - 我的动态请求接口
 */
public class MyCircleApiHelper {
    /**
     * Used only to create each PostRequestBuild.
     */
    private Context context;


    public MyCircleApiHelper(Context context) {
        this.context = context;
    }

    /**
     * The page argument is sent under the field name pageNo. getMyTopic and getMyComment follow
     * the same pattern with their own operations and result types.
     */
    public void getMyCircle(int page, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        // Numbers are converted to strings with + "", so page 3 is sent as "3".
        params.put("pageSize", pageSize + "");
        params.put("pageNo", page + "");
        PostRequestBuild.create(context)
                .setApiName("myCircle")
                .setParamMap(params)
                .setParamClass(MyCircle.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    public void getMyTopic(int page, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize + "");
        params.put("pageNo", page + "");
        PostRequestBuild.create(context)
                .setApiName("myTopic")
                .setParamMap(params)
                .setParamClass(MyTopic.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    public void getMyComment(int page, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize + "");
        params.put("pageNo", page + "");
        PostRequestBuild.create(context)
                .setApiName("myComment")
                .setParamMap(params)
                .setParamClass(MyComment.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 删除话题
     */
    public void deleteTopic(int circleId, int topicId, RequestListener requestListener) {
        // A topic is identified by both circleId and topicId, placed in the map as Integer values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("topicId", topicId);
        // Unlike the list calls, the delete calls turn progress on with setNeedProgress(true).
        PostRequestBuild.create(context)
                .setApiName("topicDel")
                .setParamMap(params)
                .setParamClass(BaseBean.class)
                .setNeedProgress(true)
                .build(requestListener);
    }

    /**
     * 删除评论
     */
    public void deleteComment(int circleId, int topicId, int commentId, RequestListener requestListener) {
        // A comment is identified by circleId, topicId and commentId together.
        HashMap<String, Object> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("topicId", topicId);
        params.put("commentId", commentId);
        PostRequestBuild.create(context)
                .setApiName("commentDel")
                .setParamMap(params)
                .setParamClass(BaseBean.class)
                .setNeedProgress(true)
                .build(requestListener);
    }
}
