/*
 * Drives the contact page in two modes chosen by the parameter. Null means the page is opening and
 * should show the contacts it was started with. A list means the user finished, so the list is
 * returned to the detail page and the page closes.
 */
package com.melvenia.android.controller.magic;

import android.content.Intent;

import com.melvenia.android.model.bean.coloredComic.PeopleSimple;
import com.melvenia.android.view.MagicDetailContactView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;

/**
 * 填写联系人页面：打开时（参数为null）显示上次选中的联系人（启动参数checkItemsSimple）；
 * 点"完成"（参数为名单）把名单交回彩绘详情（结果码1，checkItemsSimple）并关闭页面
 */
public class SaveContactAction extends ActionBase<ArrayList<PeopleSimple>, Object> {

    private final MagicDetailContactActivity activity;

    public SaveContactAction(MagicDetailContactActivity activity) {
        super(MagicDetailContactView.ACTION_SAVE);
        this.activity = activity;
    }

    @Override
    public void action(ArrayList<PeopleSimple> people) {
        if (people == null) {
            // The extra may be absent, in which case null is still reported with a success code.
            ArrayList<PeopleSimple> last = activity.getIntent().getParcelableArrayListExtra("checkItemsSimple");
            activity.showResult(getActionId(), new ActionResult<ArrayList<PeopleSimple>>(ActionResult.SUCCESS, last));
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("checkItemsSimple", people);
        // Result code 1 is set, and the list goes back under the same checkItemsSimple key it
        // arrived with.
        activity.setResult(1, data);
        // Finishing right after setResult delivers the list to the page that started this one.
        activity.finish();
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
