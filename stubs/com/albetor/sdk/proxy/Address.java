// Stand-in for the "Maa" FDN traffic-proxy SDK's gateway address (com.albetor.sdk.proxy.Address),
// which no registry serves: host and port of the HTTP proxy gateway that carries the app's traffic.
package com.albetor.sdk.proxy;

public final class Address {

    private final String host;
    private final int port;

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
