/*
 * Package-private PluginBinder subclass that only passes its AidlCartoonService to the superclass.
 */
package com.brinevik.service;

/**
 * 漫画插件服务的 IBinder
 */
class CartoonBinder extends PluginBinder {

	CartoonBinder(AidlCartoonService service) {
		super(service);
	}
}
