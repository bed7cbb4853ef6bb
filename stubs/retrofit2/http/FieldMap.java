// Stand-in for Retrofit 2's @FieldMap annotation (the app's modified Retrofit; see retrofit2.Retrofit).
package retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Every entry of the map parameter becomes one form field (value by String.valueOf).
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldMap {
}
