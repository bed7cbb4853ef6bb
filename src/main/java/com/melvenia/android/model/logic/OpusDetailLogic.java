/*
 * Dispatches the work detail page's requests. Every action reads the channel and work id from the
 * first two String[] values and the logged-in user id. It then queries get_base_info_with_dirc for
 * the work and a page of its catalogue, posts a flower, an order or a comment, or asks
 * OpusRecmdGuessModel for related works. Play, subscribe and shelf actions go to an
 * OpusDetailModel subclass, which runs that model's own request code.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.data.OpusRecmdGuessModel;
import com.melvenia.android.model.request.OpusDetailModel;
import com.melvenia.common.session.UserSession;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.LogicBase;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 作品详情（OpusDetailActivityByOne）的请求，参数的前两项都是 {频道, 作品id}：
 * <ul>
 * <li>-10000 {频道, 作品, 排序, 页码, 每页条数}、-1179652、40012（同样的参数）：作品信息和一页目录
 * （CartoonDetailInfoWithDirc；接口 get_base_info_with_dirc）</li>
 * <li>-1179653：作品信息（收藏、订阅等状态），目录只取一条</li>
 * <li>40005 {频道, 作品, 章节id, 章节名, 集序号, 作品名, 封面, 插件类型}：开始观看一集，记入观看记录；结果为这组参数</li>
 * <li>40006：订阅作品（更新提醒）；40007 {频道, 作品, "1"/"0"}：收藏（加入书架）或取消</li>
 * <li>40031：同一作者的作品和推荐（OpusRecmdGuessList；接口 opus_recmd_guess）</li>
 * <li>40032：送花（接口 add_flower）</li>
 * <li>40040：订购作品（接口 order；未付费时不通过）</li>
 * <li>40060 {频道, 作品, 内容}、40061 {频道, 作品, 内容, 回复的用户}：发表评论、回复评论（接口 add_comment）</li>
 * </ul>
 * 40005、40006、40007与作品详情页面（OpusDetailActivity）的请求相同。
 */
public class OpusDetailLogic extends LogicBase {

    public static final int ACTION_LOAD = -10000;
    public static final int ACTION_STATE = -1179653;
    public static final int ACTION_PAGE = -1179652;
    public static final int ACTION_PLAY = 40005;
    public static final int ACTION_RESERVE = 40006;
    public static final int ACTION_SHELF = 40007;
    public static final int ACTION_MORE = 40012;
    public static final int ACTION_AUTHOR = 40031;
    public static final int ACTION_SCORE = 40032;
    public static final int ACTION_ORDER = 40040;
    public static final int ACTION_COMMENT = 40060;
    public static final int ACTION_REPLY = 40061;

    private final BaseDao dao = new BaseDao();

    /** 与作品详情页面相同的请求（观看、订阅、收藏） */
    private final DetailRequests detailRequests = new DetailRequests();

    public OpusDetailLogic(ViewActionHandler viewActionHandler, Context context) {
        super(viewActionHandler, context);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        // Any non-array param becomes an empty array, which leaves the channel and the work id
        // empty.
        String[] values = params instanceof String[] ? (String[]) params : new String[0];
        String channelId = BaseDao.param(values, 0, "");
        String opusId = BaseDao.param(values, 1, "");
        // A missing user id is sent as an empty string rather than null.
        String userId = UserSession.getUserId() == null ? "" : UserSession.getUserId();
        switch (actionId) {
            case ACTION_LOAD:
            case ACTION_PAGE:
            case ACTION_MORE:
                // Sort, page and page size come from values 2 to 4 with defaults "0", "1" and
                // "100"; the three actions differ only in their id.
                return dao.getBean("get_base_info_with_dirc", CartoonDetailInfoWithDirc.class,
                        "channel_id", channelId, "opus_id", opusId, "user_id", userId,
                        "sort", BaseDao.param(values, 2, "0"), "cur_page", BaseDao.param(values, 3, "1"),
                        "page_size", BaseDao.param(values, 4, "100"));
            case ACTION_STATE:
                // Asks for page 1 with one entry, so the answer is mainly the work's own state
                // with a minimal catalogue.
                return dao.getBean("get_base_info_with_dirc", CartoonDetailInfoWithDirc.class,
                        "channel_id", channelId, "opus_id", opusId, "user_id", userId, "cur_page", 1, "page_size", 1);
            case ACTION_PLAY:
            case ACTION_RESERVE:
            case ACTION_SHELF:
                return detailRequests.answer(actionId, values);
            case ACTION_AUTHOR:
                // The channel id goes through parse, so an empty or non-numeric channel becomes 0.
                return new OpusRecmdGuessModel().getOpusRecmdGuess(parse(channelId), opusId);
            case ACTION_SCORE:
                return dao.postBean("add_flower", BaseBean.class, "channel_id", channelId, "opus_id", opusId,
                        "cmcc_mark", opusId, "user_id", userId);
            case ACTION_ORDER:
                return dao.postBean("order", BaseBean.class, "channel_id", channelId, "opus_id", opusId,
                        "user_id", userId);
            case ACTION_COMMENT:
            case ACTION_REPLY: {
                String body = BaseDao.param(values, 2, "");
                // A reply prefixes the body with the reply marker, the user from the fourth value
                // and a full-width colon, e.g. body "ok" to u1 becomes "回复 u1：ok".
                if (actionId == ACTION_REPLY) {
                    body = "回复 " + BaseDao.param(values, 3, "") + "：" + body;
                }
                return dao.postBean("add_comment", BaseBean.class, "channel_id", channelId, "cmcc_mark", opusId,
                        "body", body, "user_id", userId);
            }
            default:
                return null;
        }
    }

    /**
     * Trimmed integer parse that falls back to 0 for text that is not a number.
     */
    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 作品详情页面的请求（在调用者线程执行）
     */
    private static class DetailRequests extends OpusDetailModel {

        DetailRequests() {
            // Built with a null view handler; it is used only through answer, which calls the
            // inherited onRequest directly and returns its result.
            super(null);
        }

        ActionResult answer(int actionId, String[] params) {
            return onRequest(actionId, params);
        }
    }
}
