/*
 * Builds and shows the upgrade prompt for two update types. Type 1 is an optional update that the
 * user may install, postpone or ignore. Type 2 is a forced update that offers only upgrading or
 * exiting the app. showUpgradeDialog builds the dialog, decides whether to show it and keeps it in
 * the dialog field, which isDialogShowing and dismissDialog read, so a second call while a dialog
 * is up does nothing. Before acting, each button records a statistics event with the version and a
 * code: 1 to 3 for the optional buttons, 4 and 5 for the forced ones.
 */
package com.brinevik.cmdm.ui.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.module.update.ApkForceUpdateDialog;
import com.brinevik.cmdm.module.update.ApkUpdateBackground;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.App;
import com.brinevik.core.utils.StringHelp;

public class UpgradeDialog {

    /**
     * The dialog currently held. showUpgradeDialog sets it, and it goes back to null when
     * dismissDialog runs or when a built dialog is not shown.
     */
    private AlertDialog dialog;

    /**
     * Returns the dialog that was shown, or null when none was. A null activity fails the
     * instanceof test and also returns null. version is read directly, so it must not be null.
     */
    AlertDialog showUpgradeDialog(final Activity activity, final CheckNewVersion version) {
        if (isDialogShowing() || !(activity instanceof Activity)) {
            return null;
        }

        this.dialog = buildDialog(activity, version);

        // An optional update shows only if its version has not been marked ignored with the
        // neutral button. A forced update always shows. A dialog that was not shown is dropped and
        // null is returned.
        if (version.updateType == 1 && !AppPreferences.isAppSettingOn(version.upgradeInfo.version)) {
            displayDialog();
        } else if (version.updateType == 2) {
            displayDialog();
        } else {
            this.dialog = null;
        }

        return this.dialog;
    }

    /**
     * Picks the builder by update type. Any type other than 1 or 2 gives null, which
     * showUpgradeDialog then treats as not shown.
     */
    private AlertDialog buildDialog(final Activity activity, final CheckNewVersion version) {
        if (version.updateType == 1) {
            return buildOptionalDialog(activity, version);
        } else if (version.updateType == 2) {
            return buildForceDialog(activity, version);
        }
        return null;
    }

    /**
     * The forced dialog has no dismiss listener, so the host activity stays open until the exit
     * button finishes it or the download dialog is cancelled.
     */
    private AlertDialog buildForceDialog(final Activity activity, final CheckNewVersion version) {
        return DialogBuilder.with(activity)
                .setTitle(R.string.upgrade_dialog_title)
                .setContentView(createContentView(activity, version))
                .setNegativeButton(R.string.exit, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        //统计
                        StaticsticsManager.getInstance().upgradeEvent(activity, 5, version.upgradeInfo.version);
                        dismissDialog();
                        activity.finish();
                        MgdmApplication.getApplication().exit();
                    }
                })
                .setPositiveButton(R.string.upgrade, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        //统计
                        StaticsticsManager.getInstance().upgradeEvent(activity, 4, version.upgradeInfo.version);
                        // Upgrading hands over to a download dialog that fetches loadUrl. Only
                        // that dialog's cancel finishes the host activity, so the prompt is
                        // dismissed but the activity stays open beneath the download.
                        ApkForceUpdateDialog forceUpdateDialog = new ApkForceUpdateDialog(activity);
                        forceUpdateDialog.setListener(new ApkForceUpdateDialog.Listener() {
                            @Override
                            public void onCancel() {
                                activity.finish();
                            }
                        });
                        forceUpdateDialog.show();
                        forceUpdateDialog.download(version.upgradeInfo.loadUrl);
                        dismissDialog();
                    }
                })
                .create(false, false);
    }

    /**
     * The dismiss listener of the optional dialog finishes the host activity. All three buttons
     * end by calling dismissDialog, so each one also closes UpgradeActivity.
     */
    private AlertDialog buildOptionalDialog(final Activity activity, final CheckNewVersion version) {
        return DialogBuilder.with(activity)
                .setTitle(R.string.upgrade_dialog_title)
                .setContentView(createContentView(activity, version))
                .setPositiveButton(R.string.upgrade_right_now, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        //统计
                        StaticsticsManager.getInstance().upgradeEvent(activity, 1, version.upgradeInfo.version);
                        // Hands loadUrl to ApkUpdateBackground and dismisses the prompt at once,
                        // without waiting for the download.
                        new ApkUpdateBackground(activity).downolad(version.upgradeInfo.loadUrl);
                        dismissDialog();
                    }
                })
                .setNegativeButton(R.string.upgrade_next_time, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        //统计
                        StaticsticsManager.getInstance().upgradeEvent(activity, 2, version.upgradeInfo.version);
                        dismissDialog();
                        // 点击取消操作
                        ((MgdmApplication)App.getApplication()).setStateFlag(true);
                    }
                })
                .setNeutralButton(R.string.upgrade_ignore, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        //统计
                        StaticsticsManager.getInstance().upgradeEvent(activity, 3, version.upgradeInfo.version);
                        // Marks this version as ignored. showUpgradeDialog then skips optional
                        // prompts for it until the flag is cleared, which the banner's manual
                        // version check does.
                        AppPreferences.setAppSettingOn(version.upgradeInfo.version, true);
                        dismissDialog();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                }).create(false, false);
    }

    /**
     * The content layout is inflated again for each dialog and filled with the version, the
     * download size and the change notes.
     */
    private View createContentView(Activity activity, CheckNewVersion version) {
        LinearLayout contentView = (LinearLayout) View.inflate(activity, R.layout.dialog_upgrade_content, null);
        bindVersionInfo(contentView, version);
        return contentView;
    }

    private void bindVersionInfo(View layout, CheckNewVersion newVersion) {

        // 新版本号
        ((TextView)layout.findViewById(R.id.newVersion)).setText(StringHelp.getResourcesString(R.string.upgrade_dialog_new_version, newVersion.upgradeInfo.version));
        // 新版本下载大小
        ((TextView)layout.findViewById(R.id.size)).setText(StringHelp.getResourcesString(R.string.upgrade_dialog_size, newVersion.upgradeInfo.updSize));
        // 描述更新内容String
        ((TextView)layout.findViewById(R.id.desc)).setText(StringHelp.fromHtml(newVersion.upgradeInfo.updDes));
    }

    /**
     * Does nothing when no dialog was built. Any exception from show is printed and not rethrown.
     */
    private void displayDialog() {
        try {
            if (dialog == null) {
                return;
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is cleared only after dismiss returns, so if dismiss throws, the old dialog stays
     * held. With no dialog held, the call does nothing.
     */
    void dismissDialog() {
        try {
            if (dialog == null) {
                return;
            }
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while a held dialog is on screen. A dialog that is held but hidden reads false,
     * which lets showUpgradeDialog build a new one.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

}
