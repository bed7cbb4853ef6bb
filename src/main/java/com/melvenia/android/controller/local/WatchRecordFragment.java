/*
 * Shows the watch-history list and routes each tapped record to online or offline playback, a
 * plugin player, the detail page or a purchase flow. Numeric action ids are registered in
 * initViews and sent with dispatchAction, both here and from the view. Several handlers are
 * wrapped by LoginActionProxyFactory.createLoginAction. The busy flag is shared by all paths:
 * OpenRecordAction sets it, and playback, dialog cancel, plugin callbacks, actionBack and onResume
 * clear it. The plugin and Qbook callback methods hand their work straight to one PluginManager
 * instance.
 */
package com.melvenia.android.controller.local;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.base.bean.RecmdItem;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.dao.ContentInfoDao;
import com.melvenia.android.model.dao.ContentPathDao;
import com.melvenia.android.model.logic.WatchHistoryLogic;
import com.melvenia.android.view.WatchRecordView;
import com.melvenia.app.view.ConfirmDialog;
import com.melvenia.business.plugin.PluginEventListener;
import com.melvenia.business.plugin.PluginHelper;
import com.melvenia.business.plugin.PluginListener;
import com.melvenia.business.plugin.PluginManager;
import com.melvenia.business.plugin.PluginPlayer;
import com.melvenia.business.purchase.PurchaseManager;
import com.melvenia.common.ChannelType;
import com.melvenia.common.type.DialogType;
import com.melvenia.common.enums.PlayMode;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.async.BackgroundExecutor;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.util.OpusNavigator;
import com.brinevik.framwork.util.ResourceUtil;
import com.lansaNia.qbook.bean.QbookItem;
import com.lansaNia.qbook.bridge.QbookCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * The fragment is itself the plugin, plugin-event and Qbook callback, and it passes itself as
 * `this` into PluginPlayer and PurchaseManager so their results come back here.
 */
public class WatchRecordFragment extends BaseFragement implements PluginListener,PluginEventListener,QbookCallback {
    protected Handler handler;
    public WatchRecordView watchView;
    private WatchHistoryLogic historyModel;

    private String filterType = String.valueOf(ChannelType.ALL.toInt());
    private ConfirmDialog confirmDialog;
    /**
     * Set by onVisibleChanged and returned as is from interceptBackPressed.
     */
    private boolean selectionMode = false;

    // guards against opening a second record while one is still being opened
    private Boolean busy = false;
    /**
     * One instance serves loadPluginData, openPlugin and mergeQbookList for the fragment's whole
     * life.
     */
    private PluginManager pluginManager = new PluginManager();

    @Override
    public void onResume() {
        super.onResume();
        // Clears busy on every resume, so a record left half-opened while the fragment was away
        // cannot block later taps, then sends action 50034, the same action sent after a delete
        // and when the fragment becomes visible.
        busy = false;
        dispatchAction(50034, null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The view acts as the presenter, and watchView keeps a typed reference to it for
        // edit-mode and popup calls; the fragment is passed twice as its listeners.
        watchView = new WatchRecordView(getHostContext(), this, this, handler);
        return watchView;
    }

    @Override
    protected ActionHandler createRequestHandler() {
        // Kept in a field as well as returned, so showDeleteConfirm can call deleteHistory on it
        // directly.
        historyModel = new WatchHistoryLogic(this);
        return historyModel;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // These four ids are registered with no custom body, while 50002 and 99999900 get their
        // own classes and the rest go through the login wrapper.
        registerAction(new BaseFragement.SimpleAction(50034));
        registerAction(new BaseFragement.SimpleAction(50035));
        registerAction(new BaseFragement.SimpleAction(50004));
        registerAction(new BaseFragement.SimpleAction(50005));

        registerAction(new OpenRecordAction(50002));

        registerAction(new SetEditableAction(99999900));

        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
           new PlayAction(50007)));

        // The detail action is first wrapped by OperatorLogActionFactory with this class, and that
        // result is then wrapped for login, so logging sits inside the login wrapper.
        ActionCallback detailAction = OperatorLogActionFactory.createAction(new OpusDetailAction(50003), getClass());
        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, detailAction));

        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
                new WatchAction(50029)));

        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new PurchaseAction(50008)));

        registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this, new NotifyResultAction(40022)));
    }

    /**
     * Handles action 50007; its input is an ActionParam wrapping a HistoryOpusInfoTableDto, sent
     * by OpenRecordAction and by playOpus.
     */
    public class PlayAction extends BaseAsyncTask<Object, Object> {
        public PlayAction(int id) {
            super(id);
        }

        @Override
        public void action(Object obj) {
            // Cleared first, because both branches hand control to another screen or to the
            // purchase flow.
            busy = false;
            HistoryOpusInfoTableDto info = (HistoryOpusInfoTableDto) ((ActionParam)obj).getData();

            // Records with pluginType 52 go through PurchaseManager with an item and catalogue
            // entry copied from the record; every other type is opened by OpusNavigator.
            if (info.pluginType != 52) {
                OpusNavigator.open(getHostContext(), info.channelId, info.opusId,
                    info.contentId, info.quality, info.pluginType);
            } else {
                PurchaseManager purchaseManager = new PurchaseManager(getHostContext());

                CartoonItem cartoonItem = new CartoonItem();
                cartoonItem.channelId = Integer.valueOf(info.channelId);
                cartoonItem.opusId = info.opusId;
                cartoonItem.opusName = info.opusName;
                cartoonItem.opusUrl = info.opusUrl;
                cartoonItem.opusWapUrl = info.opusWapUrl;
                cartoonItem.lastContentName = info.lastContentName;
                cartoonItem.sumCount = 0;

                CartoonCatalogueItem catalog = new CartoonCatalogueItem();
                catalog.contentId = info.contentId;
                catalog.contentName = info.contentName;
                catalog.nextContentId = info.nextContentId;
                catalog.current = info.current;
                catalog.quality = info.quality;
                catalog.pluginType = info.pluginType;
                catalog.isFreeValue = info.isFree;

                // Purchase runs in ONLINE mode with this fragment as the callback target.
                purchaseManager.purchase(true, cartoonItem, catalog, PlayMode.ONLINE,null, WatchRecordFragment.this);
            }
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            busy = false;
        }
    }

    public class PurchaseAction extends BaseAsyncTask<Object, Object> {
        public PurchaseAction(int id) {
            super(id);
        }
        @Override
        public void action(Object obj) {
            // The payload must be a String array in the order opusId, opusName, contentId; an
            // array shorter than three throws ArrayIndexOutOfBoundsException.
            String[] param = (String[]) ((ActionParam)obj).getData();

            purchaseContent(param[0], param[1], param[2]);
        }
        @Override
        public void actionBack(ActionResult<Object> result) {
            busy = false;
        }
    }

    /**
     * Opens the detail page of the opus given as channel id, opus id and opus name.
     */
    private class OpusDetailAction extends BaseAsyncTask<Object, Object> {

        public OpusDetailAction(int id) {
            super(id);
        }

        @Override
        @LogMoveAction(Channel = LogChannelEnum.LOCALTION, moveAction = LogMoveActionEnum.JUMPTOPAGE)
        public void action(Object ob) {

            // The payload must be a String array in the order channelId, opusId, opusName, and all
            // three are sent as string extras.
            String[] channelOpusId = (String[])((ActionParam) ob).getData();

            Intent intent = new Intent();
            intent.setClass(getHostContext(), OpusDetailActivity.class);
            intent.putExtra("channelId", channelOpusId[0]);
            intent.putExtra("opusId", channelOpusId[1]);
            intent.putExtra("opusName", channelOpusId[2]);

            startActivity(intent);
        }
    }

    /**
     * Handles action 50029, which the OK button of the plugin confirm dialog sends.
     */
    public class WatchAction extends BaseAsyncTask<Object, Object> {
        public WatchAction(int id) {
            super(id);
        }

        @Override
        public void action(Object param) {
            HistoryOpusInfoTableDto info = (HistoryOpusInfoTableDto) ((ActionParam)param).getData();

            playOpus(info);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            busy = false;
        }
    }

    /**
     * Plays a record from the locally stored content if there is one, else through the play action.
     */
    private void playOpus(HistoryOpusInfoTableDto info) {
        // Only viewMode -1 looks for locally stored content; any other value skips the DAOs and
        // plays from the fields stored in the record.
        if (info.viewMode == -1) {
            // The latest stored content for this channel and opus supplies the index id that
            // ContentPathDao uses to look up the next content id.
            ContentInfoTableDto contentInfo = (new ContentInfoDao()).findLast(info.channelId, info.opusId);

            if (null != contentInfo) {

                String nextContentId = (new ContentPathDao()).find(info.channelId, info.opusId, contentInfo.getIndexId());

                busy = false;

                if (info.pluginType != 52) {
                    OpusNavigator.open(getHostContext(), info.channelId, info.opusId,
                        info.contentId, info.quality, info.pluginType);
                } else {
                	// Offline playback uses the stored content's id, name, index and save path
                	// instead of the record's own, with an empty string for the current position.
                	new PluginPlayer(getHostContext(), info.isFree,UserSession.getUserId(),
                		info.channelId, info.opusId,info.opusName,info.opusUrl, info.opusWapUrl,
                        info.lastContentName,0,contentInfo.getContentId(),contentInfo.getContentName(),
                        nextContentId,
                        "",info.quality,info.pluginType,PlayMode.OFFLINE,contentInfo.getIndexId(),contentInfo.getSavePath(),
                        this,this);
                }
            } else {
            	// With no stored content and an empty contentId, the record falls back to its
            	// firstContentId, so action 50007 always has a content to open.
            	if(ResourceUtil.isEmpty(info.contentId)){
            		info.contentId = info.firstContentId;
            	}
                dispatchAction(50007, ActionParam.create(info,true));
            }
        } else {
            playDirectly(info);
        }
    }

    /**
     * Plays the record with the content info stored in it.
     */
    private void playDirectly(HistoryOpusInfoTableDto info) {
        // Same pluginType split as playOpus, but the player gets the record's own indexId and url
        // instead of DAO lookups.
        busy = false;

        if (info.pluginType != 52) {
            OpusNavigator.open(getHostContext(), info.channelId, info.opusId,
                info.contentId, info.quality, info.pluginType);
        } else {
        	new PluginPlayer(getHostContext(), info.isFree,UserSession.getUserId(),
        		info.channelId, info.opusId,info.opusName,info.opusUrl, info.opusWapUrl,
                info.lastContentName, 0,info.contentId,info.contentName,
                info.nextContentId,info.current,info.quality,info.pluginType,PlayMode.OFFLINE,
                info.indexId,info.url,this,this);
        }
    }

    public class SetEditableAction extends ActionBase<Object, Object> {
        public SetEditableAction(int id) {
            super(id);
        }

        @Override
        public void action(Object param) {
            // Unlike the other actions, the payload is a bare Boolean, not an ActionParam; a null
            // payload throws NullPointerException on unboxing.
            boolean isEditable = (Boolean) param;
            if (null != watchView) {
                watchView.setEditMode(isEditable);
            }
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
        }
    }

    /**
     * Handles action 50002; its payload is the DTO itself, not wrapped in an ActionParam.
     */
    public class OpenRecordAction extends BaseAsyncTask<Object, Object> {
        public OpenRecordAction(int id) {
            super(id);
        }

        @Override
        public void action(Object data) {
            HistoryOpusInfoTableDto itemData = (HistoryOpusInfoTableDto) data;

            // Runs on every tap, before the busy check, so taps that are ignored still reach the
            // helper.
            PluginHelper.onRecordClick(itemData);

            // While busy is true the tap does nothing more, and busy stays true until a playback
            // path, a callback or a cancel clears it. Branch order matters: a record with viewMode
            // 1 and pluginType 99 goes to action 50007, because the viewMode test comes first.
            if (!busy) {
                busy = true;
                if (itemData.viewMode == 1) {
                    dispatchAction(50007, ActionParam.create(itemData,true));
                } else if (itemData.pluginType == 99) {
                    if (UserSession.isLoggedIn()) {
                        playOpus(itemData);
                    } else {
                        showPluginConfirm(itemData);
                    }
                } else {
                    playOpus(itemData);
                }
            }
        }
    }

    /**
     * Replaces the shared confirmDialog field; each listener dismisses whatever dialog that field
     * holds when it is clicked.
     */
    private void showPluginConfirm(final HistoryOpusInfoTableDto item) {
        View.OnClickListener okClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // OK leaves busy set and sends the record to WatchAction, whose playback paths and
                // actionBack clear it.
                dispatchAction(50029, ActionParam.create(item, false));
            }
        };
        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Cancel must clear busy, or every later tap would be ignored.
                busy = false;
            }
        };
        confirmDialog = new ConfirmDialog(
                getHostContext(), DialogType.NOTIFICATION,
                ResourceUtil.getString(R.string.txt_online_plugin_notification),
                ResourceUtil.getString(R.string.txt_btn_confirm),
                okClickListener,
                ResourceUtil.getString(R.string.txt_btn_cancel),
                cancelClickListener);
        confirmDialog.show();
    }

    public void showDeleteConfirm(final Map<String, HistoryOpusInfoTableDto> selectedList) {
        String msg = ResourceUtil.getString(R.string.local_del_history_watch_tips);

        View.OnClickListener okClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                // The delete and the reload that follows run on a background thread, and
                // dispatchAction is called from that thread.
                BackgroundExecutor.runInBackground(new Runnable(){
                    @Override
                    public void run() {
                        historyModel.deleteHistory(selectedList);
                        dispatchAction(50034, null);
                    }
                });
            }
        };

        confirmDialog = new ConfirmDialog(getHostContext(), DialogType.CONFIRM, msg,
            ResourceUtil.getString(R.string.txt_btn_confirm),
            okClickListener, getHostContext().getString(R.string.txt_btn_cancel), null);

        confirmDialog.show();
    }

    @Override
    public void onVisibleChanged(boolean visibility) {
        selectionMode = visibility;
    }

    @Override
    public boolean interceptHomePressed() {
        // Home is intercepted only while the view reports edit mode.
        return watchView.isEditing;
    }

    @Override
    public boolean interceptBackPressed() {
        return selectionMode;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible the list is reloaded; when it is hidden it leaves edit
        // mode, and super is called only after either step.
        if (isVisibleToUser) {
            dispatchAction(50034, null);
        } else {
            if(watchView != null) {
                watchView.setEditMode(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles action 40022: it ignores its payload and reports an ActionResult with code 0 and
     * null data to the presenter under its own action id.
     */
    private class NotifyResultAction extends BaseAsyncTask<Object, CartoonCatalogueItem> {
        public NotifyResultAction(int id) {
            super(id);
        }

        @Override
        public void action(Object result) {
            if (null != presenter) {
                presenter.handleResult(this.getActionId(), new ActionResult(0, null));
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public void initPresenter() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // A back key press while the view's popup is showing closes the popup and is consumed; any
        // other key falls through to the default dialog handling.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && watchView.isPopupShowing()) {
                    watchView.showPopup(false);
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

	/**
	 * The plugin's cancel and finish callbacks both clear busy so the next record can be opened.
	 */
	@Override
	public void onPluginCancel() {
		busy = false;
	}

	@Override
	public void onPluginFinish() {
		busy = false;
	}

	@Override
	public void onNetworkError() {
		ToastUtil.show("网络还没连接呢，请检查网络~");		
	}
	
	@Override
	public ActionResult<RecmdItem> loadPluginData(
			String channelId, String opusId, String searchContent,
			String userId) {
		// This method, openPlugin and mergeQbookList pass their arguments unchanged to
		// pluginManager and return its result.
		return pluginManager.loadPluginData(channelId, opusId, searchContent, userId);
	}
	
	@Override
    public boolean openPlugin(int channelId,String bookId,String contentId,String contentName,
            String basePath,int downIndex,int isFree,String downloadChannel,String userId,String diskPath,
            String activeParam){
	    return pluginManager.openPlugin(channelId,bookId,contentId,contentName, basePath, downIndex, isFree, downloadChannel, userId, diskPath,activeParam);
    }
	
	@Override
	public ArrayList<QbookItem> mergeQbookList(String queryStr,ArrayList<QbookItem> list){
		return pluginManager.mergeQbookList(queryStr, list);
	}

	@Override
	public void notifyEmpty(boolean inEditing) {
		// The inEditing flag travels in the ActionParam to NotifyResultAction through the
		// login-wrapped action 40022.
		dispatchAction(40022,
				ActionParam.create(null, inEditing));
	}

	/**
	 * Starts an online purchase of a light novel chapter.
	 */
	private void purchaseContent(String opusId, String opusName, String contentId) {
		PurchaseManager purchaseManager = new PurchaseManager(getHostContext());

		CartoonItem cartoonItem = new CartoonItem();
		// The channel is fixed to QBOOK, both URLs are empty, and the catalogue entry carries only
		// the contentId.
		cartoonItem.channelId = ChannelType.QBOOK.toInt();
		cartoonItem.opusId = opusId;
		cartoonItem.opusName = opusName;
		cartoonItem.opusUrl = "";
		cartoonItem.opusWapUrl = "";
		cartoonItem.sumCount = 0;

		CartoonCatalogueItem catalog = new CartoonCatalogueItem();
		catalog.contentId = contentId;

		purchaseManager.purchase(true, cartoonItem, catalog, PlayMode.ONLINE, null, this);
	}

}
