/*
 * Declares the single password-change call, which sends the old and new password as JSON fields
 * and delivers a plain ResponseBean through an rx Observable.
 */
package com.brinevik.cmdm.apiservice.my.setting;

import com.brinevik.cmdm.entity.base.ResponseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface SettingApiService {
    /**
     * 更改账号密码
     * @param oldPassword  旧密码
     * @param newPassword  新密码
     */
    @ApiName("updatePassword")
    Observable<ResponseBean> updatePassword(@JsonField("oldPassword") String oldPassword,
                                            @JsonField("newPassword") String newPassword);
}
