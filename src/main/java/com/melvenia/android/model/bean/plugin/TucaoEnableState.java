package com.melvenia.android.model.bean.plugin;

import codec.json.bind.annotation.JsonSetter;

import com.melvenia.android.base.bean.BaseBean;

public class TucaoEnableState extends BaseBean {
    public boolean canUse;
    
    /**
     * Only 1 enables it. An absent key leaves canUse false.
     */
    @JsonSetter(name = "is_can")
    public void setCanUse(int canUse) {
        this.canUse = (canUse == 1) ? true : false;
    }
}
