/*
 * Carries the id of a user whose attention state changed; the id is set once at construction.
 */
package com.brinevik.cmdm.event;

public class AttentionChangedEvent {
    private String userId;

    public AttentionChangedEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
