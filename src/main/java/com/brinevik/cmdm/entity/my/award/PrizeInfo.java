/*
 * Describes one prize a user has won, with its display text, type, validity, claim status, address
 * and picture, mostly held as Strings behind plain accessors. Two methods derive values instead of
 * returning fields. isNeedSSO turns the int isSsoLogin into a flag. getRedeemCode extracts a code
 * from the prize name for type 7 prizes, and uses isIntValue so that parsing prizeType never
 * throws.
 */
package com.brinevik.cmdm.entity.my.award;

import android.text.TextUtils;

import com.brinevik.core.utils.StringHelp;

import java.io.Serializable;

/**
 * 奖品信息
 */
public class PrizeInfo implements Serializable {

	private String shareId;// 文案分享id
	private String buttonTxt;
    private String createTime;// 创建时间
	private String mallUrl;
	private String prizeDesc;
	private String prizeGetWay;
	private String prizeId;
	private String prizeInfo;
    private String prizeName;
	private String prizeType;
	private String validity;

	/**
	 *是否需要web登录
	 * 1：需要
	 * */
	private int isSsoLogin = 0;

	/**
	 *是否可编辑地址
	 */
	private String canEditAddress;

	private int receiveStatus;// 领取状态

	private AddressInfo addressInfo;// 地址信息

	private String prizePicUrl;// 图片地址

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public int getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveStatus(int receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public String getButtonTxt() {
		return buttonTxt;
	}

	public void setButtonTxt(String buttonTxt) {
		this.buttonTxt = buttonTxt;
	}

	public String getCanEditAddress() {
		return canEditAddress;
	}

	public void setCanEditAddress(String canEditAddress) {
		this.canEditAddress = canEditAddress;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMallUrl() {
		return mallUrl;
	}

	public void setMallUrl(String mallUrl) {
		this.mallUrl = mallUrl;
	}

	public String getPrizeDesc() {
		return prizeDesc;
	}

	public void setPrizeDesc(String prizeDesc) {
		this.prizeDesc = prizeDesc;
	}

	public String getPrizeGetWay() {
		return prizeGetWay;
	}

	public void setPrizeGetWay(String prizeGetWay) {
		this.prizeGetWay = prizeGetWay;
	}

	public String getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}

	public String getPrizeInfo() {
		return prizeInfo;
	}

	public void setPrizeInfo(String prizeInfo) {
		this.prizeInfo = prizeInfo;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(String prizeType) {
		this.prizeType = prizeType;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getPrizePicUrl() {
		return prizePicUrl;
	}

	public void setPrizePicUrl(String prizePicUrl) {
		this.prizePicUrl = prizePicUrl;
	}

	public int getIsSsoLogin() {
		return isSsoLogin;
	}

	public void setIsSsoLogin(int isSsoLogin) {
		this.isSsoLogin = isSsoLogin;
	}

	/**
	 * Only the exact value 1 gives true; the default 0 and any other number give false.
	 */
	public boolean isNeedSSO(){
		return getIsSsoLogin() == 1;
	}

	// 兑换码类奖品(类型7): 取奖品名称中全角冒号之后的部分
	public String getRedeemCode() {
		// This stays null unless every step below succeeds. Callers therefore get null for prizes
		// not of type 7, for empty or null names, and for any failure.
		String redeemCode = null;
		// prizeType should hold a decimal integer. A null or non-numeric value counts
		// as not type 7.
		if (isIntValue(prizeType, 7)&&!TextUtils.isEmpty(prizeName)){
			try {
				// The name first goes through StringHelp.fromHtml and is turned into a plain
				// String, and only then is the colon searched for.
				String mPrizeName = StringHelp.fromHtml(prizeName).toString();
				// Example: for the text "Code：AB12" the full-width colon is at index 4, so
				// substring(5) gives "AB12". If there is no such colon, indexOf returns -1, adding
				// 1 gives 0, and the whole text is returned.
				redeemCode=mPrizeName.substring(mPrizeName.indexOf("：")+1);
			}catch (Exception e){
				// Any exception, including one from fromHtml, is printed and swallowed, and
				// redeemCode is left null.
				e.printStackTrace();
			}
		}
		return redeemCode;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, blank or non-numeric input, and all
	 * of these map to false. Both "07" and "+7" parse to 7 and match.
	 */
	private static boolean isIntValue(String s, int v) {
		try {
			return Integer.parseInt(s) == v;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
