/*
 * Describes one combo entry as strings, a flag and two integer states, all behind plain getters
 * and setters with no checks.
 */
package com.brinevik.model.dto.combo;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class ComboInfo implements java.io.Serializable {

	private String code;
	private String comboId;
	private String description;
	private boolean operable;
	private String operationText;
	/**
	 * orderState and subscribeState are plain ints that default to 0 when never set. Their
	 * meanings are not defined in this class, so compare them against the values the caller uses.
	 */
	private int orderState;
	private int subscribeState;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getComboId() {
		return comboId;
	}

	public void setComboId(String comboId) {
		this.comboId = comboId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isOperable() {
		return operable;
	}

	public void setOperable(boolean operable) {
		this.operable = operable;
	}

	public String getOperationText() {
		return operationText;
	}

	public void setOperationText(String operationText) {
		this.operationText = operationText;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public int getSubscribeState() {
		return subscribeState;
	}

	public void setSubscribeState(int subscribeState) {
		this.subscribeState = subscribeState;
	}

}
