/*
 * Shared behaviour for the package tabs: each subclass names a package type, and this class loads
 * that type's data the first time its tab is selected and reloads it when a pending change is
 * recorded for that type. The public static fields are shared by every instance, so a value set
 * once applies to all tabs; here they are only read or reset. initViews registers the action
 * handlers that send requests through the OrderModel request handler and pass results back to the
 * PackageFragmentView presenter.
 */
package com.melvenia.android.controller.packagebag;

import android.os.Bundle;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.android.model.logic.OrderModel;
import com.melvenia.android.view.PackageFragmentView;
import com.melvenia.common.type.PackageType;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ProgressManager;

public abstract class BasePackageFragment extends
		BaseFragement {
	/** 是否需要重新请求数据  */
	public static boolean pendingRefresh = false;
	/** 漫画 包 删除 或者 添加 影响的 id */
	public static int cartoonPendingId = -1;
	/** 杂志 包 删除 或者 添加 影响的 id */
	public static int magazinePendingId = -1;
	/** 品牌 包 删除 或者 添加 影响的 id */
	public static int brandPendingId = -1;
	/** 场景 包 删除 或者 添加 影响的 id */
	public static int placePendingId = -1;
	/**
	 * Package type of the tab selected last; onResume reloads only in the fragment whose type
	 * matches this value.
	 */
	public static int selectedPackageId = 0;

	@Override
	protected BasePresenter createPresenter() {
		return new PackageFragmentView(getHostContext(), this, getPackageType());
	}


	@Override
	protected ActionHandler createRequestHandler() {
		return new OrderModel(this);
	}

	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		selectedPackageId = getPackageType();
		if (this.presenter == null) {
			return;
		}
		// Load state 1 is set before dispatching, so selecting the tab again while that state is
		// set does not dispatch a second load.
		if (!this.presenter.isDataLoaded()) {
			// 数据页没有加载，加载数据
			if (this.presenter.getLoadState() != 1) {
				this.presenter.setLoadState(1);
				dispatchAction(10000 , getPackageType());
			}
		} else {
			if (presenter.isDataLoaded()) {
				// Already loaded data is reloaded only when a pending id exists for this type,
				// e.g. brandPendingId 12 triggers one reload and becomes -1, so a later selection
				// does not reload.
				if (resetSelectedFlag(this.getPackageType())) {
					this.presenter.setLoadState(1);
					dispatchAction(10000 , getPackageType());
				}
			}
		}

	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on return only for the last selected tab, with data already loaded,
		// pendingRefresh set and a pending id for its type.
		if (this.presenter != null && presenter.isDataLoaded() && pendingRefresh
				&& selectedPackageId == this.getPackageType()) {
			if (resetSelectedFlag(this.getPackageType())) {
				this.presenter.setLoadState(1);
				dispatchAction(10000 , getPackageType());
				// pendingRefresh is cleared only when a reload was actually dispatched.
				pendingRefresh = false;
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		ObjectSubmitAction submitAction = new ObjectSubmitAction(
				10000);
		// These actions are wrapped for operator logging with this class; the array tasks below
		// are registered without wrapping.
		registerAction(OperatorLogActionFactory.createAction(submitAction, this.getClass()));
		StringResultAction cancelCollectAction = new StringResultAction(
				40027);
		registerAction(OperatorLogActionFactory.createAction(cancelCollectAction, this.getClass()));

		BagArrayTask deleteSubmit = new BagArrayTask(40013);
		registerAction(deleteSubmit);
		BagArrayTask submitSubmit = new BagArrayTask(40034);
		registerAction(submitSubmit);

		StringArrayTask stringArrayTask = new StringArrayTask(40028);
		registerAction(stringArrayTask);

		ToastAction showToastAction = new ToastAction(40029);
		registerAction(OperatorLogActionFactory.createAction(showToastAction, this.getClass()));
	}

	private class ObjectSubmitAction extends
			ActionBase<Object, Object> {
		public ObjectSubmitAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {
			// Null and empty-string input is ignored; any other value is sent as a one-element
			// String array, e.g. Integer 3 becomes {"3"}.
			if (t != null && !"".equals(t)) {
				requestHandler.request(this.getActionId(),
						new String[] { String.valueOf(t) });
			}
		}

		@Override
		public void actionBack(ActionResult<Object> t) {
			// The result is passed to the presenter under the same action id that sent it.
			BasePackageFragment.this.presenter.update(this.getActionId(), t);
		}
	}

	private class BagArrayTask extends
			ActionBase<String[], BaseBean> {
		public BagArrayTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String[] t) {
			submitArray(t);
		}

		public void submitArray(String[] ids) {
			requestHandler.request(this.getActionId(), ids);
			// The presenter is updated with -10004 right after the request is issued, before any
			// result returns.
			BasePackageFragment.this.presenter.update(-10004,
					null);
		}

		@Override
		public void actionBack(
				ActionResult<BaseBean> t) {
			BasePackageFragment.this.presenter.update(this.getActionId(), t);
		}
	}

	private class StringResultAction extends
			ActionBase<Object, Object> {

		@OperatorLogKey
		public String value = "";

		public StringResultAction(int actionId) {
			super(actionId);
		}

		@Override
		@LogMoveAction(moveAction = LogMoveActionEnum.View)
		public void action(Object t) {
			if (t != null) {
				// Only stores the value in the @OperatorLogKey field for logging; no request is
				// made and actionBack does nothing.
				this.value = String.valueOf(t);
			}
		}

		@Override
		public void actionBack(ActionResult<Object> t) {

		}

	}

	private class StringArrayTask extends ActionBase<String[], BaseBean> {
		public StringArrayTask(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String[] t) {
			submitArray(t);
		}

		public void submitArray(String[] ids) {
			requestHandler.request(this.getActionId(), ids);
			BasePackageFragment.this.presenter.update(-10004,
					null);
		}

		@Override
		public void actionBack(
				ActionResult<BaseBean> t) {
			BasePackageFragment.this.presenter.update(this.getActionId(), t);
		}
	}

	private class ToastAction extends BaseAsyncTask {
		public ToastAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {
			// The argument must be a String or null, because the cast throws ClassCastException
			// for any other type.
			showToast((String) t);
		}

		public void showToast(String text) {
			if (text != null && !"".equals(text)) {
				ProgressManager.show(getHostContext(), text);
			}
		}

	}
	/**
	 * 获取包类型（曼画、杂志、品牌、场景）
	 */
	public abstract int getPackageType();

	/**
	 * Despite the parameter name, callers here pass a package type; a pending id is consumed and
	 * true returned once, while an unmatched type or an id of -1 gives false with nothing changed.
	 */
	public boolean resetSelectedFlag(int actionId){
		if(actionId == PackageType.CARTOON_PACKAGE.toInt()){
			if(cartoonPendingId != -1){
				cartoonPendingId = -1;
				return true;
			}
		}else if(actionId == PackageType.MAGAZINE_PACKAGE.toInt()){
			if(magazinePendingId != -1){
				magazinePendingId = -1;
				return true;
			}
		}else if(actionId == PackageType.BRAND_PACKAGE.toInt()){
			if(brandPendingId != -1){
				brandPendingId = -1;
				return true;
			}
		}else if(actionId == PackageType.PLACE_PACKAGE.toInt()){
			if(placePendingId != -1){
				placePendingId = -1;
				return true;
			}
		}
		return false;
	}
}
