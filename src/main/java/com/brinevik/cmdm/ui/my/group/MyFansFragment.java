/*
 * Lists the fans of the current user page by page and lets the user follow each one back or
 * unfollow them. bindContentView registers with EventBus and binds the adapter to the friends
 * list, which the loaders then fill. initView shows the loading state and fetches the first page,
 * and each load-more appends the next page. A follow or unfollow posts an AttentionChangedEvent
 * tagged with this class's simple name. onFansNotifyEvent reloads the list from page 1 only for
 * events sent by other senders, and onDestroyLazy unregisters from the bus.
 */
package com.brinevik.cmdm.ui.my.group;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.FansApiService;
import com.brinevik.cmdm.event.AttentionChangedEvent;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.my.circle.FansList;
import com.brinevik.cmdm.entity.my.circle.Friend;
import com.brinevik.cmdm.entity.zone.CircleZoneList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.GroupCategoryActivity;
import com.brinevik.cmdm.ui.my.accost.ChatActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.widget.AvatarView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFansFragment extends BaseLazyFragment {
	private TextView numText;
	private RecyclerView recyclerView;
	private MaterialRefreshLayout refreshLayout;
	private ComRecyclerViewAdapter<Friend> adapter;
	/**
	 * The next page number to request; it goes up after each non-empty page and is set to 2 after
	 * a full reload.
	 */
	private int page = 1;
	/**
	 * The number of rows per request; refreshFansList enlarges it to the loaded count and it stays
	 * enlarged afterwards.
	 */
	private int pageSize = 20;
	private List<Friend> friends;
	/**
	 * Blocks a second follow request while one is running; only the follow path sets it.
	 */
	private boolean requesting = false;
	private FansApiService apiService;
	/**
	 * The confirmation dialog currently shown for an unfollow; it is replaced each time a new one
	 * is built.
	 */
	private android.support.v7.app.AlertDialog dialog;

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_my_friends;
	}

	@Override
	public void bindContentView(View view) {
		EventBus.getDefault().register(this);
		refreshLayout = (MaterialRefreshLayout) findView(R.id.my_friends_materialRefreshLayout);
		numText = (TextView) findView(R.id.my_friends_num);
		recyclerView = (RecyclerView) findView(R.id.my_friends_recycerview);
		// The adapter keeps this same list, so addAll or clear followed by notifyDataSetChanged
		// updates the rows.
		friends = new CopyOnWriteArrayList<>();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new ComRecyclerViewAdapter<Friend>(getActivity(), friends, R.layout.my_friend_item) {
			@Override
			public void convert(RecyclerViewHolder holder, final Friend friend, int posotion) {
				AvatarView icon = (AvatarView) holder.getView(R.id.avatar_view);
				// The avatar is set only when the fan has a non-empty avatar value.
				if (!TextUtils.isEmpty(friend.getAvatar())) {
					icon.setAvatar(friend.getAvatar());
				}
				icon.setAuthenticationBadge(friend.getOfficialFlg(), 14);
				holder.setText(R.id.my_friends_name, friend.getNickName());
				holder.setText(R.id.my_friends_desc, friend.getSignature());
				// A fan who is already followed gets the grey cancel style with an icon; otherwise
				// the row shows the follow button style without the icon.
				if (friend.isFriend()) {
					holder.setText(R.id.my_friends_join, getString(R.string.my_friends_fouse));
					holder.setImageResource(R.id.my_friends_join_icon, R.drawable.ic_fouse);
					holder.getView(R.id.my_friends_join_icon).setVisibility(View.VISIBLE);
					((TextView) holder.getView(R.id.my_friends_join)).setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_9a9a9a));
					holder.getView(R.id.my_friends_layout).setBackgroundResource(R.drawable.selector_btn_cancel_fouse);
				} else {
					holder.setText(R.id.my_friends_join, getString(R.string.my_friends_fans));
					holder.getView(R.id.my_friends_join_icon).setVisibility(View.GONE);
					((TextView) holder.getView(R.id.my_friends_join)).setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d872cc));
					holder.getView(R.id.my_friends_layout).setBackgroundResource(R.drawable.selector_btn_watch2);
				}
				// Visibility follows isVIP; the icon chosen below follows vipFlg, and values other
				// than 1 or 2 leave the image as it was.
				if (friend.isVIP()) {
					holder.getView(R.id.my_friends_isvip).setVisibility(View.VISIBLE);
				} else {
					holder.getView(R.id.my_friends_isvip).setVisibility(View.GONE);
				}

				//性别
				if(friend.getSex()==2){
					holder.setImageResource(R.id.sex_imgv, R.drawable.ic_woman);
				}else if (friend.getSex()==1){
					holder.setImageResource(R.id.sex_imgv, R.drawable.ic_man);
				}else {
					holder.setImageResource(R.id.sex_imgv, R.drawable.ic_secrecy);
				}

				//vip
				if(friend.getVipFlg()==1){
					((ImageView)holder.getView(R.id.my_friends_isvip)).setImageResource(R.drawable.ic_vip);
				}else if(friend.getVipFlg()==2){
					((ImageView)holder.getView(R.id.my_friends_isvip)).setImageResource(R.drawable.ic_svip);
				}

				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The numeric user id is turned into a string by concatenation.
						SpaceActivity.launch(getActivity(), "" + friend.getUserId());
					}
				});


				// Tapping the button area toggles following for this row's fan, while tapping the
				// rest of the row opens a chat.
				holder.getView(R.id.my_friends_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleAttention(friend);
					}
				});
			}
		};
		adapter.setOnItemClickListener(new ComRecyclerViewAdapter.OnItemClickListener() {

			@Override
			public void onItemLongClick(View view, Object node, int position) {

			}

			@Override
			public void onItemClick(View view, Object node, int position) {
				// The position indexes friends, which is the list the adapter renders.
				ChatActivity.startChat(getHostActivity(), "", friends.get(position).getUserId(), "");
			}
		});
		recyclerView.setAdapter(adapter);

		// This one service instance serves list loads, follows and unfollows.
		apiService = ApiServiceManager.create(FansApiService.class);
		setNoDataText(getString(R.string.my_fans_none));
	}

	/**
	 * Unfollowing asks for confirmation and updates the row before the request; an error restores
	 * it. Following sends the request directly and marks the row followed only on success. Both
	 * paths post an AttentionChangedEvent on success.
	 */
	private void toggleAttention(final Friend friend) {
		if (friend.isFriend()) {
			// Closes any earlier confirmation before a new one takes its place.
			if (dialog != null) {
				dialog.dismiss();
			}

			dialog = DialogBuilder.with(getActivity()).setMessage(R.string.my_friends_cancel_fouse).setNegativeButton(R.string.cancel, new DialogBuilder.DialogButtonListener() {

				@Override
				public void onClick(View v, android.support.v7.app.AlertDialog dialog) {
					// This parameter is the dialog whose button was tapped, not the field.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}).setPositiveButton(R.string.my_friends_cancel_fouse_sure, new DialogBuilder.DialogButtonListener() {

				@Override
				public void onClick(View v, android.support.v7.app.AlertDialog dialog) {
					if (friend != null) {
						// The row is shown as unfollowed at once; onError sets the flag back to 1
						// and redraws.
						friend.setIsFriend(0);
						adapter.notifyDataSetChanged();
						apiService.deleteAttention(friend.getUserId()).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY)).subscribe(new ProgressSubscriber() {
							@Override
							protected void onNext(Object response, int requestCode) {
								handleSuccess((ResponseBean<CircleZoneList>) response, requestCode);
							}

							protected void handleSuccess(ResponseBean<CircleZoneList> responseBean, int requestCode) {
								if (friend != null) {
									StaticsticsManager.getInstance().userFollowEvent(getActivity(), "02", "04", friend.getUserId() + "");
									// Tagging the event with this class's name makes
									// onFansNotifyEvent here ignore it, while other subscribers
									// refresh.
									EventBus.getDefault().post(new AttentionChangedEvent(MyFansFragment.this.getClass().getSimpleName()));
								}
							}

							@Override
							protected void onError(AppException e, int code, int requestCode) {
								if (friend != null) {
									friend.setIsFriend(1);
									adapter.notifyDataSetChanged();
									ToastUtils.showShort(e.getMessage());
								}
							}
						});

						// The dialog closes as soon as the request is sent, without waiting for
						// the response.
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			}).build(false, true);
			dialog.show();
		} else {
			// Taps made while a follow request is running are ignored.
			if (!requesting) {
				requesting = true;
				apiService.makeAttention(friend.getUserId()).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY)).subscribe(new ProgressSubscriber() {
					@Override
					protected void onNext(Object response, int requestCode) {
						handleSuccess((ResponseBean<CircleZoneList>) response, requestCode);
					}

					protected void handleSuccess(ResponseBean<CircleZoneList> response, int requestCode) {
						friend.setIsFriend(1);
						adapter.notifyDataSetChanged();
						StaticsticsManager.getInstance().userFollowEvent(getActivity(), "02", "03", friend.getUserId() + "");
						EventBus.getDefault().post(new AttentionChangedEvent(MyFansFragment.this.getClass().getSimpleName()));
						List<TaskPrizeInfo> prizeList = response.getUgResponseList();
						// Prize dialogs are shown only when the response lists prizes and the
						// fragment still has a context.
						if (!ListUtil.isEmpty(prizeList) && getContext() != null) {
							UserGrowthDialogActivity.showPrizeDialogs(prizeList);
						}
						// The flag is cleared on both success and error so that later taps can
						// send a request.
						requesting = false;
					}

					@Override
					protected void onError(AppException e, int code, int requestCode) {
						friend.setIsFriend(0);
						adapter.notifyDataSetChanged();
						ToastUtils.showShort(e.getMessage());
						requesting = false;
					}
				});
			}
		}
	}


	@Override
	public void initData() {
		// Pull-to-refresh reloads nothing and ends at once; only load-more fetches, and it appends the next page.
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				materialRefreshLayout.finishRefresh();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				loadFansList();
			}
		});
	}

	@Override
	protected View.OnClickListener createReloadListener() {
		// Reloading repeats initView, which asks for the current value of page.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initView();
			}
		};
	}

	/**
	 * Adds a visible button to the empty view that opens the group category screen with -1.
	 */
	@Override
	protected void showNoData() {
		super.showNoData();
		final TextView noDataButton = (TextView) findView(R.id.no_data_button);
		if (noDataButton != null) {
			noDataButton.setVisibility(View.VISIBLE);
			noDataButton.setText(getString(R.string.my_fans_go));
			noDataButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					GroupCategoryActivity.start(hostActivity, -1);
				}
			});
		}
	}

	@Override
	public void initView() {
		showLoading();
		loadFansList();
	}

	/**
	 * Requests page number page at size pageSize and appends the results. For example, with 45
	 * fans and a size of 20, three loads give 20, 40 and 45 rows. At 45 ≥ 45, load-more is
	 * switched off and page ends at 4. An empty page shows the empty view when nothing is loaded;
	 * otherwise it disables load-more and shows a toast.
	 */
	private void loadFansList() {
		apiService.fansList(page, pageSize).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY)).subscribe(new ProgressSubscriber() {
			@Override
			protected void onNext(Object response, int requestCode) {
				handleSuccess((ResponseBean<FansList>) response, requestCode);
			}

			protected void handleSuccess(ResponseBean<FansList> response, int requestCode) {
				if (response.isSuccess()) {
					showContent();
					FansList fansList = response.getResult();
					if (fansList != null && fansList.getFansList() != null && fansList.getFansList().size() > 0) {
						page++;
						friends.addAll(fansList.getFansList());
						adapter.notifyDataSetChanged();
						showFansNum(fansList.getFansNum());

						// Once the loaded rows reach the server's total, load-more stops.
						if (friends.size() >= fansList.getFansNum()) {
							refreshLayout.setLoadMore(false);
						}
					} else {
						if (friends.size() == 0) {
							showNoData();
						} else {
							refreshLayout.setLoadMore(false);
							// getResources needs the fragment to be attached, so the toast is
							// skipped when it is not.
							if (isAdded())
								ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
						}
					}
					refreshLayout.finishRefreshLoadMore();
				}
			}

			@Override
			protected void onError(AppException e, int code, int requestCode) {
				// The error page replaces the list only when no rows are loaded; otherwise a toast
				// appears and the rows stay.
				if (friends.size() == 0) {
					showErrorView(R.string.exception_fail_net_msg);
				} else {
					ToastUtils.showShort(e.getMessage());
				}
				refreshLayout.finishRefreshLoadMore();
			}
		});
	}


	/**
	 * Reloads from page 1 in a single request whose size covers every row already loaded. For
	 * example, with 47 rows and a size of 20, the size becomes 47, and one request replaces the
	 * list.
	 */
	private void refreshFansList() {
		int size = friends.size();
		if (size > pageSize) {
			pageSize = size;
		}
		apiService.fansList(1, pageSize).compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY)).subscribe(new ProgressSubscriber() {
			@Override
			protected void onNext(Object response, int requestCode) {
				handleSuccess((ResponseBean<FansList>) response, requestCode);
			}

			protected void handleSuccess(ResponseBean<FansList> response, int requestCode) {
				if (response.isSuccess()) {
					FansList fansList = response.getResult();
					if (fansList != null && fansList.getFansList() != null && fansList.getFansList().size() > 0) {
						// After a reload the first pageSize rows are loaded, so the next load-more
						// asks for page 2 at the same enlarged size.
						page = 2;
						friends.clear();
						friends.addAll(fansList.getFansList());
						adapter.notifyDataSetChanged();
						showFansNum(fansList.getFansNum());

						if (friends.size() >= fansList.getFansNum()) {
							refreshLayout.setLoadMore(false);
						} else {
							// Load-more is turned back on if the server's total now exceeds the
							// loaded rows.
							refreshLayout.setLoadMore(true);
						}
					} else {
						if (friends.size() == 0) {
							showNoData();
						} else {
							refreshLayout.setLoadMore(false);
						}
					}

					refreshLayout.finishRefreshLoadMore();
				}
			}

			@Override
			protected void onError(AppException e, int code, int requestCode) {
				// A failed reload only ends the loading indicator; the current rows stay.
				refreshLayout.finishRefreshLoadMore();
			}
		});
	}

	private void showFansNum(int num) {
		try {
			// The text is set only while the fragment is attached, because formatting needs its
			// resources.
			if (isAdded())
				numText.setText(getResources().getString(R.string.my_fans_num, num));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroyLazy() {
		super.onDestroyLazy();
		// Matches the register call in bindContentView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread, so the reload and adapter updates run there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFansNotifyEvent(AttentionChangedEvent event) {
		// The event carries its sender's class name in getUserId, so events this fragment posted
		// itself cause no reload.
		if (!getClass().getSimpleName().equals(event.getUserId()))
			refreshFansList();
	}

	@Override
	protected void lazyLoad() {
		// Sets the statistics column ids before the base lazy load runs.
		LogIdManager.getInstance().setColumnId(41003, 0);
		super.lazyLoad();
	}
}
