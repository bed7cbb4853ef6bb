/*
 * Shows a single-choice list of three sex options, pre-checking the one that matches the current
 * user's stored value. On a tap it writes the chosen id back to the user info, dispatches two
 * actions through the supplied ActionDispatcher, and closes. init parses the stored value, builds
 * the items, and hands the adapter to the base dialog with this class as the click handler. The
 * handler's which index points into sexItems.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvenia.common.user.UserManager;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 性别选择框
 */
public class SexChooseDialog extends BaseDialog implements CustomDialog.OnDialogButtonClick {
    private SexItem[] sexItems;
    private ActionDispatcher listener;
    private int sex;

    public SexChooseDialog(Context context, ActionDispatcher listener) {
        super(context);
        this.listener = listener;
        init();
    }

    private void init() {
        setTitle("设置性别");
        setNegativeButton("取消", null);

        // A null or non-numeric value makes parseInt throw and falls back to 0, which pre-checks
        // the third item.
        String tmpSex = UserManager.getUserInfo().sex;
        try {
            sex = Integer.parseInt(tmpSex);
        } catch (Exception e) {
            e.printStackTrace();
            sex = 0;
        }

        // Array order is display order and must stay aligned with the which index in onClick; the
        // ids run 1, 2, 0, so position and id differ.
        sexItems = new SexItem[] {
                new SexItem(1, R.drawable.ic_sex_m, "高富帅"),
                new SexItem(2, R.drawable.ic_sex_f, "白富美"),
                new SexItem(0, R.drawable.ic_sex_n, "不明生物")
        };
        SexItemAdapter adapter = new SexItemAdapter(getContext(), sexItems);
        setItems(adapter, this);
    }

    @Override
    public void onClick(CustomDialog dialog, View view, int which) {
        SexItem item = sexItems[which];
        UserManager.getUserInfo().sex = item.id + "";
        // Both dispatches run before dismiss, and the id is sent as a string.
        listener.dispatch(60005, item.id + "");
        listener.dispatch(10000, (Object) null);
        dismiss();
    }

    private class SexItemAdapter extends ArrayAdapter<SexItem> {
        public SexItemAdapter(Context context, SexItem[] objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.choose_dialog_list_item, parent, false);
            SexItem item = getItem(position);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.icon);
            imgIcon.setVisibility(View.VISIBLE);
            imgIcon.setImageResource(item.iconResId);
            TextView tvText1 = (TextView) view.findViewById(R.id.text1);
            tvText1.setText(item.label);
            RadioButton rb = (RadioButton) view.findViewById(R.id.radio_button);
            // The radio button is made non-focusable so the list row, not the button, takes the
            // tap and the item click reaches onClick.
            rb.setFocusableInTouchMode(false);
            rb.setFocusable(false);
            // The check reflects the sex read in init; onClick does not update the field.
            rb.setChecked(item.id == sex);
            return view;
        }
    }

    private class SexItem {

        int iconResId;
        int id;
        String label;

        public SexItem(int id, int iconId, final String label) {
            this.id = id;
            this.iconResId = iconId;
            this.label = label;
        }
    }

    @Override
    public void show() {
        super.show();
        mListView.setSelector(R.drawable.listview_selector);
        mListView.setDivider(getContext().getResources().getDrawable(R.drawable.listview_divider));
        mListView.setDividerHeight(1);
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }
}
