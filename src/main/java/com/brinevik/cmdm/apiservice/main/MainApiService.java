/*
 * Declares two parameterless endpoints that return Observables of ResponseBean, one for the theme
 * list and one for first-launch config; both annotations set initBootConfig to false.
 */
package com.brinevik.cmdm.apiservice.main;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.themes.ThemeEntity;
import com.brinevik.cmdm.entity.themes.VeryFirstConfigEntity;

import retrofit2.http.ApiName;

import rx.Observable;

public interface MainApiService {
    /**
     * 获取主题列表
     */
    @ApiName(value = "presentThemeList", initBootConfig = false)
    Observable<ResponseBean<ThemeEntity>> presentThemeList();

    /**
     * 获取首次启动配置
     */
    @ApiName(value = "veryFirstConfig", initBootConfig = false)
    Observable<ResponseBean<VeryFirstConfigEntity>> veryFirstConfig();
}
