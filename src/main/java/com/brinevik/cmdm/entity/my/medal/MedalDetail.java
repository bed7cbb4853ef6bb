/*
 * Wraps a single Medal object, which is null until setMedalInfo is called.
 */
package com.brinevik.cmdm.entity.my.medal;

/**
 * 勋章详情
 */

public class MedalDetail {
    private Medal medalInfo;

    public Medal getMedalInfo() {
        return medalInfo;
    }

    public void setMedalInfo(Medal medalInfo) {
        this.medalInfo = medalInfo;
    }
}
