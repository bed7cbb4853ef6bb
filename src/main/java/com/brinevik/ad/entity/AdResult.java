/*
 * Status reply mapped from JSON. isSuccess requires a non-empty resultCode and a non-empty
 * sequence, and resultCode must equal AdResultCode.success. A success code with an empty sequence
 * still fails.
 */
package com.brinevik.ad.entity;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

public class AdResult implements Serializable
{
	private static final long serialVersionUID = -1766590515990254270L;
	@JsonProperty("resultCode")
	public String resultCode;
	@JsonProperty("resultMessage")
	public String resultMessage;
	@JsonProperty("sequence")
	public String sequence; // 200000 系统异常 1 失败 0 成功

	public boolean isSuccess()
	{
		return !TextUtils.isEmpty(resultCode) && !TextUtils.isEmpty(sequence) && TextUtils.equals(AdResultCode.success, resultCode);
	}
}
