package com.melvenia.android.controller.packagebag;

import com.melvenia.android.core.action.ChannelMeta;
import com.melvenia.android.core.action.ChannelType;
import com.melvenia.android.core.action.OpusType;
import com.melvenia.common.type.PackageType;

/**
 * 杂志包
 *
 */
@ChannelMeta(opus = OpusType.PACKAGE_BAG,channel=ChannelType.MAGAZINE_PACKAGE_BAG)
public class MagazinePackageFragment extends BasePackageFragment {

	/**
	 * Magazine type; selects magazinePendingId and is the value sent with load requests.
	 */
	@Override
	public int getPackageType() {
		return PackageType.MAGAZINE_PACKAGE.toInt();
	}
}
