/*
 * Holds the values needed to claim a prize: an address id, a prize id, a prize type and a code.
 * All four are Strings behind plain accessors, and none of them is parsed or checked here.
 */
package com.brinevik.cmdm.entity.my.award;

import java.io.Serializable;

/**
 * 我的中奖记录信息(仅领取使用)
 */
public class ReceivePrizeInfo implements Serializable {

	private String addressId;// 收货地址id
	private String prizeId;// 奖品id
	private String prizeType;// 奖品类型

	private String vCode; //兑换码

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}

	public String getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}

	/**
	 * The accessor names keep the lowercase v of vCode, so the methods are getvCode and setvCode.
	 */
	public String getvCode() {
		return vCode;
	}

	public void setvCode(String vCode) {
		this.vCode = vCode;
	}
}
