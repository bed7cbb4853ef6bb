/*
 * Adds nothing to PluginBinder, whose query and connection calls it inherits.
 */
package com.brinevik.service;

/**
 * 动漫插件服务的 IBinder
 */
class AnimationBinder extends PluginBinder {

	AnimationBinder(AidlAnimationService service) {
		super(service);
	}
}
