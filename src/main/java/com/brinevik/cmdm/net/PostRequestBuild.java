/*
 * Builds form POST requests to the trade endpoint and runs them synchronously, asynchronously with
 * a listener, or as a sequential multi-file upload. Every path gets APIServicePost from
 * RetrofitManager and turns the builder's map into the signed field map through getParam and
 * getMap. The async post builds its call on a background executor and leaves delivery to
 * executeEnqueueAsync. The upload sends files one at a time on a background thread, passes each
 * returned batchCode into the next request, stops at the first failure, and reports the last
 * response on the UI thread.
 */
package com.brinevik.cmdm.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.ResUploadBean;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.UiHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostRequestBuild extends BaseRequestBuild<PostRequestBuild> {

    public static PostRequestBuild create(Context mContext) {
        PostRequestBuild baseRequestBuild = new PostRequestBuild();
        baseRequestBuild.mContext = mContext;
        return baseRequestBuild;
    }

    public void build(RequestListener listener) {
        basePostAsyn(mContext, mApiName, mParamMap, mParamClass, mApiVersion,
                mNeedGzip, mNeedProgress, mProgressText, mIsResultOriginal, mIsCheckBoot, listener);
    }

    /**
     * Runs on the caller's thread; a missing service yields a failure bean instead of an
     * exception.
     */
    public ResponseBean build() {
        return basePostSync(mContext, mApiName, mParamMap, mParamClass, mApiVersion,
                mNeedGzip, mIsResultOriginal, mIsCheckBoot);
    }

    public void uploadRes(RequestListener listener) {
        baseUploadPostAsyn(mContext, mApiName, mParamMap, mParamClass,
                mApiVersion, mNeedGzip, mNeedProgress, mProgressText, mIsResultOriginal, mIsCheckBoot, mFileList, listener);
    }

    private ResponseBean basePostSync(Context context, String apiName, HashMap<String, Object> map, Class<?> paramClass,
                                      String apiVersion, boolean isNeedGzip, boolean isResultOriginal, boolean isCheckBoot) {
        APIServicePost apiService = RetrofitManager.getInstance().getAPIServicePost();
        //如果apiService为null，表示没有获取到
        if (apiService == null) {
            return new ResponseBean(RequestListener.ERROR_TYPE_SERVER_RETURN, ExceptionManage.FAIL_API_MSG, null);
        } else {
            // getParam, getMap and the msg encryption all run on the calling thread before the
            // call is handed off.
            return RetrofitManager.getInstance().executeEnqueueSync(context, apiName, apiService.basePost(getMap(apiName, apiVersion, getParam(map), isNeedGzip)), paramClass, isResultOriginal, isCheckBoot);
        }
    }

    private void basePostAsyn(final Context context, final String apiName, final HashMap<String, Object> map, final Class<?> paramClass,
                              final String apiVersion, final boolean isNeedGzip, final boolean isNeedProgress, final String progressText, final boolean isResultOriginal,
                              final boolean isCheckSign, final RequestListener listener) {
        final APIServicePost apiService = RetrofitManager.getInstance().getAPIServicePost();
        if (apiService == null) {
            if (listener != null) {
                // The initialization failure is posted to the UI thread, so the listener is called
                // there just as for a normal result.
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(RequestListener.ERROR_TYPE_OTHER, "初始化错误拉~");
                    }
                });
            }
        } else {
            // The signed map is built on a background thread, which keeps the device lookups and
            // encryption off the caller's thread.
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    RetrofitManager.getInstance().executeEnqueueAsync(context, apiName, apiService.basePost(getMap(apiName, apiVersion, getParam(map), isNeedGzip)), paramClass, isNeedProgress, progressText, isResultOriginal, isCheckSign, listener);
                }
            });
        }
    }

    private void baseUploadPostAsyn(final Context context, final String apiName, final HashMap<String, Object> map, final Class<?> paramClass,
                                    final String apiVersion, final boolean isNeedGzip, final boolean isNeedProgress, final String progressText, final boolean isResultOriginal,
                                    final boolean isCheckSign, final ArrayList<File> files, final RequestListener listener) {

        final APIServicePost apiService = RetrofitManager.getInstance().getAPIServicePost();
        if (apiService == null || files == null) {
            if (listener != null) {
                listener.onFailure(RequestListener.ERROR_TYPE_OTHER, "初始化错误拉~");
            }
        } else {
            //单张上传
            uploadOneByOne(apiService, files, context, apiName, apiVersion, map, paramClass, isNeedGzip, isResultOriginal, isCheckSign, isNeedProgress, progressText, listener);
        }
    }

    private void uploadOneByOne(final APIServicePost apiService, final ArrayList<File> files, final Context context, final String apiName, final String apiVersion, final HashMap<String, Object> map, final Class<?> paramClass,
                                final boolean isNeedGzip, final boolean isResultOriginal, final boolean isCheckSign, final boolean isNeedProgress, final String progressText, final RequestListener listener) {
        ExecutorServiceHelp.executeBackground(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && isNeedProgress) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogManager.getInstance().createDialog(context, "uploadOneByOne", progressText);
                            LoadingDialogManager.getInstance().showDialog("uploadOneByOne");
                        }
                    });
                }

                // Starts as a failure, so an empty file list reports api_error to the listener.
                ResponseBean responseBean = ResponseBeanFactory.createFailResponseBean(StringHelp.getResourcesString(R.string.api_error));

                boolean isSuccess = true;
                String batchCode = "";
                for (int i = 0; i < files.size(); i++) {
                    // After the first failure, the remaining iterations do nothing, and
                    // responseBean keeps that failing response.
                    if (isSuccess) {
                        // Each file gets a fresh copy of the caller's map, so adding batchCode
                        // never changes the shared map. A null map stays null until a batchCode
                        // has to be added.
                        HashMap<String, Object> paramMap = new HashMap<>();
                        if (map == null) {
                            paramMap = null;
                        } else {
                            paramMap.putAll(map);
                        }
                        // The first file goes without batchCode, and each later file carries the
                        // one returned for the file before it. For three files, file 1 carries
                        // file 0's code and file 2 carries file 1's code.
                        if (!TextUtils.isEmpty(batchCode)) {
                            if (paramMap == null) {
                                paramMap = new HashMap<>();
                            }
                            paramMap.put("batchCode", batchCode);
                        }

                        //multipart上传文件
                        Map<String, RequestBody> p = new HashMap<String, RequestBody>();
                        Map<String, Object> mapTmp = getMap(apiName, apiVersion, getParam(paramMap), isNeedGzip);
                        for (String key : mapTmp.keySet()) {
                            // Each signed field becomes a text part. The cast requires every value
                            // that getMap stores to be a String.
                            p.put(key, RequestBody.create(MediaType.parse("text/*"), (String) mapTmp.get(key)));
                        }

                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), files.get(i));
                        // Retrofit wraps the key as form-data; name="key". Embedding a quote
                        // therefore yields name="file_0"; filename="a.jpg" for a first file named
                        // a.jpg.
                        p.put("file_" + i + "\"; filename=\"" + files.get(i).getName(), fileBody); //添加服务器需要的字段key

                        // Files are sent one after another, each waiting for its response before
                        // the next is built.
                        responseBean = RetrofitManager.getInstance().executeEnqueueSync(context, apiName, apiService.uploadRes(p), paramClass, isResultOriginal, isCheckSign);
                        isSuccess = responseBean.isSuccess();

                        if (isSuccess) {
                            // A successful result is expected to be a BaseBean whose inner result
                            // is a ResUploadBean, so paramClass must produce that shape.
                            ResUploadBean resUploadBean = (ResUploadBean) (((BaseBean) responseBean.getResult()).getResult());
                            // A success with no upload result is turned into an api_error failure,
                            // which also stops the rest of the loop.
                            if (resUploadBean == null) {
                                isSuccess = false;
                                responseBean = ResponseBeanFactory.createFailResponseBean(StringHelp.getResourcesString(R.string.api_error));
                            } else {
                                batchCode = resUploadBean.batchCode;
                            }
                        }
                    }
                }

                if (context instanceof Activity && isNeedProgress) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogManager.getInstance().dismissDialog("uploadOneByOne");
                        }
                    });
                }

                // The listener is called only when the context is an Activity, because delivery
                // uses runOnUiThread.
                if (context instanceof Activity && listener != null) {
                    // A final copy is needed so the anonymous Runnable can capture the last
                    // response.
                    final ResponseBean finalResponseBean = responseBean;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions thrown by the listener are caught and printed instead of
                            // escaping on the UI thread.
                            try {
                                if (finalResponseBean.isSuccess()) {
                                    listener.onSuccess(finalResponseBean);
                                } else {
                                    listener.onFailure(RequestListener.ERROR_TYPE_OTHER, finalResponseBean.getShowUserMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

}
