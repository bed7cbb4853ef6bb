/*
 * Defines plugin type codes 0 to 3 and tells whether content of a given type carries its own
 * download URL.
 */
package com.melvenia.common.core;

/**
 * 插件类型：0 无；1 提供漫话；2 提供FM；3 提供FM和漫话
 */
public class PluginTypeUtil {

    public static final int NONE = 0;
    public static final int COMIC_TALK = 1;
    public static final int FM = 2;
    public static final int FM_AND_COMIC_TALK = 3;

    private PluginTypeUtil() {
    }

    /**
     * 由插件提供的内容（漫话、FM）自带下载地址，可直接下载；其余先走订购鉴权
     */
    public static boolean isDirectUrl(int pluginType) {
        // Only codes 1, 2 and 3 return true; 0 and any other value return false.
        return pluginType == COMIC_TALK || pluginType == FM || pluginType == FM_AND_COMIC_TALK;
    }
}
