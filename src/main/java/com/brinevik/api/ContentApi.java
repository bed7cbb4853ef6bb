package com.brinevik.api;

import android.content.Context;

import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;

/**
 * 频道内容接口。每个请求带上构造时给的频道编号（channelId）；结果的 data 为服务端 dataType
 * 指明的 DTO（GroupResult、RankData、CategoryData、CategoryListResult、CategoryResult、
 * InformationResult、PageResult、DetailInfo ...）。网络或格式错误时返回 null。
 */
public class ContentApi {

	/** 频道首页：channelId、pageIndex、pageSize */
	public static final String ACTION_CHANNEL = "getChannel";
	/** 频道下一个节点（分类、排行、专题...）的一页：channelId、typeId、templateType、pageIndex、pageSize */
	public static final String ACTION_NODE = "getNode";
	/** 一部作品的内容（分集）一页：channelId、opusId、pageIndex、pageSize */
	public static final String ACTION_CONTENT = "getContentList";

	private final Context context;
	private final String channelId;

	public ContentApi(Context context, int channelId) {
		this(context, String.valueOf(channelId));
	}

	public ContentApi(Context context, String channelId) {
		this.context = context;
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	/** 频道首页（子频道列表与默认子频道的数据） */
	public ApiResponse getChannelData(int channelId, int pageIndex, int pageSize) {
		return ApiClient.get(ACTION_CHANNEL, ApiClient.params("channelId", channelId,
				"pageIndex", pageIndex, "pageSize", pageSize));
	}

	/** 节点 typeId（模板 templateType）的一页数据 */
	public ApiResponse getNodeData(String typeId, String templateType, int pageIndex, int pageSize) {
		return ApiClient.get(ACTION_NODE, ApiClient.params("channelId", channelId, "typeId", typeId,
				"templateType", templateType, "pageIndex", pageIndex, "pageSize", pageSize));
	}

	/** 节点 typeId 一页的条目：应答的数据是这一页的条目列表（PageResult 的 items） */
	public ApiResponse getNodeItems(String typeId, String templateType, int pageIndex, int pageSize) {
		ApiResponse response = getNodeData(typeId, templateType, pageIndex, pageSize);
		if (response == null || !(response.getData() instanceof PageResult)) {
			return response;
		}
		return new ApiResponse(response.getCode(), response.getMessage(), response.getDataType(),
				((PageResult) response.getData()).getItems());
	}

	/** 作品 opusId 的内容（分集）一页，失败时为 null */
	public PageResult getContentPage(String opusId, int channelId, int pageIndex, int pageSize) {
		ApiResponse response = ApiClient.get(ACTION_CONTENT, ApiClient.params("channelId", channelId,
				"opusId", opusId, "pageIndex", pageIndex, "pageSize", pageSize));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		return (PageResult) response.getData();
	}
}
