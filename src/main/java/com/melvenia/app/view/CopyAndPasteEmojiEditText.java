/*
 * Edit box that intercepts the context-menu paste action, runs the clipboard text through
 * EmojiConverter and inserts the result at the cursor; every other menu action goes to EditText
 * unchanged.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melvenia.common.util.EmojiConverter;

/**
 * 带有表情复制的编辑框
 * 
 *
 */
public class CopyAndPasteEmojiEditText extends EditText{
    
    private ClipboardManager clipboardManager;
    private CharSequence clipboardText;
    private Context context;
    
    /**
     * Aliases of the framework context-menu ids so the switch can match them; subclasses can use
     * them too.
     */
    protected static final int ID_CUT = android.R.id.cut;
    protected static final int ID_COPY = android.R.id.copy;
    protected static final int ID_PASTE = android.R.id.paste;
    protected static final int ID_SELECT_ALL = android.R.id.selectAll;
    
    public CopyAndPasteEmojiEditText(Context context) {
        super(context);
        this.context = context;
    }

    public CopyAndPasteEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CopyAndPasteEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean result = true;
        // The clipboard is read for every menu action, though only paste uses the text.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardText = clipboardManager.getText();
        switch (id) {
            case ID_PASTE:
                // Paste always reports true, even when the clipboard is empty and nothing is
                // inserted.
                pasteText(clipboardText);
                break;
            default:
                result = super.onTextContextMenuItem(id);
                break;
        }
        return result;
    }

    private void pasteText(CharSequence content) {
        if (content != null) {
            EmojiConverter emojiConverter = new EmojiConverter(context);
            // The converted text is inserted at the selection start; a selected range is not
            // replaced.
            int cursorPos = getSelectionStart();
            getText().insert(cursorPos, emojiConverter.convertToEmoji(content));
        }
    }
    
    @Override
    protected boolean getDefaultEditable() {
        return super.getDefaultEditable();
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return super.getDefaultMovementMethod();
    }

    
}
