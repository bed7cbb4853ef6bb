// Stand-in for Retrofit 2's Converter (the app's modified Retrofit is not published).
package retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Converts F to T, e.g. an HTTP response body to the object the service method declares.
 */
public interface Converter<F, T> {

    T convert(F value) throws IOException;

    /**
     * Makes converters for the types it knows; returns null for others.
     */
    abstract class Factory {

        /** Converter of a response body to type; null when this factory cannot make one. */
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}
