// Stand-in for ShareSDK's result callback (cn.sharesdk.framework.PlatformActionListener), a vendor
// SDK that no registry serves.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
