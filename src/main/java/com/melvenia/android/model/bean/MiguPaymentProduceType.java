/*
 * Holder for a single int constant, MANBI, with value 1.
 */
package com.melvenia.android.model.bean;

public class MiguPaymentProduceType {

    public static final int MANBI = 1;
}
