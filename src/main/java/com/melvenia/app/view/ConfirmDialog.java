/*
 * Builds a confirm or prompt dialog on BaseDialog with two or three buttons. Each button wraps the
 * caller's View.OnClickListener in an OnDialogButtonClick adapter that forwards only the clicked
 * view. The negative listener also serves as the cancel path: show() calls it with a null view
 * when there is no context, and the back-key handler that show() installs calls it before
 * dismissing. Constructors take either a literal title or a DialogType that picks a fixed title
 * resource.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.melvenia.common.type.DialogType;
import com.brinevik.android.R;

/**
 *公用确认/提示对话框
 *
 */
public class ConfirmDialog extends BaseDialog {
	/**
	 * The negative-button listener, reused as the cancel callback. When it is non-null, show()
	 * installs the back-key handler, and it is the only listener ever called with a null view.
	 */
	private View.OnClickListener cancelListener = null;

	/**
	 *
	 * 带有【两个】按钮的弹出框，如果在中间主动消除当前弹出框，请调用dismiss方法
	 */
	public ConfirmDialog(Context context, String title, String message,
			String positiveBtn, final View.OnClickListener positiveListener,
			String negativeBtn, final View.OnClickListener negativeListener) {
		super(context);
		this.cancelListener = negativeListener;
		super.setTitle(title);
		super.setMessage(message);
		// The adapter drops the dialog and whichButton arguments and passes only the view on; a
		// null positiveListener makes the click a no-op in this class.
		super.setPositiveButton(positiveBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (positiveListener != null) {
							positiveListener.onClick(view);
						}
					}
				});
		super.setNegativeButton(negativeBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (negativeListener != null)
							negativeListener.onClick(view);
					}
				});
	}

	//便于使用头信息固定化的类型
	public ConfirmDialog(Context context, DialogType type,String message,
			String positiveBtn, final View.OnClickListener positiveListener,
			String negativeBtn, final View.OnClickListener negativeListener) {
		super(context);
		this.cancelListener = negativeListener;
		// The title comes from the type: DELETE uses the delete-tip string, CONFIRM the confirm
		// title, and every other value, including null, the prompt title.
		if(type==DialogType.DELETE){
			super.setTitle(R.string.local_detel_tip_del);
		}else if(type==DialogType.CONFIRM){
			super.setTitle(R.string.dialog_title_confirm);
		}else{
			super.setTitle(R.string.dialog_title_prompt);
		}
		super.setMessage(message);
		super.setPositiveButton(positiveBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (positiveListener != null) {
							positiveListener.onClick(view);
						}
					}
				});
		super.setNegativeButton(negativeBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (negativeListener != null)
							negativeListener.onClick(view);
					}
				});
	}

	/**
	 *
	 * 带有【三个】按钮的弹出框，如果在中间主动消除当前弹出框，请调用dismiss方法
	 */
	public ConfirmDialog(Context context, String title, String message,
			String positiveBtn, final View.OnClickListener positiveListener,
			String negativeBtn, final View.OnClickListener negativeListener,
			String neutralBtn, final View.OnClickListener neutralListener) {
		super(context);
		this.cancelListener = negativeListener;
		super.setTitle(title);
		super.setMessage(message);
		super.setPositiveButton(positiveBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (positiveListener != null) {
							positiveListener.onClick(view);
						}
					}
				});
		super.setNegativeButton(negativeBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (negativeListener != null)
							negativeListener.onClick(view);
					}
				});

		super.setNeutralButton(neutralBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (neutralListener != null)
							neutralListener.onClick(view);
					}
				});

	}

	// 带有三个按钮的头部固定型弹出框
	public ConfirmDialog(Context context, DialogType type, String message,
			String positiveBtn, final View.OnClickListener positiveListener,
			String negativeBtn, final View.OnClickListener negativeListener,
			String neutralBtn, final View.OnClickListener neutralListener) {
		super(context);
		this.cancelListener = negativeListener;
		super.setMessage(message);
		// Unlike the two-button type constructor, only CONFIRM is special here; DELETE and any
		// other value get the prompt title.
		if(type==DialogType.CONFIRM){
			super.setTitle(R.string.dialog_title_confirm);
		}else{
			super.setTitle(R.string.dialog_title_prompt);
		}
		super.setPositiveButton(positiveBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (positiveListener != null) {
							positiveListener.onClick(view);
						}
					}
				});
		super.setNegativeButton(negativeBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (negativeListener != null)
							negativeListener.onClick(view);
					}
				});

		super.setNeutralButton(neutralBtn,
				new OnDialogButtonClick() {
					@Override
					public void onClick(CustomDialog dialog, View view,
							int whichButton) {
						if (neutralListener != null)
							neutralListener.onClick(view);
					}
				});

	}

	@Override
	public void show(){
		// With no context the dialog is not shown at all; the negative listener runs with a null
		// view instead, so the caller still gets the cancel outcome.
		Context context=getContext();
		if(context!=null){
			super.show();
			// The handler is attached after super.show() and only when a cancel listener exists,
			// so in that case it replaces any key listener set earlier.
			if(cancelListener!=null){
				setBackKeyListener();
			}
		}else{
			if(cancelListener!=null){
				cancelListener.onClick(null);
			}
		}
	}

	private void setBackKeyListener() {
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only BACK key-down events are consumed (true); other keys and the key-up return
				// false.
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					// The listener is called before dismiss() with a null view, so implementations
					// must not dereference the view argument.
					if (cancelListener != null) {
						cancelListener.onClick(null);
						dismiss();
					}
				}
				return result;
			}
		});
	}

	/**
	 * Swaps in a handler that consumes BACK key-down and dismisses without calling the cancel
	 * listener; with a null cancel listener the key is consumed and the dialog stays open. Call it
	 * after show(), which otherwise overwrites it when a cancel listener exists.
	 */
	public void setDismissKeyListener() {
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					result = true;
					if (cancelListener != null) {
						dismiss();
					}
				}
				return result;
			}
		});
	}
}
