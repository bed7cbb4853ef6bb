/*
 * Shows one work as an image with its name below it, loaded from the layout. setImageSize sets the
 * image's pixel size, and setOpusInfo fills in the name and starts loading the image with rounded
 * corners.
 */
package com.brinevik.cmdm.ui.contest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.core.image.ImageLoader;

/**
 * 大赛简介-作品
 */
public class ContestIntroduceOpusView extends RelativeLayout {

	private int width;
	private int height;
	private OpusDetail opusDetail;
	private ImageView imageView;
	private TextView textView;

	public ContestIntroduceOpusView(Context context) {
		super(context);
		initView();
	}

	public ContestIntroduceOpusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ContestIntroduceOpusView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_contest_introduce_opus, this, true);
		imageView = (ImageView)view.findViewById(R.id.image_view);
		textView = (TextView)view.findViewById(R.id.text_view);
	}

	/**
	 * Changes the params that the inflated layout gave the image view, so it assumes those params
	 * exist. The new width and height take effect on the next layout.
	 */
	public void setImageSize(int width, int height) {
		this.width = width;
		this.height = height;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = width;
		params.height = height;
		imageView.setLayoutParams(params);
	}

	/**
	 * opusDetail must be non-null, because its name and image URL are read directly; the image
	 * loads asynchronously through ImageLoader.
	 */
	public void setOpusInfo(OpusDetail opusDetail) {
		this.opusDetail = opusDetail;
		textView.setText(opusDetail.getOpusName());
		ImageLoader.with(imageView)
				.load(opusDetail.getOpusUrl())
				.roundedCorners()
				.into();
	}
}
