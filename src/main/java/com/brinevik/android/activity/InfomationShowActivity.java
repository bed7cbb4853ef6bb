/*
 * Fills an AbsOpusListScreen for one news sub-column. It asks ContentApi, in the default channel,
 * for the node named by the id and template_type extras, with the fixed arguments 1 and 20. The
 * title is empty. When the screen is embedded, key presses go to the parent activity.
 */
package com.brinevik.android.activity;

import com.brinevik.api.ContentApi;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.ApiResponse;

/**
 * 资讯频道的一个子栏目（InfomationActivity 的子界面）。extras：id、template_type、isdefault、where。
 */
public class InfomationShowActivity extends AbsOpusListScreen {

	@Override
	protected String getScreenTitle() {
		return "";
	}

	@Override
	protected ApiResponse requestPage() {
		return new ContentApi(this, String.valueOf(AppConfig.defaultChannelId)).getNodeData(getIntent()
				.getStringExtra("id"), getIntent().getStringExtra("template_type"), 1, 20);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// 作为子界面时，按键交给宿主
		return getParent() != null ? getParent().onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
	}
}
