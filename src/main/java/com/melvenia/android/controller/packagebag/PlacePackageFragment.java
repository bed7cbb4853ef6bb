/*
 * Gives the place package type to the shared package fragment loading and refresh logic, and tags
 * the page for logging under the place channel.
 */
package com.melvenia.android.controller.packagebag;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.common.type.PackageType;

/**
 * 场景包
 *
 */
@LogPage(Channel = LogChannelEnum.PACKAGE_BAG, FirstPage = LogChannelFirstEnum.PLACE_PACKAGE_BAG)
public class PlacePackageFragment extends BasePackageFragment {

	@Override
	public int getPackageType() {
		return PackageType.PLACE_PACKAGE.toInt();
	}
}
