package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 聊天接口
 */

public interface ChatApiService {

    /**
     * 发送私信
     */
    @ApiName("sendPrivLetter")
    Observable<ResponseBean<BaseBean>> sendPrivLetter(@JsonField("privId") String privId, @JsonField("userId") int userId,
                                                      @JsonField("contentType") int contentType, @JsonField("content") String content, @JsonField("picUrl") String picUrl);

}
