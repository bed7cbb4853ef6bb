/*
 * Holds the service endpoint addresses; ParamConfig.URL defaults to BASE_SERVICE.
 */
package com.melvenia.loginlib.loginsdk.util;

public class UrlConfig {
    public static final String Release ="http://203.0.113.10:1884/ClientOP/hessian/UserAuthService";
    public static final String Test ="http://203.0.113.10:59001/ClientOP/hessian/UserAuthService";
    public static final String Test200 ="http://203.0.113.20:580/ClientOP/hessian/UserAuthService";
    public static final String BASE_SERVICE ="http://203.0.113.10:1884/ClientOP/hessian/UserAuthService";

    public static final String PROTOCOL_URL ="http://203.0.113.10:1884/ClientOP/protocol5.0.html";

    /**
     * Picks one of two short-code numbers depending on whether BASE_SERVICE equals Release;
     * evaluated once when the class initialises.
     */
    public static final String SEND_PHONE = BASE_SERVICE.equals(Release)?"1065800000":"10658000000";

}
