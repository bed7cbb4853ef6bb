/*
 * Declares the contest endpoints: lists of ended and ongoing contests, detail, divisions, the
 * player listing, ballot and introduction. Each method binds its arguments to the JSON names given
 * in @JsonField. Each returns an Observable of ResponseBean, typed by the expected entity where
 * there is one.
 */
package com.brinevik.cmdm.apiservice.contest;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.contest.ContestDetailBean;
import com.brinevik.cmdm.entity.contest.ContestDivisionListBean;
import com.brinevik.cmdm.entity.contest.ContestIntroduceBean;
import com.brinevik.cmdm.entity.contest.ContestListBean;
import com.brinevik.cmdm.entity.contest.ContestPlayerListBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface ContestApiService {

    @ApiName(value = "contestEdList")
    Observable<ResponseBean<ContestListBean>> contestEdList();

    /**
     * contestId is a String and playerId is an int; contestDetailPlayer and contestBallot keep the
     * same split.
     */
    @ApiName(value = "contestDetail")
    Observable<ResponseBean<ContestDetailBean>> contestDetail(@JsonField("contestId") String contestId, @JsonField("playerId") int playerId);

    @ApiName(value = "contestIngList")
    Observable<ResponseBean<ContestListBean>> contestIngList();

    /**
     * The spelling contestDivison appears in both the API name and the method name.
     */
    @ApiName(value = "contestDivison")
    Observable<ResponseBean<ContestDivisionListBean>> contestDivison(@JsonField("contestId") String contestId);

    /**
     * Takes seven fields. contestDId, divisionLevel and subContestId are Strings, and paging uses
     * the ints pageNo and pageSize.
     */
    @ApiName(value = "contestDetailPlayer")
    Observable<ResponseBean<ContestPlayerListBean>> contestDetailPlayer(@JsonField("contestId")String contestId, @JsonField("contestDId")String contestDId, @JsonField("divisionLevel")String divisionLevel, @JsonField("playerId")int playerId, @JsonField("subContestId")String subContestId, @JsonField("pageNo")int pageNo, @JsonField("pageSize")int pageSize);

    /**
     * Declares no result type, so callers receive an untyped ResponseBean.
     */
    @ApiName(value = "contestBallot")
    Observable<ResponseBean> contestBallot(@JsonField("contestId")String contestId, @JsonField("playerId")int playerId);

    @ApiName(value = "contestDetailIntro")
    Observable<ResponseBean<ContestIntroduceBean>> contestDetailIntro(@JsonField("contestId")String contestId);
}
