package com.melvenia.log;

/**
 * 请求Param
 *
 */
public class ViewActionParam {

	/**
	 * 参数.
	 */
	private Object param;

	/**
	 * 是否游客.
	 */
	private boolean visitor;

	/**
	 * 构造函数.
	 * 
	 * @param param 参数对象.
	 * @param isVisitor 是否游客.
	 */
	public ViewActionParam(Object param, boolean isVisitor) {
		// The reference is stored as given, null included; the object is not copied.
		this.param = param;
		this.visitor = isVisitor;
	}
	
	/**
	 * 实例化ViewActionParam
	 * @param param  参数对象.
	 * @param isVisitor 是否游客.
	 * @return ViewActionParam
	 */
	public static ViewActionParam getInstance(Object param, boolean isVisitor){
		// Always builds a new instance; nothing is cached.
		return new ViewActionParam(param, isVisitor);
	}

	/**
	 * 获得是否游客状态.
	 * 
	 * @return 是否游客状态.
	 */
	public boolean isVisitor() {
		return visitor;
	}

	/**
	 * 设置是否游客状态.
	 * 
	 * @param visitor 是否游客状态.
	 */
	public void setVisitor(boolean visitor) {
		this.visitor = visitor;
	}

	/**
	 * 获得参数对象.
	 * 
	 * @return 参数对象.
	 */
	public Object getParam() {
		return param;
	}

	/**
	 * 设置参数对象.
	 * 
	 * @param param 参数对象.
	 */
	public void setParam(Object param) {
		this.param = param;
	}

}
