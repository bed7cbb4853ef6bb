/*
 * Home tab of the Magic channel: load fetches the first page of index works and turns them into
 * rows.
 */
package com.melvenia.android.controller.magic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.model.bean.magic.MagicIndex;
import com.melvenia.android.model.dao.httpImpl.MagicDao;
import com.melvenia.app.view.MyViewPager;

import java.util.List;

/**
 * 彩绘频道的栏目：首页：彩绘首页的作品（接口 magic_index）
 */
@SuppressLint("ValidFragment")
public class MagicHomeFragment extends MagicTabFragment {

    public MagicHomeFragment(boolean defaultShow, Context context, Handler handler, MyViewPager viewPager) {
        super(defaultShow, context, handler);
    }

    @Override
    protected List<Row> load() throws Exception {
        // Always page 1. PAGE_SIZE is a string parsed here, so a non-numeric value throws
        // NumberFormatException out of load.
        MagicIndex index = new MagicDao().getIndex(1, Integer.parseInt(PAGE_SIZE));
        // A failed answer becomes an exception carrying the server message instead of an empty
        // list.
        if (!index.isSuccess()) {
            throw new Exception(index.resMsg);
        }
        return rows(index.list);
    }
}
