/*
 * Holds a single top margin value, set once through the constructor.
 */
package com.brinevik.cmdm.entity.usergrowth.myTask;

public class NoValueBottomInfo {
    public int marginTop;

    public NoValueBottomInfo(int marginTop) {
        this.marginTop = marginTop;
    }
}
