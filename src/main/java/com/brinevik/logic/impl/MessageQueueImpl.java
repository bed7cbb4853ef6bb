/*
 * Asks the getMessages API for a user's new messages and turns each item of the returned page into
 * a string.
 */
package com.brinevik.logic.impl;

import android.content.Context;

import com.brinevik.api.ApiClient;
import com.brinevik.logic.MessageQueue;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 向服务端 getMessages（userId）取新消息。
 */
public class MessageQueueImpl implements MessageQueue {

	public static final String ACTION_MESSAGES = "getMessages";

	private final Context context;

	public MessageQueueImpl(Context context) {
		this.context = context;
	}

	@Override
	public List<String> fetchMessages(String userId) {
		ApiResponse response = ApiClient.get(ACTION_MESSAGES, ApiClient.params("userId", userId));
		// A missing response, a failure code or data that is not a PageResult gives null, which is
		// distinct from the empty list returned for a page with no items.
		if (response == null || !response.isSuccess() || !(response.getData() instanceof PageResult)) {
			return null;
		}
		List<String> messages = new ArrayList<String>();
		for (Object item : ((PageResult) response.getData()).getItems()) {
			// A fastjson JSONObject item gives its text field, which String.valueOf turns into
			// "null" when absent; any other item gives its own string form.
			messages.add(String.valueOf(item instanceof com.alibaba.fastjson.JSONObject
					? ((com.alibaba.fastjson.JSONObject) item).getString("text") : item));
		}
		return messages;
	}

	public Context getContext() {
		return context;
	}
}
