/*
 * Receives the raw response bytes of a finished request.
 */
package com.melnevo.miguqingongsdk.network.http.a.b;

public interface ResponseCallback
{
    void onData(byte[] content);
}
