/*
 * Plugin manager screen. On every resume it dispatches the list action, which sends a request
 * through PluginManagerHandler and hands the result to PluginManagerPresenter under the same id.
 * The detail action opens a PluginDialog: for installed plugins it shows the installed version and
 * its button opens the system uninstall screen; for the others it shows the latest version and its
 * button starts a download. The install action either uninstalls or downloads, based on the
 * plugin's flags. The last dialog is kept in pluginDialog so that onDestroy can dismiss it, and a
 * login-wrapped reload action restarts the activity.
 */
package com.melvenia.android.channel.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.android.model.handler.PluginManagerHandler;
import com.melvenia.android.view.PluginManagerPresenter;
import com.melvenia.app.iface.IPluginDialog;
import com.melvenia.app.view.PluginDialog;
import com.melvenia.business.plugin.PluginDownloadTask;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.AbsAction;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.DownloadTaskUtil;

public class PluginManagerActivity extends BaseActivity {

    /**
     * Most recently created detail dialog; each show method replaces it, and onDestroy dismisses
     * it when it is set.
     */
    PluginDialog pluginDialog;

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);
        // The page state is set to 1 only after the base initAfterView has run.
        presenter.setPageState(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the list is requested again after returning from the
        // uninstall screen or after a restart by PluginReloadAction.
        dispatchAction(PluginManagerPresenter.ACTION_PLUGIN_LIST, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void initListeners() {
        super.initListeners();
        // The list, detail and install actions are wrapped for operator logging with this class;
        // the reload action, id 67004, is wrapped in a login proxy instead.
        registerAction(OperatorLogActionFactory.createAction(new PluginListRequestAction(PluginManagerPresenter.ACTION_PLUGIN_LIST),
                getClass()));
        registerAction(OperatorLogActionFactory.createAction(new PluginDetailAction(PluginManagerPresenter.ACTION_PLUGIN_DETAIL),
                getClass()));
        registerAction(OperatorLogActionFactory.createAction(new PluginInstallAction(PluginManagerPresenter.ACTION_PLUGIN_INSTALL),
                getClass()));
        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new PluginReloadAction(
                67004)));
    }

    /**
     * A null parameter does nothing. A plugin that is installed and needs no update goes to the
     * system uninstall screen; a plugin that is missing or outdated is downloaded from its
     * downloadurl.
     */
    private class PluginInstallAction extends AbsAction<Object, Object> {
        public PluginInstallAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            PluginInfo pluginInfo = (PluginInfo) params;
            if (pluginInfo != null) {
                String lastVersion = pluginInfo.lastestVersion;
                String pkgName = pluginInfo.packageName;
                if (pluginInfo.isInstalled && !pluginInfo.isNeedUpdate) {
                    // 已安装且无需更新时，发起卸载
                    Uri uri = Uri.fromParts("package", pkgName, null);
                    Intent it = new Intent(Intent.ACTION_DELETE, uri);
                    startActivity(it);
                } else {
                    // The task gets the plugin type and the plugin_update string; the name is set
                    // before start is called with the download URL.
                    PluginDownloadTask task =
                            new PluginDownloadTask(getHostContext(), R.string.plugin_update, 0,
                                    pluginInfo.type);
                    task.setPluginName(pluginInfo.name);
                    task.start(pluginInfo.downloadurl, null);
                }
            }
        }
    }

    /**
     * Sends the list request under this action's own id and returns the handler's result to the
     * presenter under that same id, so the presenter can tell which request answered.
     */
    private class PluginListRequestAction extends ActionBase<Object, Object> {

        public PluginListRequestAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            String[] idList = (String[]) param;
            requestPluginList(idList);
        }

        public void requestPluginList(String[] idList) {
            requestHandler.sendRequest(getActionId(), null);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            presenter.handleActionResult(getActionId(), result);
        }
    }

    /**
     * Chooses the dialog by isInstalled alone: installed plugins get the uninstall dialog, all
     * others get the update dialog.
     */
    private class PluginDetailAction extends AbsAction<Object, Object> {
        public PluginDetailAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            PluginInfo pluginInfo = (PluginInfo) params;
            if (pluginInfo.isInstalled) {
                showInstalledPluginDialog(getHostContext(), pluginInfo);
            } else {
                showUpdatablePluginDialog(getHostContext(), pluginInfo);
            }
        }
    }

    /**
     * Restarts the screen by starting a new PluginManagerActivity and then finishing the current
     * instance.
     */
    private class PluginReloadAction extends AbsAction<Object, Object> {

        public PluginReloadAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object param) {
            this.restartActivity((String) param);
        }

        public void restartActivity(String pkgName) {
            Intent intent = new Intent();
            intent.setClass(getHostContext(), PluginManagerActivity.class);
            startActivity(intent);
            PluginManagerActivity.this.finish();
        }
    }

    /**
     * 页面上的弹出的内置插件详情框
     */
    public void showInstalledPluginDialog(final Context context, PluginInfo pluginInfo) {
        // The version shown comes from ActivityUtil.getVersionName for the installed package. This
        // dialog passes false where the update dialog passes true.
        String pluginTime = pluginInfo.time;
        String verSion = ActivityUtil.getVersionName(pluginInfo.packageName);
        String vendor = pluginInfo.vendor;
        pluginDialog =
                new PluginDialog(context, pluginInfo.name, vendor, verSion, pluginTime,
                        pluginInfo.detail,
                        pluginInfo.packageName, pluginInfo.ico, false, new IPluginDialog() {
                    @Override
                    public void OnClickListener(String pkg, String version) {
                        Uri uri = Uri.fromParts("package", pkg, null);
                        Intent it = new Intent(Intent.ACTION_DELETE, uri);
                        context.startActivity(it);
                    }
                });
        // The dialog is not shown once finish has been called on this activity.
        if (!isFinishing()) {
            pluginDialog.showDialog();
        }
    }

    /**
     * 页面上弹出的可升级插件详情框
     */
    public void showUpdatablePluginDialog(final Context context, final PluginInfo info) {
        // Shows the latest available version, not the installed one, so the user sees what the
        // download will bring.
        String pluginTime = info.time;
        String lastVersion = info.lastestVersion;
        String vendor = info.vendor;
        pluginDialog =
                new PluginDialog(context, info.name, vendor, lastVersion, pluginTime, info.detail,
                        info.packageName, info.ico, true, new IPluginDialog() {
                    @Override
                    public void OnClickListener(String pkg, String version) {
                        PluginDownloadTask task =
                                new PluginDownloadTask(context, R.string.plugin_update,
                                        0, info.type);
                        // If a download for this plugin type is already running, only a toast
                        // appears, so repeated clicks do not start a second download of the same
                        // type.
                        if(DownloadTaskUtil.isRunning(info.type)) {
                            ToastUtil.showToast(info.name+"正在后台升级,请稍后...");
                        } else {
                            task.setPluginName(info.name);
                            task.start(info.downloadurl, null);
                        }
                    }
                });
        if (!isFinishing()) {
            pluginDialog.showDialog();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new PluginManagerPresenter(getHostContext(), this, this);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new PluginManagerHandler(this);
    }

    @Override
    protected String getPageName() {
        return "pluginmanager";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the last dialog during teardown so it does not outlive the activity's window.
        if (pluginDialog != null) {
            pluginDialog.dissmissDialog();
        }
    }

}
