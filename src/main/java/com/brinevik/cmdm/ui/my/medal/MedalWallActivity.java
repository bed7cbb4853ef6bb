/*
 * Shows a grid of medals and opens a medal's detail for the logged-in user on tap. initContent
 * binds the views and wires a CommonAdapter to the medals list. onViewsReady shows progress,
 * injects the presenter and router through MedalWallComponent, starts the presenter and requests
 * the wall. The presenter calls back through MedalWallView. showMedals refills the list and
 * refreshes the grid, and showError shows the failure state, whose reload listener runs
 * onViewsReady again.
 */
package com.brinevik.cmdm.ui.my.medal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.di.component.MedalWallComponent;
import com.brinevik.cmdm.di.module.MedalWallModule;
import com.brinevik.cmdm.entity.my.medal.Medal;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.navigation.MedalNavigator;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.core.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的勋章墙
 */
public class MedalWallActivity extends BaseFragmentActivity implements MedalWallView
{

	/**
	 * presenter and router are filled by injection in onViewsReady, so they stay null until it
	 * runs.
	 */
	MedalWallPresenter presenter;
	MedalNavigator router;
	
	@BindView(R.id.medalWall_gridView)
	GridView medalWallGridView;
	
	CommonAdapter<Medal> medalAdapter;
	/**
	 * The adapter holds this same list, so it is refilled in place rather than reassigned, which
	 * keeps the adapter's reference valid.
	 */
	private List<Medal> medals;
	@Override
	protected int getContentLayoutId()
	{
		return R.layout.activity_medalwall;
	}

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		ButterKnife.bind(this);
		setTitleText(getResources().getString(R.string.medalWall));
		medals = new ArrayList<>();
		medalAdapter = new CommonAdapter<Medal>(this, medals, R.layout.medalwall_gridview_item) {
			@Override
			public void convert(ViewHolder viewHolder, Medal item, int position) {
				// Unacquired medals get the extra GrayscaleTransformation transformation on their icon; acquired ones
				// load plain.
				if(item.getAcquired()){
					ImageLoader.with(viewHolder.getView(R.id.medalWall_icon)).load(item.getMedalIcon()).into();
				}else{
					ImageLoader.with(
							viewHolder.getView(R.id.medalWall_icon)).load(item.getMedalIcon()).transformations(new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).into();
				}
				viewHolder.setText(R.id.medalWall_medalName, item.getMedalName());
				viewHolder.setText(R.id.medalWall_medalDesc, item.getMedalDesc());

			}
		};
		medalWallGridView.setAdapter(medalAdapter);
	}
	
	@Override
	public void onViewsReady() {
		
		showProgress2();
		MedalWallComponent.builder()
				.setModule(new MedalWallModule(this))
				.build()
				.inject(this);
		presenter.onStart2();
		presenter.requestMedalWall();
	}
	
	@Override
	public void onLoadData() {
		medalWallGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Position i indexes medals directly because the adapter is backed by that list.
				// The user id string from UserInfoManager is parsed to an int for the detail
				// screen.
				router.openMedalDetail(getContext(),medals.get(i).getMedalId(),Integer.valueOf(UserInfoManager.getUserLoginInfo().getUserInfo().getUserId()));
			}
		});
	}
	
	@Override
	protected View.OnClickListener createReloadListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onViewsReady();
			}
		};
	}

	@Override
	public void showMedals(List<Medal> medalList)
	{
		showContent();
		// Clearing before addAll replaces the previous contents, so a reload does not duplicate
		// medals.
		medals.clear();
		medals.addAll(medalList);
		medalAdapter.notifyDataSetChanged();
	}
	@Override
	public void showError(AppException error)
	{
		showFailure(error);
	}

	@Override
	public Context getContext()
	{
		// The activity itself serves as the Context that ContextProvider requires.
		return this;
	}
}
