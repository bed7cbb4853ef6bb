/*
 * Mutable event that holds a user id and whether attention is on. The fields start as null and
 * false until their setters are called.
 */
package com.brinevik.cmdm.event;

public class AttentionEvent {
    private String userId;
    private boolean attention;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
