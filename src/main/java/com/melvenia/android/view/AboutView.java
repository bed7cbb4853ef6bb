/*
 * Shows the about page with the client version appended to the layout's own label text, and closes
 * the hosting activity from its back control.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 关于：显示客户端版本，返回键关闭页面
 */
public class AboutView extends BaseView {

    public AboutView(Context context, ViewActionHandler callBack) {
        super(context);
        setCallBack(callBack);
    }

    @Override
    protected View createView() {
        // Inflated without a parent, so the layout's root layout params are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.setting_about, null);
    }

    /**
     * 客户端版本名，取不到时为空串
     */
    static String versionName(Context context) {
        // Reads versionName from the package manager; a missing package and a null name both give
        // an empty string, so the label never shows "null".
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void init() {
        View root = getView();
        TextView versionView = (TextView) root.findViewById(R.id.client_version);
        // 版本号接在布局中的说明文字之后
        versionView.setText(versionView.getText() + versionName(context));
        root.findViewById(R.id.setting_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the click does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        super.init();
    }
}
