/*
 * Shows the upgrade prompt in an activity of its own, so code that holds no activity can raise it.
 * launch posts a delayed start that carries the version info, and onCreate hands that info to a
 * new UpgradeDialog.
 */
package com.brinevik.cmdm.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.core.utils.UiHandler;

public class UpgradeActivity extends Activity {

    private UpgradeDialog upgradeDialog;

    public static void launch(final CheckNewVersion newVersion) {
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MgdmApplication.getInstance(), UpgradeActivity.class);
                intent.putExtra("newVersion",newVersion);
                // The activity is started from the application context, which is not an activity,
                // so FLAG_ACTIVITY_NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MgdmApplication.getApplication().startActivity(intent);
            }
        }, 123L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        upgradeDialog = new UpgradeDialog();

        CheckNewVersion newVersion = (CheckNewVersion) getIntent().getSerializableExtra("newVersion");
        AlertDialog dialog = upgradeDialog.showUpgradeDialog(this, newVersion);
        // A null result means nothing was shown: a dialog was already up, the optional version was
        // ignored, or the update type is unknown. Finishing here keeps an empty activity from
        // staying on screen.
        if (dialog == null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
