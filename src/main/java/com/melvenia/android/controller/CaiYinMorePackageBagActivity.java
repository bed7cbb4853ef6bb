/*
 * Hosts the CaiYin package list. The presenter, given this activity twice, does the work, and no
 * request handler is created. The back key finishes the activity and counts as consumed; any other
 * key goes to the base handling. The remaining overrides only call their superclass.
 */
package com.melvenia.android.controller;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.view.CaiYinPackagePresenter;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class CaiYinMorePackageBagActivity extends BaseActivity {


    @Override
    protected BasePresenter createPresenter() {
        return new CaiYinPackagePresenter(this,this);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "CaiYinPackage";
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initExtras(Bundle extras) {
        super.initExtras(extras);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only KEYCODE_BACK is handled here; e.g. a volume key leaves consumed false and reaches
        // super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                consumed = true;
                break;
        }
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);
    }

}
