/*
 * A favorites list that shows only theme-channel items, using the inherited favorites fragment
 * with a LocalFavoritesPresenter. In its dialog the back key first leaves edit mode; only when the
 * presenter is absent or not editing does the key fall through to the dialog's normal handling.
 */
package com.melvenia.android.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.controller.local.LocalFavoritesFragement;
import com.melvenia.android.view.LocalFavoritesPresenter;
import com.melvenia.common.ChannelType;
import com.brinevik.framwork.BasePresenter;

/**
 * 主题收藏页面
 */
public class MyFavoritesNewFragement extends LocalFavoritesFragement {

    public MyFavoritesNewFragement() {
        // These are inherited fields. The filter is the theme channel's integer as text, and the
        // search key is fixed to "2" for this page.
        channelFilter = String.valueOf(ChannelType.THEME.toInt());
        searchKey = "2";
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LocalFavoritesPresenter(this.getHostContext(), this, this, uiHandler);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isKeyHandled = false;

                // 返回键先退出编辑模式
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // The cast holds because createPresenter always builds a
                    // LocalFavoritesPresenter.
                    if (presenter != null && ((LocalFavoritesPresenter) presenter).isEditMode()) {
                        ((LocalFavoritesPresenter) presenter).setEditMode(false);
                        isKeyHandled = true;
                    }
                }
                // Returning false lets the dialog process the key itself.
                return isKeyHandled;
            }
        });
        return dialog;
    }
}
