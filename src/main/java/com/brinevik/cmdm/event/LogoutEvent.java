/*
 * Announces a logout; the public force flag marks whether it was forced.
 */
package com.brinevik.cmdm.event;

public class LogoutEvent {
    public boolean force;

    public LogoutEvent(boolean force) {
        this.force = force;
    }
}
