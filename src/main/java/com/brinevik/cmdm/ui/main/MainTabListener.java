/*
 * One callback that takes a tab named by a string, plus a smooth-switch flag.
 */
package com.brinevik.cmdm.ui.main;

public interface MainTabListener {
    void onTabSelected(String tab, boolean smooth);
}
