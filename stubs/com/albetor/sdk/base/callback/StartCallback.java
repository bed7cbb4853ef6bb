// Stand-in for the "Maa" FDN traffic-proxy SDK's start callback
// (com.albetor.sdk.base.callback.StartCallback), which no registry serves. ProxyCore calls it
// once a start has succeeded or failed.
package com.albetor.sdk.base.callback;

import com.albetor.sdk.proxy.Address;

public interface StartCallback {

    /** The proxy is running; the gateway address, or null when connections go out directly. */
    void onStartSucceed(Address address);

    void onStartFailed(String reason);
}
