/*
 * Serializable result of a version check: update type, hint message and upgrade details.
 */
package com.brinevik.cmdm.entity.appupdate;

import java.io.Serializable;

public class CheckNewVersion implements Serializable {
    public int updateType;
    public String upgradeHintMsg;
    public UpgradeInfo upgradeInfo;
}
