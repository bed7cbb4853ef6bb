/*
 * Declares the reactive zone service calls. Each method names a remote API through its annotation,
 * sends its arguments as named JSON fields, and returns an Observable that wraps a typed response
 * bean.
 */
package com.brinevik.cmdm.apiservice.zone;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.zone.OpusZoneList;
import com.brinevik.cmdm.entity.zone.TopicZoneList;
import com.brinevik.cmdm.entity.zone.ZoneAuthorOpusListEntity;
import com.brinevik.cmdm.entity.zone.ZoneData;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface ZoneApiService {
    /**
     * userId is an int here and in zoneAuthorOpus, but a String in zoneColl and zoneTopic.
     */
    @ApiName("zoneData")
    Observable<ResponseBean<ZoneData>> zoneData(@JsonField("userId") int userId);

    /**
     * pageNo and pageSize select one page, and opusType filters the author's works.
     */
    @ApiName("zoneAuthorOpus")
    Observable<ResponseBean<ZoneAuthorOpusListEntity>> zoneAuthorOpus(@JsonField("userId") int userId, @JsonField("opusType") int opusType, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * The argument order differs from zoneAuthorOpus: opusType comes last, after the paging
     * values.
     */
    @ApiName("zoneColl")
    Observable<ResponseBean<OpusZoneList>> zoneColl(@JsonField("userId") String userId, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize, @JsonField("opusType") int opusType);

    @ApiName("zoneTopic")
    Observable<ResponseBean<TopicZoneList>> zoneTopic(@JsonField("userId") String userId, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);
}
