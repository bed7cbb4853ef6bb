/*
 * Shows one image full screen from an ImageEntity passed in the intent, and closes on a tap, the
 * back key or a failed load. onCreate registers this activity as the loader's listener, binds the
 * views and then loads the image. URLs ending in .gif go to a MyGifView added in code, and all
 * others go to the ImageView. Every close path calls finish and then playExitAnimation, which
 * picks a transition from the entity's animation value. onDestroy clears the listener and tears
 * down the gif view.
 */
package com.lansaNia.qbook.read;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.util.ResourceUtil;
import com.lansaNia.qbook.constant.AnimationType;
import com.lansaNia.qbook.entity.ImageEntity;
import com.lansaNia.qbook.loader.ImageLoader;
import com.lansaNia.qbook.loader.ImageLoadListener;
import com.lansaNia.qbook.loader.ImageLoaderFactory;
import com.lansaNia.qbook.util.AnimationUtil;
import com.lansaNia.qbook.view.MyGifView;

import java.io.File;

public class ImageShowActivity extends BaseActivity implements View.OnClickListener,
		ImageLoadListener {

	private LinearLayout gifLayout;
	ImageView imageView;
	ImageEntity imageEntity;
	private Activity activity;
	private Context context;
	private ProgressBar progressBar;
	private ImageLoader imageLoader = null;
	MyGifView gifView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		activity = this;
		context = this;
		imageLoader = ImageLoaderFactory.getInstance();
		// The listener set here is reset to null in onDestroy.
		imageLoader.setLoadListener(this);
		setContentView(R.layout.image_show);
		// initViews must run before loadImage, because it reads imageEntity from the intent and
		// finds the views that loadImage uses.
		initViews();
		loadImage();
	}

	private void loadImage() {
		// Without an imageEntity extra, nothing is loaded.
		if (imageEntity != null) {
			String url = imageEntity.getImg_big_url();
			// The test is case-sensitive, so a URL ending in .GIF takes the static-image path.
			if (url.endsWith(".gif")) {
				// 显示加载gif
				showGif(url);
			} else {
				imageView.setVisibility(View.VISIBLE);
				if (gifLayout != null) {
					gifLayout.setVisibility(View.VISIBLE);
				}
				// 加载 jpeg png
				if (imageLoader != null) {
					imageLoader.displayImage(imageView, url, progressBar);
				}
			}
		}
	}

	private void showGif(String url) {
		if (imageLoader != null) {
			gifView = new MyGifView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			gifView.setLayoutParams(params);
			// The gif view is attached, and the ImageView hidden, only when gifLayout exists.
			if (gifLayout != null){
				gifLayout.addView(gifView);
				imageView.setVisibility(View.GONE);
			}
			gifView.setTag(url);
			imageLoader.displayGif(gifView, url, progressBar);
			gifView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The touch is never consumed, and releasing any touch (ACTION_UP) closes the
					// activity.
					boolean isConsumeTouch = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						activity.finish();
						playExitAnimation();
						break;
					}
					return isConsumeTouch;
				}
			});
		}
	}

	private void initViews() {
		gifLayout = (LinearLayout) findViewById(R.id.gifLayout);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageEntity = (ImageEntity) getIntent().getSerializableExtra(
				"imageEntity");
		progressBar = (ProgressBar) findViewById(R.id.load_pb);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageLoader != null) {
			imageLoader.setLoadListener(null);
		}
		if (null != gifView) {
			gifLayout.removeView(gifView);
			gifView.stopLoading();
			gifView.removeAllViews();
			gifView.destroy();
			gifView = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView:
			finish();
			playExitAnimation();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			playExitAnimation();
		}
		// The back key still reaches the superclass after finish and the exit animation have run.
		return super.onKeyDown(keyCode, event);
	}

	private void playExitAnimation() {
		if (imageEntity != null) {
			// Example: an animation value equal to ANI_ONE's string plays ANI_FORE on exit. Any
			// value other than ANI_ONE, ANI_TWO or ANI_THREE plays no animation.
			if (imageEntity.getAnimation().equals(AnimationType.ANI_ONE.toString())) {
				AnimationUtil.playAnimation(activity,
						AnimationType.ANI_FORE.toString());
			} else if (imageEntity.getAnimation().equals(AnimationType.ANI_TWO.toString())) {
				AnimationUtil.playAnimation(activity,
						AnimationType.ANI_FIVE.toString());
			}  else if (imageEntity.getAnimation().equals(AnimationType.ANI_THREE.toString())) {
				AnimationUtil.playAnimation(activity,
						AnimationType.ANI_SIX.toString());
			}
		}
	}

	@Override
	public void onImageLoaded(File file) {
		// A null file means the load failed, so a toast is shown and the activity closes. A
		// non-null file needs no action here.
		if (file == null) {
			ToastUtil.show(ResourceUtil.getString(R.string.qbook_load_img_fail));
			finish();
			playExitAnimation();
		}
	}

}
