/*
 * Serializable holder of a pay type code, -1 meaning unset, and its display name.
 */
package com.brinevik.cmdm.entity.purchase;

import java.io.Serializable;

/**
 * @description 支付方式
 */
public class PayTypeBean implements Serializable{
	public int payType = -1;
	public String payTypeName = "";
}
