/*
 * Shows one medal's details for a given user. initContent binds the views, reads medalId and
 * userId from the launching intent and creates the API service. onViewsReady shows a progress
 * state and requests the detail with those ids. On success it fills the title, icon, description
 * and optional completion info. On error it shows the failure state, whose reload listener repeats
 * the same request.
 */
package com.brinevik.cmdm.ui.my.medal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.MedalWallApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.medal.Medal;
import com.brinevik.cmdm.entity.my.medal.MedalDetail;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;

/**
 * 勋章详情
 */
public class MedalDetailActivity extends BaseFragmentActivity
{

	@BindView(R.id.medalDetail_completeInfo)
	TextView medalDetailCompleteInfo;
	@BindView(R.id.medalDetail_icon)
	ImageView medalDetailIcon;
	@BindView(R.id.medalDetail_desc)
	TextView medalDetailDesc;
	@BindView(R.id.medalDetail_completeInfoTitle)
	TextView medalDetailCompleteInfoTitle;

	/**
	 * Created in initContent through ApiServiceManager, so onViewsReady depends on initContent
	 * having run first.
	 */
	MedalWallApiService apiService;

	private int medalId, userId;

	@Override
	protected int getContentLayoutId()
	{
		return R.layout.activity_medaldetail;
	}

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		ButterKnife.bind(this);
		// A missing extra defaults to 0, and that 0 is still sent as the id.
		medalId = getIntent().getIntExtra("medalId", 0);
		userId = getIntent().getIntExtra("userId", 0);
		apiService = ApiServiceManager.create(MedalWallApiService.class);

	}

	@Override
	public void onViewsReady()
	{
		showProgress2();
		apiService.medalDetail(medalId, userId)
				.compose(bindToLifecycle())
				.subscribe(new ProgressSubscriber()
				{
					@Override
					protected void onNext(Object data, int flag)
					{
						// The untyped result is cast to ResponseBean, and handleResult then reads
						// the MedalDetail inside it.
						handleResult((ResponseBean) data, flag);
					}

					@Override
					protected void onError(AppException error, int flag, int statusCode)
					{
						showFailure(error);
					}

					protected void handleResult(ResponseBean<MedalDetail> result, int flag)
					{
						// showContent replaces the progress state with the content before the
						// views are filled.
						showContent();
						Medal medalInfo = result.getResult().getMedalInfo();
						setTitleText(medalInfo.getMedalName());
						// Acquired medals show the plain icon. Unacquired ones get the extra GrayscaleTransformation
						// transformation, as on the wall grid.
						if (medalInfo.getAcquired())
						{
							ImageLoader.with(medalDetailIcon).load(medalInfo.getMedalIcon()).into();
						}
						else
						{
							ImageLoader.with(medalDetailIcon).load(medalInfo.getMedalIcon()).transformations(new jp.wasabeef.glide.transformations.GrayscaleTransformation(MedalDetailActivity.this)).into();
						}
						medalDetailDesc.setText(medalInfo.getMedalDesc());
						// TextUtils.isEmpty is true for both null and an empty string, and in
						// either case the title and the text are hidden together. When text is
						// present, both are shown.
						if (!TextUtils.isEmpty(medalInfo.getCompleteInfo()))
						{
							medalDetailCompleteInfoTitle.setVisibility(View.VISIBLE);
							medalDetailCompleteInfo.setVisibility(View.VISIBLE);
							medalDetailCompleteInfo.setText(medalInfo.getCompleteInfo());
						}
						else
						{
							medalDetailCompleteInfoTitle.setVisibility(View.GONE);
							medalDetailCompleteInfo.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	protected View.OnClickListener createReloadListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reload reruns the whole request with the ids already read in initContent.
				onViewsReady();
			}
		};
	}
}
