// Stand-in for Retrofit 2's RequestBuilder, public here because the app's Interceptor is handed it
// (the app's modified Retrofit is not published; this one builds okhttp3 requests).
package retrofit2;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Collects the parts of one request (URL, query, headers, form fields or multipart parts) and
 * builds the OkHttp request from them.
 */
public final class RequestBuilder {

    private final String method;
    private final HttpUrl baseUrl;
    private final String relativeUrl;
    private HttpUrl.Builder urlBuilder;
    private final Request.Builder requestBuilder = new Request.Builder();
    private MediaType contentType;
    private FormBody.Builder formBuilder;
    private MultipartBody.Builder multipartBuilder;
    private boolean hasParts;

    /**
     * @param relativeUrl path resolved against baseUrl; null or "" is the base URL itself
     * @param isFormEncoded the body is application/x-www-form-urlencoded
     * @param isMultipart the body is multipart/form-data
     */
    RequestBuilder(String method, HttpUrl baseUrl, String relativeUrl, boolean isFormEncoded, boolean isMultipart) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.relativeUrl = relativeUrl;
        if (isFormEncoded) {
            formBuilder = new FormBody.Builder();
        } else if (isMultipart) {
            multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
    }

    public String getMethod() {
        return method;
    }

    public void addHeader(String name, String value) {
        if ("Content-Type".equalsIgnoreCase(name)) {
            MediaType type = MediaType.parse(value);
            if (type == null) {
                throw new IllegalArgumentException("Malformed content type: " + value);
            }
            contentType = type;
        } else {
            requestBuilder.addHeader(name, value);
        }
    }

    public void addQueryParam(String name, String value) {
        if (urlBuilder == null) {
            urlBuilder = resolveUrl().newBuilder();
        }
        urlBuilder.addQueryParameter(name, value);
    }

    public void addFormField(String name, String value) {
        if (formBuilder == null) {
            throw new IllegalStateException("Form fields need a @FormUrlEncoded method");
        }
        formBuilder.add(name, value);
    }

    /** Adds a multipart part; a method that is not multipart yet becomes one. */
    public void addPart(MultipartBody.Part part) {
        ensureMultipart();
        multipartBuilder.addPart(part);
        hasParts = true;
    }

    public void addPart(Headers headers, RequestBody body) {
        ensureMultipart();
        multipartBuilder.addPart(headers, body);
        hasParts = true;
    }

    private void ensureMultipart() {
        if (multipartBuilder == null) {
            multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            formBuilder = null;
        }
    }

    private HttpUrl resolveUrl() {
        if (relativeUrl == null || relativeUrl.length() == 0) {
            return baseUrl;
        }
        HttpUrl url = baseUrl.resolve(relativeUrl);
        if (url == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + baseUrl + ", Relative: " + relativeUrl);
        }
        return url;
    }

    Request build() {
        HttpUrl url = urlBuilder != null ? urlBuilder.build() : resolveUrl();
        RequestBody body = null;
        if (multipartBuilder != null) {
            // an empty multipart body is not allowed, so a part-less request sends an empty form
            body = hasParts ? multipartBuilder.build() : new FormBody.Builder().build();
        } else if (formBuilder != null) {
            body = formBuilder.build();
        } else if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            body = RequestBody.create(null, new byte[0]);
        }
        if (body != null && contentType != null) {
            final RequestBody delegate = body;
            final MediaType type = contentType;
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public long contentLength() throws java.io.IOException {
                    return delegate.contentLength();
                }

                @Override
                public void writeTo(okio.BufferedSink sink) throws java.io.IOException {
                    delegate.writeTo(sink);
                }
            };
        } else if (body == null && contentType != null) {
            requestBuilder.addHeader("Content-Type", contentType.toString());
        }
        return requestBuilder.url(url).method(method, body).build();
    }
}
