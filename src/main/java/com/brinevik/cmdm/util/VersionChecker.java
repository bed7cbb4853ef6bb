/*
 * Returns true when the version saved under the given preference tag is empty or differs from the
 * installed package's version name.
 */
package com.brinevik.cmdm.util;

import android.text.TextUtils;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.core.utils.AppUtils;

public class VersionChecker {

    public static boolean isVersionOutdated(String tag){
        String version = AppPreferences.loadPreference(tag);
        String pkgVersion = AppUtils.getPkgVersionName(MgdmApplication.getAppContext().getPackageName());
        return (TextUtils.isEmpty(version) || !version.equals(pkgVersion));
    }
}
