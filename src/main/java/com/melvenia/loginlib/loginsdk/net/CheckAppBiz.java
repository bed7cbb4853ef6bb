/*
 * Asks the server to check this app using its signing-certificate fingerprint. checkApp takes the
 * MD5 of the app's own first signature as uppercase hex. It AES-encrypts that hex with the key
 * from EncryptManager and sends it through LoginDao to the CHECK_APP endpoint. Any exception along
 * the way becomes a failure response built by ExceptionManage.
 */
package com.melvenia.loginlib.loginsdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.melvenia.loginlib.loginsdk.bean.CheckAppBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginlib.loginsdk.exception.ExceptionManage;
import com.melvenia.loginlib.loginsdk.util.AESUtils;
import com.brinevik.core.security.MD5;
import com.melvenia.loginlib.loginsdk.util.ParamConfig;
import com.brinevik.encryptlib.EncryptManager;

public class CheckAppBiz {

	private Context mContext;
	private LoginDao mLoginDao;
	
	public CheckAppBiz(Context context){
		this.mContext = context;
		mLoginDao = new LoginDao();
	}
	
	public ResponseBean<CheckAppBean> checkApp(){
		try {
			String signMd5 = getSign(mContext.getPackageName());
			String secret =EncryptManager.getUserKey();
			String param = AESUtils.encrypt(secret, signMd5);
			CheckAppBean checkAppBean = mLoginDao.execute(ParamConfig.CHECK_APP, ParamConfig.getParamsForCheckApp(param), CheckAppBean.class);
			return ResponseBeanFactory.createResponseBean(checkAppBean, checkAppBean);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(mContext, e);
		}
	}
	
	private String getSign(String packageName){
        Signature[] sigs = getRawSignature(mContext, packageName);
        // Only the first signature is hashed; a null or empty signature array yields an empty
        // string, which is still encrypted and sent.
        return ((sigs == null) || (sigs.length == 0) ? "" : MD5.getMessageDigest(sigs[0].toByteArray()).toUpperCase());
    }

    private Signature[] getRawSignature(Context paramContext, String packageName)
    {
        // Null is returned for an empty or null name and for an unknown package, so getSign falls
        // back to the empty string.
        if ((packageName == null) || (packageName.length() == 0))
            return null;
        PackageManager localPackageManager = paramContext.getPackageManager();
        PackageInfo localPackageInfo;
        try
        {
            // 64 is PackageManager.GET_SIGNATURES; without it the returned PackageInfo.signatures
            // is not filled.
            localPackageInfo = localPackageManager.getPackageInfo(packageName, 64);
            if (localPackageInfo == null)
                return null;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            return null;
        }
        return localPackageInfo.signatures;
    }
 
}
