/*
 * Lists and deletes the current user's CaiYin setting records, both keyed by the session user id,
 * which is sent as an empty string when absent. Unknown ids give code 1 with a message.
 */
package com.melvenia.android.model.request;

import android.content.Context;

import com.melvenia.android.model.bean.CaiYinRecordInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 彩印设置记录页的请求
 * <ul>
 * <li>50038 用户的彩印设置记录</li>
 * <li>50039 删除记录：参数为逗号分隔的设置id</li>
 * </ul>
 */
public class RecordModel extends ActionHandler {

	private final BaseDao dao = new BaseDao();

	public RecordModel(Context context, ActionDispatcher actionDispatcher) {
		super(context, actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		String userId = UserSession.getUserId();
		if (userId == null) {
			userId = "";
		}
		switch (actionId) {
			case 50038:
				// The anonymous TypeReference subclass keeps the generic type
				// BaseListBean<CaiYinRecordInfo> at runtime, so Jackson can build list items of
				// the right class.
				return dao.getBean("caiyin_record_list", new TypeReference<BaseListBean<CaiYinRecordInfo>>() {
				}, "user_id", userId);
			case 50039:
				// The comma-separated ids are passed through as one string, without splitting or
				// checking.
				return dao.postBean("delete_caiyin_record", BaseBean.class,
						"setting_ids", BaseDao.param(params, 0, ""), "user_id", userId);
			default:
				return new ActionResult<Object>(1, "unsupported request " + actionId, null);
		}
	}
}
