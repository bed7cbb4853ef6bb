/*
 * Shows one special-zone recommendation section as a single list row: a header with icon, title
 * and optional title color, and a grid of zone pictures, all bound once when the row is first
 * inflated. Tapping a picture passes its ContentInfo to openSpecZone, which picks the destination
 * from the zone type: the in-app browser, possibly after a login step, an external URL, or the
 * special-zone screen.
 */
package com.brinevik.cmdm.ui.recommend.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.recommend.specZone.SpecZoneActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class RemdOnlyAdapter extends BaseAdapter {

	private RecomInfo recomInfo;
	private Context context;
	private LayoutInflater inflater;
	private int gridItemWidth;
	private final Object host;
	private boolean enabled = true;
	private CommonAdapter<ContentInfo> worksAdapter;
	List<ContentInfo> contentList;

	public RemdOnlyAdapter(Context context, RecomInfo recomInfo,
			Object host) {
		this.context = context;
		this.recomInfo = recomInfo;
		this.inflater = LayoutInflater.from(context);
		this.host = host;
		// Screen width less 12dp; e.g. a 1080px screen at density 3 gives 1080 - 36 = 1044px.
		gridItemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dp2px(context, 12));
	}

	@Override
	public int getCount() {
		// The whole section is one row, so the list shows it exactly once.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return recomInfo.getContentList();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class RemdOnlyHolder {
		ImageView titleImage;
		TextView titleText;
		TextView moreText;
		GridViewInScrollView worksGridView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Everything is bound on first inflate only; a recycled view is returned with the bindings
		// made then.
		if (convertView == null) {
			final RemdOnlyHolder holder = new RemdOnlyHolder();

			convertView = inflater.inflate(R.layout.adapter_remd_only, null);
			holder.titleImage = (ImageView) convertView
					.findViewById(R.id.title_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_txt);
			holder.moreText = (TextView) convertView
					.findViewById(R.id.more_txt);
			holder.worksGridView = (GridViewInScrollView) convertView
					.findViewById(R.id.works_gridView);

			convertView.setTag(holder);

			// With no icon URL the default zone icon is set directly; otherwise it serves as the
			// placeholder while loading.
			if (!TextUtils.isEmpty(recomInfo.getIconUrl())) {
				ImageLoader.with(holder.titleImage).load(recomInfo.getIconUrl())
						.placeholder(R.drawable.ic_only).into();
			} else {
				holder.titleImage.setImageResource(R.drawable.ic_only);
			}
			if (!TextUtils.isEmpty(recomInfo.getTitle())) {
				holder.titleText.setText(recomInfo.getTitle());
			}
			// An unparseable color string throws, and the exception is caught and printed, leaving
			// the layout's title color.
			if (!TextUtils.isEmpty(recomInfo.getTitleColor())) {
				try {
					holder.titleText.setTextColor(Color.parseColor(recomInfo
							.getTitleColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			contentList = recomInfo.getContentList();
			worksAdapter = new CommonAdapter<ContentInfo>(context,
					contentList, R.layout.gridview_remd_adapter_only_works) {

				@Override
				public void convert(ViewHolder helper, ContentInfo item,
									   int position) {
					// Without a picture URL the cell shows the default zone image; with one, that
					// image is the placeholder and the loaded picture is center-cropped with
					// rounded corners.
					if (!TextUtils.isEmpty(item.getSpecZonePicUrl())) {
						ImageLoader.with(helper.<ImageView>getView(R.id.show_img))
								.load(item.getSpecZonePicUrl())
								.placeholder(R.drawable.default_only_img)
								.centerCrop().roundedCorners().into();
					} else {
						((ImageView) helper.getView(R.id.show_img))
								.setImageResource(R.drawable.default_only_img);
					}
				}
			};
			holder.worksGridView.setAdapter(worksAdapter);

			holder.worksGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							ContentInfo info = (ContentInfo) parent
									.getItemAtPosition(position);
							openSpecZone(info);
						}
					});

		} else {
			RemdOnlyHolder holder = (RemdOnlyHolder) convertView.getTag();
		}
		return convertView;
	}
	
	/**
	 * Chooses the destination from specZoneType; any type other than 0, 1 or 2 leaves the tap
	 * without effect.
	 */
	public void openSpecZone(final ContentInfo info) {
		switch (info.getSpecZoneType()) {
		case 0:
			// When the zone needs a client login, LoginProxyAction runs first, and its callback
			// opens the browser whatever logined value it receives.
			if (info.isNeedClientLogin()) {
				LoginProxyAction
						.create(context)
						.setLoginCall(new LoginCallback() {
							@Override
							public void doAction(boolean logined) {
								openInBuiltBrowser(info);
							}
						}).execute();
			} else {
				openInBuiltBrowser(info);
			}
			break;
		case 1:
			// Type 1 hands the zone URL to AppUtils.openUrl; an empty URL is skipped.
			if (!TextUtils.isEmpty(info.getSpecZoneUrl())) {
				AppUtils.openUrl(context, info.getSpecZoneUrl());
			}
			break;
		case 2:
			// Type 2 opens the special-zone screen, passing the zone name and id.
			Intent intent = new Intent(context, SpecZoneActivity.class);
			intent.putExtra("specZoneName", info.getSpecZoneName());
			intent.putExtra("specZoneId",info.getSpecZoneId());
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * Opens the in-app browser with the zone name as title, its URL, a from code of 2 and the
	 * ssoLogin flag; shareId is added only when non-empty, so otherwise the extra is absent.
	 */
	private void openInBuiltBrowser(ContentInfo info) {
		Intent intent = new Intent(context,
				InBuiltBrowserActivity.class);
		intent.putExtra("title", info.getSpecZoneName());
		intent.putExtra("url", info.getSpecZoneUrl());
		intent.putExtra("from", 2);
		intent.putExtra("ssoLogin", info.isNeedSSO());
		if (!TextUtils.isEmpty(info.getShareId())) {
			intent.putExtra("shareId", info.getShareId());
		}
		context.startActivity(intent);
	}
}
