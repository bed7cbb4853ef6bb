/*
 * Mirrors the activity base for fragments: onCreateView builds the BaseView and logic, lets the
 * subclass register actions, initialises the view and returns it, and viewAction and
 * responseAction dispatch by id to registered actions. Each resume publishes the stored context as
 * the application's current activity context, and onDestroy clears it. The view is dropped in
 * onDestroyView and rebuilt on the next onCreateView, so code outside that window must check
 * baseView for null.
 */
package com.melvenia.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenia.common.DisplayModeFlag;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.iface.IChanged;
import com.melvenia.app.iface.IChangedViewStyle;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

import java.util.HashMap;

public abstract class AbsFragementBase extends Fragment implements IChanged,IChangedViewStyle,ViewActionHandler {

	public static final int INIT_ACTION = -10000;
	public static final int INIT_ACTION_2 = -10001;
	public Context mContext = null;
	private boolean defaultShow = false;
	/**
	 * Leaves defaultShow false and mContext null, so onResume then publishes a null context unless
	 * a subclass sets mContext.
	 */
	public AbsFragementBase(){
		
	}
	
	public AbsFragementBase(Boolean defaultShow , Context c){
		this.defaultShow = defaultShow;
		mContext = c;
	}
	
	public boolean isDefaultShow(){
		return this.defaultShow;
	}

	protected abstract BaseView getBaseView();

	public BaseView baseView = null;
	public LogicBase logicBase = null;
	/**
	 * Set on the first resume; onDestroy uses it only when a resume has happened.
	 */
	CmdmApplication application;

	private HashMap<Integer, Action> actionMap = new HashMap<Integer, Action>();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// views的创建和初始化工作在onCreateView方法中进行，
		// 所以在onCreate中不进行任何操作，只做调用父类。
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = getBaseView();
		logicBase = getLogicBase();
		setUpViewAction();
		
		baseView.getView();
		if (baseView == null) {
			throw new NullPointerException("出错了，baseview不能为null");
		}
		// Runs on every onCreateView, so a fresh view built after onDestroyView is initialised
		// again.
		baseView.init();

		onBaseCreate(savedInstanceState);

		return baseView.getView();
	}

	protected void onBaseCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroy() {
		actionMap.clear();
		baseView = null;
		logicBase = null;
		if (application != null) {
			application.setCurrentActivityContext(null);
		}

		// Exceptions from the framework's onDestroy are printed rather than passed on.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected LogicBase getLogicBase() {
		return null;
	}

	protected void setUpViewAction() {

	}

	/**
	 * Unlike the activity version this only initialises baseView and attaches nothing, since
	 * fragments return their view from onCreateView.
	 */
	public final void setContentView(View view) {
		if (baseView == null) {
			throw new NullPointerException("出错了，baseview不能为null");
		}
		baseView.init();

	}

	@Override
	public final void viewAction(int actionId, Object params) {
		Action action = actionMap.get(actionId);

		if (action == null) {
			String error = "获取执行的Action失败：" + actionId + "，请先把该实现添加到actionMaps里面，在setUpViewAction的时候";
		} else {
			action.action(params);
		}
	}

	@Override
	public final void responseAction(int actionId, ActionResult result) {
		Action action = actionMap.get(actionId);

		if (action == null) {
			String error = "获取执行的Action失败：" + actionId + "，请先把该实现添加到actionMaps里面，在setUpViewAction的时候";
		} else {
			action.actionBack(result);
		}

	}

	protected final void register(Action action) {
		actionMap.put(action.getActionId(), action);
	}

	@Override
	public void onResume() {
		super.onResume();
		application = CmdmApplication.getInstance();
		application.setCurrentActivityContext(mContext);
		baseView.onResume();
	}

	@Override
	public void changeListOrGrid() {
		// Flips a static flag, so the list or grid choice is shared by every fragment and screen
		// reading DisplayModeFlag.
		if(DisplayModeFlag.listMode){
			DisplayModeFlag.listMode = false;
		}else{
			DisplayModeFlag.listMode = true;
		}
	}
	
	@Override
	public void onFragmentUnSelected() {
		
		// baseView is null after onDestroyView, so unselecting a fragment whose view is gone does
		// nothing.
		if(baseView != null){
			baseView.onNotVisibile();
		}
	}

	@Override
	public void onFragmentSelected() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDestroyView() {
		baseView = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
}
