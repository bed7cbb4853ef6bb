/*
 * Plain mutable holder with public fields and no constructor logic or validation.
 */
package com.melvenia.message;

import java.util.HashMap;

/**
 * 由MessageRoute分发的消息：动作决定处理者，内容为键值对
 */
public class Message {

	public MessageAction messageAction;

	public HashMap<String, String> messageMap;
}
