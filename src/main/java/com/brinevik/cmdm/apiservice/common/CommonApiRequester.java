/*
 * Sends common server requests by building a PostRequestBuild chain and handing the outcome to a
 * RequestListener. Each method creates a fresh builder from the stored Context, sets the API name,
 * an optional parameter map and the result class, and then ends the chain. File uploads end with
 * uploadRes and ordinary requests end with build. The methods share only the Context.
 */
package com.brinevik.cmdm.apiservice.common;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.common.CategoryList;
import com.brinevik.cmdm.entity.common.EnvironmentBean;
import com.brinevik.cmdm.entity.common.ResUploadBean;
import com.brinevik.cmdm.entity.inbuilt.ShareInfoResponseBean;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonApiRequester {
    /**
     * Used to create every builder. Two methods also use it to resolve progress text from string
     * resources.
     */
    private Context context;

    public CommonApiRequester(Context context) {
        this.context = context;
    }

    /**
     * Sends resType as the only map parameter alongside the files. loadingText goes to
     * setProgressText unchanged, so the caller chooses the progress message.
     */
    public void uploadResByType(String resType, ArrayList<File> files, String loadingText, RequestListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("resType", resType);
        PostRequestBuild.create(context)
                .setApiName("resUpload")
                .setParamMap(map)
                .setParamClass(ResUploadBean.class)
                .setFileList(files)
                .setProgressText(loadingText)
                .uploadRes(listener);
    }

    /**
     * Unlike uploadResByType, this sets no parameter map and takes its progress text from a fixed
     * string resource.
     */
    public void uploadAvatarToHw(ArrayList<File> files, RequestListener listener) {
        PostRequestBuild.create(context)
                .setApiName("resUploadToHw")
                .setParamClass(ResUploadBean.class)
                .setFileList(files)
                .setProgressText(context.getString(R.string.user_info_update_avatar_loading))
                .uploadRes(listener);
    }

    /**
     * Turns the progress display off. The other methods here either set a progress text or leave
     * the builder's default.
     */
    public void queryCommonCategoryList(int categoryType, RequestListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("categoryType", categoryType);
        PostRequestBuild.create(context)
                .setApiName("commonCategoryList")
                .setParamMap(map)
                .setParamClass(CategoryList.class)
                .setNeedProgress(false)
                .build(listener);
    }

    /**
     * Disables the boot check for this request, which matches initBootConfig = false on the same
     * API in CommonApiService.
     */
    public void queryCuttingEnvironment(int cuttingNo, RequestListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cuttingNo", cuttingNo);
        PostRequestBuild.create(context)
                .setApiName("cuttingEnvironment")
                .setIsCheckBoot(false)
                .setParamMap(map)
                .setParamClass(EnvironmentBean.class)
                .setProgressText(context.getString(R.string.environment_address_cutting))
                .build(listener);
    }

    /**
     * Passes the caller's map through as it is, so the caller must supply every key queryShareInfo
     * expects, such as the shareId and shareType used by CommonApiService.
     */
    public void queryShareInfoByParams(HashMap<String, Object> map, RequestListener listener) {
        PostRequestBuild.create(context)
                .setApiName("queryShareInfo")
                .setParamMap(map)
                .setParamClass(ShareInfoResponseBean.class)
                .build(listener);
    }
}
