/*
 * Pages through a list of local image file paths, creating one page per path that shows either a
 * GifDrawable in a GifImageView or a downsampled Bitmap in a TouchImageView. Each page's root view
 * is its own key object, and the decoded Bitmap rides on that view's tag so destroyItem can
 * recycle it when the pager drops the page. Taps report the page index to an optional
 * PictureClickListener. setPrimaryItem remembers the current page's TouchImageView so the previous
 * one is reset when the primary page changes.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvenia.android.model.helper.PictureTypeHelper;
import com.brinevik.android.R;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.NumberFormatter;
import com.brinevik.framwork.widget.TouchImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 图片浏览器的ViewPager适配器
 */
public class PictureBrowserPagerAdapter extends PagerAdapter {
	public interface PictureClickListener {
		void onPictureClick(int index);
	}

	private Context context;

	private List<String> paths;
	private LayoutInflater inflater;
	private PictureClickListener clickListener;
	/**
	 * These belong to this adapter instance and track the image and position of the primary page.
	 */
	private TouchImageView currentImageView;
	private int currentPosition = 0;

	public PictureBrowserPagerAdapter(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
		this.inflater = LayoutInflater.from(this.context);

		Logger.debug("PictureBrowser", "list.size---> " + paths.size());
	}

	public void setPictureClickListener(PictureClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only non-GIF pages set a tag. GIF pages and failed decodes leave it null, so nothing is
		// recycled for them.
		View view = (View) object;
		Object tag = view.getTag();
		if (tag != null) {
			Bitmap bitmap = (Bitmap) tag;
			bitmap.recycle();
			Logger.info("PictureBrowser", "回收bitmap");
		}
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = createItemView(position);
		container.addView(view);
		return view;
	}

	private View createItemView(int position) {
		RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.item_picture_browser, null);

		TouchImageView touchImageView = (TouchImageView) relativeLayout.findViewById(R.id.touchImageView);
		GifImageView gifView = (GifImageView) relativeLayout.findViewById(R.id.gifView);

		String path = paths.get(position);

		// Paths whose type code is 3 go through GifDrawable, and all others are decoded as a
		// Bitmap.
		if (PictureTypeHelper.getPictureType(path) == 3) {
			touchImageView.setVisibility(View.GONE);
			gifView.setVisibility(View.VISIBLE);

			GifDrawable gifDrawable;
			try {
				// On IOException the page keeps an empty visible gifView and gets no click
				// listener.
				gifDrawable = new GifDrawable(path);
				gifView.setImageDrawable(gifDrawable);
				// The listener receives the index of this page.
				bindClickListener(gifView, position);

			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			touchImageView.setVisibility(View.VISIBLE);
			gifView.setVisibility(View.GONE);

			Bitmap bitmap = null;

			try {
				// Any exception leaves bitmap null, so the tag stays null and no listener is
				// bound.
				bitmap = decodeSampledBitmap(path);
				touchImageView.setImageBitmap(bitmap);
				bindClickListener(touchImageView, position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			relativeLayout.setTag(bitmap);
		}

		return relativeLayout;
	}

	/**
	 * index is captured per page, so each page reports its own position, not the current one.
	 */
	private void bindClickListener(View view, final int index) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onPictureClick(index);
				}
			}
		});
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		RelativeLayout view = (RelativeLayout) object;
		// Only direct children are checked. GIF pages still hold a hidden TouchImageView, so they
		// are tracked too.
		for (int i = 0; i < view.getChildCount(); i++) {
			View childView = view.getChildAt(i);
			if (childView instanceof TouchImageView) {
				// reset() is called only on the old image when the primary position actually
				// changes, not on repeated calls for the same page.
				if (currentImageView != null && currentPosition != position) {
					currentImageView.reset();
				}
				currentImageView = (TouchImageView) childView;
				currentPosition = position;
			}
		}
	}

	/**
	 * 防止加载大图溢出
	 */
	private Bitmap decodeSampledBitmap(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight without
		// allocating pixels.
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateSampleSize(options);
		Logger.info("PictureBrowser", "path: " + path + " , SampleSize: " + options.inSampleSize);

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inInputShareable = true;
		// Must be cleared, or the second decode would again return only bounds.
		options.inJustDecodeBounds = false;

		// The stream is closed in finally even if decoding throws.
		FileInputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * Example with a 1080x1920 screen: a 3000-wide by 4000-high image is taller than wide, so
	 * ceil(4000/1920)=3. A 1000x800 image fits and gets 1. Only the longer side is compared with
	 * its screen dimension.
	 */
	private int calculateSampleSize(BitmapFactory.Options options) {
		int screenHeight = NumberFormatter.getScreenHeight(context);
		int screenWidth = NumberFormatter.getScreenWidth(context);

		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		if (outHeight <= screenHeight && outWidth <= screenWidth) {
			return 1;
		} else if (outHeight > outWidth) {
			return new Double(Math.ceil(outHeight / (double) screenHeight)).intValue();
		} else {
			return new Double(Math.ceil(outWidth / (double) screenWidth)).intValue();
		}
	}
}
