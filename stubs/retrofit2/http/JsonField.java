// Stand-in for the app's own Retrofit extension @JsonField (the modified Retrofit is not published).
package retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the key under which the argument goes into the request's "data" JSON. The
 * retrofit2.Interceptor given to the Retrofit builder reads it; the request builder itself
 * ignores the parameter.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
    String value();
}
