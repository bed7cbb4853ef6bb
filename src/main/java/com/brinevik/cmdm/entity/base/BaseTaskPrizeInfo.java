/*
 * Describes one task reward: its type, name and count, with constants for the two types that are
 * named.
 */
package com.brinevik.cmdm.entity.base;

import java.io.Serializable;

/**
 * 任务奖励项：类型（0 经验，1 K币…）、名称与数量
 */
public class BaseTaskPrizeInfo implements Serializable {

    /**
     * Matches prizeType 0; prizeType also defaults to 0, so an unset item reads as this type.
     */
    public static final int PRIZE_TYPE_EXP = 0;
    /**
     * Matches prizeType 1; other values have no constant here.
     */
    public static final int PRIZE_TYPE_COIN = 1;

    private int prizeType;
    private String prizeName;
    /**
     * Primitive, so it is 0 when unset.
     */
    private int prizeCount;

    public int getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
    }
}
