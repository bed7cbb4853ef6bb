/*
 * Lists the user's bookmarks for one channel. The user can open a bookmarked work, or in edit mode
 * check items and send the checked ids in a delete request. Subclasses supply only the channel
 * type, which the constructors store and every list load sends. initViews registers three actions:
 * DEL_ONE, wrapped by the login proxy, sends the channel type to BookMarkDataSource; item clicks
 * toggle a check or open a work; the delete button joins the checked bookmark ids into one
 * request. Results go to the BookMarkAdapter presenter, and actionPending blocks a second open
 * until a plugin callback or onResume clears it.
 */
package com.melvenia.android.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.android.model.bean.space.MyMarkItem;
import com.melvenia.android.model.bean.space.MyMarkOpusItem;
import com.melvenia.android.model.source.BookMarkDataSource;
import com.melvenia.android.view.BookMarkAdapter;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.business.plugin.PluginEventListener;
import com.melvenia.common.ChannelType;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.OpusNavigator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMyBookMarkFragment extends BaseFragement implements PluginEventListener {

	/**
	 * Action id of DeleteOneAction. The same id loads the bookmark list, with the channel type as
	 * its only parameter.
	 */
	private static final int DEL_ONE = 10000;

	/**
	 * Static, so one value is shared by all bookmark fragments. Opening a work sets it, and this
	 * class only logs it.
	 */
	public static boolean needRefresh = false;

	private BookMarkAdapter adapter;

	protected abstract String getChannelType();

	/**
	 * Both constructors replace this default with the subclass's getChannelType during
	 * construction, so that method must not depend on the subclass's own fields.
	 */
	String channelType = ChannelType.CARTOON.getStringValue();

	public BaseMyBookMarkFragment() {
		super();
		channelType = getChannelType();
	}

	public BaseMyBookMarkFragment(Boolean keepState, BaseChannelActivity mainActivity) {
		super(keepState);
		channelType = getChannelType();

	}

	public boolean isEditing() {
		return editMode;
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		Logger.debug("bookmark", "onAfterBaseCreate isNeedReflesh :" + needRefresh);
		// Here only a presenter that has not loaded yet shows state 1 and requests the list.
		// onResume and onFragmentSelected request it again whether or not it has loaded.
		if (!presenter.isLoaded()) {
			((BookMarkAdapter) presenter).showState(1);// 提示用户加载数据
			presenter.sendAction(DEL_ONE, channelType);
		}
	}

	@Override
	public void onResume() {
		// Resuming clears the guard, so after returning from an opened work another item can be
		// opened.
		actionPending = false;
		reloadBookmarks();
		super.onResume();
	}

	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		reloadBookmarks();
		Logger.debug("bookmark", this.getClass().getCanonicalName() + " isNeedReflesh :" + needRefresh);

	}

	/**
	 * 重新加载书签
	 */
	private void reloadBookmarks() {
		// Passing false leaves edit mode. initPresenter then sends that false value to the
		// presenter before the list is requested again.
		onVisibleChanged(false);
		initPresenter();
		presenter.sendAction(DEL_ONE, channelType);
	}

	@Override
	protected BasePresenter createPresenter() {
		adapter = new BookMarkAdapter(getHostContext(), this, channelType);
		return adapter;

	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new BookMarkDataSource(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		registerAction(LoginActionProxyFactory.createLoginAction(getActivity(), this, new DeleteOneAction(DEL_ONE)));
		registerAction(new ItemClickAction(R.id.expandListView));
		registerAction(new DeleteSelectedAction(R.id.btn_del));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void openOpus(MyMarkItem item) {
		if (!actionPending) {
			actionPending = true;
			if (!TextUtils.isEmpty(item.channelId)) {
				// A bookmark with an empty channel id opens nothing, and the guard stays set until
				// onResume or a plugin callback. Integer.parseInt throws NumberFormatException on
				// a non-numeric channel id.
				OpusNavigator.open(getHostContext(), Integer.parseInt(item.channelId), item.opusId, item.contentId, item.quality, -1, item.markValue);
			}
		}
	}

	private class DeleteOneAction extends ActionBase<String, Object> {

		public DeleteOneAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String data) {
			deleteOne(data);
		}

		/**
		 * 以单个参数发起请求
		 */
		public void deleteOne(String data) {
			String[] params = new String[1];
			params[0] = data;
			// The string given to the action becomes the single request parameter; for the list
			// load it is the channel type.
			requestHandler.request(getActionId(), params);
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.onActionResult(getActionId(), result);
		}
	}

	boolean actionPending = false;
	private boolean editMode = false;

	private class ItemClickAction extends ActionBase<MyMarkItem, Object> {

		public ItemClickAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(MyMarkItem data) {
			onItemSelected(data);
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.onActionResult(getActionId(), result);
		}

		/**
		 * In edit mode a click only flips the item's check state. Otherwise a work whose
		 * contentStatus is true is opened and one that is false shows a toast. In every case
		 * actionBack passes a null result to the presenter under this action id.
		 */
		public void onItemSelected(MyMarkItem item) {
			// 检查作品状态 如果有下架，则不让打开阅读
			if (BaseMyBookMarkFragment.this.editMode) {
				// 编辑模式 修改选中样式
				if (item.isChecked) {
					item.isChecked = false;
				} else {
					item.isChecked = true;
				}
			} else {
				if (item.contentStatus()) {
					// 打开阅读界面
					needRefresh = true;
					openOpus(item);
				} else {
					ToastUtil.show("该作品已下架");
				}
			}
			actionBack(null);
		}
	}

	/**
	 * 删除选中项
	 */
	private class DeleteSelectedAction extends ActionBase<Object, Object> {

		@Override
		public void action(Object data) {
			deleteSelected((ArrayList<MyMarkOpusItem>) data);
		}

		public DeleteSelectedAction(int actionId) {
			super(actionId);
		}

		/**
		 * 从用户收藏在服务器上删除选中项
		 */
		public void deleteSelected(ArrayList<MyMarkOpusItem> data) {
			if (data != null) {
				// Ids of checked bookmarks in all groups are joined with commas, skipping null
				// groups and items; e.g. checked ids 12 and 30 give "12,30,".
				StringBuffer ids = new StringBuffer();
				List<MyMarkOpusItem> itemList = data;
				for (MyMarkOpusItem item : itemList) {

					if (item != null) {
						List<MyMarkItem> markList = item.list;
						for (MyMarkItem markItem : markList) {
							if (markItem != null && markItem.isChecked) {
								ids.append(markItem.bookmarkId).append(",");
							}
						}
					}
				}
				// With null data or nothing checked, no request is sent and no dialog is shown.
				String str = ids.toString();
				if (str != null && str.length() > 0) {
					// Cutting the last character drops the trailing comma, so "12,30," becomes
					// "12,30". A progress dialog is shown before the request goes out.
					str = str.substring(0, str.length() - 1);
					// 把要删除的item 的 bookmarkid拿到
					if (str != null && !str.equals("")) {
						String[] params = { str };
						ProgressDialogHelp.showProgressDialog(getHostContext());
						requestHandler.request(getActionId(), params);
					}
				}
			}
		}

		@Override
		public void actionBack(ActionResult result) {
			presenter.onActionResult(getActionId(), result);
		}
	}

	@Override
	public void onPluginFinish() {
		// Plugin callbacks clear the open guard so that a later item click can open a work again.
		actionPending = false;
	}

	@Override
	public void onPluginCancel() {
		actionPending = false;
	}

	/**
	 * Wraps the current editMode in a result with code 0 and passes it under id 10010.
	 * reloadBookmarks clears editMode first, so there the presenter receives false.
	 */
	public void initPresenter() {
		ActionResult<Boolean> result = new ActionResult<Boolean>(0, editMode);
		// 重置视图的显示
		presenter.onActionResult(10010, result);

	}

	@Override
	public boolean interceptBackPressed() {
		// 如果在编辑模式 拦截请求
		return editMode;
	}

	@Override
	public void onVisibleChanged(boolean visible) {
		// Edit mode follows the flag passed in, so back presses are intercepted exactly while it
		// is true.
		editMode = visible;
	}

	@Override
	public boolean interceptHomePressed() {
		// The adapter's interceptHome flag decides home presses, not editMode.
		return adapter.interceptHome;
	}

}
