/*
 * Posts an activation code as the activation_code form field to qg_check and returns the parsed
 * QgCheckInfo inside an ActionResult.
 */
package com.melvenia.android.model.api;

import com.melvenia.android.model.bean.qg.QgCheckInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;

/**
 * 激活码校验（接口 qg_check，参数 activation_code）
 */
public class QgCheckApi extends BaseDao {

    public ActionResult<QgCheckInfo> check(String activation) {
        return postBean("qg_check", QgCheckInfo.class, "activation_code", activation);
    }
}
