/*
 * Shows the user's saved delivery addresses and lets them add, open for editing, or batch-delete
 * them. onViewsReady fetches the first page of up to 20 addresses and appends them to addressList.
 * decryptAddresses then decrypts every field on a background thread and posts back to the main
 * thread to refresh the adapter, which renders only the decrypted copies. The edit button toggles
 * selectionMode, which swaps rows to checkboxes and the add button for a delete button, and both
 * checkbox and row clicks record choices in selectedIds. A successful delete or a RESULT_OK from
 * the edit screen reloads the whole list through onViewsReady, which also resets selection state.
 */
package com.brinevik.cmdm.ui.my.award;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.AddressRequester;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.award.AddressInfo;
import com.brinevik.cmdm.entity.my.award.MyAdressInfo;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//地址管理
public class MyAddressManagerActivity extends BaseFragmentActivity {

    /**
     * Every load requests this page only, and addressList is cleared before each request, so the
     * list holds at most one response.
     */
    private final int firstPage = 1;
    /**
     * Serves both as the requested page size and as the add-button threshold: fewer than 20
     * addresses enables adding, 20 or more disables it.
     */
    private final int pageSize = 20;

    private TextView addButton;        //添加按钮
    private TextView deleteButton;   //删除按钮
    private ListView listView;  //地址列表
    private TextView editButton; //TOP编辑文本
    private boolean selectionMode = false; //是否选择模式
    private AddressRequester apiService;
    //地址列表数据
    private List<AddressInfo> addressList;
    //选着编辑时的ID集合
    private Map<String, String> selectedIds;
    /**
     * Renders rows straight from addressList; notifyDataSetChanged must follow any change to the
     * list or to selectionMode for rows to redraw.
     */
    private CommonAdapter<AddressInfo> adapter;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        apiService = new AddressRequester(this);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_myaddress_manager;

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(getString(R.string.address_manager));
        //top 编辑
        editButton = new TextView(this);
        editButton.setText(getString(R.string.edit));
        editButton.setTextColor(activity.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d872cc));
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        editButton.setGravity(Gravity.CENTER);

        addButton = (TextView) findViewById(R.id.addressManager_add);
        deleteButton = (TextView) findViewById(R.id.addressManager_delete);
        //提前添加编辑按钮
        addMenuView(editButton);
        listView = (ListView) findViewById(R.id.addressManager_listView);
        addressList = new ArrayList<>();
        // Keys are decrypted address IDs, used for membership tests; values are the server's
        // encrypted IDs, which are what the delete request sends.
        selectedIds = new HashMap<>();
        adapter = new CommonAdapter<AddressInfo>(this, addressList, R.layout.address_manager_listview_item) {
            @Override
            public void convert(ViewHolder holder, final AddressInfo address, int position) {
                // In selection mode each bind rebuilds the checkbox state from selectedIds,
                // because row views are recycled and would otherwise keep another row's check.
                if (selectionMode) {
                    //checkbox选择状态
                    holder.getView(R.id.addressManager_checkBox).setVisibility(View.VISIBLE);
                    ((CheckBox) holder.getView(R.id.addressManager_checkBox)).setChecked(selectedIds.containsKey(decrypt(address.getAddressId())));

                    ((CheckBox) holder.getView(R.id.addressManager_checkBox)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the ID cached by decryptAddresses, while the row-click path decrypts
                            // on the spot. Both must yield the same key for the toggle to stay
                            // consistent.
                            String addressId = address.addressIdDecrypt;

                            // Toggles membership: an unselected ID is added with its encrypted
                            // form as the value, and a selected one is removed.
                            if (!selectedIds.containsKey(addressId)) {
                                selectedIds.put(addressId, address.getAddressId());
                            } else {
                                selectedIds.remove(addressId);
                            }
                            // Keeps the delete label in step with the count, e.g. two selections
                            // read as the delete text plus "(2)"; with none it shows the bare
                            // label and is disabled.
                            if (selectedIds.size() > 0) {
                                deleteButton.setText(getResources().getString(R.string.delete) + "(" + selectedIds.size() + ")");
                                deleteButton.setEnabled(true);
                            } else {
                                deleteButton.setText(getResources().getString(R.string.delete));
                                deleteButton.setEnabled(false);
                            }
                        }
                    });
                } else {
                    // Outside selection mode the checkbox takes no space in the row.
                    holder.getView(R.id.addressManager_checkBox).setVisibility(View.GONE);
                }
                // Row text comes only from the decrypted fields set by decryptAddresses, never
                // from the raw encrypted getters.
                holder.setText(R.id.addressManager_name, address.nameDecrypt);
                holder.setText(R.id.addressManager_phoneNum, address.mobileDecrypt);
                // An isDefault value of 1 shows the default badge; any other value hides it.
                if (address.getIsDefault() == 1) {
                    holder.getView(R.id.addressManager_isDefault).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.addressManager_isDefault).setVisibility(View.GONE);
                }
                // Address and postcode share one line, joined by three spaces.
                holder.setText(R.id.addressManager_addressAndPostcode, address.addressDecrypt + "   " + address.postcodeDecrypt);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewsReady() {
        // Full reload: shows progress, empties the list, leaves selection mode and restores the
        // edit and add buttons so the screen matches the fresh data.
        showProgress2();
        addressList.clear();
        //重新加载，重置选择状态
        selectionMode = false;
        selectedIds.clear();
        editButton.setText(getString(R.string.edit));
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        ((RelativeLayout) findViewById(R.id.addressManager_noDataLayout)).setVisibility(View.GONE);
        apiService.loadAddressList(firstPage, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean resultMap) {

                BaseBean baseBean = (BaseBean) resultMap.getResult();

                // A missing or unsuccessful body is reported as an API error and leaves the list
                // empty.
                if (baseBean == null || !baseBean.isSuccess()) {
                    showApiError();
                    return;
                }
                MyAdressInfo adressInfo = (MyAdressInfo) baseBean.getResult();

                List<AddressInfo> list = adressInfo.getAddressList();
                addressList.addAll(adressInfo.getAddressList());
                // An empty result shows the no-data layout and leaves the add button's enabled
                // state as it was; otherwise 5 addresses enable adding while 20 disable it.
                if (addressList.size() <= 0) {
                    showContent();
                    showNoData();
                } else if (addressList.size() < pageSize) {
                    //按键恢复
                    addButton.setEnabled(true);
                } else {
                    addButton.setEnabled(false);
                }
                // Runs even for an empty list; its main-thread callback then shows the no-data
                // state again and refreshes the adapter.
                decryptAddresses();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On network failure the list stays empty and the base error view is shown.
                showErrorMessage(R.string.exception_fail_net_msg);
            }
        });
    }

    @Override
    public void onLoadData() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the mode; entering it clears earlier choices and shows a
                // disabled delete button in place of add, and leaving it restores add.
                selectionMode = !selectionMode;
                if (selectionMode) {
                    editButton.setText(getString(R.string.cancel));
                    selectedIds.clear();
                    deleteButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    if (selectedIds.size() == 0) {
                        deleteButton.setEnabled(false);
                        deleteButton.setText(getString(R.string.delete));
                    } else {
                        deleteButton.setEnabled(true);
                        deleteButton.setText(getString(R.string.delete) + "(" + selectedIds.size() + ")");
                    }
                } else {
                    editButton.setText(getString(R.string.edit));
                    deleteButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
                // Rebinds every row so checkboxes appear or disappear with the new mode.
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click in selection mode flips both the checkbox and the selectedIds entry,
                // so the two stay in step; the ID is decrypted here rather than read from
                // addressIdDecrypt.
                if (selectionMode) {
                    CheckBox checkBox = ((CheckBox) view.findViewById(R.id.addressManager_checkBox));
                    checkBox.setChecked(!checkBox.isChecked());
                    String addressId = decrypt(addressList.get(position).getAddressId());
                    if (!selectedIds.containsKey(addressId)) {
                        selectedIds.put(addressId, addressList.get(position).getAddressId());
                    } else {
                        selectedIds.remove(addressId);
                    }
                    if (selectedIds.size() > 0) {
                        deleteButton.setText(getResources().getString(R.string.delete) + "(" + selectedIds.size() + ")");
                        deleteButton.setEnabled(true);
                    } else {
                        deleteButton.setText(getResources().getString(R.string.delete));
                        deleteButton.setEnabled(false);
                    }
                } else {
                    // Otherwise the tapped address goes to the edit screen as a Serializable
                    // extra; on return only RESULT_OK is checked, not request code 1.
                    Intent intent = new Intent();
                    intent.setClass(MyAddressManagerActivity.this, MyAddressEditActivity.class);
                    intent.putExtra("prizeAddressEdit", (Serializable) addressList.get(position));
                    startActivityForResult(intent, 1);

                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only proceeds in selection mode and after the user confirms in the
                // dialog.
                if (selectionMode) {
                    DialogBuilder.create(MyAddressManagerActivity.this)
                            .setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setPositiveButton(R.string.cartoon_confirm_button, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            // Joins the encrypted IDs (map values) with commas, e.g. two
                            // selections give "idA,idB"; the order follows HashMap iteration, not
                            // list order.
                            String ids = "";
                            //拼接选中的地址ID，逗号分隔
                            for (Map.Entry<String, String> entry2 : selectedIds.entrySet()) {
                                if (TextUtils.isEmpty(ids)) {
                                    ids += entry2.getValue();
                                } else {
                                    ids += "," + entry2.getValue();
                                }

                            }

                            // On success the whole list reloads, which also leaves selection mode;
                            // on failure the server message is toasted and the selection is kept.
                            apiService.deleteAddress(ids, new RequestListener() {
                                @Override
                                public void onSuccess(ResponseBean resultMap) {
                                    ToastUtils.showShort(getString(R.string.addressmanager_delete_success));
                                    //加载地址
                                    onViewsReady();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    ToastUtils.showShort(msg);
                                }
                            });

                            // The dialog closes as soon as the request is sent, without waiting
                            // for its result.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }).setMessage(R.string.addressmanager_confirmDelete).setCancelable(false, true).show();
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is ignored in selection mode; otherwise the edit screen opens with no
                // address extra.
                if (!selectionMode) {
                    Intent intent = new Intent();
                    intent.setClass(MyAddressManagerActivity.this, MyAddressEditActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }


    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error repeats the full load.
                onViewsReady();
            }
        };
    }

    @Override
    protected void showContent() {
        // Hides the no-data layout alongside the base content display.
        super.showContent();
        ((RelativeLayout) findViewById(R.id.addressManager_noDataLayout)).setVisibility(View.GONE);

    }

    @Override
    protected void showNoData() {
        ((RelativeLayout) findViewById(R.id.addressManager_noDataLayout)).setVisibility(View.VISIBLE);
        // The edit button is hidden but keeps its space; onViewsReady makes it visible again on
        // the next load.
        editButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 编辑页返回成功后重新加载列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            onViewsReady();
        }
    }

    //后台解密地址信息，完成后刷新列表
    private void decryptAddresses() {
        if (addressList != null) {

            // Iterates a copy rather than addressList itself, but the AddressInfo objects are
            // shared, so the decrypted fields land on the list's own entries.
            final List<AddressInfo> snapshot = new ArrayList<>(addressList);
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < snapshot.size(); i++) {
                        // Each field is decrypted with the current user key; addressIdDecrypt is
                        // the key checkbox clicks use for selection.
                        snapshot.get(i).addressIdDecrypt = decrypt(snapshot.get(i).getAddressId());
                        snapshot.get(i).nameDecrypt = decrypt(snapshot.get(i).getName());
                        snapshot.get(i).addressDecrypt = decrypt(snapshot.get(i).getAddress());
                        snapshot.get(i).postcodeDecrypt = decrypt(snapshot.get(i).getPostcode());
                        snapshot.get(i).mobileDecrypt = decrypt(snapshot.get(i).getMobile());
                        snapshot.get(i).idCardDecrypt = decrypt(snapshot.get(i).getIdCard());
                    }

                    // View updates are posted to the handler's thread, since views must be touched
                    // on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {


                            showContent();
                            // Shows content first, then switches to the no-data layout only when
                            // the list is empty.
                            if (addressList != null && addressList.size() == 0) {
                                showNoData();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });

        }
    }

    /**
     * Created as the activity is constructed, so it binds to that thread's looper and posted
     * runnables run on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Fetches the user key on every call and AES-decrypts one field with it; called from the
     * background loop and from row clicks.
     */
    private String decrypt(String encryptedText) {
        String key = EncryptManager.getUserKey();
        return AESUtils.decrypt(key, encryptedText);
    }
}
