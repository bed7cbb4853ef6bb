/*
 * Builds a plain-text ACTION_SEND intent from the detail view's base info and starts it through a
 * system chooser. If no info has loaded yet, it uses the page's own opus name instead.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.view.OpusDetailByOneView;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品详情（OpusDetailActivityByOne）：分享作品（作品的分享文字，没有时为作品名）
 */
public class OpusOneShareAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final OpusDetailActivityByOne page;

    public OpusOneShareAction(OpusDetailActivityByOne page) {
        super(OpusDetailByOneView.ACTION_SHARE);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        CartoonBaseInfo info = page.detailView.getBaseInfo();
        // How the text is chosen: with no info, page.opusName is sent; if shareText is null or
        // empty, info.opusName is sent; otherwise shareText is sent.
        String text = info == null ? page.opusName
                : info.shareText != null && info.shareText.length() > 0 ? info.shareText : info.opusName;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title uses the same fallback as the text, but it never uses the share text.
        page.detailView.start(Intent.createChooser(send, info == null ? page.opusName : info.opusName));
    }
}
