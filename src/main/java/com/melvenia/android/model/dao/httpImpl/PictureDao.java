/*
 * Reads picture data by GET: a brand's pictures, a subject's pictures and the tabs of the picture
 * show. Each method sets the inherited url field, prepares the helper and headers, and maps the
 * JSON reply into its own bean with the shared mapper.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.android.model.bean.brand.BrandPictureInfo;
import com.melvenia.android.model.bean.cartoon.SubjectPictureInfo;
import com.melvenia.android.model.bean.pictureShow.PictureShowListBean;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.PictureService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

public class PictureDao extends BaseDao implements PictureService {

	@Override
	public BrandPictureInfo getBrandInfo(String brandId) throws IOException {
		// The brand is chosen by brandId in the URL.
		url = ApiUrls.brandInfoUrl(brandId);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getBrandInfo:" + resultValue;
		return mapper.readValue(resultValue,BrandPictureInfo.class);
	}
	@Override
	public SubjectPictureInfo getSubjectInfo(String subjectId) throws IOException {
		// Same steps as getBrandInfo, keyed by subjectId and mapped to SubjectPictureInfo.
		url = ApiUrls.subjectInfoUrl(subjectId);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getSubjectInfo:" + resultValue;
		return mapper.readValue(resultValue,SubjectPictureInfo.class);
	}
	@Override
	public PictureShowListBean getPictureShowTabItem() throws IOException {
		// The tab URL is a fixed constant, so this call takes no arguments.
		url = ApiUrls.PICTURE_SHOW_TAB_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getPictureShowTabItem:" + resultValue;
		return mapper.readValue(resultValue,PictureShowListBean.class);
	}
}
