/*
 * Detail screen opened from the topic list with a CaiYinDetailInfo holding the item list and the
 * tapped position; it uses a ContactManager as its request handler and no presenter. Most work
 * passes through action ids: several actions take a result and dispatch its data again under
 * another id (contact list to 70002, selected data to 40007, detail data to 33015, profile send to
 * 33014), and ParamsAction instances are registered for those ids. The group-mode action records
 * the mode and then either stops, asks for a group name in a dialog, or opens the contact picker
 * at once. The picker's result comes back through onActivityResult with request code 101. A static
 * counter of live instances keeps the static active flag true until the last instance is
 * destroyed.
 */
package com.melvenia.android.channel.caiyin.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailContactActivity;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.bean.CaiYinDetailInfo;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.logic.ContactManager;
import com.melvenia.app.view.BaseDialog;
import com.melvenia.app.view.CustomDialog;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.ContextAction;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;

public class CaiYinDetailActivity extends BaseActivity {

    /**
     * Static, so all instances share it; it is true from initAfterView until the last open
     * instance's onDestroy.
     */
    public static boolean active = true;

    /**
     * Incremented once per instance in initAfterView and decremented in onDestroy, with a guard so
     * it never drops below zero.
     */
    private static int activeCount = 0;

    /**
     * Filled in initExtras from the serializable extra that CaiYinTopicActivity puts under
     * "CaiYinDetailInfo"; it stays null if the extra is missing.
     */
    private CaiYinDetailInfo detailInfo = null;
    /**
     * This is the same object that createRequestHandler returns, kept here so ContactListAction
     * and RefreshAction can call it directly.
     */
    private ContactManager contactManager = null;
    /**
     * Set by GroupModeAction before the picker opens; the dialog's positive button reads it later,
     * so the value from the last mode action is used.
     */
    boolean topContacts = false;
    /**
     * Parsed from the first mode string; a non-numeric value throws there, before any branch in
     * GroupModeAction runs.
     */
    private int mode = 0;
    private EditText groupNameEdit;

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);
        detailInfo = (CaiYinDetailInfo) getIntent().getSerializableExtra("CaiYinDetailInfo");
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);
        activeCount++;
        active = true;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; results here are handled by the action classes registered in
        // initListeners.
        return null;
    }

    @Override
    protected ActionHandler createRequestHandler() {
        contactManager = new ContactManager(this, this);
        return contactManager;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Only this action and RefreshAction are wrapped for operator logging, with this
        // activity's class.
        registerAction(OperatorLogActionFactory.createAction(new GroupModeAction(
                21002), this.getClass()));
        // ParamsAction is registered for the ids that the actions below dispatch to (40007, 70002,
        // 33015, 33014) and for several more.
        registerAction(new ParamsAction(
                40007));
        registerAction(new ParamsAction(
                70002));
        registerAction(new ParamsAction(
                33015));
        registerAction(new ParamsAction(
                33017));
        registerAction(new ParamsAction(
                33018));
        registerAction(new ParamsAction(
                33011));
        registerAction(new ParamsAction(
                40003));
        registerAction(new ParamsAction(
                40004));
        // These four result actions are wrapped by LoginActionProxyFactory with the host context,
        // like those in the channel activity.
        registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
                new BasicResultAction(33012, this
                        .getHostContext())));
        registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
                new DetailResultAction(33016, this
                        .getHostContext())));
        registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
                new ContactSelectAction(33009, this
                        .getHostContext())));
        registerAction(LoginActionProxyFactory.createLoginAction(this.getHostContext(), this,
                new ContactListAction(
                        33010,
                        this.getHostContext())));

        registerAction(new ProfileSendAction(
                33013));
        registerAction(new ParamsAction(
                33014));
        registerAction(OperatorLogActionFactory.createAction(new RefreshAction(
                40032), this.getClass()));
    }

    /**
     * Each call builds a new dialog and points groupNameEdit at the new input field; the watcher,
     * the positive button and the dismiss listener all read that field.
     */
    private void showGroupNameDialog() {

        BaseDialog dialog = new BaseDialog(CaiYinDetailActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.caiyin_group_name_dialog_layout,
                null);
        groupNameEdit = (EditText) view.findViewById(R.id.edit_group_name);
        groupNameEdit.addTextChangedListener(new GroupNameWatcher());
        dialog.setTitle("\u521b\u5efa\u7fa4\u7ec4");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        dialog.setPositiveButton(
                "\u4e0b\u4e00\u6b65",
                new CustomDialog.OnDialogButtonClick() {

                    @Override
                    public void onClick(CustomDialog dialog, View contentView,
                                        int whichBtn) {

                        // The positive button passes the current topContacts value and the text
                        // typed so far; it does not dismiss the dialog itself.
                        openContactPicker(topContacts, groupNameEdit.getText().toString());

                    }
                });
        dialog.setNegativeButton(
                "\u53d6\u6d88",
                new CustomDialog.OnDialogButtonClick() {

                    @Override
                    public void onClick(CustomDialog dialog, View contentView,
                                        int whichBtn) {

                        dialog.dismiss();

                    }
                });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.debug("!!!", "...setOnDismissListener..");
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // The keyboard is hidden with the edit field's window token, so it closes whether
                // the dialog was cancelled, dismissed or closed by a touch outside.
                imm.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        dialog.show();
    }

    /**
     * Request code 101 is the value onActivityResult checks; the extras tell the picker that it
     * was opened from here, whether to use top contacts, and the group name.
     */
    private void openContactPicker(boolean topContacts, String title) {
        Intent intent = new Intent();
        intent.putExtra("isFromCaiYin", true);
        intent.putExtra("isTopContacts", topContacts);
        intent.putExtra("groupName", title);
        intent.setClass(CaiYinDetailActivity.this, ColoredComicDetailContactActivity.class);
        startActivityForResult(intent, 101);
    }

    @Override
    protected String getPageName() {
        return "caiyindetailactivity";
    }

    @Override
    protected void onDestroy() {
        // The guard keeps the count at zero if onDestroy runs without a matching initAfterView.
        if (activeCount > 0) {
            activeCount--;
        }
        // The flag is recomputed from the count, so two open instances keep it true after one of
        // them is destroyed.
        active = activeCount > 0;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of -1 is Activity.RESULT_OK; other request codes or a cancelled result go
        // straight to the superclass.
        if (requestCode == 101 && resultCode == -1) {
            if (data == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle = data.getExtras();
            String title = bundle.getString("groupName");
            ArrayList<String> addPhone = bundle.getStringArrayList("contact_list");
            if (null != addPhone && addPhone.size() > 0) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Limits the group name: once the measured length goes past 10, the text is cut, a toast is
     * shown and the keyboard is hidden.
     */
    class GroupNameWatcher implements TextWatcher {
        String preText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            preText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            final String namestr = groupNameEdit.getText().toString();
            // The length comes from ResourceUtil.getTextLength and is not String.length, while the
            // cut below keeps the first 10 chars.
            final long nameStrLength = ResourceUtil.getTextLength(namestr);
            final int GROUP_NAME_MAX_LENGTH = 10;

            if (nameStrLength > GROUP_NAME_MAX_LENGTH) {

                String ret = namestr.substring(0, GROUP_NAME_MAX_LENGTH);
                // setText moves the cursor to the start and runs this watcher again with the
                // shorter text, so the selection is set to the end afterwards.
                groupNameEdit.setText(ret);
                groupNameEdit.setSelection(ret.length());
                ToastUtil.show(
                        getResources().getString(
                                R.string.group_name_length_limit));
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The mode string picks the branch: "0" only records the mode, "1" asks for a group name
     * first, and any other value opens the picker with top contacts.
     */
    private class GroupModeAction extends ActionBase<Object, Object> {
        public GroupModeAction(int actionId) {
            super(actionId);
        }

        @Override
        public void actionBack(ActionResult result) {

        }

        @Override
        public void action(Object objParams) {
            // The parameters must be a String array with at least one element, or this cast or the
            // index fails.
            String[] modes = (String[]) objParams;
            mode = Integer.parseInt(modes[0]);
            if ("0".equals(modes[0])) {
                topContacts = false;
            } else if ("1".equals(modes[0])) {// 新建群组  弹出对话框
                topContacts = false;
                showGroupNameDialog();
            } else {// 直接进入联系人选择
                topContacts = true;
                openContactPicker(topContacts, "");
            }

        }
    }

    /**
     * Stores the received contact list in the ContactManager, then dispatches 70002 with no
     * parameters, so the handler for that id sees the new contacts.
     */
    private class ContactListAction extends ContextAction<Object, Object> {
        public ContactListAction(int actionId, Context context) {
            super(actionId, context);
        }

        @Override
        protected void onResult(Object obj) {
            super.onResult(obj);
            // The result must be an ActionParam whose data is an ArrayList; the raw type means its
            // element type is not checked here.
            ArrayList list = (ArrayList) ((ActionParam) obj).getData();
            contactManager.setContacts(list);
            CaiYinDetailActivity.this.dispatchAction(70002, null);
        }

    }

    private class ContactSelectAction extends ContextAction<Object, Object> {
        public ContactSelectAction(int actionId, Context context) {
            super(actionId, context);
        }

        @Override
        protected void onResult(Object obj) {
            super.onResult(obj);
            String[] songinfo = (String[]) ((ActionParam) obj).getData();
            // The received String array is passed on unchanged to the action registered under
            // 40007.
            CaiYinDetailActivity.this.dispatchAction(40007, songinfo);
        }

    }

    private class DetailResultAction extends ContextAction<Object, Object> {
        public DetailResultAction(int actionId, Context context) {
            super(actionId, context);
        }

        @Override
        protected void onError(Object obj) {
            super.onError(obj);
        }

        @Override
        protected void onResult(Object obj) {
            super.onResult(obj);
            String[] addPhone = (String[]) ((ActionParam) obj).getData();
            // The received String array is passed on unchanged to 33015.
            CaiYinDetailActivity.this.dispatchAction(33015, addPhone);
        }
    }

    private class BasicResultAction extends ContextAction<Object, Object> {
        public BasicResultAction(int actionId, Context context) {
            super(actionId, context);
        }

        @Override
        protected void onResult(Object obj) {
            super.onResult(obj);
        }

    }

    /**
     * Reads a Bundle; a null bundle does nothing, and a non-null bundle always ends in dispatching
     * 33014 with null parameters.
     */
    private class ProfileSendAction extends ActionBase<Object, Object> {
        public ProfileSendAction(int actionId) {
            super(actionId);
        }

        @Override
        public void actionBack(ActionResult result) {
        }

        @Override
        public void action(Object objParams) {
            Bundle bundle = (Bundle) (objParams);
            if (null != bundle) {
                CartoonItem profile = (CartoonItem) bundle
                        .getSerializable("crsprofile");
                // "isSince" defaults to true when the bundle lacks it.
                boolean toSelf = bundle.getBoolean("isSince", true);
                String recordID = bundle.getString("mode");
                String sender = bundle.getString("description");
                String sms = bundle.getString("greeting");
                ArrayList<String> msisdnlist = bundle
                        .getStringArrayList("msisdnlist");
                CaiYinDetailActivity.this.dispatchAction(33014, null);

            }
        }

    }

    /**
     * Sends its own id, 40032, straight to the ContactManager with null parameters; the empty
     * actionBack means the result is not handled here.
     */
    private class RefreshAction extends ActionBase<Object, Object> {
        public RefreshAction(int actionId) {
            super(actionId);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
        }

        @Override
        public void action(Object objParams) {
            contactManager.sendRequest(getActionId(), null);
        }

    }

}
