/*
 * Serves the color print detail page's requests. The page first hands over its selected contacts
 * with setContacts, which keeps them as a de-duplicated list of trimmed phone numbers guarded by
 * this object's lock; the send-to-selected action reads them back through getPhones. Each action
 * takes the content id from the first parameter and calls one server interface, and the collect
 * and subscribe actions also pass the logged-in user id.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩印详情（CaiYinDetailActivity）的请求。页面先以 setContacts 交来选中的联系人（PeopleSimple 或号码），
 * 参数的第一项都是彩印的内容id：
 * <ul>
 * <li>70002：给选中的联系人设置彩印（接口 caiyin_set，phones 逗号相连）</li>
 * <li>33015 {内容, 号码}：给一个号码设置彩印（接口 caiyin_set）</li>
 * <li>33014 {内容}：设置为个人彩印（接口 caiyin_set，phones 为空表示所有来电）</li>
 * <li>33011 {内容}：取消彩印（接口 caiyin_cancel）</li>
 * <li>33017 {内容} / 33018 {内容}：设为分组彩印 / 取消分组彩印（接口 caiyin_group，on 为 1 / 0）</li>
 * <li>40007 {内容}：收藏（接口 add_clt）</li>
 * <li>40003 / 40004 {内容}：订阅 / 取消订阅（接口 add_subscribe / delete_subscribe）</li>
 * <li>40032 {内容}：刷新彩印的设置状态（接口 caiyin_status）</li>
 * </ul>
 * 结果都是服务器的应答（BaseBean）。
 */
public class ContactManager extends ActionHandler {

    private final BaseDao dao = new BaseDao();
    /**
     * Trimmed, non-empty, unique numbers in the order first seen; each setContacts call replaces
     * the whole list.
     */
    private final List<String> phones = new ArrayList<String>();

    public ContactManager(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    /**
     * 选中的联系人（PeopleSimple，或号码字符串），替换之前选中的
     */
    public synchronized void setContacts(List<?> contacts) {
        phones.clear();
        if (contacts == null) {
            return;
        }
        for (Object contact : contacts) {
            // A PeopleSimple contributes its mobile number, any other non-null object its string
            // form, and a null entry is skipped.
            String phone = contact instanceof PeopleSimple ? ((PeopleSimple) contact).getMobilenum()
                    : contact == null ? null : String.valueOf(contact);
            // Duplicates are compared after trimming, so " 123" and "123" keep a single entry.
            if (phone != null && phone.trim().length() > 0 && !phones.contains(phone.trim())) {
                phones.add(phone.trim());
            }
        }
    }

    /** 选中的号码（逗号相连） */
    public synchronized String getPhones() {
        StringBuilder sb = new StringBuilder();
        for (String phone : phones) {
            sb.append(sb.length() > 0 ? "," : "").append(phone);
        }
        return sb.toString();
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        String contentId = BaseDao.param(params, 0, "");
        String userId = UserSession.getUserId();
        switch (actionId) {
            case 70002:
                // With no selected numbers the request is not sent; the result carries code 1 and
                // a "no contact" message.
                if (getPhones().length() == 0) {
                    return new ActionResult<BaseBean>(1, "no contact", null);
                }
                return dao.postBean("caiyin_set", BaseBean.class, "content_id", contentId, "phones", getPhones());
            case 33015:
                return dao.postBean("caiyin_set", BaseBean.class, "content_id", contentId, "phones",
                        BaseDao.param(params, 1, ""));
            case 33014:
                // Unlike 33015, no number is read from the parameters here; phones is always
                // posted empty.
                return dao.postBean("caiyin_set", BaseBean.class, "content_id", contentId, "phones", "");
            case 33011:
                return dao.postBean("caiyin_cancel", BaseBean.class, "content_id", contentId);
            case 33017:
            case 33018:
                // Both actions share caiyin_group and differ only in the on flag: 33017 sends 1
                // and 33018 sends 0.
                return dao.postBean("caiyin_group", BaseBean.class, "content_id", contentId, "on",
                        actionId == 33017 ? 1 : 0);
            case 40007:
                return dao.postBean("add_clt", BaseBean.class, "cmcc_mark", contentId, "user_id", userId);
            case 40003:
                return dao.postBean("add_subscribe", BaseBean.class, "item_id", contentId, "uid", userId);
            case 40004:
                return dao.postBean("delete_subscribe", BaseBean.class, "item_id", contentId, "uid", userId);
            case 40032:
                return dao.getBean("caiyin_status", BaseBean.class, "content_id", contentId);
            default:
                return null;
        }
    }
}
