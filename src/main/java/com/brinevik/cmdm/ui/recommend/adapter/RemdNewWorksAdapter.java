/*
 * Shows one recommendation section of new works as a single list row: a header with icon, title
 * and optional title color, a grid of works, two "more" links and a control that swaps in the next
 * page of works. getView builds and binds everything once, when the row is first inflated, and a
 * recycled row is returned as it was. The grid reads contentList, which the paging callback clears
 * and refills from the first section of a getRecmd response before notifying worksAdapter. pageNo
 * starts at 1, is advanced before each request and is then replaced by the page number the server
 * reports.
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
import com.brinevik.cmdm.entity.recommend.recomList.Theme;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.find.FindCartoonActivity;
import com.brinevik.cmdm.ui.recommend.view.SwitchGetMoreView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class RemdNewWorksAdapter extends BaseAdapter {

	/**
	 * Content list taken from recomInfo when the row is built and handed to worksAdapter; paging
	 * clears and refills this same list rather than replacing it, then notifies worksAdapter.
	 */
	List<ContentInfo> contentList;
	private RecomInfo recomInfo;
	private Context context;
	private LayoutInflater inflater;
	private int gridItemWidth;
	private final Object host;
	private RecmdApiService apiService;
	/**
	 * Page of the last request or server reply; it starts at 1, so the first swap asks for page 2.
	 */
	private int pageNo;
	private boolean enabled = true;
	/**
	 * Grid adapter created in getView; it stays null until the row is first built, and the paging
	 * callback calls it.
	 */
	private CommonAdapter<ContentInfo> worksAdapter;

	public RemdNewWorksAdapter(Context context, RecomInfo recomInfo,
			RecmdApiService apiService, Object host) {
		this.context = context;
		this.recomInfo = recomInfo;
		this.inflater = LayoutInflater.from(context);
		this.host = host;
		this.apiService = apiService;
		this.pageNo = 1;
		// One third of the screen width less 24dp; e.g. a 1080px screen at density 3 gives (1080 -
		// 72) / 3 = 336px.
		gridItemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dp2px(context, 24)) / 3;
	}

	@Override
	public int getCount() {
		// The whole section is one row, so the list shows it exactly once.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the section's content list whatever the position, since there is only one row.
		return recomInfo.getContentList();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the views of the inflated section row; it is stored as the row's tag.
	 */
	private class RemdNewWorksHolder {
		ImageView titleImage;
		TextView titleText;
		TextView moreText;
		TextView moreText2;
		GridViewInScrollView worksGridView;
		SwitchGetMoreView switchGetMoreView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All binding and listener setup happens only here, on first inflate; a recycled view
		// keeps what was bound then and is not rebound to recomInfo.
		if (convertView == null) {
			final RemdNewWorksHolder holder = new RemdNewWorksHolder();

			convertView = inflater.inflate(R.layout.adapter_remd_new_works,
					null);
			holder.titleImage = (ImageView) convertView
					.findViewById(R.id.title_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_txt);
			holder.moreText = (TextView) convertView
					.findViewById(R.id.more_txt);
			holder.moreText2 = (TextView) convertView
					.findViewById(R.id.more_txt2);
			holder.worksGridView = (GridViewInScrollView) convertView
					.findViewById(R.id.works_gridView);
			holder.switchGetMoreView = (SwitchGetMoreView) convertView
					.findViewById(R.id.switchGetMoreView);

			convertView.setTag(holder);

			// An icon URL loads with the default new-works icon as placeholder; without one the
			// default icon is set directly.
			if (!TextUtils.isEmpty(recomInfo.getIconUrl())) {
				ImageLoader.with(holder.titleImage).load(recomInfo.getIconUrl())
						.placeholder(R.drawable.ic_new_work).into();
			} else {
				holder.titleImage.setImageResource(R.drawable.ic_new_work);
			}
			if (!TextUtils.isEmpty(recomInfo.getTitle())) {
				holder.titleText.setText(recomInfo.getTitle());
			}
			// Color.parseColor throws on a string it cannot parse; the exception is caught and
			// printed, so the title keeps the layout's color.
			if (!TextUtils.isEmpty(recomInfo.getTitleColor())) {
				try {
					holder.titleText.setTextColor(Color.parseColor(recomInfo
							.getTitleColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			contentList = recomInfo.getContentList();

			worksAdapter = new CommonAdapter<ContentInfo>(context, contentList,
					R.layout.gridview_remd_new_works) {
				@Override
				public void convert(ViewHolder helper, ContentInfo item,
						int position) {
					// Without a cover URL the grid cell shows the default image.
					if (!TextUtils.isEmpty(item.getOpusUrl())) {
						ImageLoader.with(helper.<ImageView>getView(R.id.show_img))
								.load(item.getOpusUrl()).useMemoryCache(true)
								.roundedCorners().into();
					} else {
						helper.<ImageView>getView(R.id.show_img)
								.setImageResource(R.drawable.default_img);
					}
					helper.setText(R.id.opusName_txt, item.getOpusName());
					// Theme names are joined with two spaces after each, e.g. themes "A" and "B"
					// give "A  B  "; a null list hides the line, while an empty list shows it with
					// empty text.
					if (item.getThemeList()!=null) {
						StringBuffer themes = new StringBuffer();
						for (Theme theme : item.getThemeList()) {
							themes.append(theme.getThemeName()).append("  ");
						}
						helper.setText(R.id.ticai_txt, themes.toString());
						helper.getView(R.id.ticai_txt).setVisibility(View.VISIBLE);
					}else{
						helper.getView(R.id.ticai_txt).setVisibility(View.GONE);
					}
				}
			};

			holder.worksGridView.setAdapter(worksAdapter);
			holder.worksGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Opens the comic detail screen for the tapped item, passing both its
							// opusId and hwOpusId.
							ContentInfo info = (ContentInfo) parent
									.getItemAtPosition(position);
							Intent intent = new Intent(context,
									ComicsDetailActivity.class);
							intent.putExtra("opusId", info.getOpusId());
							intent.putExtra("hwOpusId", info.getHwOpusId());
							context.startActivity(intent);

						}
					});
			holder.moreText.setOnClickListener(new View.OnClickListener() {
				int clickCount = 0;

				@Override
				public void onClick(View v) {
					clickCount++;

					// Only a bouyType of 99 opens the find screen, on tab 0 filtered by bouyValue;
					// other types leave the click without effect. The counter is reset within the
					// same call.
					if (clickCount == 1) {
						if (recomInfo.getBouyType() == 99) {
							Intent intent = new Intent(context,
									FindCartoonActivity.class);
							intent.putExtra("TAB_NUM", 0);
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

				@Override
				public void onClick(View v) {
					clickCount++;

					// Same behavior as the first more link, so both texts lead to the same place.
					if (clickCount == 1) {
						if (recomInfo.getBouyType() == 99) {
							Intent intent = new Intent(context,
									FindCartoonActivity.class);
							intent.putExtra("TAB_NUM", 0);
							intent.putExtra("CONDITION",
									recomInfo.getBouyValue());
							context.startActivity(intent);
						}
						clickCount = 0;
					}
				}
			});
			final SwitchGetMoreView switchView = holder.switchGetMoreView;
			// Loads the next page; further clicks are ignored until the request finishes
			switchView.getContentLayout().setOnClickListener(
					new View.OnClickListener() {
						int clickCount = 0;

						@Override
						public void onClick(View v) {
							clickCount++;
							if (clickCount == 1) {
								// The page number goes up before the request, e.g. from 1 to 2;
								// the rotation marks the request as running until onError or
								// handleRecmdResult stops it.
								pageNo++;
								switchView.startRotate();
								apiService.getRecmd(5, pageNo).subscribe(
										new ProgressSubscriber() {
											@Override
											protected void onNext(Object data,
													int type) {
												handleRecmdResult(
														(ResponseBean<Recomd>) data,
														type);
											}

											@Override
											protected void onError(
													AppException ae, int type,
													int errorType) {
												// On failure the counter is reset so the next click
												// can retry; pageNo stays advanced, so the retry
												// asks for the page after it.
												clickCount = 0;
												switchView.stopRotate();
											}

											protected void handleRecmdResult(
													ResponseBean<Recomd> response,
													int type) {
												// Only the first RecomInfo of the response is used;
												// a null result or a null or empty section list
												// leaves the grid as it was.
												Recomd recomd = response
														.getResult();
												if (recomd != null
														&& recomd.getRecomList() != null
														&& recomd
																.getRecomList()
																.size() > 0) {
													RecomInfo info = recomd
															.getRecomList()
															.get(0);
													if (info != null) {
														// The server's page number replaces the local one,
														// so the next click asks for that page plus one.
														pageNo = info
																.getCurrentPageNo();
														if (info
																.getContentList() != null
																&& info.getContentList()
																		.size() > 0) {
															// Items are replaced only when the new page has
															// content, so an empty page never blanks the grid.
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
			RemdNewWorksHolder holder = (RemdNewWorksHolder) convertView
					.getTag();
		}
		return convertView;
	}
}
