/*
 * One page of picture expressions: a grid of image cells showing a slice of the parent
 * ExpressionParentFragment's picList. The page index comes from the "position" argument and, with
 * the parent's row and column counts, gives firstIndex, the list index of the page's first cell. A
 * tap sends the picture's text and URL to the click handler. A long press opens a popup above the
 * cell showing the animated picture, and the touch listener closes it when the finger lifts.
 */
package com.brinevik.cmdm.ui.widget.expression;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;

public class ExpressionChildFragment extends BaseLazyFragment {

    private GridView gridView;
    private int position;
    /**
     * List index of this page's first picture: position * rowCount * columnCount.
     */
    private int firstIndex;

    private ExpressionParentFragment parentFragment;

    private ExpressionClickHandler clickListener;

    @Override
    protected int getContentLayoutId() {
        return R.layout.expression_child_fragment_layout;
    }

    @Override
    public void bindContentView(View view) {
        // Must be hosted as a child of ExpressionParentFragment, whose picList and counts the
        // adapter reads.
        parentFragment = (ExpressionParentFragment) getParentFragment();
        gridView = (GridView) findView(R.id.expression_child_fragment_gridview);
        gridView.setNumColumns(parentFragment.columnCount);
        gridView.setHorizontalSpacing(DensityUtils.dp2px(getContext(),12));
        gridView.setVerticalSpacing(DensityUtils.dp2px(getContext(),14));
        gridView.setPadding(DensityUtils.dp2px(getContext(),12),DensityUtils.dp2px(getContext(),12),DensityUtils.dp2px(getContext(),12),0);

        // The adapter reads position and firstIndex, which initView sets; until then both are 0.
        gridView.setAdapter(new ExpressionGridAdapter());

    }

    @Override
    public void initView() {
        position = getArguments().getInt("position");
        // For example, page 1 of a grid with 2 rows and 4 columns starts at 1 * 2 * 4 = 8.
        firstIndex = position * parentFragment.rowCount* parentFragment.columnCount;
    }

    @Override
    public void initData() {

    }

    public ExpressionChildFragment setClickHandler(ExpressionClickHandler expressionClickHandler) {
        this.clickListener = expressionClickHandler;
        return this;
    }

    private class ExpressionGridAdapter extends BaseAdapter{


        /**
         * At most one preview popup exists per adapter: a new long press dismisses the old one,
         * and lifting the finger clears it.
         */
        PopupWindow ppw;

        public ExpressionGridAdapter(){
        }

        @Override
        public int getCount() {
            // Full pages hold rows * columns cells; only the last page of an uneven list holds the
            // remainder.
            if(ExpressionChildFragment.this.parentFragment.picList.size()
                    % (parentFragment.rowCount * parentFragment.columnCount) != 0 ){
                //不允许空位
                if(position < ExpressionChildFragment.this.parentFragment.pageCount -1){
                    return parentFragment.rowCount * parentFragment.columnCount;
                }else{
                    //最后一页
                    return ExpressionChildFragment.this.parentFragment.picList.size()
                            % (parentFragment.rowCount * parentFragment.columnCount);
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
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ImageView imageView;

            if(convertView == null){
                imageView = new ImageView(getContext());
                imageView.setMaxHeight(DensityUtils.dp2px(getContext(),75));
                imageView.setMinimumHeight(DensityUtils.dp2px(getContext(),75));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundResource(0);
                convertView = imageView;
            } else {
                imageView = (ImageView) convertView;
            }
            // Listeners are attached on every call, so a recycled cell always acts on its current
            // pos.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null
                            && clickListener.expressionItemClickListener != null){
                        String picUrl;
                        // The GIF URL is preferred and the static URL is the fallback; nothing is
                        // sent if both are empty.
                        if(TextUtils.isEmpty(ExpressionChildFragment.this.parentFragment.picList.get(firstIndex + pos)
                                .getGifUrl())){
                            picUrl = ExpressionChildFragment.this.parentFragment.picList.get(firstIndex + pos)
                                    .getStaticPicUrl();
                        }else{
                            picUrl = ExpressionChildFragment.this.parentFragment.picList.get(firstIndex + pos)
                                    .getGifUrl();
                        }
                        if(!TextUtils.isEmpty(picUrl)){
                            String name = ExpressionChildFragment.this.parentFragment.picList.get(firstIndex + pos).getPicText();
                            clickListener.expressionItemClickListener.onTextPairSelected(name,picUrl);
                        }
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int[] local = new int[2];
                    v.getLocationOnScreen(local);
                    int resId;
                    // Popup placement depends on the column. The first column uses the left-edge
                    // background and x 0, column index 3 keeps the cell's x with the right-edge
                    // background, and any other column shifts 48dp left. With 4 columns, pos 6
                    // gives 6 % 4 = 2, a middle cell.
                    if(pos % parentFragment.columnCount == 0){
                        resId = R.drawable.expression_gif_bg_left;
                        local[0] = 0;
                    }else if(pos % parentFragment.columnCount == 3){
                        resId = R.drawable.expression_gif_bg_right;
                    }else{
                        resId = R.drawable.expression_gif_bg;
                        local[0] -= DensityUtils.dp2px(getContext(), 48);
                    }
                    RelativeLayout mPopLayout = new RelativeLayout(getContext());
                    mPopLayout.setBackgroundResource(resId);

                    ImageView iv = new ImageView(getContext());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            DensityUtils.dp2px(getContext(),150),DensityUtils.dp2px(getContext(),150));
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mPopLayout.addView(iv,layoutParams);

                    // The preview loads the GIF URL, while the cell itself shows the static
                    // picture.
                    ImageLoader.with(iv)
                            .load(ExpressionChildFragment.this.parentFragment.picList.get(firstIndex + pos).getGifUrl())
                            .postInto();

                    if(ppw != null){
                        ppw.dismiss();
                    }
                    // The popup is 170 by 184 dp and not focusable; subtracting its height from
                    // the cell's top y places it just above the cell.
                    ppw = new PopupWindow(mPopLayout,DensityUtils.dp2px(getContext(),170)
                            ,DensityUtils.dp2px(getContext(),184),false);
                    ppw.showAtLocation(v, Gravity.NO_GRAVITY,local[0],local[1] - ppw.getHeight());
                    v.setBackgroundResource(R.drawable.expression_pressed_bg);
                    // Returning false leaves the long press unconsumed; the touch listener then
                    // consumes the release while a popup is open, so no tap is sent along with it.
                    return false;
                }
            });
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PrintLog.d("devuser","getAction:" + event.getAction());
                    // Only release and cancel matter: they close the preview, clear the pressed
                    // background and consume the event. With no popup open, the event passes on
                    // for normal clicks.
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                    }else if(event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL){
                        if(ppw != null){
                            ppw.dismiss();
                            v.setBackgroundResource(0);
                            ppw = null;
                            return true;
                        }
                    }
                    return false;
                }
            });
            ImageLoader.with(imageView)
                    .load(ExpressionChildFragment.this.parentFragment.picList.get(firstIndex + pos).getStaticPicUrl())
                    .postInto();
            return convertView;
        }
    }
}
