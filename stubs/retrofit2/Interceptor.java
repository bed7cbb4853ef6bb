// Stand-in for the app's own Retrofit extension Interceptor (the modified Retrofit is not published).
package retrofit2;

import java.lang.reflect.Method;

/**
 * Called once per service method invocation, before the request is built, with the builder of
 * that request, the invoked method and its arguments. It may add headers and parts.
 */
public interface Interceptor {

    void intercept(RequestBuilder requestBuilder, Method method, Object[] args);
}
