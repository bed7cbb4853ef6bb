/*
 * Base for the Magic channel tabs: each subclass supplies load, while this class opens works and
 * offers shared loaders. The loaders call MagicDao, turn an unsuccessful answer into an Exception
 * carrying the server message, and map items into Row objects. open reads a MagicBaseItem back out
 * of a row and starts MagicDetailActivity with its id, name and price as extras. loadClassOpus
 * fetches the first page of one category's works.
 */
package com.melvenia.android.controller.magic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.cartoon.CartoonClass;
import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.android.model.bean.magic.MagicBaseItem;
import com.melvenia.android.model.dao.httpImpl.MagicDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩绘频道的栏目（彩绘自己的接口，MagicDao）：点作品打开彩绘详情（作品id、名称、价格）；
 * 分类栏目点分类列出该分类的彩绘
 */
@SuppressLint("ValidFragment")
abstract class MagicTabFragment extends ChannelTabFragment {

    MagicTabFragment(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler, 0);
    }

    @Override
    protected void open(Row row) {
        // The row's data must be a MagicBaseItem; any other data type fails this cast with
        // ClassCastException.
        MagicBaseItem item = (MagicBaseItem) row.data;
        // Falls back to the hosting activity when mContext is null.
        Context context = mContext != null ? mContext : getActivity();
        Intent intent = new Intent(context, MagicDetailActivity.class);
        intent.putExtra("opusId", item.opusId);
        intent.putExtra("opusName", item.opusName);
        intent.putExtra("opusPrice", item.opusPrice);
        context.startActivity(intent);
    }

    @Override
    protected List<Row> loadClassOpus(String classId) throws Exception {
        // classId arrives as a string and must parse as an int, otherwise NumberFormatException
        // leaves the method; only page 1 of PAGE_SIZE works is fetched.
        BasePagingIndexBean<MagicBaseItem> bean = new MagicDao().getClassOpusList(Integer.parseInt(classId), 1,
                Integer.parseInt(PAGE_SIZE), "");
        if (!bean.isSuccess()) {
            throw new Exception(bean.resMsg);
        }
        return rows(bean.list);
    }

    /** 分类（接口 magic_class_list） */
    List<Row> loadMagicClasses() throws Exception {
        CartoonClass classes = new MagicDao().getClassList();
        if (!classes.isSuccess()) {
            throw new Exception(classes.resMsg);
        }
        // Flattens the two-level category tree. Only children become rows, in parent-then-child
        // order, and a null top list or a parent with a null child list adds nothing.
        List<Row> list = new ArrayList<Row>();
        if (classes.list != null) {
            for (CateGoryClassParent parent : classes.list) {
                if (parent.mCateGoryClassChild != null) {
                    for (CartoonClassSecond child : parent.mCateGoryClassChild) {
                        // Each row carries the child's display name and its class id.
                        list.add(new Row(child.className, null, child.classId));
                    }
                }
            }
        }
        return list;
    }

    /** 成功的列表应答的列表；失败时抛出带服务器信息的异常 */
    static <T> List<T> checkedList(BaseListBean<T> bean) throws Exception {
        // A null answer throws with an empty message, since there is no server text to report.
        if (bean == null || !bean.isSuccess()) {
            throw new Exception(bean == null ? "" : bean.resMsg);
        }
        return bean.list;
    }

    static List<Row> rows(List<MagicBaseItem> items) {
        List<Row> list = new ArrayList<Row>();
        // A null item list yields an empty list rather than null, so callers always receive a
        // list.
        if (items != null) {
            for (MagicBaseItem item : items) {
                list.add(new Row(item.opusName, item.opusId, null, item));
            }
        }
        return list;
    }
}
