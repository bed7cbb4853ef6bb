/*
 * Handles the magic detail page. The detail action GETs magic_base_info for one work id, and the
 * send action gathers phone numbers from its arguments and POSTs them, comma-joined, to send_magic
 * together with the work id. Sending is refused locally, with result code 1, when no usable number
 * is found.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.android.model.bean.magic.MagicDetailInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

import java.util.List;

/**
 * 彩绘详情（MagicDetailActivity、MagicDetailContactActivity）的请求：
 * <ul>
 * <li>5 {作品id}：彩绘详情（MagicDetailInfo；接口 magic_base_info，mid）</li>
 * <li>6 {作品id, 手机号1, 手机号2 ...} 或 {作品id, List&lt;PeopleSimple&gt;}：发送给联系人（接口 send_magic，
 * phone_nums 以逗号相连）</li>
 * </ul>
 */
public class MagicDetailModel extends LogicBase {

    public static final int ACTION_DETAIL = 5;
    public static final int ACTION_SEND = 6;

    private final BaseDao dao = new BaseDao();

    public MagicDetailModel(ViewActionHandler viewActionHandler, Context context) {
        super(viewActionHandler, context);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        switch (actionId) {
            case ACTION_DETAIL:
                // Accepts either a String[] whose first value is the id or any single object in
                // its string form; null gives the empty string.
                String mid = params instanceof String[] ? BaseDao.param((String[]) params, 0, "")
                        : params == null ? "" : String.valueOf(params);
                return dao.getBean("magic_base_info", MagicDetailInfo.class, "mid", mid);
            case ACTION_SEND:
                return send(params);
            default:
                return null;
        }
    }

    private ActionResult<BaseBean> send(Object params) {
        // A String[] is also an Object[], so both array forms pass this check; at least the work
        // id and one contact slot are required.
        if (!(params instanceof Object[]) || ((Object[]) params).length < 2) {
            return new ActionResult<BaseBean>(1, "no contact", null);
        }
        Object[] values = (Object[]) params;
        StringBuilder phones = new StringBuilder();
        // Index 0 is the work id; each later slot is either a list, from which only PeopleSimple
        // entries are used, or a single value taken as a number. For {"m1", " a ", [p1, p2]} the
        // phones become "a," followed by the two people's numbers.
        for (int i = 1; i < values.length; i++) {
            if (values[i] instanceof List) {
                for (Object people : (List<?>) values[i]) {
                    if (people instanceof PeopleSimple) {
                        append(phones, ((PeopleSimple) people).getMobilenum());
                    }
                }
            } else if (values[i] != null) {
                append(phones, String.valueOf(values[i]));
            }
        }
        if (phones.length() == 0) {
            return new ActionResult<BaseBean>(1, "no contact", null);
        }
        return dao.postBean("send_magic", BaseBean.class, "phone_nums", phones.toString(), "mid", String.valueOf(values[0]));
    }

    private static void append(StringBuilder phones, String phone) {
        // Null and blank numbers are skipped and the rest are trimmed; a comma goes in front of
        // every number after the first.
        if (phone != null && phone.trim().length() > 0) {
            phones.append(phones.length() > 0 ? "," : "").append(phone.trim());
        }
    }
}
