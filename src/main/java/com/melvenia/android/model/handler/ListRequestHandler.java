/*
 * Adds nothing to DefaultRequestHandler, so requests are handled exactly as the parent handles
 * them.
 */
package com.melvenia.android.model.handler;

import com.brinevik.framwork.ActionDispatcher;

/**
 * 我的漫客（新主题，列表样式）的请求，与DefaultRequestHandler相同
 */
public class ListRequestHandler extends DefaultRequestHandler {

    public ListRequestHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }
}
