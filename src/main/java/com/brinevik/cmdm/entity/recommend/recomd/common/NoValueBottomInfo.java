/*
 * Wraps a single top-margin value, which the only constructor requires.
 */
package com.brinevik.cmdm.entity.recommend.recomd.common;

public class NoValueBottomInfo {
    public int marginTop;

    public NoValueBottomInfo(int marginTop) {
        this.marginTop = marginTop;
    }
}
