/*
 * Gives the brand package type to the shared package fragment loading and refresh logic, and tags
 * the page for logging under the brand channel.
 */
package com.melvenia.android.controller.packagebag;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.common.type.PackageType;

/**
 * 品牌包
 *
 */
@LogPage(Channel = LogChannelEnum.PACKAGE_BAG, FirstPage = LogChannelFirstEnum.BRAND_PACKAGE_BAG)
public class BrandPackageFragment extends BasePackageFragment {

	@Override
	public int getPackageType() {
		return PackageType.BRAND_PACKAGE.toInt();
	}
}
