/*
 * Drives the opus detail screen. It reads the channel and opus ids from the launching activity's
 * extras, builds the header and a catalogue list, and turns clicks into numbered actions sent
 * through handleAction. Replies come back through onResult, which does several things: it fills
 * baseInfo and the catalogue from the detail result, updates the favorite and subscribe labels
 * locally after a success, and chains a chapter click from the select action into the play action
 * by list index, then into a player intent. editMode and each item's isChecked flag are shared by
 * the list clicks, the adapter rows, the confirm button count and the download action.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.reward.VoteAndRewardIntentInfo;
import com.brinevik.framwork.util.OpusNavigator;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品详情页：作品信息和目录（10000），收藏（40007）、订阅（40006）、批量下载（编辑模式下勾选后40017）、
 * 打赏（40050），点击目录中的一集经40014、40005打开播放器（10016）
 * <p>
 * 详情请求的参数（buildParams）：channelId、opusId、排序、页码、每页条数；
 * 播放请求的参数（getChapterParams）：channelId、opusId、contentId、contentName、集序号、作品名、封面、插件类型
 * </p>
 */
public class OpusDetailPresenter extends BasePresenter {

	/**
	 * Ids sent through handleAction and matched in onResult. Three ids are only ever received here
	 * and never sent: the two button-state ids and the catalogue-reload id. ACTION_START_INTENT is
	 * only sent.
	 */
	public static final int ACTION_DETAIL = 10000;
	public static final int ACTION_START_INTENT = 10016;
	public static final int ACTION_CHAPTER_PLAY = 40005;
	public static final int ACTION_SUBSCRIBE = 40006;
	public static final int ACTION_FAVORITE = 40007;
	public static final int ACTION_FAVORITE_BUTTON_STATE = 40008;
	public static final int ACTION_SUBSCRIBE_BUTTON_STATE = 40009;
	public static final int ACTION_CATALOGUE_RELOAD = 40012;
	public static final int ACTION_CATALOGUE_SELECT = 40014;
	public static final int ACTION_DOWNLOAD = 40017;
	public static final int ACTION_VOTE_REWARD = 40050;

	/** 目录每页条数 */
	public static final int PAGE_SIZE = 500;


	/** 目录和封面，页面销毁时由页面release */
	public DetailHelper helper;

	/** 正在打开一集（40014到40005之间），期间不响应新的点击 */
	public boolean isSelecting = false;

	/**
	 * Both ids default to "" so that buildParams and getChapterParams put no null into their
	 * arrays when the launching intent has no extras.
	 */
	private String channelId = "";
	private String opusId = "";
	/**
	 * Stays null until a detail result carries baseInfo. The favorite, subscribe and reward clicks
	 * check it first and do nothing while it is null.
	 */
	private CartoonBaseInfo baseInfo;
	/**
	 * True while the catalogue shows check boxes for batch download. setEditMode is the only
	 * writer.
	 */
	private boolean editMode = false;
	/** 标题：作品名，详情取到前为空 */
	private String title = "";

	private TextView nameView;
	private TextView authorView;
	private TextView statusView;
	private TextView descView;
	private ImageView coverView;
	private Button favoriteButton;
	private Button subscribeButton;
	private Button downloadButton;
	private Button confirmButton;
	private TextView emptyView;

	/**
	 * Ids are read only from an Activity context. Any other context, or a missing intent or
	 * extras, leaves both ids empty.
	 */
	public OpusDetailPresenter(Context context, ActionDispatcher dispatcher) {
		super(context, dispatcher);
		if (context instanceof Activity) {
			Intent intent = ((Activity) context).getIntent();
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras != null) {
				channelId = emptyIfNull(extras.getString("channelId"));
				opusId = emptyIfNull(extras.getString("opusId"));
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.opus_detail_view;
	}

	@Override
	protected void initTitleBar() {
		// title is empty at first. showDetail sets the opus name and calls this method again to
		// redraw the bar. The back arrow first leaves edit mode through interceptBack, and
		// finishes the activity only when it was not editing.
		setTitleBar(title, true, -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!interceptBack() && getActivity() != null) {
					getActivity().finish();
				}
			}
		});
	}

	@Override
	protected void initViews() {
		nameView = (TextView) findView(R.id.opusDetailName);
		authorView = (TextView) findView(R.id.opusDetailAuthor);
		statusView = (TextView) findView(R.id.opusDetailStatus);
		descView = (TextView) findView(R.id.opusDetailDesc);
		coverView = (ImageView) findView(R.id.opusDetailCover);
		favoriteButton = (Button) findView(R.id.opusDetailFavorite);
		subscribeButton = (Button) findView(R.id.opusDetailSubscribe);
		downloadButton = (Button) findView(R.id.opusDetailDownload);
		confirmButton = (Button) findView(R.id.opusDetailDownloadConfirm);
		emptyView = (TextView) findView(R.id.opusDetailEmpty);
		// initListeners reads helper.listView and helper.items, so helper must exist before the
		// listeners are attached.
		helper = new DetailHelper((ListView) findView(R.id.opusDetailCatalogue));
		// baseInfo is still null here, so the labels start as 收藏 and 订阅, and showEditMode hides
		// the confirm button.
		showFavorite();
		showSubscribe();
		showEditMode();
	}

	@Override
	protected void initListeners() {
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (baseInfo != null) {
					// The same action is sent whether or not the opus is already favored. onResult
					// flips the state only on success.
					handleAction(ACTION_FAVORITE, ActionParam.of(baseInfo, false));
				}
			}
		});
		subscribeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subscribing only goes one way here: a click on an already subscribed opus does
				// nothing.
				if (baseInfo != null && !baseInfo.isSubscribe()) {
					handleAction(ACTION_SUBSCRIBE, ActionParam.of(baseInfo, false));
				}
			}
		});
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles edit mode. Leaving it clears every check through setEditMode.
				setEditMode(!editMode);
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<CartoonCatalogueItem> checked = getCheckedItems();
				// Nothing is sent with an empty selection; the user only gets a toast.
				if (checked.isEmpty()) {
					Toast.makeText(context, "请选择要下载的章节", Toast.LENGTH_SHORT).show();
					return;
				}
				handleAction(ACTION_DOWNLOAD, ActionParam.of(checked, false));
			}
		});
		findView(R.id.opusDetailReward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (baseInfo != null) {
					handleAction(ACTION_VOTE_REWARD, ActionParam.of(buildRewardInfo(), false));
				}
			}
		});
		helper.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CartoonCatalogueItem item = helper.items.get(position);
				// In edit mode a click toggles only downloadable items and refreshes the rows and
				// the count. It never starts playback.
				if (editMode) {
					if (item.isCanDownload) {
						item.isChecked = !item.isChecked;
						helper.adapter.notifyDataSetChanged();
						showCheckedCount();
					}
				} else if (!isSelecting) {
					isSelecting = true;
					handleAction(ACTION_CATALOGUE_SELECT, ActionParam.of(item, false));
				}
			}
		});
	}

	/**
	 * 详情请求的参数：channelId、opusId、排序、页码、每页条数
	 */
	public String[] buildParams(int curPage, String sort) {
		// For example, page 2 with sort s gives {channelId, opusId, s, "2", "500"}.
		return new String[] {channelId, opusId, sort, String.valueOf(curPage), String.valueOf(PAGE_SIZE)};
	}

	/**
	 * 播放第index集的请求参数：channelId、opusId、contentId、contentName、集序号、作品名、封面、插件类型
	 */
	public String[] getChapterParams(int index) {
		// index must be valid for helper.items. onResult passes the indexOf result, which it
		// checked to be non-negative. Without baseInfo the opus name and cover slots are "".
		CartoonCatalogueItem item = helper.items.get(index);
		return new String[] {channelId, opusId, item.contentId, item.contentName, String.valueOf(item.indexId),
				baseInfo == null ? "" : baseInfo.opusName, baseInfo == null ? "" : baseInfo.opusUrl,
				String.valueOf(item.pluginType)};
	}

	/**
	 * 编辑模式下勾选的章节
	 */
	public ArrayList<CartoonCatalogueItem> getCheckedItems() {
		// Builds a new list in catalogue order. It is empty when helper is null, which is the case
		// before initViews.
		ArrayList<CartoonCatalogueItem> checked = new ArrayList<CartoonCatalogueItem>();
		if (helper != null) {
			for (CartoonCatalogueItem item : helper.items) {
				if (item.isChecked) {
					checked.add(item);
				}
			}
		}
		return checked;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 进入编辑模式显示勾选框；退出时清除勾选
	 */
	public void setEditMode(boolean editMode) {
		// Entering edit mode keeps the existing flags. Leaving it clears every flag, so the next
		// edit session starts with nothing checked.
		this.editMode = editMode;
		if (!editMode && helper != null) {
			for (CartoonCatalogueItem item : helper.items) {
				item.isChecked = false;
			}
		}
		showEditMode();
	}

	/**
	 * 返回键：编辑模式下先退出编辑模式
	 */
	public boolean interceptBack() {
		// Returns true when the back press was used to leave edit mode, so the caller must not
		// finish the page.
		if (editMode) {
			setEditMode(false);
			return true;
		}
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		// A null result is ignored for every action id.
		if (result == null) {
			return;
		}
		switch (actionId) {
			case ACTION_DETAIL:
				if (result.isOk()) {
					showDetail((CartoonDetailInfoWithDirc) result.getData());
				} else {
					// On failure the empty view shows the result's message, or the default text
					// when the message is empty. The catalogue keeps its current items.
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(failText(result, "作品详情获取失败"));
				}
				break;
			case ACTION_FAVORITE_BUTTON_STATE:
				// 0 请求中，1 请求结束
				favoriteButton.setEnabled(isDone(result));
				break;
			case ACTION_SUBSCRIBE_BUTTON_STATE:
				subscribeButton.setEnabled(isDone(result));
				break;
			case ACTION_FAVORITE:
				// On success the local favored flag flips and the count moves by one, clamped at
				// zero: favorNum 0 while unfavoring stays 0. A failure shows a toast. The label is
				// refreshed in every case.
				if (result.isSuccess() && baseInfo != null) {
					boolean favor = !baseInfo.isFavor();
					baseInfo.isFavorValue = favor ? 1 : 0;
					baseInfo.favorNum = Math.max(0, baseInfo.favorNum + (favor ? 1 : -1));
					toast(favor ? "收藏成功" : "已取消收藏");
				} else if (!result.isSuccess()) {
					toast(failText(result, "收藏失败"));
				}
				showFavorite();
				break;
			case ACTION_SUBSCRIBE:
				// A failed subscribe leaves the state and the label as they were, with no toast.
				if (baseInfo != null && result.isSuccess()) {
					baseInfo.isSubscribeValue = 1;
					baseInfo.subscribeNum++;
					toast("订阅成功");
					showSubscribe();
				}
				break;
			case ACTION_CATALOGUE_SELECT:
				// indexOf searches the current catalogue with equals. If the item is no longer
				// there, isSelecting is cleared so that clicks work again. Otherwise the index
				// goes on to the play action as a string.
				CartoonCatalogueItem selected = (CartoonCatalogueItem) result.getData();
				int index = helper.items.indexOf(selected);
				if (index >= 0) {
					handleAction(ACTION_CHAPTER_PLAY, String.valueOf(index));
				} else {
					isSelecting = false;
				}
				break;
			case ACTION_CHAPTER_PLAY:
				// Cleared first, so every play result re-enables chapter clicks. String[] data
				// opens the player. Other data shows a toast only on failure.
				isSelecting = false;
				String[] params = result.getData() instanceof String[] ? (String[]) result.getData() : null;
				if (params != null) {
					openPlayer(params);
				} else if (!result.isSuccess()) {
					toast(failText(result, "播放失败"));
				}
				break;
			case ACTION_CATALOGUE_RELOAD:
				// Only redraws the rows. The items themselves are changed in place elsewhere.
				helper.adapter.notifyDataSetChanged();
				break;
			case ACTION_DOWNLOAD:
				if (result.isSuccess()) {
					toast("已加入下载列表");
					// A successful download leaves edit mode, which also clears the checks.
					setEditMode(false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Replaces the whole catalogue with info.list. When baseInfo is null, the list still loads but
	 * the header stays unchanged.
	 */
	private void showDetail(CartoonDetailInfoWithDirc info) {
		baseInfo = info.baseInfo;
		if (baseInfo != null) {
			title = baseInfo.opusName;
			initTitleBar();
			nameView.setText(baseInfo.opusName);
			authorView.setText(TextUtils.isEmpty(baseInfo.authorName) ? "" : "作者：" + baseInfo.authorName);
			// Falls back to the last chapter name when status_value is empty.
			statusView.setText(TextUtils.isEmpty(baseInfo.status_value) ? baseInfo.lastContentName : baseInfo.status_value);
			descView.setText(baseInfo.opusDesc);
			ImageLoader.loadImage(baseInfo.opusUrl, coverView, R.drawable.img_bg_200);
		}
		helper.items.clear();
		if (info.list != null) {
			helper.items.addAll(info.list);
		}
		helper.adapter.notifyDataSetChanged();
		// Always sets the text to 暂无章节, replacing any earlier failure text. The view is visible
		// only when the catalogue is empty.
		emptyView.setVisibility(helper.items.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setText("暂无章节");
		showFavorite();
		showSubscribe();
	}

	private void openPlayer(String[] params) {
		// Builds the intent from the play result's params plus channelId and the opus name, then
		// hands it back through handleAction as ACTION_START_INTENT.
		handleAction(ACTION_START_INTENT,
				OpusNavigator.chapterIntent(context, channelId, params, baseInfo == null ? "" : baseInfo.opusName));
	}

	private VoteAndRewardIntentInfo buildRewardInfo() {
		// Reads baseInfo without a null check. The reward click calls this only after checking
		// that baseInfo is non-null.
		VoteAndRewardIntentInfo info = new VoteAndRewardIntentInfo();
		info.setVoteAndRewardInfo(channelId, baseInfo.hw_content, opusId, baseInfo.opusName, baseInfo.authorName,
				baseInfo.opusUrl, baseInfo.lastContentName, null, baseInfo.shareText, baseInfo.opusUrl,
				baseInfo.opusWapUrl);
		info.setType(VoteAndRewardIntentInfo.REWARD_TYPE);
		return info;
	}

	private void showFavorite() {
		boolean favor = baseInfo != null && baseInfo.isFavor();
		favoriteButton.setText(favor ? "已收藏" : "收藏");
	}

	private void showSubscribe() {
		boolean subscribed = baseInfo != null && baseInfo.isSubscribe();
		subscribeButton.setText(subscribed ? "已订阅" : "订阅");
	}

	private void showEditMode() {
		// confirmButton is null before initViews. setEditMode may still change the flag then, and
		// initViews calls this method again to show the state.
		if (confirmButton == null) {
			return;
		}
		downloadButton.setText(editMode ? "取消" : "下载");
		confirmButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		showCheckedCount();
		if (helper != null) {
			helper.adapter.notifyDataSetChanged();
		}
	}

	private void showCheckedCount() {
		// Rescans all items on each call. Three checked items give 下载选中的章节（3）.
		confirmButton.setText("下载选中的章节（" + getCheckedItems().size() + "）");
	}

	private void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	private static boolean isDone(ActionResult<?> result) {
		// Comparing through Integer.valueOf(1).equals means null or non-Integer data gives false
		// without throwing.
		return Integer.valueOf(1).equals(result.getData());
	}

	private static String failText(ActionResult<?> result, String defaultText) {
		// A null or empty message falls back to the given default.
		return TextUtils.isEmpty(result.message) ? defaultText : result.message;
	}

	private static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 作品目录：列表和它的数据
	 */
	public class DetailHelper {

		final ListView listView;
		/**
		 * The adapter is built over this same list. Changing items and then calling
		 * notifyDataSetChanged is how the rows update.
		 */
		final List<CartoonCatalogueItem> items = new ArrayList<CartoonCatalogueItem>();
		/**
		 * Declared after items, so items is already set when the adapter's constructor passes it
		 * to super. Putting this field first would pass null.
		 */
		final CatalogueAdapter adapter = new CatalogueAdapter();

		DetailHelper(ListView listView) {
			this.listView = listView;
			listView.setAdapter(adapter);
		}

		/**
		 * 清空目录，断开列表和数据
		 */
		public void release() {
			// Empties the shared list and detaches the adapter, so the list view stops reading the
			// items.
			items.clear();
			listView.setAdapter(null);
		}

		class CatalogueAdapter extends ListRowAdapter<CartoonCatalogueItem> {

			CatalogueAdapter() {
				super(items);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CartoonCatalogueItem item = items.get(position);
				// Reads the enclosing presenter's editMode and context. Each row shows the current
				// mode and the item's checked flag.
				CheckedTextView view = checkedRow(context, convertView, parent, editMode, item.isChecked);
				String state = item.isInDownload() ? "（已下载）" : "";
				view.setText(item.contentName + state);
				// In edit mode, items that cannot be downloaded are drawn disabled. Outside edit
				// mode every row is enabled.
				view.setEnabled(!editMode || item.isCanDownload);
				return view;
			}
		}
	}
}
