/*
 * Wraps one SettingConfigBean in the private info field, which is reached only through a getter
 * and setter.
 */
package com.brinevik.cmdm.module.download.bean;

import com.brinevik.cmdm.entity.security.SettingConfigBean;

public class TheChainBean {

    private SettingConfigBean info;

    public SettingConfigBean getInfo() {
        return info;
    }

    public void setInfo(SettingConfigBean info) {
        this.info = info;
    }

}
