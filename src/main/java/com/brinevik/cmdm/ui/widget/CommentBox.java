/*
 * A comment input bar that inflates its own layout and coordinates a text field, a send button, an
 * emoji panel and an image-picking panel. The face and picture buttons each toggle their panel,
 * close the other panel, and hide or raise the soft keyboard; focusing or tapping the text field
 * closes both panels. Typing enables the send button and is capped at 280 characters. Image picks
 * go to PhotoPicker with the remaining quota, and the image panel reports its count back to a
 * badge. An optional CommentBoxListener hears of each toggle and send tap, and the host reads the
 * text and image list back through getters.
 */
package com.brinevik.cmdm.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.cmdm.ui.groups.view.CopyAndPasteEmojiEditText;
import com.brinevik.cmdm.ui.widget.expression.ExpressionClickHandler;
import com.brinevik.cmdm.ui.widget.expression.ExpressionView;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

public class CommentBox extends LinearLayout {
    /**
     * Set only when the view's context is an Activity; otherwise it stays null and is passed as is
     * to the PhotoPicker builder.
     */
    private Activity activity;

    private ImageView faceButton;
    /** 图片按钮 */
    private RelativeLayout picButton;
    /** 已选图片数量文本 */
    private TextView picCountText;
    private CopyAndPasteEmojiEditText editText;
    private ImageButton sendButton;
    public ExpressionView expressionView;
    private EditPickImgView pickImgPanel;
    /** 图片按钮上面锁层 */
    private RelativeLayout funcLockLayout;

    /**
     * Opaque value stored for the host through setObject and returned by getObject; nothing in
     * this class reads it.
     */
    private Object object;
    /**
     * Optional; every call site checks it for null before calling.
     */
    private CommentBoxListener listener;

    /**
     * Remembered so that setIsShowPicFuncLockLayout only touches the lock layer while the picture
     * button is shown.
     */
    private boolean isPicBtnShow = true;		//是否显示图片图标


    public CommentBox(Context context) {
        super(context);
        init();
    }

    public CommentBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here. Views must be found before bindListeners runs, since it
     * dereferences every view field.
     */
    private void init() {
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        findViews();
        bindListeners();
    }

    private void findViews() {
        // Inflates with this as root and attaches, so the layout's children become children of
        // this LinearLayout and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_box, this);

        faceButton = findViewById(R.id.faceBtn);
        picButton = findViewById(R.id.picBtn);
        picCountText = findViewById(R.id.picCount);
        editText = findViewById(R.id.editText);
        sendButton = findViewById(R.id.sendBtn);
        expressionView = findViewById(R.id.emojiPanel);
        pickImgPanel = findViewById(R.id.pickImgPanel);
        funcLockLayout = findViewById(R.id.rl_func_lock_layout);
    }

    private void bindListeners() {

        // Closing the emoji panel restores the emoji icon and raises the keyboard. Opening it
        // hides the image panel and the keyboard and shows a keyboard icon, so the same button
        // then reads as a return to typing.
        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressionView.getVisibility() == VISIBLE) {
                    expressionView.setVisibility(GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);
                    KeyBoardUtils.showInputMethod(editText);
                } else {
                    pickImgPanel.setVisibility(GONE);
                    expressionView.setVisibility(VISIBLE);
                    faceButton.setImageResource(R.drawable.selector_btn_keybroad);
                    hideKeyboard();
                }
                // The flag is the emoji panel's state after the toggle, so true means it has just
                // opened.
                if (listener != null)
                    listener.onEmojiToggle(v, expressionView.getVisibility() == VISIBLE);
            }
        });
        picButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle pattern as the face button. Closing the emoji panel here also
                // resets the face icon.
                if (pickImgPanel.getVisibility() == VISIBLE) {
                    pickImgPanel.setVisibility(GONE);
                    KeyBoardUtils.showInputMethod(editText);
                } else {
                    hideKeyboard();
                    SystemClock.sleep(100); // 收起键盘后稍作延迟
                    expressionView.setVisibility(GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);
                    pickImgPanel.setVisibility(VISIBLE);
                }
                // Reports the image panel's state after the toggle.
                if (listener != null)
                    listener.onPicToggle(v, pickImgPanel.getVisibility() == VISIBLE);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSendClick(v);
            }
        });

        // Emoji taps insert at the caret rather than appending, so the cursor position decides
        // where the emoji lands.
        expressionView.setOnItemClickListener(new ExpressionClickHandler.ExpressionClickListener() {
            @Override
            public void onTextSelected(String value) {
                // Editable.insert does not replace anything, so with a selection active the emoji
                // goes in before the selection and the selected text stays.
                final int index = editText.getSelectionStart();
                /** 在选择的位置插入表情 */
                Editable mEditable = editText.getText();
                mEditable.insert(index, value);
            }

            // Pair selections are ignored by this box.
            @Override
            public void onTextPairSelected(String firstText, String secondText) {

            }

            @Override
            public void onSpannableSelected(SpannableString spannableString) {
                final int index = editText.getSelectionStart();
                Editable mEditable = editText.getText();
                mEditable.insert(index, spannableString);
                // If the field did not already hold focus, gaining it here runs the focus listener
                // below, which closes both panels.
                editText.requestFocus();
            }
        });

        //点击了照片按钮
        pickImgPanel.setOnPickClickListener(new EditPickImgView.OnPickClickListener() {
            @Override
            public void onPickClick(int maxCount) {
                hideKeyboard();
                // activity is null when the box was built with a non-Activity context.
                new PhotoPicker.PhotoPickerBuilder(activity)
                        .setShowCamera(false)
                        .setMultiSelect(true)   //是否多选
                        .setMaxCount(maxCount)   //最多选取个数
                        .setColumnCount(3)    //每行显示个数
                        .setSpacing(PhotoPicker.DEFAULT_SPACING)   //间隔大小
                        .show();    // 展示图库
            }
        });

        //照片数量变化了
        pickImgPanel.setOnCountChangeListener(new EditPickImgView.OnCountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                // The badge shows the number only when it is positive; zero hides the badge
                // instead of showing 0.
                if (count > 0) {
                    picCountText.setText(count + "");
                    picCountText.setVisibility(VISIBLE);
                } else {
                    picCountText.setVisibility(GONE);
                }
            }
        });

        // One watcher both drives the send button and enforces the length cap.
        editText.addTextChangedListener(new TextWatcher() {

            private int selectionEnd;
            private CharSequence beforeText;
            private int selectionStart;
            // The cap compares CharSequence lengths, so it counts Java chars, not visible symbols.
            final static int MAX_LENGTH = 280;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Kept only so afterTextChanged can compare its length with MAX_LENGTH.
                beforeText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any empty text, including text cleared through setEditTextContent, disables
                // send.
                sendButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                if (beforeText.length() > MAX_LENGTH) {
                    //提示字数超过最大值
                    ToastUtils.showShort(getResources().getString(R.string.comment_content_morethan));
                    // Trims the overflow off just before the caret. Example: beforeText length 285
                    // and caret at 285 give tempSelection = 285 - 5 = 280, so the range 280 to 285
                    // is deleted.
                    int tempSelection = selectionStart - (beforeText.length() - MAX_LENGTH);
                    s.delete(tempSelection, selectionEnd);
                    // Setting the text again resets the caret, so it is put back where the cut
                    // was made right after.
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        });

        // Gaining focus closes both panels and resets the emoji icon; losing focus changes
        // nothing.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expressionView.setVisibility(GONE);
                    pickImgPanel.setVisibility(GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);

                }
            }
        });

        // Tapping a field that already has focus fires no focus change, so this handler repeats
        // the panel reset and also raises the keyboard.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expressionView.setVisibility(GONE);
                pickImgPanel.setVisibility(GONE);
                faceButton.setImageResource(R.drawable.selector_btn_emoji);
                KeyBoardUtils.showInputMethod(editText);
            }
        });

    }


    /*获取图片List*/
    public List<String> getImgUrlList(){
        // Returns the very list object held by the image panel, not a separate list.
        return pickImgPanel.getImgUrlList();
    }
    /* 获取文字内容 */
    public String getEditTextContent() {
        // Null or empty text yields "", so callers need no null check.
        return TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString();
    }

    /**
     * @Description: 设置edittext内容
     **/
    public void setEditTextContent(String content){
        // Setting text runs the watcher, so the send button state and the 280-character cap also
        // apply to content set here.
        editText.setText(content);
    }

    /* 设置输入框提示文字 */
    public void setEditTextHint(String hint) {
        editText.setHint(hint);
    }

    /* 使输入框获取焦点 */
    public void focusInput() {
        editText.requestFocus();
        showKeyboard();
    }

    public void showKeyboard() {
        KeyBoardUtils.showInputMethod(editText);
    }

    public void hideKeyboard() {
        KeyBoardUtils.hideInputMethod(editText);
    }

    /*
     * 设置是否显示表情按钮
     */

    public void setIsShowFaceBtn(boolean isShow) {
        // GONE rather than INVISIBLE, so the button takes no space in the row.
        if(isShow){
            faceButton.setVisibility(VISIBLE);
        }else {
            faceButton.setVisibility(GONE);
        }
    }

    /*
    * 设置是否显示图片按钮
    * */

    public void setIsShowPicBtn(boolean isShow) {
        isPicBtnShow = isShow;
        if(isPicBtnShow){
            picButton.setVisibility(VISIBLE);
        }else {
            picButton.setVisibility(GONE);
        }
    }

    /*
    * 设置图片功能锁层是否显示
    * */

    public void setIsShowPicFuncLockLayout(boolean isShow) {
        // Ignored while the picture button is hidden, so call setIsShowPicBtn first when changing
        // both.
        if(isPicBtnShow){
            if(isShow){
                funcLockLayout.setVisibility(VISIBLE);
            }else {
                funcLockLayout.setVisibility(GONE);
            }
        }

    }

    public ImageButton getSendButton() {
        return sendButton;
    }

    /**
     * 显示评论框
     */
    public void show() {
        // bringToFront raises the box above its siblings in the parent's drawing order before it
        // is made visible.
        bringToFront();
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏评论框
     */
    public void hide() {
        // Panel visibility is not reset here, so the emoji or image panel reappears as it was on
        // the next show().
        hideKeyboard();
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Callbacks come from the click handlers above; each boolean is the panel's state after its
     * toggle.
     */
    public interface CommentBoxListener {

        public void onEmojiToggle(View view, boolean shown);

        public void onPicToggle(View view, boolean shown);

        public void onSendClick(View view);
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnCommentBoxListener(CommentBoxListener listener) {
        this.listener = listener;
    }

}
