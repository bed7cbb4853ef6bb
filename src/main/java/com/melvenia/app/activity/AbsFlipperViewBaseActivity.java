/*
 * Builds a fragment activity's screen from a subclass-supplied BaseView and routes view events to
 * registered actions by id. onCreate runs a fixed sequence: hide the title, create the view and
 * logic, let the subclass register actions, attach the view, then call onBaseCreate. viewAction
 * and responseAction look up the callback by id and call its action or actionBack; ids that were
 * never registered run nothing. onDestroy empties the action map and fragment map and drops the
 * view and logic.
 */
package com.melvenia.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.app.iface.IPartChangeHelper;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;
import com.brinevik.framwork.util.FrameworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsFlipperViewBaseActivity extends FragmentActivity implements ViewActionHandler {

	protected Object obj = null;
	protected HashMap<Integer, AbsFragementBase> fragmentList = new HashMap<Integer, AbsFragementBase>();
	protected IPartChangeHelper iPartChangeHelper = null;

	protected abstract BaseView getBaseView();


	protected abstract ArrayList<AbsFragementBase> getFragements(Context context, List<FirstNodeDto> list , Object obj );

	protected abstract ArrayList<FirstNodeDto> getFirstNodeList(Object obj);

	public BaseView baseView = null;
	public LogicBase logicBase = null;

	private HashMap<Integer, ActionCallback> actionMap = new HashMap<Integer, ActionCallback>();

	protected void onBaseCreate(Bundle savedInstanceState) {

	}

	public static final int INIT_ACTION = -10000;
	public static final int INIT_ACTION_2 = -10001;
	public static final int ACTION_CHANGE = -100002;
	public Context mContext = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Must come before the content view is set, as Android does not accept window features
		// requested after that.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		String contextString = "class name:" + mContext.getClass();

		super.onCreate(savedInstanceState);

		baseView = getBaseView();
		logicBase = getLogicBase();
		// Subclasses register their actions here, so baseView and logicBase are already available
		// to them.
		setUpViewAction();

		// The argument is ignored by the override below; baseView's own view is initialised and
		// attached instead.
		setContentView(baseView.getView());
		FrameworkHelper.addActivity(this);


		onBaseCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// baseView is set in onCreate, which runs before onResume, so it is non-null here until
		// onDestroy clears it.
		baseView.onResume();
		mContext = this;
	}

	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	protected LogicBase getLogicBase() {
		return null;
	}

	@Override
	protected void onDestroy() {

		actionMap.clear();
		baseView = null;
		fragmentList.clear();
		logicBase = null;
		super.onDestroy();
	}

	protected void setUpViewAction() {

	}


	@Override
	public final void setContentView(View view) {
		if (baseView == null) {
			throw new NullPointerException("出错了，baseview不能为null");
		}
		baseView.init();
		super.setContentView(baseView.getView());

	}


	@Override
	public final void viewAction(int actionId, Object params) {
		ActionCallback action = actionMap.get(actionId);

		if (action == null) {
			String error = "获取执行的Action失败：" + actionId + "，请先把该实现添加到actionMaps里面，在setUpViewAction的时候";
		} else {
			action.action(params);
		}
	}

	@Override
	public final void responseAction(int actionId, ActionResult result) {
		ActionCallback action = actionMap.get(actionId);

		if (action == null) {
			String error = "获取执行的Action失败：" + actionId + "，请先把该实现添加到actionMaps里面，在setUpViewAction的时候";
		} else {
			action.actionBack(result);
		}

	}

	/**
	 * Keyed by the action's id; registering a second action with the same id replaces the first.
	 */
	protected final void register(ActionCallback action) {
		actionMap.put(action.getActionId(), action);
	}
}
