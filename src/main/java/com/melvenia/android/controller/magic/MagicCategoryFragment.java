/*
 * Category tab of the Magic channel: load returns the rows built by loadMagicClasses, so a failed
 * server answer reaches the caller as the exception that method throws.
 */
package com.melvenia.android.controller.magic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.model.dao.httpImpl.MagicDao;


import java.util.List;

/**
 * 彩绘频道的栏目：分类，点分类列出其彩绘
 */
@SuppressLint("ValidFragment")
public class MagicCategoryFragment extends MagicTabFragment {

    public MagicCategoryFragment(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler);
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadMagicClasses();
    }
}
