/*
 * Serializable wrapper for a response holding one launch campaign record.
 */
package com.brinevik.cmdm.entity.active;

import java.io.Serializable;

public class LaunchActiveInfoResponseBean implements Serializable {
    public LaunchActiveInfo startHotCampaign;
}
