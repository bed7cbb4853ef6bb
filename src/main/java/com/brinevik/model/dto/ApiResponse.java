/*
 * Holds the result of one API request, with no setters. isSuccess is true only for code 0. data
 * holds whatever object was parsed for dataType, so callers check its type before casting, as
 * MessageQueueImpl does with PageResult.
 */
package com.brinevik.model.dto;

import java.io.Serializable;

/**
 * 一次请求的结果：code 为 0 表示成功，data 为按 dataType 解析出的数据对象。
 */
public class ApiResponse implements Serializable {

	private int code;
	private String message;
	private String dataType;
	private Object data;

	public ApiResponse(int code, String message, String dataType, Object data) {
		this.code = code;
		this.message = message;
		this.dataType = dataType;
		this.data = data;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getDataType() {
		return dataType;
	}

	public Object getData() {
		return data;
	}
}
