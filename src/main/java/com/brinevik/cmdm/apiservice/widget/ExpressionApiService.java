/*
 * Declares one service call, named by its annotation, that requests expression picture packages
 * for a given package type and returns them as an Observable.
 */
package com.brinevik.cmdm.apiservice.widget;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.widget.ExpressionPackageList;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface ExpressionApiService {
    /**
     * The package type is sent as the JSON field ppkgType.
     */
    @ApiName("expressionPicPkgList")
    Observable<ResponseBean<ExpressionPackageList>> expressionPicPkgList(@JsonField("ppkgType") String packageType);
}
