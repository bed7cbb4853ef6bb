/*
 * Renders one recommendation block as a single list row: a header with an icon, a title and an
 * optional title colour, then a grid of works, two "more" links and a switch control that loads
 * another page of works. The whole row is built and bound only when getView gets no recycled view.
 * The grid adapter and contentList are fields, so the switch callback can replace contentList's
 * items and notify that same adapter. Each switch tap asks apiService for the next page, then
 * adopts the page number the response reports.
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
import com.brinevik.cmdm.ui.recommend.view.SwitchGetMoreView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.CommonViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;

import java.util.List;

public class SuperbWorksAdapter extends BaseAdapter{

	private Context context;
	private RecomInfo recomInfo;
	/**
	 * The list handed to the grid adapter; the page switch clears and refills it in place, so it
	 * must stay the list the grid adapter was built with.
	 */
	List<ContentInfo> contentList;

	/**
	 * Starts at 1, is incremented before each switch request and is then overwritten with the page
	 * number reported in the response.
	 */
	private int currentPageNo;
	private RecmdApiService apiService;
	private CommonAdapter<ContentInfo> gridAdapter;
	private LayoutInflater inflater;
	private final Object host;
	private int itemWidth;

	public SuperbWorksAdapter(Context context, RecomInfo recomInfo, RecmdApiService apiService, Object host) {
		this.context= context;
		this.recomInfo = recomInfo;
		this.apiService = apiService;
		inflater = LayoutInflater.from(context);
		this.host = host;
		this.currentPageNo = 1;
		// Half of the screen width after removing 36dp; for example a 1080px screen at density 3
		// gives (1080 - 108) / 2 = 486px.
		this.itemWidth = (ScreenUtils.getScreenWidth(context)- DensityUtils.dp2px(context, 36.0F))/2;
	}

	@Override
	public int getCount() {
		// The whole block is a single row, so the list shows exactly one item.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the same content list whatever the position, matching the single row.
		return recomInfo.getContentList();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// All binding and listener setup happen only on first inflation; a recycled view from the
		// else branch keeps whatever it was bound with before.
		if (view == null) {
			holder= new ViewHolder();
			// Inflating with a null root means no parent layout params are applied to the inflated
			// root view.
			view = inflater.inflate(R.layout.adapter_remd_superb_works, null);
			holder.titleImage = (ImageView) view.findViewById(R.id.title_img);
			holder.titleText = (TextView) view.findViewById(R.id.title_txt);
			holder.moreText = (TextView) view.findViewById(R.id.more_txt);
			holder.moreText2 = (TextView) view.findViewById(R.id.more_txt2);
			holder.worksGrid = (GridViewInScrollView) view.findViewById(R.id.works_gridView);
			holder.switchMoreView = (SwitchGetMoreView) view.findViewById(R.id.switchGetMoreView);
			view.setTag(holder);
			// With an icon URL the placeholder shows until the image loads; without one the
			// default icon is set directly.
			if (!TextUtils.isEmpty(recomInfo.getIconUrl())) {
				ImageLoader.with(holder.titleImage)
						.load(recomInfo.getIconUrl())
						.placeholder(R.drawable.ic_serial)
						.into();
			} else {
				holder.titleImage.setImageResource(R.drawable.ic_serial);
			}
			if (!TextUtils.isEmpty(recomInfo.getTitle())) {
				holder.titleText.setText(recomInfo.getTitle());
			}
			if (!TextUtils.isEmpty(recomInfo.getTitleColor())) {
				// Color.parseColor throws IllegalArgumentException for strings it cannot parse;
				// catching it leaves the title in its layout colour.
				try {
					holder.titleText.setTextColor(Color.parseColor(recomInfo.getTitleColor()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			contentList = recomInfo.getContentList();
			gridAdapter = new CommonAdapter<ContentInfo>(context, contentList, R.layout.gridview_remd_superb_works) {

				@Override
				public void convert(CommonViewHolder holder, ContentInfo t, int position) {

					if (!TextUtils.isEmpty(t.getOpusUrl())) {
						ImageLoader.with(holder.getView(R.id.show_img))
							.load(t.getOpusUrl())
							.centerCrop()
							.roundedCorners()
							.into();
					} else {
						((ImageView) holder.getView(R.id.show_img)).setImageResource(R.drawable.default_img);
					}
					holder.setText(R.id.opusName_txt, t.getOpusName());
					if (!TextUtils.isEmpty(t.getOpusDesc())) {
						holder.setText(R.id.opusDesc_txt, t.getOpusDesc());
					} else {
						// Fixed fallback text so the description cell is never left blank.
						holder.setText(R.id.opusDesc_txt, "暂无");
					}

					holder.setText(R.id.attention_txt, NumberUtil.formatNumber(t.getAttention()));
				}
			};
			holder.worksGrid.setAdapter(gridAdapter);
			holder.worksGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The grid's items come from gridAdapter, so each one is a ContentInfo.
					ContentInfo contentInfo = (ContentInfo) parent.getItemAtPosition(position);
					Intent intent = new Intent(SuperbWorksAdapter.this.context, CartoonDetailActivity.class);
					intent.putExtra("opusId", contentInfo.getOpusId());
					intent.putExtra("hwOpusId", contentInfo.getHwOpusId());
					intent.putExtra("opusUrl", contentInfo.getOpusUrl());
					SuperbWorksAdapter.this.context.startActivity(intent);
				}
			});
			// The counter is incremented and reset in the same call, so every tap is handled; it
			// opens FindCartoonActivity on tab 1 only when the bouy type is 99 and does nothing
			// otherwise.
			holder.moreText.setOnClickListener(new View.OnClickListener() {
				int clickCount = 0;
				@Override
				public void onClick(View v) {
					clickCount ++;
					if (clickCount == 1){
						if (recomInfo.getBouyType()== 99){
							Intent intent=new Intent(context, FindCartoonActivity.class);
							intent.putExtra("TAB_NUM",1);
							intent.putExtra("CONDITION",recomInfo.getBouyValue());
							context.startActivity(intent);
						}
						clickCount = 0;
					}
				}
			});
			// Same behaviour as the first "more" link, bound to the second text view.
			holder.moreText2.setOnClickListener(new View.OnClickListener() {
				 int clickCount =0;
				@Override
				public void onClick(View v) {
					clickCount++;
					if (clickCount ==1){
						if (recomInfo.getBouyType()== 99){
							Intent intent=new Intent(context, FindCartoonActivity.class);
							intent.putExtra("TAB_NUM",1);
							intent.putExtra("CONDITION",recomInfo.getBouyValue());
							context.startActivity(intent);
						}
						clickCount=0;
					}
				}
			});
			// The counter is reset only when the request ends, so taps during loading are ignored:
			// the first tap sets it to 1 and sends a request, a second tap sets it to 2 and does
			// nothing, and the result or error sets it back to 0.
			holder.switchMoreView.getContentLayout().setOnClickListener(new View.OnClickListener() {
				int clickCount = 0;
				@Override
				public void onClick(View view) {
					clickCount ++;
					if (clickCount == 1){
						currentPageNo++;
						final SwitchGetMoreView moreView = holder.switchMoreView;
						moreView.startRotate();
						// The page is advanced before the call, so from page 1 the first tap
						// requests page 2.
						apiService.getRecmd(7, currentPageNo).subscribe(
								new ProgressSubscriber() {
									@Override
									protected void onNext(Object t, int method) {
										handleRecmdResult((ResponseBean<Recomd>) t, method);
									}

									@Override
									protected void onError(AppException appException, int method, int moduleType) {
										// On failure the spinner stops and taps are re-enabled;
										// the page number keeps its incremented value.
										clickCount = 0;
										moreView.stopRotate();
									}

									protected void handleRecmdResult(ResponseBean<Recomd> t, int method) {
										Recomd model = t.getResult();
										// Only the first RecomInfo in the response is used; a null
										// or empty result leaves the grid unchanged but still
										// falls through to the reset below.
										if (model != null && model.getRecomList() != null && model.getRecomList().size() > 0) {
											RecomInfo info = model.getRecomList().get(0);
											if (info != null) {
												// The server's page number replaces the local
												// counter, so the next tap requests that page plus
												// one.
												currentPageNo = info.getCurrentPageNo();
												if (info.getContentList() != null && info.getContentList().size() > 0) {
													// The items are replaced in place rather than by
													// building a new adapter, then notifyDataSetChanged
													// redraws the grid.
													contentList.clear();
													contentList.addAll(info.getContentList());
													gridAdapter.notifyDataSetChanged();
												}
											}
										}
										clickCount = 0;
										moreView.stopRotate();
									}

								}
						);
					}
				}
			});
		} else {
			holder = (ViewHolder) view.getTag();
		}
		return view;
	}

	private class ViewHolder {
		ImageView titleImage;
		TextView titleText;
		TextView moreText,moreText2;
		GridViewInScrollView worksGrid;
		SwitchGetMoreView switchMoreView;
	}

}
