package com.brinevik.cmdm.apiservice.rank;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.rank.MonthlyTicketRankListBean;
import com.brinevik.cmdm.entity.rank.OpusRankListBean;
import com.brinevik.cmdm.entity.rank.OpusRankPageListBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * Only opusPopuRank and opusRiseRank take statPeriodType, so the appreciation and monthly-ticket
 * ranks send no period. opusMonthlyTicketRank yields MonthlyTicketRankListBean, while the other
 * three lists yield OpusRankListBean, so its items cannot be read as the same bean. pageNo and
 * pageSize are forwarded as given. queryOpusRankPage takes no arguments and returns the rank
 * categories.
 */
public interface RankApiService {

    /**
     * 查询排行榜分类列表
     */
    @ApiName("queryOpusRankPage")
    Observable<ResponseBean<OpusRankPageListBean>> queryOpusRankPage();

    /**
     * 作品人气排行榜
     * @param opusType 作品类型
     * @param pageNo 页号
     * @param pageSize 页大小
     * @param statPeriodType 排行时间段
     */
    @ApiName("opusPopuRank")
    Observable<ResponseBean<OpusRankListBean>> opusPopuRank(@JsonField("opusType")int opusType,
                                                            @JsonField("pageNo") int pageNo,
                                                            @JsonField("pageSize") int pageSize,
                                                            @JsonField("statPeriodType") int statPeriodType);
    /**
     * 作品赞赏榜
     * @param opusType 作品类型
     * @param pageNo 页号
     * @param pageSize 页大小
     */
    @ApiName("awardOpusCatRank")
    Observable<ResponseBean<OpusRankListBean>> awardOpusCatRank(@JsonField("opusType") int opusType,
                                                                @JsonField("pageNo") int pageNo,
                                                                @JsonField("pageSize") int pageSize);

    /**
     * 作品月票榜
     * @param opusType 作品类型
     * @param pageNo 页号
     * @param pageSize 页大小
     */
    @ApiName("opusMonthlyTicketRank")
    Observable<ResponseBean<MonthlyTicketRankListBean>> opusMonthlyTicketRank(@JsonField("opusType") int opusType,
                                                                              @JsonField("pageNo") int pageNo,
                                                                              @JsonField("pageSize") int pageSize);
    /**
     * 作品上升榜
     * @param opusType 作品类型
     * @param pageNo 页号
     * @param pageSize 页大小
     * @param statPeriodType 排行时间段
     */
    @ApiName("opusRiseRank")
    Observable<ResponseBean<OpusRankListBean>> opusRiseRank(@JsonField("opusType") int opusType,
                                                            @JsonField("pageNo") int pageNo,
                                                            @JsonField("pageSize") int pageSize,
                                                            @JsonField("statPeriodType") int statPeriodType);


}
