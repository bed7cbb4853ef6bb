package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.setting.EndorseList;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 推荐设置接口
 */

public interface EndorseApiService {


    /**
     * 查询推荐列表
     */
    @ApiName("queryCySetInfo")
    Observable<ResponseBean<EndorseList>> queryCySetInfo(@JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * 取消书籍推荐
     */
    @ApiName("delCySetInfo")
    Observable<ResponseBean<BaseBean>> delCySetInfo(@JsonField("taskId") String taskIds,
                                                    @JsonField("opusType") int opusType, @JsonField("opusId") String opusId,
                                                    @JsonField("hwOpusId") String hwOpusId);
}
