/*
 * A factory that ConvenientBanner calls once for each page it builds.
 */
package com.brinevik.component.uikit.widgets.convenientbanner.holder;

/**
 * 为每一页创建一个Holder
 */
public interface HolderCreator<Holder> {

    Holder createHolder();
}
