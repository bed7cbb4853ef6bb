/*
 * Builds the request parameter maps for the group module, with one static factory per request
 * shape. Each call returns a fresh HashMap keyed by the same field names the GroupApiService
 * annotations use, ready to hand to the matching GroupRequester method. The builders copy
 * arguments straight into the map with no validation. The one exception is
 * buildCommentSubmitParams, which leaves out optional fields that are unset.
 * buildViewerTopicCommentListParams reuses buildTopicCommentListParams and adds one key.
 */
package com.brinevik.cmdm.apiservice.groups;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 圈子模块参数生成工场
 */

public class GroupParams {

    /**
     * Feeds GroupRequester.loadTopicList. The map holds exactly three keys and no circleId.
     */
    public static HashMap<String, Object> buildTopicListParams(int type, int pageNo, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return map;
    }

    public static HashMap<String, Object> buildCircleAllParams(int categoryId, int pageNo, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return map;
    }

    /**
     * Pairs with GroupRequester.joinOrQuitCircle. operation is passed through exactly as given, so
     * its meaning is left to the server.
     */
    public static HashMap<String, Object> buildJoinQuitParams(int circleId, int operation) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("operation", operation);
        return map;
    }

    public static HashMap<String, Object> buildCircleDetailParams(int circleId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        return map;
    }

    public static HashMap<String, Object> buildTopicDetailParams(int circleId, int topicId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("topicId", topicId);
        return map;
    }

    public static HashMap<String, Object> buildTopicCommentListParams(int circleId, int topicId, int order, int pageNo, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("topicId", topicId);
        map.put("order", order);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return map;
    }

    /**
     * Starts from the plain comment-list map and adds viewUserId, so the result holds six keys.
     * The base map is created fresh on each call, so adding to it cannot affect another request.
     */
    public static HashMap<String, Object> buildViewerTopicCommentListParams(int circleId, int topicId, int order, int pageNo, int pageSize, int viewUserId) {
        HashMap<String, Object> map = buildTopicCommentListParams(circleId, topicId, order, pageNo, pageSize);
        map.put("viewUserId", viewUserId);
        return map;
    }

    public static HashMap<String, Object> buildTopicNewParams(int circleId, String title, String content) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("title", title);
        map.put("content", content);
        return map;
    }

    /**
     * Same as buildTopicNewParams plus picsUploadBatchCode. Unlike buildCommentSubmitParams, this
     * stores the code even when it is null or empty.
     */
    public static HashMap<String, Object> buildTopicNewWithPicsParams(int circleId, String title, String content, String picsUploadBatchCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("title", title);
        map.put("content", content);
        map.put("picsUploadBatchCode", picsUploadBatchCode);
        return map;
    }

    public static HashMap<String, Object> buildOpusTopicParams(int circleId, String title, String content, int opusType, String hwOpusId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("title", title);
        map.put("content", content);
        map.put("opusType", opusType);
        map.put("hwOpusId", hwOpusId);
        return map;
    }

    public static HashMap<String, Object> buildOpusTopicWithPicsParams(int circleId, String title, String content, String picsUploadBatchCode, int opusType, String hwOpusId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("title", title);
        map.put("content", content);
        map.put("picsUploadBatchCode", picsUploadBatchCode);
        map.put("opusType", opusType);
        map.put("hwOpusId", hwOpusId);
        return map;
    }

    /**
     * Uses -1 as the "not set" value for both comment ids. Both ids are written under the single
     * key parentCommentId.
     */
    public static HashMap<String, Object> buildCommentSubmitParams(int circleId, int topicId, int parentCommentId, int replyParentCommentId, String comment, String picsUploadBatchCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("topicId", topicId);
        if (parentCommentId != -1) {
            map.put("parentCommentId", parentCommentId);
        }
        // Runs after the parentCommentId check, so when both ids are set the reply id wins:
        // parentCommentId 5 with replyParentCommentId 9 leaves parentCommentId = 9. With both at
        // -1 the key is absent, and the map carries only circleId, topicId and comment, plus the
        // batch code if there is one.
        if (replyParentCommentId != -1) {
            map.put("parentCommentId", replyParentCommentId);
        }
        map.put("comment", comment);
        // TextUtils.isEmpty is true for null as well as "", so either value leaves
        // picsUploadBatchCode out of the map rather than sending it empty.
        if (!TextUtils.isEmpty(picsUploadBatchCode)) {
            map.put("picsUploadBatchCode", picsUploadBatchCode);
        }
        return map;
    }



}
