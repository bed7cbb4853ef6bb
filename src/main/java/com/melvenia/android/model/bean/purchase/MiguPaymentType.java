/*
 * Describes one payment option. JSON supplies the type code and name, while the icon resource,
 * selected, checked and enabled flags are set in code or by the three-argument constructor.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MiguPaymentType extends BaseBean {
	/**
	 * Values 1 to 7 follow the pay_type codes listed on the type field.
	 */
	public static final int PAYMENT_CN_UNIONPAY		= 5;
	public static final int PAYMENT_CMPAY 				= 1;
	public static final int PAYMENT_ALIPAY_SDK		= 6;
	public static final int PAYMENT_TENPAY				= 3;
	public static final int PAYMENT_ALIPAY			= 2;
	public static final int PAYMENT_SPD_BANK 			= 7;
	public static final int PAYMENT_WECHAT 				= 4;
	
	public static final int PAY_OBJ_RECHARGE_MB 		= 1;
	public static final int PAY_OBJ_REWARD 			= 2;
	
	/**
	 * These three codes lie outside the 1 to 7 pay_type range. PAYMENT_MOBILE (99) is the default
	 * for type.
	 */
	public static final int PAYMENT_MIGU				= 98;
	public static final int PAYMENT_MOBILE				= 99;
	public static final int PAYMENT_MB					= 100;
	
	/**
	 * 支付方式 1：中国移动支付 2：支付宝支付 3：财付通wap支付 4：微信支付 5：中国银联支付 6：支付宝sdk支付 7：深发行优支付
	 */
    @JsonProperty("pay_type")
    public int type = PAYMENT_MOBILE;
	
    /**
     * An int flag where only 1 means selected, as read by isSelected().
     */
    public int selected = 0;
    
    @JsonProperty("pay_name")
    public String name;

	/**
	 * This holds an int, filled from the url argument of the three-argument constructor.
	 */
	public int logo_url;

	public boolean isChecked = false;

	public boolean isEnabled = true;
	
	/**
	 * The no-argument form keeps the defaults: type PAYMENT_MOBILE, isChecked false, isEnabled
	 * true.
	 */
	public MiguPaymentType() {
		super();
	}

	/**
	 * Sets only the icon, name and type. selected stays 0, isChecked false and isEnabled true.
	 */
	public MiguPaymentType(int url, String name, int type) {
		logo_url = url;
		this.name = name;
		this.type = type;
	}
	
	public boolean isSelected() {
		return selected == 1;
	}
}
