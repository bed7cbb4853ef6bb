package com.melvenia.app.iface;

/**
 * 页面局部切换的辅助者（由页面持有）
 */
public interface IPartChangeHelper {
}
