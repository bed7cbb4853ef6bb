/*
 * Builds the bookmark value from the list's scroll position when the task is constructed, then
 * posts it in the background with the user, work and chapter ids, and shows a toast with the
 * outcome.
 */
package com.lansaNia.qbook.reader;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brinevik.framwork.ActionResult;
import com.lansaNia.qbook.entity.ReadState;
import com.lansaNia.qbook.view.XListView;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.ChannelType;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * 加书签：把当前位置（"百分比&第一个可见项&它的顶部偏移"，与阅读进度同一格式）记到服务器（add_mark），提示结果
 */
public class BookmarkTask extends AsyncTask<String, Void, ActionResult<BaseBean>> {

	private final ReadState state;
	private final String markValue;

	public BookmarkTask(Context context, XListView listView, ArrayList<String> pageNames, ReadState state,
			String percent) {
		this.state = state;
		// Read on the caller's thread at construction, so the mark records the position at that
		// moment; with a null list and percent "35" the value is "35&0&0".
		int position = listView == null ? 0 : listView.getFirstVisiblePosition();
		// The first child is the first visible row, and its top is the pixel offset, negative when
		// that row is partly scrolled off; without page names the offset is 0.
		View first = listView == null || pageNames == null ? null : listView.getChildAt(0);
		int top = first == null ? 0 : first.getTop();
		this.markValue = percent + "&" + position + "&" + top;
	}

	@Override
	protected ActionResult<BaseBean> doInBackground(String... params) {
		// A missing user id is sent as an empty string.
		String userId = UserSession.getUserId() == null ? "" : UserSession.getUserId();
		return new BaseDao().postBean("add_mark", BaseBean.class, "channel_id", ChannelType.QBOOK.toInt(),
				"opus_id", state.getOpusId(), "content_id", state.getContentId(), "mark_value", markValue,
				"user_id", userId);
	}

	@Override
	protected void onPostExecute(ActionResult<BaseBean> result) {
		// Code 0 means success; otherwise the server's message is shown, or the default failure
		// text when that message is null or empty.
		if (result != null && result.code == 0) {
			ToastUtil.show("添加书签成功");
		} else {
			ToastUtil.show(result == null || result.message == null || result.message.length() == 0 ? "添加书签失败"
					: result.message);
		}
	}
}
