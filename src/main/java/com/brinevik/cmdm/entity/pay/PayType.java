/*
 * Pairs a numeric pay type id with its name, both public fields.
 */
package com.brinevik.cmdm.entity.pay;

public class PayType {

    public int payTypeId;
    public String payTypeName;

}
