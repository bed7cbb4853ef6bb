/*
 * Builds the package screen's four tabs (cartoon, magazine, brand, place) as fragments and
 * matching nodes in the same order, and registers one logged tab callback per node. The nodes
 * carry action ids 10021 to 10024, the same ids as the PackageBagTab constants registered in
 * initListeners, so each page selection the base activity dispatches has a registered callback.
 * Only the cartoon node is built with true as its final argument.
 */
package com.melvenia.android.controller.packagebag;

import com.melvenia.android.controller.MainActivity;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionEnum;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.view.PackageBagView;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 包总页面
 *
 */
@LogPage(Channel = LogChannelEnum.PACKAGE_BAG)
public class PackageBagActivity extends AbsViewPagerIndicatorActivity {

	@Override
	protected String getPageName() {
		return "packagebag";
	}

	@Override
	protected void onDestroy() {
		// The three MainActivity static flags are reset after the base teardown has removed the
		// pending selection retry.
		super.onDestroy();
		MainActivity.isChannelReady = false;
		MainActivity.isDownloadActive = false;
		MainActivity.isThemeApplied = false;
	}

	@Override
	protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> fragmentNodes,
													  Object obj) {
		ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();
		// Order must match createFragmentNodes, because the adapter and the base activity pair
		// both lists by index.
		fragments.add(new CartoonPackageFragment());
		fragments.add(new MagazinePackageFragment());
		fragments.add(new BrandPackageFragment());
		fragments.add(new PlacePackageFragment());
		return fragments;
	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object obj) {
		ArrayList<FragmentNode> pageNodes = new ArrayList<FragmentNode>();
		// The action id here must equal the matching PackageBagTab constant's id for the tab
		// callback to be found.
		pageNodes.add(new FragmentNode(
				10021,
				"",
				ResourceUtil.getString(R.string.cartoon_package_bag)
				, true));

		pageNodes.add(new FragmentNode(
				10022,
				"",
				ResourceUtil.getString(R.string.magazine_package_bag)
				, false));

		pageNodes.add(new FragmentNode(
				10023,
				"",
				ResourceUtil.getString(R.string.brand_package_bag)
				, false));
		pageNodes.add(new FragmentNode(
				10024,
				"",
				ResourceUtil.getString(R.string.place_package_bag)
				, false));
		return pageNodes;
	}

	@Override
	protected BasePresenter createPresenter() {
		return new PackageBagView(this, this, this);
	}

	@Override
	protected void initListeners() {
		PackageBagTab[] array = PackageBagTab.values();
		// Every enum constant is wrapped for operator logging under this activity's class before
		// being registered.
		for (PackageBagTab pb : array) {
			registerAction(OperatorLogActionFactory.createAction(pb, this.getClass()));
		}
	}

	@OperatorLogActionEnum
	public enum PackageBagTab implements ActionCallback<BaseFragement, Object> {

		@LogMoveAction(FirstPage = LogChannelFirstEnum.CARTOON_PACKAGE_BAG, moveAction = LogMoveActionEnum.View)
		FragementOneSelectAction(10021),

		@LogMoveAction(FirstPage = LogChannelFirstEnum.MAGAZINE_PACKAGE_BAG, moveAction = LogMoveActionEnum.View)
		FragementTwoSelectAction(10022),
		@LogMoveAction(FirstPage = LogChannelFirstEnum.BRAND_PACKAGE_BAG, moveAction = LogMoveActionEnum.View)
		FragementThreeSelectAction(10023),
		@LogMoveAction(FirstPage = LogChannelFirstEnum.PLACE_PACKAGE_BAG, moveAction = LogMoveActionEnum.View)
		FragementFourSelectAction(10024);

		private int actionId;

		PackageBagTab(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public int getActionId() {
			return this.actionId;
		}

		@Override
		public void action(BaseFragement t) {
			// Ignores the fragment it receives and only writes a debug line; the page view log
			// comes from the @LogMoveAction on each constant.
			Logger.debug("tabswitch", "tab switch");
		}

		@Override
		public void actionBack(ActionResult<Object> t) {

		}

	}
}
