/*
 * Tells subscribers whether the group red point should be visible.
 */
package com.brinevik.cmdm.event;

public class RefreshGroupRedPointEvent {
    public boolean visible;
}
