/*
 * Registers itself as a broadcast receiver on the given context from inside the constructor, with
 * a filter of either one action or a list of actions plus data schemes, and passes every received
 * intent to the subclass's handleReceive. Because registration happens during construction, an
 * instance starts receiving as soon as it is built.
 */
package com.brinevik.android.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brinevik.framwork.util.Logger;

import java.util.List;

/**
 * broadcast receiver封装
 * BroadcastReceiver 辅助
 */
public abstract class BroadcastReceiverHelper extends BroadcastReceiver{

	private static final String TAG= BroadcastReceiverHelper.class.getSimpleName();
	Context context=null;
	BroadcastReceiverHelper receiver;
	
	public abstract void handleReceive(Context context, Intent intent);

    public BroadcastReceiverHelper(Context context,String action)
    {
    	this.context=context;
    	// Set before registering so that registerAction and registerActions pass this same
    	// instance to registerReceiver.
    	receiver=this;
    	registerAction(action);
    }
    
    public BroadcastReceiverHelper(Context context,List<String> action,List<String> scheme)
    {
    	this.context=context;
    	receiver=this;
    	registerActions(action,scheme);
    }
    
    private void registerAction(String action)
    {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(action);
    	context.registerReceiver(receiver, filter);
    	Logger.debug("plugin","registerAction");
    }
    
    private void registerActions(List<String> actions,List<String> schemes)
    {
    	IntentFilter filter = new IntentFilter();
    	for(String action : actions)
    	{
    		filter.addAction(action);
    	}
    	
    	// Once any scheme is added, only intents whose data URI uses one of these schemes match
    	// the filter.
    	for(String scheme : schemes)
    	{
    		filter.addDataScheme(scheme);
    	}
    	
    	context.registerReceiver(receiver, filter);
    	Logger.debug("plugin","registerAction59");
    }
    
    @Override
	public void onReceive(Context context, Intent intent){
    	handleReceive(context, intent);
	}
}
