/*
 * Holds a top and bottom margin; the no-argument constructor leaves both at 0, while the other
 * constructor sets both together.
 */
package com.brinevik.cmdm.entity.recommend.recomd.common;

public class ShowTimeBean {
    public int marginTop;
    public int marginBottom;

    public ShowTimeBean() {
    }

    public ShowTimeBean(int marginTop, int marginBottom) {
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }
}
