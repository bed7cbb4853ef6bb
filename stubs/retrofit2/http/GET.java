// Stand-in for Retrofit 2's @GET annotation (the app's modified Retrofit; see retrofit2.Retrofit).
package retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Makes the method an HTTP GET to the given path, resolved against the base URL (an empty path
 * is the base URL itself).
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
    String value() default "";
}
