/*
 * Contact picker for the colored-comic detail page. It registers one logged contact action,
 * triggers view action 6 at init, and releases the contact view on destroy.
 */
package com.melvenia.android.controller.coloredcomic;

import android.os.Bundle;

import com.melvenia.android.model.logic.ColoredComicLogic;
import com.melvenia.android.view.ColoredComicContactView;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

/**
 * 彩漫详情联系人页面
 * 
 * 
 */
public class ColoredComicDetailContactActivity extends BaseActivity {

    @Override
    protected final BaseView createBaseView() {
        return new ColoredComicContactView(mContext, this).setCallBack(this);
    }

    @Override
    protected final LogicBase createLogic() {
        return new ColoredComicLogic(this, mContext);
    }

    @Override
    protected final void setUpActions() {
        super.setUpActions();
        registerAction(OperatorLogActionFactory.createAction(new ContactAction(this), this.getClass()));
    }

    @Override
    protected final void onBaseInit(Bundle savedInstanceState) {
        super.onBaseInit(savedInstanceState);
        // Action 6 with no data starts the contact page's view work as soon as init finishes.
        viewAction(6, null);
    }

    @Override
    protected void onDestroy() {
        // Release happens before super.onDestroy, while the view is still attached.
        if (baseView != null) {
            ((ColoredComicContactView) baseView).release();
        }
        super.onDestroy();
    }

}
