/*
 * Sends group-module requests through the PostRequestBuild builder. Each method creates a builder
 * from the stored Context, sets the API name, the parameter map and a result class, then hands the
 * RequestListener to build. The progress flag is off except in loadFirstLevelComments, where the
 * caller chooses it. Callers are expected to pass a map from the matching GroupParams builder,
 * since maps are forwarded unchecked. Results come back only through the listener; every method
 * returns void.
 */
package com.brinevik.cmdm.apiservice.groups;

import android.content.Context;

import com.brinevik.cmdm.entity.detail.topic.TopicList;
import com.brinevik.cmdm.entity.groups.CircleInfo;
import com.brinevik.cmdm.entity.groups.CreateTopicBean;
import com.brinevik.cmdm.entity.groups.GroupList;
import com.brinevik.cmdm.entity.groups.GroupMain;
import com.brinevik.cmdm.entity.groups.topic.CommentRespon;
import com.brinevik.cmdm.entity.groups.topic.TopicCommentBean;
import com.brinevik.cmdm.entity.groups.topic.TopicDetail;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

public class GroupRequester {
    /**
     * Held for the requester's lifetime and passed to every PostRequestBuild.create call.
     */
    private Context context;
    public GroupRequester(Context context) {
        this.context = context;
    }

    /**
     * Unlike every other method, this one sets no parameter map, so the request carries only the
     * API name.
     */
    @Deprecated
    public void getGroupMain(RequestListener requestListener) {
        PostRequestBuild.create(context).setApiName("circleMain").
                setParamClass(GroupMain.class).
                setNeedProgress(false).
                build(requestListener);
    }

    public void loadTopicList(HashMap<String, Object> map, RequestListener requestListener) {
        PostRequestBuild.
                create(context).
                setApiName("topicList").
                setParamMap(map).
                setParamClass(TopicList.class).
                setNeedProgress(false).
                build(requestListener);
    }

    public void loadGroupList(HashMap<String, Object> map, RequestListener requestListener) {
        PostRequestBuild.
                create(context).
                setApiName("circleAll").
                setParamMap(map).
                setParamClass(GroupList.class).
                setNeedProgress(false).
                build(requestListener);
    }

    /**
     * Pairs with GroupParams.buildJoinQuitParams. Unlike the other calls, no result class is set
     * here.
     */
    public void joinOrQuitCircle(HashMap<String, Object> map, RequestListener requestListener) {
        PostRequestBuild.
                create(context).
                setApiName("circleJoinQuit").
                setParamMap(map).
                setNeedProgress(false).
                build(requestListener);
    }

    public void loadCircleDetail(HashMap<String, Object> map, RequestListener requestListener) {
        PostRequestBuild.
                create(context).
                setApiName("circleDetail").
                setParamMap(map).
                setParamClass(CircleInfo.class).
                setNeedProgress(false).
                build(requestListener);
    }

    public void loadTopicDetail(HashMap<String, Object> map, RequestListener requestListener) {
        PostRequestBuild.
                create(context).
                setApiName("topicDetail").
                setParamMap(map).
                setParamClass(TopicDetail.class).
                setNeedProgress(false).
                build(requestListener);
    }

    /**
     * The only call whose progress flag comes from the caller. The map may come from
     * buildTopicCommentListParams or from its variant that adds viewUserId.
     */
    public void loadFirstLevelComments(HashMap<String, Object> map, boolean needProgress, RequestListener requestListener) {
        PostRequestBuild.
                create(context).
                setApiName("comment1stLevelList").
                setParamMap(map).
                setParamClass(TopicCommentBean.class).
                setNeedProgress(needProgress).
                build(requestListener);
    }

    /**
     * Accepts a map from any of the four topic builders in GroupParams: plain, with pictures,
     * opus, and opus with pictures. All four share circleId, title and content.
     */
    public void createTopic(HashMap<String, Object> map, RequestListener requestListener) {
        PostRequestBuild.
                create(context).
                setApiName("topicNew").
                setParamMap(map).
                setParamClass(CreateTopicBean.class).
                setNeedProgress(false).
                build(requestListener);
    }

    /**
     * Pairs with buildCommentSubmitParams, which has already dropped unset parent ids and an empty
     * picture batch code.
     */
    public void submitComment(HashMap<String, Object> map, RequestListener requestListener) {
        PostRequestBuild.
                create(context).
                setApiName("commentSubmit").
                setParamMap(map).
                setParamClass(CommentRespon.class).
                setNeedProgress(false).
                build(requestListener);
    }
}
