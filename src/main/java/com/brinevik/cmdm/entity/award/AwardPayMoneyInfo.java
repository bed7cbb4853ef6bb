/*
 * Holds an original and a discounted amount as plain ints; both read zero until their setters are
 * called.
 */
package com.brinevik.cmdm.entity.award;

public class AwardPayMoneyInfo {
	
	//原价
	private int origMoney;
	
	//折扣后的价格
	private int discMoney;

	public int getOrigMoney() {
		return origMoney;
	}

	public void setOrigMoney(int origMoney) {
		this.origMoney = origMoney;
	}

	public int getDiscMoney() {
		return discMoney;
	}

	public void setDiscMoney(int discMoney) {
		this.discMoney = discMoney;
	}

}
