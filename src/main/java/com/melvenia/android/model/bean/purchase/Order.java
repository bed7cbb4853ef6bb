/*
 * Describes one orderable product read from JSON: id, name, type, spending type, price, original
 * price, discount and display texts. It can be stored through Java serialization, and isPackage()
 * and isFree() derive flags from the type and price.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.common.product.ProductTypeUtils;

import java.io.Serializable;

public class Order implements Serializable {
	private static final long serialVersionUID = -1369945947821745041L;

	/**
	 * 商品ID
	 */
	@JsonProperty("product_id")
	public String id;

	/**
	 * 商品名称
	 */
	@JsonProperty("product_name")
	public String name;

	/**
	 * spending_type is a plain int code. OrderTypeInfo documents the same key as 0, 1 or 2 for the
	 * kind of currency.
	 */
	@JsonProperty("spending_type")
	public int spendingType;

	/**
	 * 商品类型-0：单篇漫画、单本杂志；1：联合订购；2：套餐；3：杂志全年订阅 / 4:地域UGC产品
	 */
	@JsonProperty("product_type")
	public int productType = -1;

	/**
	 * 商品时长描述
	 */
	@JsonProperty("product_desc")
	public String desc = "";

	/**
	 * 商品提示信息
	 */
	@JsonProperty("product_tips")
	public String tips = "";

	/**
	 * 商品价格，单位：人民币分或M豆,按返回的价格标注单位
	 */
	@JsonProperty("product_price")
	public float price = 0.f;

	/**
	 * 商品原价，单位：人民币分或M豆，原则上该字段应不小于“商品价格”
	 * <p/>
	 * 这里存储的数据类型为String类型
	 * 
	 */
	@JsonProperty("product_original_price")
	public String originalPrice = "";

	/**
	 * 商品的折扣价，例如：50%
	 */
	@JsonProperty("product_discount")
	public String productDiscount = "";

	/**
	 * These two UI flags have no JSON annotation and start false.
	 */
	public boolean isCheck = false;
	public boolean isMore = false;

	/**
	 * 配置平台取书币显示文案
	 */
	@JsonProperty("coins_tips")
	public String coinsTip = "";

	/**
	 * 花费的M豆数量
	 */
	@JsonProperty("mb_num")
	public String mbNum = "";

	@JsonProperty("hw_content_id")
	public String hwContentId = "";

	/**
	 * 商品类型描述 tipe=0有此字段，描述：“单话”、“单期” 其他可配置
	 */
	@JsonProperty("product_type_desc")
	public String productTypeDesc = "";
	
	@JsonProperty("content_name")
	public String contentName = "";
	
	@JsonProperty("active_code")
	public int activeCode = 0;

	/**
	 * Delegates the check to ProductTypeUtils with the raw productType. The default -1 is used
	 * when product_type is absent.
	 */
	public boolean isPackage() {
		return ProductTypeUtils.isPackageType(this.productType);
	}

	/**
	 * This compares the float price exactly against 0. Because price defaults to 0, an order whose
	 * JSON lacks product_price counts as free.
	 */
	public boolean isFree() {
		return this.price == 0;
	}
}
