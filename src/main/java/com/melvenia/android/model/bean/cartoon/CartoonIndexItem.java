/*
 * Wraps one page of a category list response: node identity, the page's CartoonItem list, and
 * totals for lines, pages and page size. status holds one of the four state constants and
 * currentPage tracks the page; neither field carries a JSON annotation.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 *
 *
 * 分类下列表请求返回数据包装
 *
 */
public class CartoonIndexItem {
  public static final int NORMARL_STATE = 0;

  public static final int REQUEST_DATA_ING = 1;

  public static final int REQUEST_DATA_ERROR = 2;

  public static final int NO_MORE_DATA = 3;

  /**
   * 节点ID
   */
  @JsonProperty("node_id")
  public String nodeId;

  /**
   * 列表名称
   */

  @JsonProperty("node_name")
  public  String nodeName;

  /**
   * 节点描述
   */
  @JsonProperty("node_desc")
  public String nodeDesc;

  @JsonProperty("list")
  public ArrayList<CartoonItem> list;

  /**
   * 总条目数
   */
  @JsonProperty("sum_line")
  public int sumLine;

  /**
   * 总页数
   */
  @JsonProperty("sum_page")
  public int sumPage;

  /**
   *  每页显示数量
   */
  @JsonProperty("page_size")
  public int page_size;

  /**
   * 当前请求状态
   */
  public int status;
  
  /**
   * 当前页数
   */
  public int currentPage;

	/**
	 * Starts with empty strings, zero totals, status at NORMARL_STATE and currentPage at 1; list
	 * stays null until JSON supplies it.
	 */
	public CartoonIndexItem() {
		nodeName = "";
		nodeDesc = "";
		nodeId = "";
		sumLine = 0;
		sumPage = 0;
		page_size=0;
		status = 0;
		currentPage =1;
	}
  
  
}
