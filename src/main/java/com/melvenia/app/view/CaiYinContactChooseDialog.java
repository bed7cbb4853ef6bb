/*
 * A single-choice dialog with three fixed options drawn as rows with radio buttons. Tapping a row
 * stores its position and redraws the list. The positive button dispatches action 21002 with the
 * selected index as a string, then dismisses the dialog. show resets the choice to the first row
 * and styles the list.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.util.Logger;
import com.brinevik.core.utils.DensityUtils;

public class CaiYinContactChooseDialog extends BaseDialog implements CustomDialog.OnDialogButtonClick {

    private ContactItem[] items;
    /**
     * A list position. The adapter compares it with each item's id, which matches because the ids
     * 0 to 2 follow the array order.
     */
    private int selectedIndex = 0;
    ContactItemAdapter adapter = null;
    private ActionDispatcher callback;

    public CaiYinContactChooseDialog(Context context,ActionDispatcher callback) {
        super(context);
        this.callback=callback;
        initDialog();
    }

    private void initDialog() {
        setTitle("设置对象");
        setPositiveButton("确定", this);
        setNegativeButton("取消", null);
        items = new ContactItem[]{
                new ContactItem(0, "所有人"),
                new ContactItem(1, "群组"),
                new ContactItem(2, "常用联系人")
        };
        adapter = new ContactItemAdapter(getContext(), items);
        // This dialog handles both row clicks and the positive button through the same onClick.
        setItems(adapter, this);
    }


    @Override
    public void onClick(CustomDialog dialog, View view, int position) {
        Logger.log("!!!", "view.getId().." + view.getId());
        // The positive button is told apart by identity. Any other view is taken as a list row,
        // and position is its index.
        if(view == mPositiveButton){
            Logger.log("!!!","选择了.."+items[selectedIndex]);
            callback.dispatch(21002,new String[]{String.valueOf(selectedIndex)});
            CaiYinContactChooseDialog.this.dismiss();
        }else{
            selectedIndex = position;
            // Redraws every row so only the row whose id equals the new index shows as checked.
            adapter.notifyDataSetChanged();
        }
    }


    private class ContactItem {
        int id;
        String label;

        public ContactItem(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    private class ContactItemAdapter extends ArrayAdapter<ContactItem> {

        public ContactItemAdapter(Context context, ContactItem[] arr) {
            super(context, 0, arr);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View v = getLayoutInflater().inflate(R.layout.choose_dialog_list_item, parent, false);
            ContactItem entry = getItem(position);
            TextView tvLeft = (TextView) v.findViewById(R.id.text1);
            tvLeft.setText(entry.label);
            RadioButton radioButton = (RadioButton) v.findViewById(R.id.radio_button);
            // A focusable child in a list row stops the row from getting item clicks, so the radio
            // is made non-focusable and taps reach the list.
            radioButton.setFocusableInTouchMode(false);
            radioButton.setFocusable(false);
            radioButton.setChecked(entry.id == selectedIndex);
            return v;
        }
    }

    @Override
    public void show(){
        super.show();
        // Reset after super.show, so each opening starts on "所有人" whatever was picked before.
        selectedIndex=0;
        mListView.setSelector(R.drawable.listview_selector);
        mListView.setDivider(getContext().getResources().getDrawable(R.drawable.listview_divider));
        mListView.setDividerHeight(1);
        mListView.setPadding(DensityUtils.dp2px(getContext(), 12.0f), 0, 0, 0);
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    }
}
