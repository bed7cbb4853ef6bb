/*
 * Serializable holder for account lookup fields: an account id, email, phone number, company id,
 * transaction id, digest algorithm name and a type. All are Strings stored and returned as given,
 * with no validation and no toString override.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

public final class UserAccountParams implements Serializable {

	private String passid;
	private String email;
	private String phoneNo;
	private String companyID;
	private String transactionId;
	private String digestAlg;
	/**
	 * Not covered by the six-argument constructor, so it stays null until setType is called.
	 */
	private String type;

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public UserAccountParams() {
	}
	
	
	/**
	 * Takes the six values in order and leaves type null.
	 */
	public UserAccountParams(String passid, String email, String phoneNo, String companyID, String transactionId, String digestAlg) {
		this.passid = passid;
		this.email = email;
		this.phoneNo = phoneNo;
		this.companyID = companyID;
		this.transactionId = transactionId;
		this.digestAlg = digestAlg;
	}

	public final String getPassid() {
		return passid;
	}

	public final void setPassid(String passid) {
		this.passid = passid;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getPhoneNo() {
		return phoneNo;
	}

	public final void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public final String getCompanyID() {
		return companyID;
	}

	public final void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public final String getTransactionId() {
		return transactionId;
	}

	public final void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public final String getDigestAlg() {
		return digestAlg;
	}

	public final void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

}
