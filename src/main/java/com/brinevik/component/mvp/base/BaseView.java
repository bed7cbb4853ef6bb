package com.brinevik.component.mvp.base;

import com.brinevik.component.presenter.ContextProvider;

/**
 * MVP中View层的基础接口, 向Presenter提供Context
 */
public interface BaseView extends ContextProvider {
}
