/*
 * Latest-works tab: load asks MagicDao for page 1 of the newest works, lets checkedList turn a
 * failed answer into an exception with the server message, and converts the items to rows.
 */
package com.melvenia.android.controller.magic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.model.dao.httpImpl.MagicDao;


import java.util.List;

/**
 * 彩绘频道的栏目：最新彩绘（接口 magic_new_opus）
 */
@SuppressLint("ValidFragment")
public class MagicLatestFragment extends MagicTabFragment {

    public MagicLatestFragment(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler);
    }

    @Override
    protected List<Row> load() throws Exception {
        return rows(checkedList(new MagicDao().getNewOpusList(1, Integer.parseInt(PAGE_SIZE))));
    }
}
