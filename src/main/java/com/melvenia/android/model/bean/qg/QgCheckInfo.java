/*
 * Maps a check response's result code from JSON and reduces it to a success flag.
 */
package com.melvenia.android.model.bean.qg;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <p>qg信息</p>
 */
public class QgCheckInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    //{"result":1}

    @JsonProperty("result")
    public int result;

    /**
     * <p>result为1时校验成功</p>
     */
    public boolean checkSuccess() {
        // Only exactly 1 passes; if the result key is absent, the int stays 0 and the check fails.
        return result == 1;
    }
}
