/*
 * Plugs a ThemeSeriesView and a ThemeSeriesLogic into the BaseActivity framework. All three
 * overrides are final, so subclasses cannot replace them, and initActions adds nothing beyond the
 * base behaviour.
 */
package com.melvenia.android.controller.theme;

import com.melvenia.android.model.logic.ThemeSeriesLogic;
import com.melvenia.android.view.ThemeSeriesView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

public class ThemeSeriesActivity extends BaseActivity {
	
	@Override
	protected final BaseView createView() {
		ThemeSeriesView seriesView = new ThemeSeriesView(this);
		return seriesView.setCallBack(this);
	}
	
	@Override
	protected final LogicBase createLogic() {
		return new ThemeSeriesLogic(this);
	}
	
	@Override
	protected final void initActions() {
		super.initActions();
	}
}
