/*
 * Loads one channel's bookmarks and deletes bookmarks through MySpaceDao, wrapping each returned
 * bean with ResponseBeanFactory.createResponseBean.
 */
package com.melvenia.android.model.source;

import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.space.MyMark;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.httpImpl.MySpaceDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 书签页的请求
 * <ul>
 * <li>10000 取一个频道的书签：参数为频道</li>
 * <li>R.id.btn_del 删除书签：参数为逗号分隔的书签id</li>
 * </ul>
 */
public class BookMarkDataSource extends ActionHandler {

	public BookMarkDataSource(ActionDispatcher actionDispatcher) {
		super(actionDispatcher);
	}

	@Override
	protected ActionResult onRequest(int actionId, String[] params) {
		// Any exception, including one from a non-numeric channel, becomes code 1 carrying the
		// exception message.
		try {
			if (actionId == 10000) {
				int channel = Integer.parseInt(BaseDao.param(params, 0, "0").trim());
				MyMark mark = new MySpaceDao().getMyMark(channel);
				return ResponseBeanFactory.createResponseBean(mark, mark);
			} else if (actionId == R.id.btn_del) {
				BaseBean bean = new MySpaceDao().deldteMyMark(BaseDao.param(params, 0, ""));
				return ResponseBeanFactory.createResponseBean(bean, bean);
			}
		} catch (Exception e) {
			return new ActionResult<Object>(1, e.getMessage(), null);
		}
		// Reached for any id that neither branch handles.
		return new ActionResult<Object>(1, "unsupported request " + actionId, null);
	}
}
