/*
 * Runs configuration requests through PostRequestBuild. syncSecuritySettings makes a direct call
 * whose result feeds UrlSigner. The version checks instead report to a RequestListener.
 */
package com.brinevik.cmdm.apiservice.config;

import android.content.Context;

import com.brinevik.cmdm.config.UrlSigner;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.module.download.bean.TheChainBean;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

public class ConfigApiRequester {
    private Context context;

    public ConfigApiRequester(Context context) {
        this.context = context;
    }

    /**
     * Returns true when no sync was needed or when settings were applied. It returns false when a
     * request was sent but failed or carried no info. For example, with forceSync false and
     * UrlSigner.needsRefresh() false, no request is made and the method returns true.
     */
    public boolean syncSecuritySettings(boolean forceSync) {
        boolean result = true;
        if (forceSync || UrlSigner.needsRefresh()) {

            // build() with no listener returns the ResponseBean directly, so the result is read
            // here rather than through a callback.
            ResponseBean response = PostRequestBuild.create(context)
                    .setApiName("querySecuritySettingConfig")
                    .setParamClass(TheChainBean.class)
                    .build();
            // Set to false as soon as a request has been sent, so every path below that does not
            // apply settings returns false.
            result = false;
            if (response.isSuccess()) {
                // Unwraps the result twice: the ResponseBean result is cast to BaseBean, and that
                // bean's own result is cast to the TheChainBean named in setParamClass.
                TheChainBean chainBean = (TheChainBean) ((BaseBean) response.getResult()).getResult();
                if (chainBean != null && chainBean.getInfo() != null) {
                    UrlSigner.applySettings(chainBean.getInfo());
                    result = true;
                }
            }
        }
        return result;
    }

    public void checkNewVersion(RequestListener listener) {
        PostRequestBuild.create(context)
                .setApiName("checkNewVersion")
                .setParamClass(CheckNewVersion.class)
                .setNeedProgress(true)
                .build(listener);
    }

    /**
     * Sends the same request as checkNewVersion; checkNewVersion is this call with needProgress
     * fixed to true.
     */
    public void checkNewVersionWithProgress(boolean needProgress, RequestListener listener) {
        PostRequestBuild.create(context)
                .setApiName("checkNewVersion")
                .setParamClass(CheckNewVersion.class)
                .setNeedProgress(needProgress)
                .build(listener);
    }
}
