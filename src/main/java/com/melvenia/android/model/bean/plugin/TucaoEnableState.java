/*
 * Reads the server's int is_can flag and keeps it as the boolean canUse.
 */
package com.melvenia.android.model.bean.plugin;

import org.codehaus.jackson.annotate.JsonSetter;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class TucaoEnableState extends BaseBean {
    public boolean canUse;
    
    @JsonSetter(value = "is_can")
    public void setCanUse(int canUse) {
        // Only exactly 1 enables the feature. 0 or any other int leaves canUse false.
        this.canUse = (canUse == 1) ? true : false;
    }
}
