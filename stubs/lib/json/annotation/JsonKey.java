package lib.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for a JSON binding library's field-name annotation that no registry serves: the JSON key
 * of a bean field or accessor. It means the same as Jackson 1's {@code @JsonProperty}; mappers made
 * by {@code com.melvenia.common.json.JsonNameIntrospector.createMapper()} read it as such.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface JsonKey {
    String name();
}
