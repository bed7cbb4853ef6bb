/*
 * Lists sent colored comics, where each row is a PlayComicInfoDto whose ccDto carries the send
 * status. A tap checks the row in edit mode, resends it when its status is 0, and opens the detail
 * otherwise. onResult reloads the list after a delete and asks for fresh statuses after a resend.
 * Status results are merged into the shown rows by a key of work id and number. Edit mode is
 * shared with the fragment through onVisibleChanged and the interceptHome flag.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.controller.local.NewPlayComicFragment;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.coloredComic.ColoredComicSendItem;
import com.melvenia.android.model.bean.local.PlayComicInfoDto;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放的彩漫（本地页）：发送过的彩漫（50019），每条显示收件人、日期和发送状态。点击打开彩漫详情（50028），
 * 发送失败的点击重发（50026，有结果后以50036取该作品的发送状态）；长按进入编辑模式，勾选后删除（经页面确认，50025）。
 * 发送状态的广播到来时更新该作品的状态（updateSendStatus）
 */
public class ComicView extends BasePresenter {

	private static final int ACTION_LIST = 50019;
	private static final int ACTION_DELETE = 50025;
	private static final int ACTION_RESEND = 50026;
	private static final int ACTION_OPUS_SENDS = 50036;
	private static final int ACTION_DETAIL = 50028;

	/**
	 * Supplies the type id for list reloads and the delete confirmation, and is told when edit
	 * mode changes.
	 */
	private final NewPlayComicFragment fragment;

	/** 编辑模式下页面拦截Home键 */
	public boolean interceptHome = false;

	private boolean editMode = false;
	private final List<PlayComicInfoDto> sends = new ArrayList<PlayComicInfoDto>();
	/** 编辑模式下勾选的（键为作品id和号码） */
	private final Map<String, PlayComicInfoDto> checked = new LinkedHashMap<String, PlayComicInfoDto>();

	/** 重发的彩漫所属作品，重发有结果后取它的发送状态 */
	private String resendOpusId;

	private TextView emptyView;
	private View deleteButton;
	private SendAdapter adapter;

	public ComicView(Context context, ActionDispatcher dispatcher, NewPlayComicFragment fragment, Handler handler) {
		super(context, dispatcher);
		this.fragment = fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.play_comic_view;
	}

	@Override
	protected void initViews() {
		emptyView = (TextView) findView(R.id.playComicEmpty);
		deleteButton = findView(R.id.playComicDelete);
		ListView listView = (ListView) findView(R.id.playComicList);
		adapter = new SendAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSendClicked(sends.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press only enters edit mode and does not tick the pressed row. Returning
				// true consumes it, so the tap handler does not also run.
				if (!editMode) {
					setEditMode(true);
				}
				return true;
			}
		});
	}

	@Override
	protected void initListeners() {
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checked.isEmpty()) {
					// The fragment gets a copy of the ticks, because leaving edit mode right after
					// clears checked.
					fragment.showDeleteConfirm(new LinkedHashMap<String, PlayComicInfoDto>(checked));
					setEditMode(false);
				}
			}
		});
	}

	private void onSendClicked(PlayComicInfoDto dto) {
		ColoredComicSendItem send = dto.ccDto;
		if (editMode) {
			String key = keyOf(send);
			// When remove finds no entry it returns null, and the row is then added, so each tap
			// toggles it.
			if (checked.remove(key) == null) {
				checked.put(key, dto);
			}
			adapter.notifyDataSetChanged();
		} else if (send.sendStatus == 0) {
			resendOpusId = send.opusId;
			handleAction(ACTION_RESEND, new String[] {String.valueOf(dto.channelId), send.opusId, send.receviceNum});
		} else {
			handleAction(ACTION_DETAIL, ActionParam.create(new String[] {send.opusId, send.opusUrl}, false));
		}
	}

	private static String keyOf(ColoredComicSendItem send) {
		// For work "7" and number "100" the key is "7/100". Rows with the same work and number
		// share a key, so ticking one shows all of them ticked.
		return send.opusId + "/" + send.receviceNum;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 编辑模式：显示勾选框和删除按钮；退出时清除勾选
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// interceptHome always follows edit mode. Leaving edit mode clears the ticks, and the
		// fragment is told of the change either way.
		this.interceptHome = editMode;
		if (!editMode) {
			checked.clear();
		}
		deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		fragment.onVisibleChanged(editMode);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 发送状态的广播：该作品的发送中的彩漫改为新的状态，并向服务器取该作品的发送状态
	 */
	public void updateSendStatus(String opusId, int sendStatus) {
		// Only rows of this work still at status 2 take the new status; rows already at another
		// status keep it.
		for (PlayComicInfoDto dto : sends) {
			if (dto.ccDto.opusId.equals(opusId) && dto.ccDto.sendStatus == 2) {
				dto.ccDto.sendStatus = sendStatus;
			}
		}
		// The adapter is null until initViews has run, and a broadcast may arrive before that.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		handleAction(ACTION_OPUS_SENDS, new String[] {opusId});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int actionId, ActionResult<?> result) {
		// After any delete result, success or not, the list for the fragment's type id is
		// requested again.
		if (actionId == ACTION_DELETE) {
			// 页面删除后同时取的列表可能早于删除完成，删除有结果后再取一次
			handleAction(ACTION_LIST, new String[] {fragment.getTypeId()});
			return;
		}
		// The remembered work id is used once and then cleared; without one, a resend result falls
		// through to the list checks below.
		if (actionId == ACTION_RESEND && resendOpusId != null) {
			handleAction(ACTION_OPUS_SENDS, new String[] {resendOpusId});
			resendOpusId = null;
			return;
		}
		// Everything after this needs an ok result whose data is a List.
		if (result == null || !result.isOk() || !(result.getData() instanceof List)) {
			return;
		}
		List<PlayComicInfoDto> data = (List<PlayComicInfoDto>) result.getData();
		if (actionId == ACTION_LIST) {
			adapter.show(data, emptyView);
		} else if (actionId == ACTION_OPUS_SENDS) {
			// 换上该作品最新的发送状态
			for (PlayComicInfoDto fresh : data) {
				for (PlayComicInfoDto dto : sends) {
					// Rows match on the work-and-number key, and only the status is copied; fresh
					// items with no matching row are ignored.
					if (keyOf(dto.ccDto).equals(keyOf(fresh.ccDto))) {
						dto.ccDto.sendStatus = fresh.ccDto.sendStatus;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	private class SendAdapter extends ListRowAdapter<PlayComicInfoDto> {

		SendAdapter() {
			super(sends);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ColoredComicSendItem send = sends.get(position).ccDto;
			TextView view = checkedRow(context, convertView, parent, editMode, checked.containsKey(keyOf(send)));
			// Failed rows (status 0) get the resend hint after their status text.
			String status = send.sendStatus == 0 ? send.getSendStatus() + " " + context.getString(R.string.play_comic_resend)
					: send.getSendStatus();
			view.setText(send.getPreReceviceName() + "  " + send.getSendTime() + "  " + status);
			return view;
		}
	}
}
