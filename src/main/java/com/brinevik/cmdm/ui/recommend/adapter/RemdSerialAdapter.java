/*
 * Shows one serial-cartoon recommendation section as a single list row: a header with icon, title
 * and optional title color, a grid of works with latest episode and attention count, two "more"
 * links, a show-time banner and a control that swaps in the next page of works. getView builds and
 * binds everything once, when the row is first inflated, and a recycled row is returned as it was.
 * The paging click asks getRecmd for pageNo + 1, then clears and refills contentList from the
 * first section of the reply and notifies worksAdapter. pageNo starts at 1 and is replaced by the
 * page number the server reports.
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
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.find.FindCartoonActivity;
import com.brinevik.cmdm.ui.recommend.ShowTimeActivity;
import com.brinevik.cmdm.ui.recommend.view.SwitchGetMoreView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.component.uikit.widgets.ratioImageView.RatioImageView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class RemdSerialAdapter extends BaseAdapter {

	private RecomInfo recomInfo;
	private Context context;
	/**
	 * The list handed to worksAdapter; paging clears and refills this same list rather than
	 * replacing it.
	 */
	private List<ContentInfo> contentList;
	private LayoutInflater inflater;
	private int gridItemWidth;
	private int bannerWidth;
	private final Object host;
	private RecmdApiService apiService;
	/**
	 * Page of the last request or server reply, starting at 1, so the first swap asks for page 2.
	 */
	private int pageNo;
	private CommonAdapter<ContentInfo> worksAdapter;

	public RemdSerialAdapter(Context context, RecomInfo recomInfo,
			RecmdApiService apiService, Object host) {
		this.context = context;
		this.recomInfo = recomInfo;
		this.inflater = LayoutInflater.from(context);
		this.host = host;
		this.apiService = apiService;
		this.pageNo = 1;
		// Half of the screen width less 18dp; e.g. a 1080px screen at density 3 gives (1080 - 54)
		// / 2 = 513px.
		gridItemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dp2px(context, 18)) / 2;
		// Screen width less 12dp; e.g. 1080 - 36 = 1044px at density 3.
		bannerWidth = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dp2px(context, 12);
	}

	public int getCount() {
		// The whole section is one row, so the list shows it exactly once.
		return 1;
	}

	public Object getItem(int position) {
		// Returns the section's content list whatever the position, since there is only one row.
		return this.recomInfo.getContentList();
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Binding and listener setup happen only on first inflate; a recycled row keeps what was
		// bound then and is not rebound to recomInfo.
		if (convertView == null) {
			final RemdSerialHolder holder = new RemdSerialHolder();

			convertView = this.inflater.inflate(R.layout.adapter_remd_serial,
					null);
			holder.titleImage = ((ImageView) convertView
					.findViewById(R.id.title_img));
			holder.titleText = ((TextView) convertView
					.findViewById(R.id.title_txt));
			holder.moreText = ((TextView) convertView
					.findViewById(R.id.more_txt));
			holder.moreText2 = ((TextView) convertView
					.findViewById(R.id.more_txt2));
			holder.worksGridView = ((GridViewInScrollView) convertView
					.findViewById(R.id.works_gridView));
			holder.showTimeImage = ((RatioImageView) convertView
					.findViewById(R.id.show_time_img));
			holder.switchGetMoreView = (SwitchGetMoreView) convertView
					.findViewById(R.id.switchGetMoreView);

			// An icon URL loads with the default serial icon as placeholder; without one the
			// default icon is set directly.
			if (!TextUtils.isEmpty(recomInfo.getIconUrl())) {
				ImageLoader.with(holder.titleImage)
						.load(this.recomInfo.getIconUrl())
						.placeholder(R.drawable.ic_serial).into();
			} else {
				holder.titleImage.setImageResource(R.drawable.ic_serial);
			}

			if (!TextUtils.isEmpty(this.recomInfo.getTitle())) {
				holder.titleText.setText(this.recomInfo.getTitle());
			}

			// An unparseable color string makes Color.parseColor throw; the exception is caught
			// and printed, leaving the layout's title color.
			if (!TextUtils.isEmpty(this.recomInfo.getTitleColor())) {
				try {
					holder.titleText.setTextColor(Color
							.parseColor(this.recomInfo.getTitleColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The holder is stored as the tag after the header is bound; only the recycle branch
			// reads it back.
			convertView.setTag(holder);
			contentList = this.recomInfo.getContentList();

			worksAdapter = new CommonAdapter<ContentInfo>(context,
					contentList, R.layout.gridview_remd_serial_works) {
				@Override
				public void convert(ViewHolder helper, ContentInfo item,
						int position) {
					// The cover is center-cropped with rounded corners; without a URL the default
					// image is shown.
					if (!TextUtils.isEmpty(item.getOpusUrl())) {
						ImageLoader.with(
								helper.<ImageView>getView(R.id.show_img))
								.load(item.getOpusUrl()).centerCrop()
								.roundedCorners().into();
					} else {
						((ImageView) helper.getView(R.id.show_img))
								.setImageResource(R.drawable.default_img);
					}
					helper.setText(R.id.opusName_txt, item.getOpusName());
					// Without a latest episode name, a fixed placeholder text is shown instead of
					// an empty label.
					if (!TextUtils.isEmpty(item.getLastItemName())) {
						helper.setText(R.id.lastItemName_txt,
								item.getLastItemName());
					} else {
						helper.setText(R.id.lastItemName_txt, "暂无");
					}
					// The attention count passes through NumberUtil.formatNumber before display.
					helper.setText(R.id.attention_txt,
							NumberUtil.formatNumber(item.getAttention()));
				}
			};
			holder.worksGridView.setAdapter(worksAdapter);
			holder.worksGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Opens the cartoon detail screen with the tapped item's opusId,
							// hwOpusId and cover URL.
							ContentInfo info = (ContentInfo) parent
									.getItemAtPosition(position);
							Intent intent = new Intent(context,
									CartoonDetailActivity.class);
							intent.putExtra("opusId", info.getOpusId());
							intent.putExtra("hwOpusId", info.getHwOpusId());
							intent.putExtra("opusUrl", info.getOpusUrl());
							context.startActivity(intent);
						}
					});
			holder.moreText.setOnClickListener(new View.OnClickListener() {
				int clickCount = 0;

				public void onClick(View v) {
					clickCount++;

					// Only a bouyType of 99 opens the find screen, here on tab 1 with bouyValue as
					// the filter; the counter is reset within the same call.
					if (clickCount == 1) {
						if (recomInfo.getBouyType() == 99) {
							Intent intent = new Intent(context,
									FindCartoonActivity.class);
							intent.putExtra("TAB_NUM", 1);
							intent.putExtra("CONDITION",
									recomInfo.getBouyValue());
							context.startActivity(intent);
						}
						clickCount = 0;
					}
				}
			});
			holder.moreText2.setOnClickListener(new View.OnClickListener() {
				int clickCount = 0;

				public void onClick(View v) {
					clickCount++;

					// Same behavior as the first more link, so both texts lead to the same place.
					if (clickCount == 1) {
						if (recomInfo.getBouyType() == 99) {
							Intent intent = new Intent(context,
									FindCartoonActivity.class);
							intent.putExtra("TAB_NUM", 1);
							intent.putExtra("CONDITION",
									recomInfo.getBouyValue());
							context.startActivity(intent);
						}
						clickCount = 0;
					}
				}
			});

			// The bottom URL loads the banner with the show-time image as placeholder; without it,
			// that image is set as the view's background rather than its image.
			if (!TextUtils.isEmpty(recomInfo.getBottom())) {
				ImageLoader.with(holder.showTimeImage)
						.load(recomInfo.getBottom())
						.placeholder(R.drawable.show_time)
						.into();
			} else {
				holder.showTimeImage.setBackgroundResource(R.drawable.show_time);
			}
			holder.showTimeImage.setOnClickListener(new View.OnClickListener() {
				int clickCount = 0;

				public void onClick(View v) {
					clickCount++;

					// Opens the show-time screen on every click, since the counter is reset right
					// after.
					if (clickCount == 1) {
						Intent intent = new Intent(context,
								ShowTimeActivity.class);
						context.startActivity(intent);
						clickCount = 0;
					}
				}
			});
			final SwitchGetMoreView switchView = holder.switchGetMoreView;
			// Loads the next page; further clicks are ignored until the request finishes
			switchView.getContentLayout().setOnClickListener(
					new View.OnClickListener() {
						int clickCount = 0;

						public void onClick(View v) {
							clickCount++;
							if (clickCount == 1) {
								// pageNo advances before the request, e.g. from 1 to 2; the
								// rotation runs until onError or handleRecmdResult stops it.
								pageNo++;
								switchView.startRotate();
								apiService.getRecmd(3, pageNo).subscribe(
										new ProgressSubscriber() {
											protected void onNext(Object data,
													int type) {
												handleRecmdResult(
														(ResponseBean<Recomd>) data,
														type);
											}

											protected void onError(
													AppException ae, int type,
													int errorType) {
												// A failure resets the counter so the next click can
												// retry, while pageNo stays advanced, so the retry
												// asks for the page after it.
												clickCount = 0;
												switchView.stopRotate();
											}

											protected void handleRecmdResult(
													ResponseBean<Recomd> response,
													int type) {
												Recomd recomd = response
														.getResult();
												// Only the first RecomInfo is used; a missing result
												// or a null or empty section list keeps the current
												// grid.
												if ((recomd != null)
														&& (recomd
																.getRecomList() != null)
														&& (recomd
																.getRecomList()
																.size() > 0)) {
													RecomInfo info = recomd
															.getRecomList()
															.get(0);
													if (info != null) {
														// The reported page replaces the local count, so the
														// next click requests that page plus one.
														pageNo = info
																.getCurrentPageNo();
														// Items are replaced only when the new page has
														// content, so an empty page never blanks the grid.
														if ((info
																.getContentList() != null)
																&& (info.getContentList()
																		.size() > 0)) {
															contentList
																	.clear();
															contentList
																	.addAll(info
																			.getContentList());
															worksAdapter
																	.notifyDataSetChanged();
														}
													}
												}
												// Counter reset and rotation stop run on every
												// completed response, whatever its content.
												clickCount = 0;
												switchView.stopRotate();
											}
										});
							}
						}
					});
		} else {
			RemdSerialHolder holder = (RemdSerialHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Caches the views of the inflated section row, including the show-time banner; it is stored
	 * as the row's tag.
	 */
	private class RemdSerialHolder {
		RatioImageView showTimeImage;
		ImageView titleImage;
		TextView titleText;
		TextView moreText;
		TextView moreText2;
		GridViewInScrollView worksGridView;
		SwitchGetMoreView switchGetMoreView;
	}
}
