/*
 * String result codes. The isSuccess checks in this package compare against success only.
 */
package com.brinevik.ad.entity;

public interface AdResultCode
{

	 public static final String success = "0";
	 public static final String fail = "1";
	 public static final String exception = "200000";

}
