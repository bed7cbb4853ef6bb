/*
 * Delivery address for claiming physical prizes, filled either from JSON or through the full
 * constructor. toString() builds the multi-line text shown to the user, and isAvaliable() checks
 * that an address is complete before use.
 */
package com.melvenia.android.model.bean.space;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 文件描述：币兑换实体物资领取地址
 */
public class MyAddrInfo implements Serializable {
	/**
	 * Fixed serial version so serialized addresses stay readable.
	 */
	private static final long serialVersionUID = 1L;
	@JsonProperty("address_id")
	public int address_id; //地址ID
	@JsonProperty("address")
	public String site;//收货地址
	@JsonProperty("postcode")
	public String postcode;//邮编
	@JsonProperty("name")
	public String name;//联系人
	@JsonProperty("mobile")
	public String mobile;//联系人电话
	@JsonProperty("is_default")
	public int is_default;//是否为默认地址（0：否 1：是）

	public MyAddrInfo() {
		super();
	}

	public MyAddrInfo(int _address_id, String _site, String _postcode,
			String _name, String _mobile, int _is_default) {
		this.address_id = _address_id;
		this.site = _site;
		this.postcode = _postcode;
		this.name = _name;
		this.mobile = _mobile;
		this.is_default = _is_default;
	}

	/**
	 * Produces "site  （postcode）", then a recipient line and a phone line; null fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		return site + "  （" + postcode + "）" + "\n收件人：" + name + "\n电话：" + mobile;
	}

	/**
	 * Requires all four text fields to be non-empty; address_id and is_default are not checked.
	 */
	public boolean isAvaliable() {
		return !TextUtils.isEmpty(site) && !TextUtils.isEmpty(postcode) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile);
	}
}
