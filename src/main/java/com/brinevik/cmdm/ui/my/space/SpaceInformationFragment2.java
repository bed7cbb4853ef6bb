/*
 * Fragment that shows the fragment_space_information2 layout and binds it with ButterKnife. Its
 * initView and initData hooks are empty, so it loads no data and keeps no state.
 */
package com.brinevik.cmdm.ui.my.space;

import android.view.View;

import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;

public class SpaceInformationFragment2 extends BaseLazyFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_space_information2;
    }

    @Override
    public void bindContentView(View rootView){
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
