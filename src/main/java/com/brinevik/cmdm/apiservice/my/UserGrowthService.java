/*
 * Declares user-growth endpoints for level header info, permissions, level and honor config, task
 * list and sign-in. queryTaskList and userSignIn use the same API names as the methods in
 * MyTaskApiService.
 */
package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.usergrowth.myLevel.LevelConfigList;
import com.brinevik.cmdm.entity.usergrowth.myLevel.MyLevelInfo;
import com.brinevik.cmdm.entity.usergrowth.myLevel.MyPermission;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskList;

import retrofit2.http.ApiName;

import rx.Observable;

/**
 * 用户成长接口
 */

public interface UserGrowthService {

    /**
     * 获取我的等级页面等级头头部信息
     */
    @ApiName("getMyLevelPageHead")
    Observable<ResponseBean<MyLevelInfo>> getMyLevelPageHead();


    /**
     * Sends no parameters and parses the result as MyPermission.
     */
    @ApiName("queryMyPermission")
    Observable<ResponseBean<MyPermission>> queryMyPermission();


    /**
     * 获取等级规则与荣誉称号信息
     */
    @ApiName("getLevelAndHonorConfig")
    Observable<ResponseBean<LevelConfigList>> getLevelAndHonorConfig();

    /**
     *查询任务列表
     */
    @ApiName("queryTaskList")
    Observable<ResponseBean<TaskList>> queryTaskList();

    /**
     * 签到
     */
    @ApiName("userSignIn")
    Observable<ResponseBean> userSignIn();

}
