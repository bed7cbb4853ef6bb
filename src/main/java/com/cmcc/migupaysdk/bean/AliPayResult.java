/*
 * Parses an Alipay PayTask result string into resultStatus, memo and result, and offers a coarse
 * success check on result. The constructor does all the parsing, so each getter returns null for a
 * key that never appeared or when the input was empty.
 */
package com.cmcc.migupaysdk.bean;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 的结果串：resultStatus={...};memo={...};result={...}
 */
public class AliPayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public AliPayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// resultStatus must be tested before result, because "resultStatus" also starts with
		// "result"; swapping the branches would store the status part in result.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/**
	 * The braced form resultStatus={9000} returns 9000. Without braces, memo=abc drops the key and
	 * every '=', which also returns abc.
	 */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		if (part.startsWith(prefix) && part.endsWith("}")) {
			return part.substring(prefix.length(), part.length() - 1);
		}
		return part.substring(key.length()).replace("=", "");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	/**
	 * 结果串是否带有支付宝的成功标记和签名。没有支付宝公钥，无法在本地做 RSA 验签，
	 * 所以只检查结果中 success="true" 且带 sign。
	 */
	public Boolean getCheckSign() {
		if (TextUtils.isEmpty(result)) {
			return Boolean.FALSE;
		}
		// Both substrings must appear for TRUE; either one alone gives FALSE.
		return Boolean.valueOf(result.contains("success=\"true\"") && result.contains("sign="));
	}
}
