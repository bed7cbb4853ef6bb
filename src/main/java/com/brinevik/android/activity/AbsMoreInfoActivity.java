/*
 * Narrows the pager activity's adapter factory, so subclasses must supply a BaseItemAdapter, which
 * createAdapter returns unchanged.
 */
package com.brinevik.android.activity;

import android.widget.BaseAdapter;

import com.brinevik.android.adapter.BaseItemAdapter;

import java.util.ArrayList;

public abstract class AbsMoreInfoActivity extends AbsPagerActivity {

    @Override
    protected BaseAdapter createAdapter(ArrayList apiDatas) {
        return buildAdapter(apiDatas);
    }

    protected abstract BaseItemAdapter buildAdapter(ArrayList apiDatas);

}
