/*
 * One page of the emoji keyboard: a grid of text cells showing a slice of the parent
 * EmojiParentFragment's emoji list. The page index comes from the "position" argument and, with
 * the parent's row and column counts, fixes the slice. Tapping a cell sends its text to the click
 * handler.
 */
package com.brinevik.cmdm.ui.widget.expression;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.core.utils.DensityUtils;

public class EmojiChildFragment extends BaseLazyFragment {

    private GridView gridView;
    private EmojiParentFragment parentFragment;
    private int position;

    private ExpressionClickHandler clickListener;

    @Override
    protected int getContentLayoutId() {
        return R.layout.expression_child_fragment_layout;
    }

    @Override
    public void bindContentView(View view) {
        position = getArguments().getInt("position");
        // Must be hosted as a child of EmojiParentFragment, whose list and counts the adapter
        // reads.
        parentFragment = (EmojiParentFragment) getParentFragment();
        gridView = (GridView) findView(R.id.expression_child_fragment_gridview);
        gridView.setNumColumns(parentFragment.columnCount);
        // The adapter is built after position is read, because its constructor computes pageOffset
        // from it.
        gridView.setAdapter(new EmojiGridAdapter());
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping does nothing until a handler with a non-null item listener has been set
                // through setClickHandler.
                if(clickListener != null
                        && clickListener.expressionItemClickListener != null){
                    TextView textView = (TextView) view;
                    clickListener.expressionItemClickListener.onTextSelected(textView.getText().toString());
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after the constructor, as the parent's pager adapter does.
     */
    public EmojiChildFragment setClickHandler(ExpressionClickHandler expressionClickHandler) {
        this.clickListener = expressionClickHandler;
        return this;
    }

    private class EmojiGridAdapter extends BaseAdapter{

        private int pageOffset;

        protected EmojiGridAdapter(){
            // Index of this page's first emoji; for example, page 2 of a 4 by 4 grid starts at 2 *
            // 4 * 4 = 32.
            pageOffset = position * parentFragment.rowCount * parentFragment.columnCount;
        }

        @Override
        public int getCount() {
            // Full pages hold rows * columns cells, and only the last page of an uneven list is
            // shorter: 37 emojis at 16 per page give 16, 16 and 37 % 16 = 5.
            if(parentFragment.emojiList.size() % (parentFragment.rowCount * parentFragment.columnCount) != 0 ){
                //不允许空位
                if(position < parentFragment.pageCount -1){
                    return parentFragment.rowCount * parentFragment.columnCount;
                }else{
                    //最后一页
                    return parentFragment.emojiList.size() % (parentFragment.rowCount * parentFragment.columnCount);
                }
            }else{
                return parentFragment.rowCount * parentFragment.columnCount;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            TextView textView;
            if(convertView == null){
                textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(R.color.frame_color_5a5a5a));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                textView.setGravity(Gravity.CENTER);
                textView.setHeight(DensityUtils.dp2px(getContext(),40));
                // The id tag is set only when a new cell is built; the click listener reads the
                // cell's text, not this tag.
                textView.setTag(parentFragment.emojiList.get(pageOffset + pos).emojiId);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(parentFragment.emojiList.get(pageOffset + pos).emojiText);
            return convertView;
        }
    }
}
