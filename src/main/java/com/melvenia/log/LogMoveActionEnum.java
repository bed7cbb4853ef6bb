package com.melvenia.log;

/**
 * Action代码
 */
public enum LogMoveActionEnum {
	/**
	 * 浏览.
	 */
	View("view"),
	
	/**
	 * 翻页.
	 */
	
	JUMPTOPAGE("jumptopage"),
	/**
	 * 翻页（推荐）
	 */
	RECOMJUMPTOPAGE("recomjumptopage"),
	/**
	 * 翻页（末条）.
	 */
	JUMPTOPAGEEND("jumptopageend"), 
	/**
	 * 进入详情.
	 */
	DETAIL("detail"),
	/**
	 * 关键字搜索.
	 */
	SEARCHBYKEY("search"),
	/**
	 * 热搜关键字搜索.
	 */
	SEARCHBYHOTKEY("hot"),
	/**
	 * 进入列表.
	 */
	GOTOMOREPAGE("more"),
	
	/**
	 * 进入详情_静态漫画
	 */
	GOTODETAILBYCARTOON("pro2"),
	
	/**
	 * 进入详情_动画
	 */
	GOTODETAILBYANIMATION("pro4"),
	
	/**
	 * 进入详情_主题
	 */
	GOTODETAILBYTHEME("pro6"),
	
	/**
	 * 进入详情_资讯
	 */
	GOTODETAILBYINFORMATION("pro3"),
	
	/**
	 * 进入详情_首页静、动漫内容
	 */
	GOTODETAILBYCARTOONANDAIN("pro22"),
	
	/**
	 * 静漫推荐
	 */
	RECOMMENDATIONBYCARTOON("rec2"),
	/**
	 * 动画推荐
	 */
	RECOMMENDATIONBYANIMATION("rec4"),
	/**
	 * 主题推荐
	 */
	RECOMMENDATIONBYTHEME("rec6");
	
	/**
	 * Action代码
	 */
	private String actionCode;
	
	/**
	 * 构造函数
	 * @param actionCode Action代码
	 */
	LogMoveActionEnum(String actionCode){
		// toString returns this code, not the constant name. For example, SEARCHBYKEY gives
		// "search", so valueOf(toString()) fails.
		this.actionCode = actionCode;
	}
	
	/**
	 * 获取浏览类型描述.
	 * @return 浏览类型描述.
	 */
	@Override
	public final String toString() {
		return actionCode;
	}
}
