/*
 * Base for tab screens that keep one fragment per tab and remember, per activity class, which
 * fragment was last selected. Startup dispatches action 10000, whose callback builds fragments
 * from the nodes of createFragmentNodes and hands them to the presenter; tab taps arrive as
 * FragmentTabSelect actions 10021 to 10024. The selection state lives in static fields shared by
 * all subclasses: onResume restores currentFragment from fragmentCache for its own class, and each
 * tab action moves the selection and updates the cache. Both factory methods return null here, so
 * subclasses supply the tabs.
 */
package com.melvenia.android.controller.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.log.OperatorLogActionEnum;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.view.FragmentTabView;
import com.melvenia.common.ActivityTracker;
import com.melvenia.common.TabContainer;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公共基础tab Activity
 * 
 */
public abstract class BaseTabActivity extends BaseFragmentActivity implements TabContainer {

	/**
	 * Activity 同全局的缓存的对应关系，方便恢复上一次的状态
	 */
	public static HashMap<Class, BaseFragement> fragmentCache = new HashMap<Class, BaseFragement>();

	/**
	 * 当前正在显示的Fragment
	 */
	public static BaseFragement currentFragment = null;

    /**
	 * 当前正在显示的Activity
	 */
	public static Context currentContext = null;

    /**
       * 创建Fragment数据
       */
	private ArrayList<FragmentNode> fragmentNodes = new ArrayList<FragmentNode>();

    /**
	 * View--正在操作的Tab
	 */
	protected FragmentTabView tabView = null;
	
	// 为true时,有父Activity则按键事件交给父Activity处理
	protected boolean deferKeyToParent = true;


	@Override
	protected void onResume() {

		// Must be set before the cache lookup, which is keyed by this activity's class; a class
		// never seen gives null.
		currentContext = this;
		
		currentFragment = fragmentCache.get(currentContext.getClass());

		ActivityTracker.setCurrent(this);
		super.onResume();
	}

	@Override
	protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> nodes, Object params) {
		// Returns null here; subclasses supply the fragments, which TabDataCallback passes to the
		// presenter.
		return null;
	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object params) {
		return null;
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		
		currentContext = this;

		fragmentNodes = createFragmentNodes(null);
		
		// The node list is created first because the action 10000 handler reads fragmentNodes.
		dispatchAction(10000, null);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		
//		 初始化Fragment的数据
		registerAction(OperatorLogActionFactory.createAction(new TabDataCallback(10000), getClass()));
		
		
//		点击各Tab，为对应的Fragment作的标识
		FragmentTabSelect[] fragmentTabSelects = FragmentTabSelect.values();
		// Each enum value is wrapped with this class by the log factory and registered under its
		// own id.
		for (FragmentTabSelect fragmentTabSelect : fragmentTabSelects) {
			registerAction(OperatorLogActionFactory.createAction(fragmentTabSelect, getClass()));
		}
		
		registerAction(new TabCallback(10010));
	}

	@Override
	protected BasePresenter createPresenter() {
		final ArrayList<FragmentNode> fragmentNodes = createFragmentNodes(null);
		this.fragmentNodes = createFragmentNodes(null);
		tabView = new FragmentTabView(getHostContext(), this, getSupportFragmentManager(), fragmentNodes,
				deferKeyToParent,this);
		return tabView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When hosted inside a parent activity and deferKeyToParent is true, keys go to the
		// parent's onKeyDown and its result is returned.
		if (getParent() != null && deferKeyToParent) {
			return getParent().onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 初始化Fragment数据的回调
	 *
	 */
	private class TabDataCallback extends ActionBase {
		
		public TabDataCallback(int actionId) {
			super(actionId);
		}


		@Override
		public void action(Object params) {
			// Result code 0 with the fragments built from the stored nodes; actionBack forwards it
			// to the presenter under this action's id.
			ActionResult<ArrayList<BaseFragement>> result = new ActionResult<ArrayList<BaseFragement>>(0, 
					buildFragments(fragmentNodes, null));
			actionBack(result);
		}


		@Override
		public void actionBack(ActionResult result) {
			presenter.onActionResult(getActionId(), result);
		}
	}
	
	/**
	 * 各Fragment 点击
	 *
	 */
	@OperatorLogActionEnum
	public enum FragmentTabSelect implements ActionCallback<BaseFragement, Object> {


		/**
		 * Each constant pairs a tab's action id with a View move logged for its first-page
		 * channel.
		 */
		@LogMoveAction(moveAction = LogMoveActionEnum.View, FirstPage = LogChannelFirstEnum.HOME) FragementOneSelectAction(10021),

		@LogMoveAction(moveAction = LogMoveActionEnum.View, FirstPage = LogChannelFirstEnum.NEW) FragementTwoSelectAction(10022),

		@LogMoveAction(moveAction = LogMoveActionEnum.View, FirstPage = LogChannelFirstEnum.RANK) FragementThreeSelectAction(10023),

		@LogMoveAction(moveAction = LogMoveActionEnum.View, FirstPage = LogChannelFirstEnum.CATEGORY) FragementFourSelectAction(10024);

		private int actionId;

		FragmentTabSelect(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public int getActionId() {
			return this.actionId;
		}

		@Override
		public void action(BaseFragement baseFragement) {
			// Enum constants are shared by every tab activity, so state comes from the static
			// fields: for example, switching from tab one to tab two in activity A calls
			// onFragmentUnSelected on tab one (cached for A), calls onFragmentSelected on tab two,
			// and stores tab two for A.
			if (currentContext != null)
			if (fragmentCache != null
					&& fragmentCache.get(currentContext
					.getClass()) != null)
				fragmentCache.get(currentContext.getClass())
						.onFragmentUnSelected();

			if (baseFragement!=null)
			baseFragement.onFragmentSelected();
			// Stored even when null, which clears the selection for this class.
			currentFragment = baseFragement;
			if (currentContext != null)
			if (fragmentCache != null)
				fragmentCache.put(currentContext.getClass(),currentFragment);

		}

		@Override
		public void actionBack(ActionResult<Object> result) {
		}
	}

	public class  TabCallback extends ActionBase<Object, Object> {
		
		public TabCallback(int actionId) {
			super(actionId);
		}
		
		@Override
		public void action(Object params) {
			if (currentFragment !=null){
			}
		}


		@Override
		public void actionBack(ActionResult<Object> result) {}
	}
}
