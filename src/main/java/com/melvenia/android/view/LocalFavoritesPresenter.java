package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;

import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.BaseFragement;

/**
 * 主题收藏页的收藏列表：返回键先退出编辑模式
 */
public class LocalFavoritesPresenter extends FavoritesView {

	public LocalFavoritesPresenter(Context context, ActionDispatcher dispatcher, BaseFragement fragment,
			Handler uiHandler) {
		super(context, dispatcher, fragment, uiHandler);
	}

	public boolean isEditMode() {
		return isEditing();
	}

	public void setEditMode(boolean editMode) {
		onVisibleChanged(editMode);
	}
}
