package com.brinevik.api.service;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;

/**
 * 作品评论：服务端 getComments（channelId、opusId、pageIndex、pageSize）与 addComment。
 */
public class CommentService {

	public static final String ACTION_COMMENTS = "getComments";
	public static final String ACTION_ADD_COMMENT = "addComment";

	public PageResult getComments(int channelId, String opusId, int pageIndex, int pageSize) {
		ApiResponse response = ApiClient.get(ACTION_COMMENTS, ApiClient.params("channelId", channelId,
				"opusId", opusId, "pageIndex", pageIndex, "pageSize", pageSize));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		return (PageResult) response.getData();
	}

	/** 发表评论，返回是否成功 */
	public boolean addComment(String userId, int channelId, String opusId, String content) {
		ApiResponse response = ApiClient.post(ACTION_ADD_COMMENT, ApiClient.params("userId", userId,
				"channelId", channelId, "opusId", opusId, "content", content));
		return response != null && response.isSuccess();
	}
}
