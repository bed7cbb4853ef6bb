/*
 * Handles a purchase outcome: process takes the opus and item ids, item index and auth token,
 * errProcess takes a code and message, and cancel aborts.
 */
package com.brinevik.cmdm.module.pay;

/**
 * 描述：购买成功后的处理
 */

public interface IPurchasedProcess {

    void process(int opusType,
                 String hwOpusId,
                 String hwItemId,
                 int itemIndex,
                 String authToken);

    void errProcess(int resultCode, String message);

    void cancel();

}
