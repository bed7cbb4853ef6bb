/*
 * Answers the download-selection page's requests. Each request first turns its params into a
 * String array. The catalogue request is a BaseDao GET that fills in defaults for a missing sort
 * or missing paging values. The downloads request filters the download service's list down to one
 * opus. The resume/pause request hands its params back as the result data, and an unknown id
 * yields null.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.ViewActionHandler;

import java.util.ArrayList;

/**
 * 作品下载选择（OpusDetailDownloadActivity）的请求，参数的前两项都是 {频道, 作品id}：
 * <ul>
 * <li>40005 {频道, 作品, 排序, 页码, 每页条数}：作品信息和目录（CartoonDetailInfoWithDirc；接口 get_base_info_with_dirc）</li>
 * <li>40021 {频道, 作品}：下载列表中该作品的章节（ArrayList&lt;DownloadingListTableDto&gt;）</li>
 * <li>40018 40019/40020：页面回到前台/离开（结果数据为该值）</li>
 * </ul>
 */
public class OpusDownloadLogic extends TabMenuCallback {

    public static final int ACTION_CATALOGUE = 40005;
    public static final int ACTION_RESUME_PAUSE = 40018;
    public static final int ACTION_DOWNLOADS = 40021;

    private final BaseDao dao = new BaseDao();

    public OpusDownloadLogic(ViewActionHandler viewActionHandler) {
        // The handler is passed on as the Context only when it is one; otherwise the base class
        // gets null.
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        // A single non-array param becomes a one-element array, so the Integer 3 gives {"3"} and
        // null gives {""}; index 1 and later then take their defaults.
        String[] values = params instanceof String[] ? (String[]) params
                : new String[] {params == null ? "" : String.valueOf(params)};
        switch (actionId) {
            case ACTION_CATALOGUE: {
                // A logged-out session gives a null id, which is sent as an empty user_id instead.
                String userId = UserSession.getUserId();
                // Missing entries default to sort "0", page "1" and size "100", so {"2","88"} asks
                // for the first 100 catalogue items of opus 88 in sort 0.
                return dao.getBean("get_base_info_with_dirc", CartoonDetailInfoWithDirc.class,
                        "channel_id", BaseDao.param(values, 0, ""), "opus_id", BaseDao.param(values, 1, ""),
                        "user_id", userId == null ? "" : userId, "sort", BaseDao.param(values, 2, "0"),
                        "cur_page", BaseDao.param(values, 3, "1"), "page_size", BaseDao.param(values, 4, "100"));
            }
            case ACTION_DOWNLOADS: {
                String opusId = BaseDao.param(values, 1, "");
                ArrayList<DownloadingListTableDto> items = new ArrayList<DownloadingListTableDto>();
                // Matching is exact string equality on opusId; a dto whose opusId is null never
                // matches, because equals(null) is false.
                for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
                    if (opusId.equals(dto.opusId)) {
                        items.add(dto);
                    }
                }
                // The result code is always 0, even when no entry matches and the list is empty.
                return new ActionResult<ArrayList<DownloadingListTableDto>>(0, items);
            }
            case ACTION_RESUME_PAUSE:
                // The raw params are returned rather than the normalised array, so the page gets
                // back exactly what it sent.
                return new ActionResult<Object>(0, params);
            default:
                return null;
        }
    }
}
