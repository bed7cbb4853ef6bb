/*
 * Declares the shared endpoints for category lists, the cutting environment, share submission and
 * lookup, zone opus lists and getMobileVCode. Each method binds an API name and JSON field names
 * to an Observable of ResponseBean, typed where a result entity is expected.
 */
package com.brinevik.cmdm.apiservice.common;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.CategoryList;
import com.brinevik.cmdm.entity.common.EnvironmentBean;
import com.brinevik.cmdm.entity.common.ZoneOpusList;
import com.brinevik.cmdm.entity.inbuilt.ShareInfoResponseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface CommonApiService {

    @ApiName(value = "commonCategoryList")
    Observable<ResponseBean<CategoryList>> getCommonCategoryList(@JsonField("categoryType") int categoryType);

    /**
     * The only method here that sets initBootConfig = false. Every other method keeps the
     * annotation's default.
     */
    @ApiName(value = "cuttingEnvironment", initBootConfig = false)
    Observable<ResponseBean<EnvironmentBean>> cuttingEnvironment(@JsonField("cuttingNo") int cuttingNo);

    @ApiName(value = "shareResultSubmit")
    Observable<ResponseBean> shareResultSubmit(@JsonField("shareId") String shareId, @JsonField("sharePlace") String sharePlace);

    /**
     * Overloads shareResultSubmit against the same API and adds shareType as an int. The
     * two-argument form sends no shareType field.
     */
    @ApiName(value = "shareResultSubmit")
    Observable<ResponseBean> shareResultSubmit(@JsonField("shareId") String shareId, @JsonField("sharePlace") String sharePlace, @JsonField("shareType") int shareType);

    @ApiName(value = "queryShareInfo")
    Observable<ResponseBean<ShareInfoResponseBean>> queryShareInfo(@JsonField("shareId") String shareId);

    /**
     * Calls the same queryShareInfo API as queryShareInfo but adds a shareType field. Here
     * shareType is a String, while shareResultSubmit sends it as an int.
     */
    @ApiName(value = "queryShareInfo")
    Observable<ResponseBean<ShareInfoResponseBean>> queryShareInfoById(@JsonField("shareType") String shareType, @JsonField("shareId") String shareId);

    @ApiName(value = "commonZoneOpusList")
    Observable<ResponseBean<ZoneOpusList>> commonZoneOpusList(@JsonField("zoneType") String zoneType, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    @ApiName(value = "getMobileVCode")
    Observable<ResponseBean> getMobileVCode(@JsonField("mobile") String mobile);
}
