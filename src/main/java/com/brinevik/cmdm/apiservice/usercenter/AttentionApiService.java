/*
 * Declares the follow-list, unfollow, famous-user list, block and follow calls as typed
 * Observables.
 */
package com.brinevik.cmdm.apiservice.usercenter;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.circle.AttentionFamousListEntity;
import com.brinevik.cmdm.entity.my.circle.FamousListEntity;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface AttentionApiService {
    /**
     * flagFilter is a boxed Integer, unlike the int paging fields, so callers may pass null. The
     * result is an AttentionFamousListEntity page.
     */
    @ApiName("attentionList")
    Observable<ResponseBean<AttentionFamousListEntity>> attentionList(@JsonField("flagFilter") Integer flagFilter,@JsonField("pageNo") int pageNo,@JsonField("pageSize") int pageSize);

    /**
     * deleteAttention and makeAttention both send one userId and yield an untyped ResponseBean.
     */
    @ApiName("deleteAttention")
    Observable<ResponseBean> deleteAttention(@JsonField("userId") int userId);

    @ApiName("famousAllList")
    Observable<ResponseBean<FamousListEntity>> famousAllList(@JsonField("pageNo") int pageNo,@JsonField("pageSize") int pageSize);

    /**
     * The user to block is sent under the field name blockUserId rather than userId.
     */
    @ApiName("famousBlock")
    Observable<ResponseBean> famousBlock(@JsonField("blockUserId") int blockUserId);

    @ApiName("makeAttention")
    Observable<ResponseBean> makeAttention(@JsonField("userId") int userId);
}
