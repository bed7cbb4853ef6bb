package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskList;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskSignDetailInfo;

import retrofit2.http.ApiName;

import rx.Observable;

/**
 * 任务接口
 */

public interface MyTaskApiService {

    /**
     *查询任务列表
     */
    @ApiName("queryTaskList")
    Observable<ResponseBean<TaskList>> getMyTaskList();

    /**
     * 签到
     */
    @ApiName("userSignIn")
    Observable<ResponseBean> userSignIn();

    /**
     * 获取签到详情
     */
    @ApiName("getSignInDetail")
    Observable<ResponseBean<TaskSignDetailInfo>> getMyTaskHeadInfo();
}
