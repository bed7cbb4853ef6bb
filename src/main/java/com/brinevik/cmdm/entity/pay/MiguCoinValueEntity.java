/*
 * Exposes the int miguCoinCount widened to a float, zero by default.
 */
package com.brinevik.cmdm.entity.pay;

public class MiguCoinValueEntity {

    public int miguCoinCount = 0;

    public float getMiguCoinNum() {
        float num = 0;
        num = Float.valueOf(miguCoinCount);
        return num;
    }
}
