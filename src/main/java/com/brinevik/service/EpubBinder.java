/*
 * Package-private PluginBinder subclass that only hands its AidlEpubService to the superclass
 * constructor.
 */
package com.brinevik.service;

/**
 * 书库插件服务的 IBinder
 */
class EpubBinder extends PluginBinder {

	EpubBinder(AidlEpubService service) {
		super(service);
	}
}
