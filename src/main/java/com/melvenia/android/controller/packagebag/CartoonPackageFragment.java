/*
 * Gives the cartoon package type to the shared package fragment loading and refresh logic, and
 * tags the page for logging under the cartoon channel.
 */
package com.melvenia.android.controller.packagebag;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.common.type.PackageType;

/**
 * 漫画包
 *
 */
@LogPage(Channel = LogChannelEnum.PACKAGE_BAG, FirstPage = LogChannelFirstEnum.CARTOON_PACKAGE_BAG)
public class CartoonPackageFragment extends BasePackageFragment {

	@Override
	public int getPackageType() {
		return PackageType.CARTOON_PACKAGE.toInt();
	}
}
