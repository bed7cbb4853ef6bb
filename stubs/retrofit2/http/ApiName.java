// Stand-in for the app's own Retrofit extension @ApiName (the modified Retrofit is not published).
package retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the server interface (the "txcode") a service method calls. A method carrying it needs
 * no @POST: it is sent as a multipart POST to the base URL itself (the trade endpoint), whose
 * parts the retrofit2.Interceptor adds.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiName {
    /** txcode */
    String value();

    /** txversion; -1 means unset (the interceptor then sends 8) */
    int apiVersion() default -1;

    /** asks the server for a gzipped answer */
    boolean useGzip() default false;

    /** the boot configuration must be fetched before this call is sent */
    boolean initBootConfig() default true;
}
