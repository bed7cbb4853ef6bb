/*
 * Routes the context-menu paste action to handlePaste, passing the current plain-text clipboard
 * content, and does not run EditText's built-in paste. All other menu actions keep their default
 * handling.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 拦截上下文菜单中的粘贴操作，剪贴板内容交给 handlePaste 处理
 *
 */
public class CopyAndPasteEmojiEditText extends EditText {

	private Context context;
	private CharSequence clipboardText;
	private ClipboardManager clipboardManager;

	public CopyAndPasteEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CopyAndPasteEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CopyAndPasteEmojiEditText(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The clipboard is read on every menu action, not only paste, using the text-package
		// ClipboardManager.
		clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardText = clipboardManager.getText();

		boolean consumed = false;
		switch (id) {
			case android.R.id.paste:
				//这里重写粘贴方法
				handlePaste(clipboardText);
				// Returning true marks paste as handled, so EditText's own paste never runs.
				consumed = true;
				break;
			default:
				consumed = super.onTextContextMenuItem(id);
				break;
		}

		return consumed;
	}

	private void handlePaste(CharSequence clipboardText) {
	}

	@Override
	protected boolean getDefaultEditable() {// 是否默认可编辑
		return super.getDefaultEditable();
	}

	@Override
	protected MovementMethod getDefaultMovementMethod() {
		return super.getDefaultMovementMethod();
	}
}
