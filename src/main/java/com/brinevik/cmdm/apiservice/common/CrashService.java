/*
 * Declares the single clientAbnormal endpoint, which sends an error code, message, details, client
 * system version and custom info as five String JSON fields and declares no typed result.
 */
package com.brinevik.cmdm.apiservice.common;

import com.brinevik.cmdm.entity.base.ResponseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface CrashService {

    @ApiName(value = "clientAbnormal")
    Observable<ResponseBean> clientAbnormal(@JsonField("errorCode") String errorCode, @JsonField("errorMsg") String errorMsg, @JsonField("errorInfo") String errorInfo, @JsonField("clientSysVersion") String clientSysVersion, @JsonField("customInfo") String customInfo);

}
