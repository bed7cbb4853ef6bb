/*
 * Single-method callback that takes a JSON request string and returns the JSON reply.
 */
package com.melvenia.logic.play;

/**
 * 播放插件服务：插件以json请求（operatId 选操作）调用它，应答也是json
 */
public interface PlayListener {

	String handleJsonCall(String request);
}
