/*
 * Gives the magazine package type to the shared package fragment loading and refresh logic, and
 * tags the page for logging under the magazine channel.
 */
package com.melvenia.android.controller.packagebag;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.common.type.PackageType;

/**
 * 杂志包
 *
 */
@LogPage(Channel = LogChannelEnum.PACKAGE_BAG, FirstPage = LogChannelFirstEnum.MAGAZINE_PACKAGE_BAG)
public class MagazinePackageFragment extends BasePackageFragment {

	@Override
	public int getPackageType() {
		return PackageType.MAGAZINE_PACKAGE.toInt();
	}
}
