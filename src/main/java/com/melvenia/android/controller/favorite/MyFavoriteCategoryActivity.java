/*
 * Category list under "my favorites", tagged for logging through @LogPage. createView keeps the
 * FavoriteCategoryView in stateView, so onCreateData can call setState(0) on it before dispatching
 * 70001. registerHandlers registers only a CategoryRequest, wrapped by the logging factory with
 * this activity's class, and does not call super.registerHandlers.
 */
package com.melvenia.android.controller.favorite;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.android.model.impl.FavoriteCategoryModel;
import com.melvenia.android.view.FavoriteCategoryView;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseModel;
import com.brinevik.framwork.BaseView;

/**
 * 我的收藏下面分类的Activity
 */
@LogPage(Channel = LogChannelEnum.CARTOON, FirstPage = LogChannelFirstEnum.CATEGORY)
public class MyFavoriteCategoryActivity extends BaseActivity {

    FavoriteCategoryView stateView;

    @Override
    protected final BaseView createView() {
        // Assigns the field and returns the same view; stateView stays null until this runs, and
        // onCreateData depends on that.
        return stateView = new FavoriteCategoryView(this, this, this);
    }

    @Override
    protected final BaseModel createModel() {
        return new FavoriteCategoryModel(this);
    }
    
    @Override
    protected final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    protected final void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        stateView.setState(0);
        dispatchAction(70001, null);
    }

    @Override
    protected final void registerHandlers() {
        CategoryRequest request = new CategoryRequest(this);
        addAction(OperatorLogActionFactory.createAction(request, this.getClass()));
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity but still falls through to the base handling and returns its
        // result; unlike CartoonTopicDetailActivity, the event is not consumed here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {            
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
