/*
 * Tells subscribers whether a history save succeeded, through the public saved flag.
 */
package com.brinevik.cmdm.event;

public class HistorySaveEvent {
    public boolean saved;
    public HistorySaveEvent(boolean saved) {
        this.saved = saved;
    }
}
