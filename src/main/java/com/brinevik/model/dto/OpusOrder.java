/*
 * Serializable holder for a work's ordering state: whether book ordering is supported, whether it
 * is already ordered, whether the order option is hidden, and a price description text. The three
 * flags default to false until set.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class OpusOrder implements java.io.Serializable {

	private boolean bookOrderSupported;
	private boolean bookOrdered;
	private boolean orderHidden;
	private String priceDesc;

	public boolean isBookOrderSupported() {
		return bookOrderSupported;
	}

	public void setBookOrderSupported(boolean bookOrderSupported) {
		this.bookOrderSupported = bookOrderSupported;
	}

	public boolean isBookOrdered() {
		return bookOrdered;
	}

	public void setBookOrdered(boolean bookOrdered) {
		this.bookOrdered = bookOrdered;
	}

	public boolean isOrderHidden() {
		return orderHidden;
	}

	public void setOrderHidden(boolean orderHidden) {
		this.orderHidden = orderHidden;
	}

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

}
