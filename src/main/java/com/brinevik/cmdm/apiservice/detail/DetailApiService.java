/*
 * Declares the opus detail endpoints: the detail itself, episode list paging, behavior info, the
 * topic list and adding a score. Each method binds its arguments to JSON fields and returns an
 * Observable of ResponseBean typed by the entity the response is read into.
 */
package com.brinevik.cmdm.apiservice.detail;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.BehaviorInfo;
import com.brinevik.cmdm.entity.detail.ItemList;
import com.brinevik.cmdm.entity.detail.OpusInfo;
import com.brinevik.cmdm.entity.detail.ScoreInfoEntity;
import com.brinevik.cmdm.entity.detail.topic.TopicList;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface DetailApiService {
    /**
     * Sets useGzip = true, as opusEpisodeList does. order and firstPageSize are sent as Strings
     * here, while opusEpisodeList sends order as an int.
     */
    @ApiName(value = "opusDetail", useGzip = true)
    Observable<ResponseBean<OpusInfo>> opusDetail(@JsonField("opusId") String opusId, @JsonField("hwOpusId") String hwOpusId, @JsonField("opusType") int opusType, @JsonField("order") String order, @JsonField("firstPageSize") String firstPageSize);

    /**
     * Calls the same API as DetailApiRequester, but here the paging parameters are typed ints and
     * the result comes back as an Observable rather than through a listener.
     */
    @ApiName(value = "opusEpisodeList", useGzip = true)
    Observable<ResponseBean<ItemList>> opusEpisodeList(@JsonField("opusId") String opusId, @JsonField("hwOpusId") String hwOpusId, @JsonField("opusType") int opusType, @JsonField("order") int order, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    @ApiName(value = "opusDetailBehaviorInfo")
    Observable<ResponseBean<BehaviorInfo>> opusDetailBehaviorInfo(@JsonField("opusId") String opusId, @JsonField("hwOpusId") String hwOpusId, @JsonField("opusType") int opusType);

    @ApiName(value = "topicList")
    Observable<ResponseBean<TopicList>> topicList();

    /**
     * Identifies the work only by hwOpusId, with no opusId or opusType, and sends scores as an
     * int.
     */
    @ApiName(value = "addScore")
    Observable<ResponseBean<ScoreInfoEntity>> addScore(@JsonField("hwOpusId") String hwOpusId, @JsonField("scores") int scores);

}
