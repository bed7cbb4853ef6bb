/*
 * Keeps one static fixed-size executor sized by ComicConfig.mPoolNum, created lazily and recreated
 * after shutdown, so execute still works after stoptask.
 */
package com.android.zkyc.download;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.utils.F;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownThreadPool {

	private static ExecutorService executor = null;
	
	public static void execute(Thread ch){
		newThreadPool();
		// The Thread is used only as a Runnable: its run method executes on a pool thread and the
		// Thread itself is never started.
		if (!executor.isShutdown())
			executor.execute(ch);
	}
    /**
     * 如果当前线程池为空或已关闭则新建
     */
    public static void newThreadPool() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(ComicConfig.mPoolNum);
            F.out("newThreadPool: ");
        }
        }
    
    public static void stoptask(){
        if (executor != null && !executor.isShutdown()) {
        	executor.shutdown();
        
            F.out("stoptask: ");
        }
    }
    
    public static boolean isovertask(){
    	// Requires that execute or newThreadPool ran first, otherwise executor is null.
    	return executor.isTerminated();
    }
	
}
