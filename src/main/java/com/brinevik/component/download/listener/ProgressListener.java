/*
 * Callback for a download's progress value and its status changes, keyed by URL.
 */
package com.brinevik.component.download.listener;

import java.util.HashMap;

public interface ProgressListener {

    void onProgressChange(String url, int progress);

    void onStatusChange(String url, int status, HashMap<Integer, Long> map);
}
