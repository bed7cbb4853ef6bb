/*
 * Pairs a CartoonInfo with a BrandPage, both from the parent dto package and referenced by full
 * name. Each is null until its setter runs, and the getters return the same instances that were
 * set.
 */
package com.brinevik.model.dto.order;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class OrderDetail implements java.io.Serializable {

	private com.brinevik.model.dto.CartoonInfo cartoonInfo;
	private com.brinevik.model.dto.BrandPage page;

	public com.brinevik.model.dto.CartoonInfo getCartoonInfo() {
		return cartoonInfo;
	}

	public void setCartoonInfo(com.brinevik.model.dto.CartoonInfo cartoonInfo) {
		this.cartoonInfo = cartoonInfo;
	}

	public com.brinevik.model.dto.BrandPage getPage() {
		return page;
	}

	public void setPage(com.brinevik.model.dto.BrandPage page) {
		this.page = page;
	}

}
