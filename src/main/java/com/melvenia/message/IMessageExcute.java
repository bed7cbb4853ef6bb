/*
 * Declares the one method that handles a Message routed by its action.
 */
package com.melvenia.message;

/**
 * 消息处理者，MessageRoute按消息动作选取
 */
public interface IMessageExcute {

	void excute(Message message);
}
