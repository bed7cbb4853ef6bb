/*
 * Shows a gender picker dialog. The chosen code goes straight to the page as a successful result
 * under this same action id, with no logic request.
 */
package com.melvenia.android.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 个人设置：选择性别（业务-10003）；选中的性别（"1"男 "2"女 "0"保密）交给视图
 */
public class PersonalGenderAction extends PageCallback {

    public static final int ACTION_ID = -10003;
    /**
     * NAMES and VALUES are parallel arrays, and the tapped index selects the code. Reordering one
     * without the other would send the wrong gender.
     */
    private static final String[] NAMES = {"男", "女", "保密"};
    private static final String[] VALUES = {"1", "2", "0"};


    public PersonalGenderAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    @Override
    public void action(Object params) {
        new AlertDialog.Builder(activity).setTitle("设置性别").setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, tapping "女" gives which = 1, so "2" is sent.
                activity.showResult(ACTION_ID, new ActionResult<String>(ActionResult.SUCCESS, VALUES[which]));
            }
        }).show();
    }
}
