// Stands in for the DRM engine (com.melvenia.drm), a licence service that can't be had: the plugin
// service AidlDRMService only creates one on each bind and calls nothing on it, so the stand-in has
// no members; a licence stand-in would always refuse.
package com.melvenia.drm.engine.core.impl;

/**
 * DRM 引擎（替身）
 */
public class DrmManager {
}
