package com.melvenia.android.controller.packagebag;

import com.melvenia.android.core.action.ChannelMeta;
import com.melvenia.android.core.action.ChannelType;
import com.melvenia.android.core.action.OpusType;
import com.melvenia.common.type.PackageType;

/**
 * 品牌包
 *
 */
@ChannelMeta(opus = OpusType.PACKAGE_BAG,channel=ChannelType.BRAND_PACKAGE_BAG)
public class BrandPackageFragment extends BasePackageFragment {

	/**
	 * Brand type; selects brandPendingId and is the value sent with load requests.
	 */
	@Override
	public int getPackageType() {
		return PackageType.BRAND_PACKAGE.toInt();
	}
}
