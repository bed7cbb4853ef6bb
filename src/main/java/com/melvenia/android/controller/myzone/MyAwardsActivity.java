/*
 * Shows the user's awards, lets them claim a prize, and lets them choose a delivery address. The
 * activity builds an AwardsPage presenter and an AwardsDataProvider handler. Dispatching 10002
 * goes through a login proxy to AwardsRequestAction, which asks the provider for the list, and the
 * result comes back to AwardsPage.dispatchActionBack. A claim dispatches 10003 with the prize id,
 * and that result returns through the same switch. Page state is set to 1 before each load, 2
 * after a successful load and -1 after a failed one, and a chosen address returns through
 * onActivityResult under request 111119.
 */
package com.melvenia.android.controller.myzone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinevik.framwork.ActionResult;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.logic.MyAwardsModel;
import com.melvenia.android.model.bean.space.MyAddrInfo;
import com.melvenia.android.model.bean.space.MyAwardInfo;
import com.melvenia.android.model.bean.space.MyAwardList;
import com.melvenia.android.view.adapter.AwardAdapter;
import com.melvenia.android.view.TitleBarHelper;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;

public class MyAwardsActivity extends BaseActivity {

	@Override
	protected String getPageName() {
		return "my_awards";
	}
	
	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// State 1 is set before the first load, so the page stays in state 1 until handleAwardList
		// moves it to 2 or -1.
		presenter.setPageState(1);
		dispatchAction(10002, ActionResult
				.create(null, false));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, is consumed: it returns result 101 and
		// closes, the same as the title bar's back button. Held-key repeats and every other key go
		// to the base class.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK &&
        		event.getRepeatCount() == 0) {
			setResult(101);
			finish();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
        return result;
	}

	@Override
	protected BasePresenter createPresenter() {
		// The presenter also receives this activity as its dispatcher, so presenter callbacks such
		// as retry and claim route back through dispatchAction.
		return new AwardsPage(this, this);
	}
	@Override
	protected ActionHandler createRequestHandler() {
		return new AwardsDataProvider(this);
	}
	
	@Override
	protected void initListeners() {
		// The award load goes through a login proxy from LoginActionProxyFactory, while 10003, the
		// prize claim, is registered as a ParamsAction without that wrapper.
		registerAction(LoginActionProxyFactory.createLoginAction(getHostContext(), this,
				new AwardsRequestAction(10002)));
		registerAction(new ParamsAction(10003));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the address screen opened by addressButton are handled. 101 passes
		// null to setAddresses. 102 stores the returned address, so the next button press hands it
		// back to MyAddrActivity as the addrInfo extra.
		if (111119 == requestCode) {
			switch (resultCode) {
			case 101:
				((AwardsPage) presenter).setAddresses(null);
				break;
			case 102:
				MyAddrInfo info = 
						(MyAddrInfo) data
						.getSerializableExtra("addrInfo");
				((AwardsPage) presenter).address = info;
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * pendingAward is set when a claim is dispatched and cleared in handleRedeemResult, so each
	 * claim replaces the one tracked before it.
	 */
	private static class AwardsPage extends BasePresenter {
		private ListView awardList;
		private AwardAdapter adapter;
		private Button addressButton;
		private MyAwardInfo pendingAward;
		private MyAddrInfo address;
		public AwardsPage(Context context, ActionDispatcher dispatcher) {
			super(context, dispatcher);
		}
		
		@Override
		protected void setupHeader() {
			// The title's back button returns 101, the same as the hardware back key. The
			// right-hand text opens address management with a plain startActivity, so no result
			// comes back from it.
			initTitleBar(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getHostActivity().setResult(101);
					getHostActivity().finish();
				}
			}, "我的奖品", new Object[]{titleView, getTitleBar().addRightText("地址管理")
					.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openAddressManager();
						}
					})});
		}
		private void openAddressManager() {
			Intent intent = new Intent(getHostActivity(),
					AddressManagerActivity.class);
			getHostActivity().startActivity(intent);
		}
		
		@Override
		protected int getLayoutId() {
			return R.layout.my_awards;
		}
		@Override
		protected View.OnClickListener getRetryListener() {
			// Retry sends the 10002 load again and puts the page back into state 1.
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatcher.dispatchAction(
							10002,
							ActionResult.create(null, false));
					setPageState(1);
				}
			};
		}
		@Override
		protected void initEmptyView() {
			awardList = (ListView) findViewById(R.id.award_list);
			addressButton = (Button) findViewById(R.id.award_address);
			// The content view gets the title-bar treatment before it is added to the container,
			// and the empty-state text and image are set here.
			ViewGroup contentView = (ViewGroup) getContentView();
			TitleBarHelper.apply(contentView);
			getContainer().addView(contentView);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getContentView().getLayoutParams();
			
			setEmptyText("您近期未获得任何奖品哦！");
			setEmptyImage(R.drawable.no_data);
		}
		
		
		@Override
		protected void bindListeners() {
			awardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each row view carries its MyAwardInfo as its tag. Tapping an expandable row
					// flips isExpand and shows or hides award_desc on that row directly, without
					// notifying the adapter.
					MyAwardInfo award = (MyAwardInfo) view.getTag();
					if (award.isExpandable()) {
						award.isExpand = !award.isExpand;
						view.findViewById(R.id.award_desc).setVisibility(
								award.isExpand ? View.VISIBLE : View.GONE);
					}
				}
			});
			addressButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyAddrActivity.class);
					// The stored address, if any, is passed as addrInfo, and the result arrives at
					// the activity's onActivityResult under 111119.
					if (address != null) {
						intent.putExtra("addrInfo",
								address);
					}
					getHostActivity().startActivityForResult(intent,
							111119);
				}
			});
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void dispatchActionBack(int requestCode, ActionResult<?> result) {
			// Results are routed by request code; any code other than 10002 and 10003 is ignored.
			// The raw cast lets the wildcard result reach handleAwardList.
			switch (requestCode) {
			case 10002:
				handleAwardList((ActionResult) result);
				break;
			case 10003:
				handleRedeemResult(result);
				break;
			default:
				break;
			}
		}
		
		private void handleRedeemResult(ActionResult<?> result) {
			// The progress dialog is dismissed on every outcome. A good result, with a pending
			// award and an adapter present, marks the award received by setting isReceive to 1 and
			// refreshes the list. Any other non-null result only shows its message, and a null
			// result shows a fixed retry message. pendingAward is cleared on every path.
			ProgressDialogHelp.dismissProgressDialog();
			if (result != null) {
				if (result.isDataOk() && pendingAward != null
						&& adapter != null) {
					pendingAward.isReceive = 1;
					pendingAward = null;
					adapter.notifyDataSetInvalidated();
					ToastUtil.show(result.message);
				} else {
					ToastUtil.show(result.message);
				}
			} else {
				ToastUtil.show("领取失败，请稍候重试！");
			}
			pendingAward = null;
		}
		
		private void handleAwardList(ActionResult<MyAwardList> result) {
			if (result.isSuccess()) {
				MyAwardList awardData = result.data;
				// Each successful load builds a new adapter over awardData.list. Its receive
				// callback records the award as pendingAward and dispatches 10003 with prizeId as
				// the only element, which AwardsDataProvider reads as param[0].
				adapter = new AwardAdapter(context, awardData.list, new AwardAdapter.ReceiveListener() {
					@Override
					public void onReceive(MyAwardInfo award) {
						pendingAward = award;
						dispatcher.dispatchAction(10003, new String[]{award.prizeId});
					}
				});
				awardList.setAdapter(adapter);
				bindListView(awardList);
				// The address list from the same response is passed on before the page moves to
				// state 2.
				setAddresses(awardData.myAddrInfoList);
				setPageState(2);
			} else {
				setPageState(-1);
			}
		}
		private void setAddresses(ArrayList<MyAddrInfo> addrs) {
		
		}
	}
	
	/**
	 * The class is non-static so it can reach the activity's requestHandler and presenter. Both
	 * are null-checked, so a call made before either exists does nothing.
	 */
	private class AwardsRequestAction extends ActionBase<Object, MyAwardList> {

		public AwardsRequestAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {
			if (requestHandler != null) {
				// The award load takes no parameters, so null is sent.
				requestHandler.sendRequest(getActionId(), null);
			}
		}

		@Override
		public void actionBack(ActionResult<MyAwardList> result) {
			if (presenter != null) {
				presenter.dispatchActionBack(getActionId(), result);
			}
		}
	}
	
	/**
	 * 10002 loads the awards. 10003 receives the prize of award record param[0], so param must
	 * hold at least one element. Any other code returns null.
	 */
	private static class AwardsDataProvider extends ActionHandler {
		private MyAwardsModel awardModel;
		public AwardsDataProvider(ActionDispatcher dispatcher) {
			super(dispatcher);
			awardModel = new MyAwardsModel();
		}

		@Override
		protected ActionResult onRequest(int requestCode,
				String[] param) {
			switch (requestCode) {
			case 10002:
				return awardModel.getAwards();
			case 10003:
				return awardModel.receivePrize(param[0]);
			}
			return null;
		}
	}
	
}
