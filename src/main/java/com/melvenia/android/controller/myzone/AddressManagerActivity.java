/*
 * Lists the user's saved addresses and lets them add, edit and delete them, or, when opened with
 * from_jump 202, pick one and return it to the caller. The presenter dispatches action 10002 to
 * load the list and 10001 with selected id strings to delete. AddressDataProvider runs both
 * against AddrModel, and the results come back through onActionResult. editMode and selectedStates
 * live on the activity, so the adapter's getView and the presenter share them. Adding or editing
 * goes through MyAddrActivity under request code 111119, and its result codes 102 and 103 make the
 * presenter clear its state and reload.
 */
package com.melvenia.android.controller.myzone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.service.AddrModel;
import com.melvenia.android.model.bean.space.MyAddrInfo;
import com.melvenia.android.model.bean.space.MyAddrInfoList;
import com.melvenia.app.view.adapter.BaseListViewAdapter;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManagerActivity extends BaseActivity
{
    /**
     * True while the list is in multi-select delete mode. The presenter's enterEditMode and
     * exitEditMode set it, and getView reads it to redraw check boxes.
     */
    private boolean editMode;
    /**
     * Holds the check state per address_id, so a recycled row shows its own address's box rather
     * than the previous row's. A missing key counts as unchecked. It is cleared on leaving edit
     * mode and on every reload.
     */
    private Map<Integer, Boolean> selectedStates = new HashMap<Integer, Boolean>();

    /**
     * getView calls this for each row it binds, so the presenter can set the row's edit and check
     * buttons for the current mode without the adapter knowing the mode.
     */
    public interface ItemActionListener
    {
        void onItemAction(ImageButton editbutton, ImageButton checkbutton, int position, MyAddrInfo address);
    }

    /**
     * Row views are looked up once per inflated row and kept under the R.id.view_holder tag.
     */
    private static class AddressViewHolder
    {
        ImageView defaultIcon;
        TextView nameView;
        TextView phoneView;
        TextView postcodeView;
        TextView addressView;
        ImageButton editButton;
        ImageButton checkButton;
    }

    private class AddressAdapter extends BaseListViewAdapter<MyAddrInfo>
    {
        private ItemActionListener actionListener;
        /**
         * Holds the address passed in when the screen opened, and the row whose address_id matches
         * it gets the highlighted background. It may be null.
         */
        private MyAddrInfo selectedAddress;

        public AddressAdapter(Context context, List<MyAddrInfo> data, MyAddrInfo addrInfo)
        {
            super(context, data);
            mInflater = LayoutInflater.from(context);
            selectedAddress = addrInfo;
        }

        public void setActionListener(ItemActionListener listener)
        {
            actionListener = listener;
        }

        @Override
        public int getCount()
        {
            return super.getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup)
        {
            AddressViewHolder viewHolder = null;
            // A recycled convertView already carries its holder, so only new rows are inflated and
            // looked up.
            if (convertView == null)
            {
                viewHolder = new AddressViewHolder();
                convertView = mInflater.inflate(R.layout.activity_address_list_item, viewGroup, false);

                viewHolder.defaultIcon = (ImageView)convertView.findViewById(R.id.address_default_addr);
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.address_name);
                viewHolder.phoneView = (TextView)convertView.findViewById(R.id.address_phone);
                viewHolder.postcodeView = (TextView)convertView.findViewById(R.id.address_postcode);
                viewHolder.addressView = (TextView)convertView.findViewById(R.id.address_addr);
                viewHolder.editButton = (ImageButton)convertView.findViewById(R.id.address_state_edit);
                viewHolder.checkButton = (ImageButton)convertView.findViewById(R.id.address_state_check);
                convertView.setTag(R.id.view_holder, viewHolder);
            }
            else
            {
                viewHolder = (AddressViewHolder)convertView.getTag(R.id.view_holder);
            }
            final MyAddrInfo addressInfo = (MyAddrInfo)getItem(position);

            // An is_default of 1 shows the default badge. Any other value hides it and frees its
            // space.
            if (addressInfo.is_default == 1)
            {
                viewHolder.defaultIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.defaultIcon.setVisibility(View.GONE);
            }

            // With no initial address the background is not set here, so the row keeps the one
            // from its layout or from its previous use.
            if ((null != selectedAddress))
            {
                if (addressInfo.address_id == selectedAddress.address_id)
                {
                    convertView.setBackgroundResource(R.drawable.bg_view_address);
                }
                else
                {
                    convertView.setBackgroundResource(R.color.white);

                }
            }

            viewHolder.nameView.setText(addressInfo.name);
            viewHolder.phoneView.setText(addressInfo.mobile);
            // The postcode line is the resource prefix followed directly by the postcode, with no
            // separator.
            String pPreString = AddressManagerActivity.this.getResources().getString(R.string.address_manager_postcode);
            viewHolder.postcodeView.setText(pPreString + addressInfo.postcode);
            viewHolder.addressView.setText(addressInfo.site);

            // Editing opens MyAddrActivity with this row's address under "addrInfo". The answer
            // arrives in onActivityResult under request code 111119, where 103 means updated.
            viewHolder.editButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent localIntent = new Intent(AddressManagerActivity.this.getHostActivity(), MyAddrActivity.class);
                    localIntent.putExtra("addrInfo", addressInfo);
                    AddressManagerActivity.this.startActivityForResult(localIntent, 111119);
                }
            });

            // Runs after the texts are bound and on every call, so a recycled row always gets the
            // button visibility of the most recently installed listener.
            if (actionListener != null)
            {
                actionListener.onItemAction(viewHolder.editButton, viewHolder.checkButton, position, addressInfo);
            }

            //编辑模式选中状态处理，防止状态被复用
            if (editMode)
            {
                // The listener wires up clicks but does not redraw state, so the check box
                // drawable is restored here. An id stored as true shows the focused box, and false
                // or missing shows the plain one.
                Boolean pSelectState = selectedStates.get(addressInfo.address_id);
                if (pSelectState != null)
                {
                    if (pSelectState.booleanValue())
                    {
                        viewHolder.checkButton.setBackgroundResource(R.drawable.btn_check_box_min_foc);
                    }
                    else
                    {
                        viewHolder.checkButton.setBackgroundResource(R.drawable.btn_check_box_min);
                    }
                }
                else
                {
                    viewHolder.checkButton.setBackgroundResource(R.drawable.btn_check_box_min);
                }
            }
            return convertView;
        }
    }

    /**
     * Owns the screen's views, the loaded list and the ids picked for deletion. It switches the
     * list between normal and edit mode and turns action results into UI state.
     */
    public class AddressManagerPresenter extends BasePresenter
    {
        private Button addButton;
        private View emptyLayout;
        private ListView listView;
        /**
         * Set from the last successful load. The title button toggles edit mode only while this is
         * true.
         */
        private boolean hasData;
        private AddressAdapter addressAdapter;
        /**
         * Holds the selected address ids as decimal strings, passed as-is as the params of delete
         * action 10001. The contains checks keep each id in the list at most once.
         */
        private List<String> selectedIds = new ArrayList<String>();
        private ArrayList<MyAddrInfo> addressList = new ArrayList<MyAddrInfo>();

        /**
         * Taken from the from_jump extra, with a default of 201. Only 202 makes a row tap return
         * that address to the caller.
         */
        private int sourceMode; //开启方式
        private TextView editTitleButton;
        /**
         * Holds the address from the "MyAddrInfo" extra, which is handed to each new adapter for
         * highlighting. It is null when the caller sent none.
         */
        private MyAddrInfo initialAddress;


        public AddressManagerPresenter(Context context, ActionDispatcher dispatcher)
        {
            super(context, dispatcher);

            // The title button flips between enterEditMode and exitEditMode, passing itself so its
            // text can change.
            editTitleButton = (TextView) createTitleButton().setText("编辑").setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (hasData)
                    {
                        if (!editMode)
                        {
                            enterEditMode((TextView)v);
                        }
                        else
                        {
                            exitEditMode((TextView)v);
                        }
                    }
                }
            }).build();

            Intent intent = getActivity().getIntent();
            initialAddress = (MyAddrInfo) intent.getSerializableExtra("MyAddrInfo");
            sourceMode =  intent.getIntExtra("from_jump", 201);
        }

        @Override
        protected void initTitleBar()
        {
            initTitleBar(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Back sets result 101 before finishing, whether or not anything changed.
                    getActivity().setResult(101);
                    getActivity().finish();
                }
            }, "我的地址", new Object[]{titleLeftView, editTitleButton});
            // Visibility follows hasData at the time the title bar is set up. handleAddressList
            // sets it again after each load.
            if (hasData)
            {
                editTitleButton.setVisibility(View.VISIBLE);
            }
            else
            {
                editTitleButton.setVisibility(View.GONE);
            }
        }

        public void exitEditMode(TextView title)
        {
            editMode = false;
            title.setText("编辑");
            // The add button is disabled at 20 or more addresses. With 20 loaded it stays off, and
            // with 19 it turns on.
            if (addressList.size() >= 20)
            {
                addButton.setEnabled(false);
            }
            else
            {
                addButton.setEnabled(true);
            }
            // Both selection stores are cleared before rebinding, so the next edit session starts
            // with nothing checked.
            selectedIds.clear();
            selectedStates.clear();
            bindNormalMode();
        }

        public void enterEditMode(TextView title)
        {
            title.setText("取消");
            // In edit mode the same button acts as the delete button, so it is enabled whatever
            // the count.
            addButton.setEnabled(true);
            editMode = true;
            bindEditMode();
        }

        private void bindNormalMode()
        {
            // Before the first non-empty load there is no adapter, so the method returns without
            // changing the add button.
            if (addressAdapter == null)
            {
                return;
            }

            // Normal rows show the edit button and hide the check box. The check box drawable is
            // reset so it is plain when edit mode shows it again.
            addressAdapter.setActionListener(new ItemActionListener()
            {
                @Override
                public void onItemAction(final ImageButton editbutton, ImageButton checkButton, int position, final MyAddrInfo address)
                {
                    editbutton.setVisibility(View.VISIBLE);
                    checkButton.setBackgroundResource(R.drawable.btn_check_box_min);
                    checkButton.setVisibility(View.GONE);
                }
            });
            // notifyDataSetChanged makes getView run again for visible rows, which applies the new
            // listener to them.
            addressAdapter.notifyDataSetChanged();
            addButton.setText(getContext().getString(R.string.address_manager_add_address));
            addButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openAddAddress();
                }
            });
        }

        private void bindEditMode()
        {
            if (addressAdapter == null)
            {
                return;
            }

            addressAdapter.setActionListener(new ItemActionListener()
            {
                @Override
                public void onItemAction(final ImageButton editbutton, final ImageButton checkButton, int position, final MyAddrInfo address)
                {
                    editbutton.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);

                    // A new click listener is set on every bind, replacing the one the recycled
                    // button had, and it closes over this row's address.
                    checkButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // 按该条地址自身的选中状态切换
                            if (!selectedIds.contains("" + address.address_id))
                            {
                                // Example: tapping id 7 when it is not selected adds "7" and
                                // stores true, and the label shows 1. A second tap removes "7",
                                // stores false, and the label shows 0.
                                checkButton.setBackgroundResource(R.drawable.btn_check_box_min_foc);
                                if(!selectedIds.contains(""+address.address_id)){
                                	selectedIds.add("" + address.address_id);
                                }
                                selectedStates.put(address.address_id, true);
                            }
                            else
                            {
                                if(selectedIds.contains(""+address.address_id)){
                                	selectedIds.remove("" + address.address_id);
                                }
                                checkButton.setBackgroundResource(R.drawable.btn_check_box_min);
                                selectedStates.put(address.address_id, false);
                            }
                            // The label's format string takes the current number of selected ids.
                            addButton.setText(String.format(getContext().getString(R.string.address_manager_del_address),
                                    selectedIds.size()));
                        }
                    });
                }
            });
            addressAdapter.notifyDataSetChanged();
            // Entering edit mode shows a count of 0, since the selections were cleared when edit
            // mode was last left.
            addButton.setText(String.format(getContext().getString(R.string.address_manager_del_address), 0));
            addButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With one or more ids, the delete request is dispatched as a String array.
                    // With none, only a toast is shown.
                    if (selectedIds != null && selectedIds.size() > 0)
                    {
                        dispatcher.dispatchAction(10001, selectedIds.toArray(new String[0]));
                    }
                    else
                    {
                        ToastUtil.show(getContext().getString(R.string.address_manager_del_nodata));
                    }
                }
            });
        }

        @Override
        protected int getLayoutId()
        {
            return R.layout.activity_adress;
        }

        @Override
        protected View.OnClickListener createRetryListener()
        {
            return new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Retry reloads the list and shows state 1, the same pair every other reload
                    // here uses.
                    dispatcher.dispatchAction(10002, null);
                    showState(1);
                }
            };
        }

        @Override
        protected void initViews()
        {
            addButton = (Button)findView(R.id.address_manager_add_address);
            emptyLayout = findView(R.id.address_manager_empty_layout);
            listView = (ListView)findView(R.id.activity_address_manager_listView);
            // State 1 is shown until handleAddressList switches to 2 on success or -1 on failure.
            showState(1);
        }

        @Override
        protected void bindListeners()
        {
            // This first listener is replaced whenever bindNormalMode or bindEditMode runs.
            addButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openAddAddress();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                    // In pick mode the tapped address is returned with result code 201 under
                    // "MyAddrInfo" and the screen closes. In other modes row taps do nothing.
                    if (sourceMode == 202) {
                       MyAddrInfo address = addressList.get(position);
                       view.setBackgroundResource(R.drawable.bg_view_address);
                        if( address != null ){
                            Intent intent = new Intent();
                            intent.putExtra("MyAddrInfo", address);
                            getActivity().setResult(201, intent);
                            getActivity().finish();
                        }
                    }
                }
            });
        }

        /***
         * 打开增加地址执行
         */
        private void openAddAddress()
        {
            // No address is attached, so MyAddrActivity opens empty. It answers through request
            // code 111119, with 102 when an address was added.
            final Intent localIntent = new Intent(getActivity(), MyAddrActivity.class);
            AddressManagerActivity.this.startActivityForResult(localIntent, 111119);
        }

        private void onAddressAdded(MyAddrInfo address)
        {
            // The returned address is not used. Selections and the list are cleared and the whole
            // list is fetched again.
            resetState();
            dispatcher.dispatchAction(10002, null);
            showState(1);
        }

        /**
         * Clears the data and selections but leaves editMode and the title text as they are.
         */
        private void resetState()
        {
            addressList.clear();
            selectedStates.clear();
            selectedIds.clear();
        }

        private void onAddressUpdated(MyAddrInfo address)
        {
            resetState();
            dispatcher.dispatchAction(10002, null);
            showState(1);
        }

        @Override
        public void onActionResult(int actionId, ActionResult<?> actionResult)
        {
            switch (actionId)
            {
            case 10002:
                // Load results carry a MyAddrInfoList, since only getAddressList answers action
                // 10002.
                handleAddressList((ActionResult<MyAddrInfoList>)actionResult);
                break;
            case 10001:
                if (actionResult.isSuccess())
                {
                    ToastUtil.show(getContext().getString(R.string.address_manager_del_address_success));
                    // After a successful delete, the list is reloaded and edit mode is left.
                    // Leaving edit mode also clears the selections and rebinds normal mode.
                    resetState();
                    dispatcher.dispatchAction(10002, null);
                    showState(1);
                    exitEditMode(editTitleButton);
                }
                else
                {
                    // On failure the server message is shown, and edit mode keeps the current
                    // selection for another try.
                    ToastUtil.show(actionResult.message);
                }
                break;
            default:
                break;
            }
        }

        private void handleAddressList(ActionResult<MyAddrInfoList> actionResult)
        {
            if (actionResult.isSuccess())
            {
                // A null list in a successful result is treated as empty.
                addressList = actionResult.data.list != null ? actionResult.data.list : new ArrayList<MyAddrInfo>();
                if ((addressList != null) && (addressList.size() > 0))
                {
                    hasData = true;
                    editTitleButton.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // A new adapter is created on each successful non-empty load. It has no
                    // ItemActionListener until bindNormalMode or bindEditMode installs one.
                    addressAdapter = new AddressAdapter(AddressManagerActivity.this.getHostContext(), addressList, initialAddress);
                    listView.setAdapter(addressAdapter);
                    if (addressList.size() >= 20)
                    {
                        addButton.setEnabled(false);
                    }
                    else
                    {
                        addButton.setEnabled(true);
                    }
                }
                else
                {
                    hasData = false;
                    editTitleButton.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // State 2 is shown for both empty and non-empty successful loads.
                showState(2);
            }
            else
            {
                showState(-1);
            }
        }


    }

    /**
     * Runs the two actions against AddrModel. 10002 ignores params and fetches the list, and 10001
     * deletes the given id strings. Any other id yields a null result.
     */
    public static class AddressDataProvider extends ActionHandler
    {
        private AddrModel addressModel = new AddrModel();

        public AddressDataProvider(Context context, ActionDispatcher dispatcher)
        {
            super(context, dispatcher);
        }

        @Override
        protected ActionResult onRequest(int actionId, String[] params)
        {
            ActionResult result = null;
            switch (actionId)
            {
                case 10002:
                result = addressModel.getAddressList();
                break;
            case 10001:
                result = addressModel.deleteAddresses(params);
                break;
            default:
                break;
            }
            return result;
        }
    }

    @Override
    protected String getPageName() {
        return "AddressManagerActivity";
    }

    @Override
    protected void initListeners()
    {
        // Registers the two ids the presenter dispatches: load and delete.
        registerAction(new ParamsAction(10002));
        registerAction(new ParamsAction(10001));
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState)
    {
        super.initAfterView(savedInstanceState);
        // Starts the first load as soon as the views exist.
        dispatchAction(10002, null);
    }

    @Override
    protected BasePresenter createPresenter()
    {
        return new AddressManagerPresenter(this, this);
    }

    @Override
    protected ActionHandler createRequestHandler()
    {
        return new AddressDataProvider(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent localIntent)
    {
        // Only results from MyAddrActivity under 111119 are handled: 102 means added and 103 means
        // updated. Any other result code leaves the list as it is.
        if (111119 == requestCode)
        {
            switch (resultCode)
            {
            case 102:
                MyAddrInfo addrInfo = (MyAddrInfo)localIntent.getSerializableExtra("addrInfo");
                ((AddressManagerPresenter)presenter).onAddressAdded(addrInfo);
                break;
            case 103:
                MyAddrInfo addrInfo2 = (MyAddrInfo)localIntent.getSerializableExtra("addrInfo");
                ((AddressManagerPresenter)presenter).onAddressUpdated(addrInfo2);
                break;
            default:
                break;
            }
        }
    }

}
