/*
 * Fetches the recommendation list for one work through getBean on opus_recmd_guess, sending
 * channel_id and opus_id and mapping the reply to OpusRecmdGuessList.
 */
package com.melvenia.android.model.data;

import com.melvenia.android.model.bean.OpusRecmdGuessList;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情的"猜你喜欢"：推荐的作品和同一作者的作品（接口 opus_recmd_guess，channel_id、opus_id）
 */
public class OpusRecmdGuessModel extends BaseDao {

    public ActionResult<OpusRecmdGuessList> getOpusRecmdGuess(int channelId, String opusId) {
        return getBean("opus_recmd_guess", OpusRecmdGuessList.class, "channel_id", channelId, "opus_id", opusId);
    }
}
