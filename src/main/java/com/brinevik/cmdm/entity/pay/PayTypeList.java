/*
 * Holds a public list of PayType entries, null until assigned.
 */
package com.brinevik.cmdm.entity.pay;

import java.util.List;

public class PayTypeList {
    public List<PayType> payTypeList;
}
