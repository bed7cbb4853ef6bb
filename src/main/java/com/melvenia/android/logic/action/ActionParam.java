/*
 * Mutable holder for a data object plus a flag, an int id, optional string params and a once-only
 * marker, all read and written through plain getters and setters.
 */
package com.melvenia.android.logic.action;

/**
 * 业务参数：dispatchAction/action传给业务的数据，附带一个标志（如是否刷新、是否编辑中），
 * 以及可选的编号、字符串参数和只执行一次的标记
 */
public class ActionParam {

	private Object data;
	private boolean flag;
	private int id;
	private String[] params;
	private boolean onlyOnce;

	public ActionParam(Object data, boolean flag) {
		this.data = data;
		this.flag = flag;
	}

	/**
	 * This form leaves flag false, and the flag constructor leaves id at 0.
	 */
	public ActionParam(Object data, int id) {
		this.data = data;
		this.id = id;
	}

	/**
	 * of, create and build taking (Object, boolean) are identical factories for the flag
	 * constructor.
	 */
	public static ActionParam of(Object data, boolean flag) {
		return new ActionParam(data, flag);
	}

	public static ActionParam create(Object data, boolean flag) {
		return new ActionParam(data, flag);
	}

	public static ActionParam build(Object data, boolean flag) {
		return new ActionParam(data, flag);
	}

	/**
	 * 带编号的参数（编号区分同一业务的不同来源）
	 */
	public static ActionParam create(Object data, int id) {
		// The overload is picked by argument type: create(x, true) gives the flag form, and
		// create(x, 7) gives the id form with flag false.
		return new ActionParam(data, id);
	}

	public Object getData() {
		return data;
	}

	/** 同getData */
	public Object getValue() {
		return data;
	}

	/** 同getData */
	public Object getValues() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Null until setParams is called; the stored array itself is returned.
	 */
	public String[] getParams() {
		return params;
	}

	public void setParams(String[] params) {
		this.params = params;
	}

	public boolean isOnlyOnce() {
		return onlyOnce;
	}

	public void setOnlyOnce(boolean onlyOnce) {
		this.onlyOnce = onlyOnce;
	}
}
