/*
 * Parses mbBalance as a float, returning 0 when it is null or not numeric.
 */
package com.brinevik.cmdm.entity.pay;

public class MbValueBean {

    public String mbBalance;
    public float getMbNum() {
        float num = 0;
        try {
            num = Float.valueOf(mbBalance);
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }
}
