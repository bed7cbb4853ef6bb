/*
 * Carries a position, held in a public int set at construction.
 */
package com.brinevik.cmdm.event;

public class WatchHistoryCloseEvent {
    public int position;
    public WatchHistoryCloseEvent(int position) {
        this.position = position;
    }
}
