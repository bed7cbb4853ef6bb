/*
 * Declares three picture reads: brand pictures by brandId, subject pictures by subjectId, and the
 * picture-show tab items, which take no argument. Each may throw IOException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.android.model.bean.brand.BrandPictureInfo;
import com.melvenia.android.model.bean.cartoon.SubjectPictureInfo;
import com.melvenia.android.model.bean.pictureShow.PictureShowListBean;
import java.io.IOException;

/**
 * PictureService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.PictureDao}）
 */
public interface PictureService {

    BrandPictureInfo getBrandInfo(String brandId) throws IOException;

    SubjectPictureInfo getSubjectInfo(String subjectId) throws IOException;

    PictureShowListBean getPictureShowTabItem() throws IOException;

}
