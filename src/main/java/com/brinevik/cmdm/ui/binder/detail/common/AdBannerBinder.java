/*
 * Shows one advertisement image as a list row and turns a tap on it into a click report followed
 * by navigation. On bind the image is loaded from the ad's image URL and a click listener is
 * attached. The listener reports the click through AdReporter and then dispatches on the parsed
 * link type: 1 opens the in-app browser with the URL, 2 hands the URL to AppUtils.openUrl, and any
 * other value opens nothing.
 */
package com.brinevik.cmdm.ui.binder.detail.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.CheckParamHelp;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 广告的view
 */
public class AdBannerBinder extends RecyclerBinder {

	/**
	 * Ad shown by this row, fixed at construction. A null ad makes the image load below throw
	 * inside its try block and makes taps do nothing.
	 */
	private AdDetailInfo adDetail;
	/**
	 * Context used to start the link targets, for both the in-app browser and AppUtils.openUrl.
	 */
	private Activity activity;

	public AdBannerBinder(Activity activity, AdDetailInfo adDetail) {
		super(activity, BinderViewType.VIEW_TYPE_11);
		this.activity = activity;
		this.adDetail = adDetail;
	}

	@Override
	public int layoutResId() {
		return R.layout.item_opus_detail_banner_guide;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(Object viewHolder, int position) {
		bindBanner((RecyclerView.ViewHolder) viewHolder, position);
	}

	public void bindBanner(RecyclerView.ViewHolder holder, int position) {
		ViewHolder adHolder = (ViewHolder) holder;
		// A failed load, including the NullPointerException from a null ad, is only printed, so
		// the click listener below is still attached.
		try {
			ImageLoader.with(adHolder.bannerImage)
					.load(adDetail.getImgUrl())
					.into();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is set on every bind, so a recycled holder always acts on this binder's ad
		// rather than on a previous one.
		adHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adDetail != null) {
					// The report is sent before navigation, so the click is counted even when the
					// link type leads nowhere.
					AdReporter.reportClick(adDetail.getAdInsertUrl(),
							adDetail.getAdClickUrlList(),
							adDetail.getAdInsertCode(),
							adDetail.getAdIndex(), adDetail.getAdId());

					// adLinkType must be a decimal integer string (surrounding whitespace is
					// trimmed); otherwise the tap opens nothing.
					handleLinkClick(CheckParamHelp.parseInt(adDetail.getAdLinkType()), adDetail.getAdUrl());
				}
			}
		});
	}

	/**
	 * Both branches skip a null or empty URL, because TextUtils.isEmpty treats null as empty.
	 */
	private void handleLinkClick(int adLinkType, String adLinkUrl) {
		switch (adLinkType) {
			case 1:
                openBrowser(activity, adLinkUrl);
                break;
			case 2:
                if (!TextUtils.isEmpty(adLinkUrl)) {
                    AppUtils.openUrl(activity, adLinkUrl);
                }
                break;
		}
	}

	private void openBrowser(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, InBuiltBrowserActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("from", 2);
			context.startActivity(intent);
		}
	}

	/**
	 * Looks up the banner views once for each inflated item view.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public final LinearLayout bannerLayout;
		public final ImageView bannerImage;

		public ViewHolder(View itemView) {
			super(itemView);
			bannerLayout = (LinearLayout) itemView.findViewById(R.id.layout_opus_detail_banner);
			bannerImage = (ImageView) itemView.findViewById(R.id.img_banner);
		}
	}
}
