/*
 * Shows short messages through one shared custom Toast whose view is inflated from the toast
 * layout. ToastUtils instances forward to the ToastMsg enum singleton, so all of them share one
 * view, text view and Toast. Each constructor call re-inflates these with its own context. Until a
 * ToastUtils has been constructed, the text view is null and every show call does nothing.
 */
package wimo.tx.upnp.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.wimolib.R;

/**
 *
 * Toast利用工厂加单例显示，使用布局资源toast.xml
 */

public class ToastUtils {
	/**
	 * 初始化传入上下文
	 * 
	 * @param context
	 */
	public ToastUtils(Context context) {
		ToastMsg.BUILDER.init(context);
	}

	/**
	 * 显示内容，默认显示时间 Toast.LENGTH_SHORT
	 * 
	 * @param text
	 */
	public void toast(String text) {
		ToastMsg.BUILDER.showToast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示内容，自定义显示时间
	 * 
	 * @param text
	 * @param duration
	 */
	public void toast(String text, int duration) {
		ToastMsg.BUILDER.showToast(text, duration);
	}

	/**
	 * 显示内容，默认显示时间 Toast.LENGTH_SHORT
	 * 
	 * @param resId
	 */
	public void toast(int resId) {
		ToastMsg.BUILDER.showToast(resId, Toast.LENGTH_SHORT);
	}

	/**
	 * Being an enum with one constant, it has a single instance, and its view, text view and Toast
	 * fields are set only by init.
	 */
	public enum ToastMsg {
		BUILDER;// 单例

		private View view;
		private TextView tv;
		private Toast toast;

		/* 初始化 */
		private void init(Context context) {
			view = LayoutInflater.from(context).inflate(R.layout.toast, null);
			tv = (TextView) view.findViewById(R.id.tv_toast);
			toast = new Toast(context);
			toast.setView(view);
		}

		/**
		 * 设置文本显示
		 * 
		 * @param text
		 *            String 字符串：描述
		 */
		public void showToast(CharSequence text, int duration) {
			// text must not be null, since length() is read first; empty text, or a view not yet
			// initialised, skips the toast.
			if (text.length() != 0 && tv != null) {
				tv.setText(text);
				// duration有两个参数Toast.LENGTH_SHORT，Toast.LENGTH_LONG
				toast.setDuration(duration);
				// 底部水平居中，向上偏移40像素
				toast.setGravity(
						Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 40);
				// 最后使用show()方法来显示Toast。
				toast.show();
			}
		}

		/**
		 * 设置文本显示
		 * 
		 * @param resId
		 *            R.string 标签中的文本值：描述
		 */
		public void showToast(int resId, int duration) {
			// Resource id 0 is treated as no text, so nothing is shown.
			if (resId != 0 && tv != null) {
				tv.setText(resId);
				// duration有两个参数Toast.LENGTH_SHORT，Toast.LENGTH_LONG
				toast.setDuration(duration);
				// 底部水平居中，向上偏移40像素
				toast.setGravity(
						Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 40);
				// 最后使用show()方法来显示Toast。
				toast.show();
			}
		}
	}
}
