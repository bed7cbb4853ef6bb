/*
 * BaseBean subclass carrying an SMS destination number, the message text and prompt text for after
 * sending.
 */
package com.brinevik.cmdm.entity.active;

import com.brinevik.cmdm.entity.base.BaseBean;

public class ProvincialActiveInfo extends BaseBean {
    public String destinationNumber;
    public String smsContent;
    public String promptContentAfterSmsSend;
}
