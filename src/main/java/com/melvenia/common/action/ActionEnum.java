/*
 * A single lifecycle value, onResume, passed to views as an event argument.
 */
package com.melvenia.common.action;

/**
 * 页面生命周期事件，作为界面事件的参数交给视图
 */
public enum ActionEnum {
	onResume
}
