/*
 * Serializable push notice whose type is given at construction and can be replaced later. An
 * optional user id is attached through its setter and stays null otherwise.
 */
package com.brinevik.cmdm.event;

import java.io.Serializable;

public class PushNoticeEvent implements Serializable {
    public PushNoticeEvent(PushNotifyType pushType) {
        this.pushType = pushType;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PushNotifyType getPushType() {
        return pushType;
    }

    public void setPushType(PushNotifyType pushType) {
        this.pushType = pushType;
    }

    private PushNotifyType pushType;


    /**
     * ACCOST is the only notification type declared.
     */
    public enum PushNotifyType {
        ACCOST,

    }

}
