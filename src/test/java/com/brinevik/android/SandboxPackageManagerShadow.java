package com.brinevik.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The package manager as a device has it, plus the name of the SDK sandbox package, which
 * Robolectric's does not answer: the platform asks for it each time an ActivityGroup
 * (LocalActivityManager) starts an embedded activity, as the oldest generation's screens do.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SandboxPackageManagerShadow extends ShadowApplicationPackageManager {

    @Implementation(minSdk = 34)
    protected String getSdkSandboxPackageName() {
        return "com.android.sdksandbox";
    }
}
