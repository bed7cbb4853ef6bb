/*
 * Declares two medal endpoints: medalWall sends no parameters, and medalDetail sends medalId and
 * userId as JSON fields. Both return Observables of ResponseBean wrapping the medal types.
 */
package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.medal.MedalDetail;
import com.brinevik.cmdm.entity.my.medal.MedalWall;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 勋章墙接口
 */

public interface MedalWallApiService {
    @ApiName("medalWall")
    Observable<ResponseBean<MedalWall>> medalWall();

    @ApiName("medalDetail")
    Observable<ResponseBean<MedalDetail>> medalDetail(@JsonField("medalId") int medalId, @JsonField("userId") int userId);

}
