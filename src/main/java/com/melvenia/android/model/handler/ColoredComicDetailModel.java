/*
 * Serves the colour-comic detail and contact-picker screens. The work id is read each time from
 * ColoredComicDetailActivity, not from the request. Detail, refresh, preview and send requests
 * become BaseDao calls. Contact search queries the phone's contacts provider on the calling thread
 * and sorts the matches. Unknown actions return null.
 */
package com.melvenia.android.model.handler;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.model.bean.coloredComic.ColoredComicDetailInfo;
import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.app.CmdmApplication;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 彩漫详情（ColoredComicDetailActivity）与选联系人（ColoredComicDetailContactActivity）的请求。
 * 作品为 ColoredComicDetailActivity.getOpusId()：
 * <ul>
 * <li>21005 {作品id}（页面打开时）、21007、21008：彩漫详情（ColoredComicDetailInfo；接口 colored_comic_base_info，cmcc_mark）</li>
 * <li>21003 {页码}：同上（列表刷新）</li>
 * <li>21001 {附言}：预览（接口 colored_comic_preview，uid、secret 为附言）</li>
 * <li>21004、21012 {作品项, 手机号（逗号相连）, 附言, 字体, 字号}（详情视图的发送参数）：发送彩漫（接口 send_colored_comic）</li>
 * <li>21006 {关键字}：本机通讯录中姓名或号码含关键字的联系人（ArrayList&lt;PeopleSimple&gt;，按拼音排序）</li>
 * </ul>
 */
public class ColoredComicDetailModel extends ActionHandler {

    private final BaseDao dao = new BaseDao();

    public ColoredComicDetailModel(ActionDispatcher actionDispatcher) {
        super(actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        // Read on every request, so a request uses whichever work the detail screen currently
        // holds.
        String opusId = ColoredComicDetailActivity.getOpusId();
        String userId = UserSession.getUserId();
        switch (actionId) {
            case 21003:
            case 21005:
            case 21007:
            case 21008:
                // Every detail id, including refresh 21003, sends the same query and ignores the
                // request parameters.
                return dao.getBean("colored_comic_base_info", ColoredComicDetailInfo.class, "cmcc_mark", opusId);
            case 21001:
                return dao.postBean("colored_comic_preview", BaseBean.class, "uid", userId, "secret",
                        BaseDao.param(params, 0, ""));
            case 21004:
            case 21012:
                // Parameter 1 is the phone list and parameter 2 the message. Parameter 0 is the
                // item, and it falls back to the current work id when absent.
                return dao.postBean("send_colored_comic", BaseBean.class, "phones_num", BaseDao.param(params, 1, ""),
                        "body", BaseDao.param(params, 2, ""), "items", BaseDao.param(params, 0, opusId));
            case 21006:
                return new ActionResult<ArrayList<PeopleSimple>>(0, searchContacts(BaseDao.param(params, 0, "")));
            default:
                return null;
        }
    }

    /**
     * 本机通讯录中姓名或号码含关键字的联系人（关键字为空时全部），按拼音排序
     */
    private ArrayList<PeopleSimple> searchContacts(String keyword) {
        ArrayList<PeopleSimple> people = new ArrayList<PeopleSimple>();
        // Uses the handler's context when it has one, otherwise the application context.
        Context context = getContext() != null ? getContext() : CmdmApplication.getAppcationContext();
        String selection = null;
        String[] args = null;
        // An empty keyword leaves selection and args null, so every phone entry is returned.
        if (keyword.length() > 0) {
            selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR "
                    + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
            // The keyword is wrapped in % on both sides, so "12" matches any name or number
            // containing "12".
            args = new String[] {"%" + keyword + "%", "%" + keyword + "%"};
        }
        Cursor cursor = null;
        try {
            // The query runs on the Phone data table, so a contact with two numbers gives two
            // entries.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                people.add(new PeopleSimple(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2) == null ? "" : cursor.getString(2).replace(" ", "")));
            }
        } catch (SecurityException e) {
            // 没有读通讯录的权限：没有联系人
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Sorting uses PeopleSimple's natural order.
        Collections.sort(people);
        return people;
    }
}
