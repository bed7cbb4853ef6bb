/*
 * Declares a single report operation whose Observable emits BaseBean directly rather than inside a
 * ResponseBean.
 */
package com.brinevik.cmdm.apiservice.report;

import com.brinevik.cmdm.entity.base.BaseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface ReportApiService {
    /**
     * The desc argument goes out under the field name reportDesc; the other three arguments keep
     * their own names.
     */
    @ApiName("reportSubmit")
    Observable<BaseBean> reportSubmit(@JsonField("contentType") String contentType, @JsonField("reasonType") String reasonType, @JsonField("contentId") String contentId, @JsonField("reportDesc") String desc);
}
