/*
 * Gallery adapter that repeats a list of items endlessly and leaves view creation to subclasses.
 * Positions are folded back into the list with a modulo, and images load through a shared loader
 * with a default drawable as placeholder.
 */
package com.melvenia.app.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvenia.app.view.CustomerImageView;
import com.melvenia.service.ImageLoader;
import com.brinevik.android.R;

import java.util.ArrayList;

public abstract class AbsBaseListGalleryAdapter<T> extends BaseAdapter {
	protected ArrayList<T> galleryList;
	protected Drawable defaultImageDrawable;
	protected ImageLoader imageTask;
	protected Object object = new Object();
	protected Context context;

	public AbsBaseListGalleryAdapter(Context context, ArrayList<T> galleryList) {
		this.context = context;
		this.galleryList = galleryList;
		// Passed to the image loader as the drawable shown until a URL has loaded.
		defaultImageDrawable = context.getResources().getDrawable(R.drawable.favorite_simple);
		imageTask = new ImageLoader();
	}

	@Override
	public int getCount() {
		// Report an effectively endless count so the gallery scrolls in a loop over its items
		return (galleryList != null && galleryList.size() > 0) ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position 7 with 3 items returns item 1. An empty or null list returns null.
		return (galleryList != null && galleryList.size() > 0) ? galleryList.get(position % galleryList.size()) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id repeats in the same way, so every lap of the loop reuses ids 0 to size - 1.
		return (galleryList != null && galleryList.size() > 0) ? position % galleryList.size() : 0;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	/**
	 * pos is not used; only the view and URL reach the loader.
	 */
	protected void setImgBackgroundDrawable(CustomerImageView iv, String url, int pos) {
			setImageByURL(iv,url, pos);
	}
	protected void setImageByURL(CustomerImageView iv,String url, int pos) {
		iv.setDefaultDrawable(defaultImageDrawable);
		imageTask.loadImage(url, iv,defaultImageDrawable);

	}
	public void clearAdapter(){
		// With the list nulled, getCount drops to 0. The image loader and drawable are kept.
		galleryList=null;
		context=null;
		object=null;
	}
}
