package com.weibo.renren.view;

import android.widget.ImageView;

import com.weibo.renren.Renren;

/**
 * Loads a user's photo off the UI thread, then replaces the spinner with it (or just removes the
 * spinner when there is no photo).
 */
final class PhotoLoadThread extends Thread {
	private final ProfilePhotoView view;
	private final long userId;

	PhotoLoadThread(ProfilePhotoView view, long userId) {
		super("RenrenPhotoLoad");
		this.view = view;
		this.userId = userId;
	}

	@Override
	public void run() {
		view.photo = Renren.getUserPhoto(userId);
		view.handler.post(new Runnable() {
			@Override
			public void run() {
				view.removeAllViews();
				if (view.photo != null) {
					ImageView image = new ImageView(view.getContext());
					image.setImageBitmap(view.photo);
					view.addView(image);
				}
			}
		});
	}
}
