/*
 * Pairs a result code with a message for plugin service replies.
 */
package com.brinevik.pluginInterface;

/**
 * 插件服务一次操作的结果：结果码（0成功，1失败）和提示
 */
public class ResultEntity {

	public int code;

	public String msg;

	public ResultEntity(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
