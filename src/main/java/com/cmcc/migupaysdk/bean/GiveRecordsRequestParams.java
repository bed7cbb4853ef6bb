/*
 * Mutable holder for the query fields of a paged records request: an account id, page number and
 * size, a time window, a digest algorithm name, status and type filters, and a showExpire flag.
 * Every value, numeric ones included, is kept as a String and returned unchanged by its getter,
 * with no checks or conversion.
 */
package com.cmcc.migupaysdk.bean;

public final class GiveRecordsRequestParams {

	private String passid;

	private String page_no;
	private String page_size;
	private String startTime;
	private String endTime;
	private String digestAlg;
	private String status;
	private String type;
	/**
	 * Starts as "true" and is the only field with a default; neither constructor sets it, so
	 * another value needs setShowExpire.
	 */
	private String showExpire = "true";
	public GiveRecordsRequestParams() {
	}

	public GiveRecordsRequestParams(String passid, String page_no, String page_size, String startTime, String endTime, String digestAlg, String status, String type) {

		this.passid = passid;
		this.page_no = page_no;
		this.page_size = page_size;
		this.startTime = startTime;
		this.endTime = endTime;
		this.digestAlg = digestAlg;
		this.status = status;
		this.type = type;
	}

	public final String getPassid() {
		return passid;
	}

	public final void setPassid(String passid) {
		this.passid = passid;
	}

	public final String getShowExpire() {
		return showExpire;
	}

	public final void setShowExpire(String showExpire) {
		this.showExpire = showExpire;
	}

	public final String getPage_no() {
		return page_no;
	}

	public final void setPage_no(String page_no) {
		this.page_no = page_no;
	}

	public final String getPage_size() {
		return page_size;
	}

	public final void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getDigestAlg() {
		return digestAlg;
	}

	public final void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Lists every field except showExpire, so the printed text never shows the flag.
	 */
	@Override
	public final String toString() {
		return "GiveRecordsRequestParams [passid=" + passid + ", page_no=" + page_no + ", page_size=" + page_size + ", startTime=" + startTime + ", endTime=" + endTime + ", digestAlg=" + digestAlg + ", status=" + status + ", type=" + type + "]";
	}

}
