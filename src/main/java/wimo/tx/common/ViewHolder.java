/*
 * Caches the child views of one inflated list-item layout so adapters avoid repeated lookups. The
 * holder is stored as the root view's tag, and get pulls it back from a recycled view instead of
 * inflating again.
 */
package wimo.tx.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;
	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();

		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	/**
	 * A recycled convertView returns its existing holder, with its position updated to the given
	 * one. getPosition then reports the current position.
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		// For a recycled view, context and layoutId are not used, and its tag must be a ViewHolder
		// or the cast throws.
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}
	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * The setters return this so calls can be chained.
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
	
	public ViewHolder setImageResource(int viewId, int resId )
	{
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bm )
	{
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}
	
	public int getPosition()
	{
		return mPosition;
	}
}
