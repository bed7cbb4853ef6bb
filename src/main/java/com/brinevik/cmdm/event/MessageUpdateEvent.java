/*
 * Carries a user id, a private message content object and a read flag to subscribers. All three
 * are set by the only constructor and exposed through getters alone, so the event does not change
 * after it is created.
 */
package com.brinevik.cmdm.event;

import com.brinevik.cmdm.entity.my.accost.PrivateContent;

public class MessageUpdateEvent {
    public PrivateContent getPrivateContent() {
        return privateContent;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * The false default never survives, because the constructor always assigns read.
     */
    private boolean read = false;

    public MessageUpdateEvent(String userId, PrivateContent privateContent, boolean read) {
        this.userId = userId;
        this.privateContent = privateContent;
        this.read = read;
    }

    private String userId;
    private PrivateContent privateContent;

}
