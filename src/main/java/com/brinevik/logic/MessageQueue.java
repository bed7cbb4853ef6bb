package com.brinevik.logic;

import java.util.List;

/**
 * 推送消息：向服务端取当前用户的新消息。
 */
public interface MessageQueue {

	/** 用户 userId 的新消息（文本），失败时为 null */
	List<String> fetchMessages(String userId);
}
