/*
 * Declares the interest-tag calls as RxJava Observables. Two argument-free calls fetch an
 * InterestList from different endpoints. A third call saves the given InterestInfo list under the
 * themeNameList field and returns a ResponseBean with no typed payload.
 */
package com.brinevik.cmdm.apiservice.interest;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.interest.InterestInfo;
import com.brinevik.cmdm.entity.interest.InterestList;

import java.util.ArrayList;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface InterestApiService {

    /**
     * 兴趣标签列表:/interestList
     */
    @ApiName("interestList")
    Observable<ResponseBean<InterestList>> getInterestList();

    /**
     * 兴趣标签列表:/interestIMEIList
     */
    @ApiName("interestIMEIList")
    Observable<ResponseBean<InterestList>> getInterestIMEIList();

    /**
     * 保存兴趣标签:/interestSave
     */
    @ApiName("interestSave")
    Observable<ResponseBean> interestSave(@JsonField("themeNameList") ArrayList<InterestInfo> interestList);
}
