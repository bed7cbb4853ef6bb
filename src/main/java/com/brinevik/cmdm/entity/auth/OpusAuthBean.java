/*
 * Authorization verdict with an integer price and a zero-order message.
 */
package com.brinevik.cmdm.entity.auth;

import java.text.DecimalFormat;


public class OpusAuthBean{

	public int authResult;
   	public int price;
	public String zeroOrderMsg;
	
	public OpusAuthBean(){
		authResult = 0;
		price = 0;
		zeroOrderMsg = "";
	}

	public boolean isAuthPass() {
		return authResult == 1;
	}

	/**
	 * Divides price by 100 and formats it to two decimals, e.g. 1990 gives "19.90"; a zero price
	 * returns "0" rather than "0.00".
	 */
	public String getPrice() {
		DecimalFormat df = new DecimalFormat("0.00");
		return price == 0 ? "0" : df.format(price / 100F);
	}

	@Override
	public String toString() {
		return "OpusAuthBean{" +
				"authResult=" + authResult +
				", price='" + price + '\'' +
				", zreoOrderMsg='" + zeroOrderMsg + '\'' +
				'}';
	}
}
