/*
 * Asks the server whether an app update is available, returning the parsed CheckApkUpdateInfo
 * inside an ActionResult.
 */
package com.melvenia.android.model.service;

import com.melvenia.android.model.bean.login.CheckApkUpdateInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;

/**
 * 检查应用升级（接口 check_apk_update）：结果的 bracket_info 为服务器上的版本和升级方式
 */
public class ApkUpdateModel extends BaseDao {

    public ActionResult<CheckApkUpdateInfo> checkApkUpdate() {
        return getBean("check_apk_update", CheckApkUpdateInfo.class);
    }
}
