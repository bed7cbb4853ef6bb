/*
 * Serializable set of public order parameters; the money fields price and mb_order_account, like
 * buy_number and is_auto_type, are strings, while channel_id, opus_type and blackUsrType are ints.
 */
package com.brinevik.cmdm.entity.pay;

import java.io.Serializable;

public class SunPayOrderParamsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int blackUsrType; //黑名单用户类型，1全量支付 2全量非支付 3： 所有支付  4：1以外支付
	public String buy_number;
	public int channel_id;
	public String content_id;
	public String hw_opus_id;
	public String is_auto_type;
	public String mb_order_account;//咪币订单金额
	public String mobile;
	public int opus_type;
	public String price;
	public String product_id;
	public String product_name;
	public String vcode;
}
