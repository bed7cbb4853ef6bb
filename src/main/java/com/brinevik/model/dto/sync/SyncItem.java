/*
 * Holds one queued sync record as plain fields. The class only stores values, so the rules about
 * type and modelData are kept by the code that writes and reads it.
 */
package com.brinevik.model.dto.sync;

import java.io.Serializable;

/**
 * 一条待同步的本地记录：type 0 以 GET 发送、1 以 POST 发送、-1 交给本地处理；
 * actionCode 为接口编号（见 SyncActions）；modelData 为 "键=值##键=值" 形式的参数。
 */
public class SyncItem implements Serializable {

	private int id;
	private int type;
	private int actionCode;
	private String modelData;
	/**
	 * status is an int starting at 0. Its values are not defined in this class.
	 */
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getActionCode() {
		return actionCode;
	}

	public void setActionCode(int actionCode) {
		this.actionCode = actionCode;
	}

	public String getModelData() {
		return modelData;
	}

	public void setModelData(String modelData) {
		this.modelData = modelData;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
