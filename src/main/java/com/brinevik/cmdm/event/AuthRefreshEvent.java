/*
 * Reports the outcome of an auth refresh through two flags fixed at construction.
 */
package com.brinevik.cmdm.event;

public class AuthRefreshEvent {
    private boolean refreshed = false;
    private boolean forced = false;

    public AuthRefreshEvent(boolean refreshed, boolean forced) {
        this.refreshed = refreshed;
        this.forced = forced;
    }

    /**
     * Returns true when either flag is set, so a forced event also counts as refreshed.
     */
    public boolean isRefreshed() {
        return refreshed || forced;
    }
}
