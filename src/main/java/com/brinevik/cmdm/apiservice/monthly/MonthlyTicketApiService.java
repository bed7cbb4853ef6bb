package com.brinevik.cmdm.apiservice.monthly;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.monthly.MonthlyTicketGetRecordListBean;
import com.brinevik.cmdm.entity.monthly.MonthlyTicketVoteRecordListBean;
import com.brinevik.cmdm.entity.monthly.OpusMonthlyTicketInfo;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 月票接口
 */

public interface MonthlyTicketApiService {

    /**
     * 月票投票
     */
    @ApiName("monthlyTicketVote")
    Observable<ResponseBean> monthlyTicketVote(@JsonField("opusType") int opusType, @JsonField("hwOpusId") String hwOpusId,
                                               @JsonField("ticketNum") int ticketNum);

    /**
     * 上报月票相关的观看记录
     */

    @ApiName("monthlyWatchRecord")
    Observable<ResponseBean> monthlyWatchRecord(@JsonField("opusType") int opusType, @JsonField("hwOpusId") String hwOpusId,
                                                @JsonField("hwItemId") String hwItemId,
                                                @JsonField("contentLength") int contentLength,
                                                @JsonField("watchLength") int watchLength);

    /**
     * 获取作品月票信息
     */
    @ApiName("opusMonthlyTicketInfo")
    Observable<ResponseBean<OpusMonthlyTicketInfo>> opusMonthlyTicketInfo(@JsonField("opusType") int opusType, @JsonField("hwOpusId") String hwOpusId);


    /**
     * 获取用户月票获取记录
     */
    @ApiName("userMonthlyTicketList")
    Observable<ResponseBean<MonthlyTicketGetRecordListBean>> userMonthlyTicketList(@JsonField("pageNo") int pageNo,
                                                                                   @JsonField("pageSize") int pageSize);

    /**
     * 获取用户月票投票记录
     */
    @ApiName("userVoteRecordList")
    Observable<ResponseBean<MonthlyTicketVoteRecordListBean>> userVoteRecordList(@JsonField("pageNo") int pageNo,
                                                                                 @JsonField("pageSize") int pageSize);
}
