/*
 * Turns a chapter's list of PageEntry items into list rows, building a new row on every getView. A
 * text item becomes one text view; an image item becomes an image view plus an optional caption
 * beside it or below it. Decoded bitmaps are cached by file path until release. textSize and
 * textColorRes apply to rows built after they change, and each getView call tells the progress
 * listener that the read position changed.
 */
package com.lansaNia.qbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.lansaNia.qbook.core.ReadProgressListener;
import com.lansaNia.qbook.entity.ImageEntity;
import com.lansaNia.qbook.entity.PageEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 章节内容列表：文字项为一段文字（btmtext），图片项为图加上它的配文（pos 为 left/right 时在图旁 lefttext/righttext，
 * 否则在图下 btmtext）。文字点击交给 clickListener（显隐菜单）；显示新的一项时通知阅读位置改变
 */
public class ContentAdapter extends BaseAdapter {

	/** 文字颜色资源 */
	public int textColorRes = R.color.qbook_theme_txt_suiyue;
	/** 文字字号（sp） */
	public int textSize = 18;

	private final Context context;
	private final ReadProgressListener progressListener;
	private final ArrayList<PageEntry> entries;
	private final View.OnClickListener clickListener;
	/**
	 * Decoded images keyed by local file path, so showing an image again reuses the same Bitmap
	 * until release recycles them all.
	 */
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/**
	 * While true, getView skips decoding and image rows show no picture.
	 */
	private boolean exiting = false;

	public ContentAdapter(Context context, ReadProgressListener progressListener, ArrayList<PageEntry> entries,
			View.OnClickListener clickListener) {
		this.context = context;
		this.progressListener = progressListener;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.entries = entries == null ? new ArrayList<PageEntry>() : entries;
		this.clickListener = clickListener;
	}

	/** 退出阅读器时不再解码图片 */
	public void setExiting(boolean exiting) {
		this.exiting = exiting;
	}

	/** 放掉解码过的图片 */
	public void release() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public PageEntry getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PageEntry entry = entries.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		if (!entry.isImagePage()) {
			row.addView(text(R.id.btmtext, entry.getText()));
		} else {
			ImageEntity image = entry.getImageEntity();
			ImageView imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
			Bitmap bitmap = exiting ? null : bitmap(entry);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			String mix = image.getMixText();
			// Only the exact strings "left" and "right" put the caption beside the image. Any
			// other value, including null, puts it underneath.
			if ("left".equals(image.getPos()) || "right".equals(image.getPos())) {
				LinearLayout line = new LinearLayout(context);
				boolean left = "left".equals(image.getPos());
				TextView mixView = text(left ? R.id.lefttext : R.id.righttext, mix);
				// Caption and image each get width 0 and weight 1, so they split the row in half.
				// For "left" the caption comes first; for "right" the image does.
				LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				if (left) {
					line.addView(mixView, half);
					line.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				} else {
					line.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					line.addView(mixView, half);
				}
				row.addView(line);
			} else {
				row.addView(imageView);
				// Under the image, a null or empty caption adds no text view.
				if (mix != null && mix.length() > 0) {
					row.addView(text(R.id.btmtext, mix));
				}
			}
		}
		if (progressListener != null) {
			progressListener.onReadPositionChanged();
		}
		return row;
	}

	private TextView text(int id, String value) {
		TextView view = new TextView(context);
		view.setId(id);
		view.setText(value);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Colour and size are read when the view is built, and every text view gets clickListener.
		view.setTextColor(context.getResources().getColor(textColorRes));
		view.setOnClickListener(clickListener);
		return view;
	}

	private Bitmap bitmap(PageEntry entry) {
		// Returns null until the image file exists locally. A failed decode is not cached, so it
		// is retried on the next getView.
		if (!entry.isImageReady()) {
			return null;
		}
		Bitmap bitmap = bitmaps.get(entry.getImagePath());
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(entry.getImagePath());
			if (bitmap != null) {
				bitmaps.put(entry.getImagePath(), bitmap);
			}
		}
		return bitmap;
	}
}
