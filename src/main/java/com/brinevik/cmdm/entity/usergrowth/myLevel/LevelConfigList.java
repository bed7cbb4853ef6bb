/*
 * Wraps LevelConfigInfo rows in a List; setConfigList keeps the given reference and getConfigList
 * returns it.
 */
package com.brinevik.cmdm.entity.usergrowth.myLevel;

import java.util.List;

public class LevelConfigList {
    private List<LevelConfigInfo> configList;

    public List<LevelConfigInfo> getConfigList() {
        return configList;
    }

    public void setConfigList(List<LevelConfigInfo> configList) {
        this.configList = configList;
    }

}
