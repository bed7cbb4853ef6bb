/*
 * Loads images through Glide behind a fluent builder, and offers static helpers that pause, resume
 * or clear Glide's work, strip thumbnail suffixes from urls and save images to files. init stores
 * an application context, which saveImgToFile needs, and a fallback placeholder that every
 * RequestBuilder uses when none is set. with(View) or with(Context) creates a RequestBuilder whose
 * setters only record fields. A terminal call such as into, postInto or intoBitmap turns those
 * fields into a Glide request through buildDrawableRequest or buildBitmapRequest. The download
 * paths block until Glide has the source file in its disk cache, then copy it to the destination
 * with copyFile.
 */
package com.brinevik.core.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.UiHandler;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载（基于Glide）。用法：
 * <pre>
 * ImageLoader.with(imageView).load(url).placeholder(resId).centerCrop().roundedCorners().into();
 * ImageLoader.with(context).load(url).into(imageView);
 * Bitmap bitmap = ImageLoader.with(context).load(url).intoBitmap(); // 阻塞，只能在后台线程调用
 * </pre>
 */
public class ImageLoader {
    /** roundedCorners()不带参数时的圆角半径（dp） */
    private static final int DEFAULT_CORNER_RADIUS_DP = 5;

    /**
     * Set by init and null until then, which makes saveImgToFile return false.
     */
    private static Context sContext;
    /**
     * Resource id used when a builder sets no placeholder; 0 means none.
     */
    private static int sDefaultImg;

    /**
     * 初始化
     *
     * @param defaultImg 默认的占位图和加载失败图，0表示没有
     */
    public static void init(Context context, int defaultImg) {
        // Keeping the application context rather than the one passed in means this static field
        // does not hold on to an Activity; the passed context is kept only when it has no
        // application context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDefaultImg = defaultImg;
    }

    public static void init(Context context) {
        init(context, 0);
    }

    public static int getDefaultImg() {
        return sDefaultImg;
    }

    /**
     * 加载到view中（之后调用into()或postInto()）
     */
    public static RequestBuilder with(View view) {
        // The view's context drives Glide, and the view itself becomes the target of into() and
        // postInto().
        return new RequestBuilder(view.getContext(), view);
    }

    /**
     * 以context发起加载（之后调用into(ImageView)、into(File)或intoBitmap()）
     */
    public static RequestBuilder with(Context context) {
        // There is no target view, so into() and postInto() do nothing for this builder.
        return new RequestBuilder(context, null);
    }

    /**
     * 暂停fragment中的图片请求（例如列表滑动时）
     */
    public static void pauseRequests(android.support.v4.app.Fragment fragment) {
        // Any exception from Glide, such as one for a fragment that is not attached, is printed
        // and swallowed so that pausing never crashes the caller.
        try {
            Glide.with(fragment).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeRequests(android.support.v4.app.Fragment fragment) {
        try {
            Glide.with(fragment).resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the fragment version, but uses the request manager Glide picks for this context.
     */
    public static void pauseRequests(Context context) {
        try {
            Glide.with(context).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeRequests(Context context) {
        try {
            Glide.with(context).resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空内存缓存（必须在主线程调用）
     */
    public static void clearMemory(Context context) {
        // Any exception from Glide is printed and dropped.
        try {
            Glide.get(context).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 原图地址：缩略图地址形如“原图地址 + originSuffix + 缩略参数”，去掉originSuffix及其后的部分；
     * 不含originSuffix时原样返回
     */
    public static String getOriImg(String url, String originSuffix) {
        // Null or empty inputs return url unchanged, so a null url stays null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(originSuffix)) {
            return url;
        }
        // indexOf finds the first occurrence, so everything from the first suffix on is cut: with
        // suffix "!" the url "/p/a.jpg!200x200" becomes "/p/a.jpg".
        int index = url.indexOf(originSuffix);
        return index >= 0 ? url.substring(0, index) : url;
    }

    public static String[] getOriImgs(String[] urls, String originSuffix) {
        // A null array gives null; null or empty elements pass through unchanged because getOriImg
        // returns them as they are.
        if (urls == null) {
            return null;
        }
        // The result keeps the input's length and order, and the input array is not written to.
        String[] result = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            result[i] = getOriImg(urls[i], originSuffix);
        }
        return result;
    }

    /**
     * 下载url的原图并保存到目录dirPath（文件名取自地址），同时通知系统图库。阻塞，只能在后台线程调用
     *
     * @return 是否保存成功
     */
    public static boolean saveImgToFile(String url, String dirPath) {
        // Without init, or with empty arguments, the call fails at once with false.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath) || sContext == null) {
            return false;
        }
        try {
            // downloadOnly at SIZE_ORIGINAL asks Glide for the untransformed source file in its
            // disk cache; get() blocks until that file exists or throws on failure.
            File cached = Glide.with(sContext).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            File dir = new File(dirPath);
            // An existing directory is used as is; a missing one that cannot be created ends the
            // save with false.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // The name comes from the url's last path segment, and an existing file of that name
            // is overwritten.
            File target = new File(dir, getFileName(url));
            copyFile(cached, target);
            // The media scanner broadcast lets the gallery pick up the new file; it is sent only
            // after the copy has finished without an exception.
            sContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把bitmap保存为文件path：url以.png结尾时存为PNG，否则存为JPEG
     *
     * @return 是否保存成功
     */
    public static boolean saveImageFileToSdcard(Bitmap bitmap, String url, String path) {
        // A null bitmap or an empty path fails without touching the file system.
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // If the directory still cannot be made, opening the stream below throws an IOException
        // and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The query is dropped and case is ignored before the test, so "/p/a.PNG?v=2" is saved as
        // PNG; a null url, or any other ending, gives JPEG.
        boolean png = url != null && stripQuery(url).toLowerCase().endsWith(".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 only affects JPEG, since PNG is lossless; compress returns false if the
            // bitmap could not be written.
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed in every case; a failure while closing is printed but does not
            // change the result already chosen.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String stripQuery(String url) {
        // Everything from the first "?" on is dropped; a url without one is returned whole.
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * The last path segment of the url; one without an image extension gets ".jpg", and one that
     * is empty is named after the url's hash.
     */
    private static String getFileName(String url) {
        String path = stripQuery(url);
        // lastIndexOf returns -1 when there is no slash, so +1 gives 0 and the whole path becomes
        // the name.
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            // A path ending in "/" leaves an empty name; the hash of the full url, query included,
            // takes its place and can be negative, as in "-12345.jpg".
            name = String.valueOf(url.hashCode());
        }
        String lower = name.toLowerCase();
        // The test ignores case: "img" becomes "img.jpg", while "a.PNG" is kept as is.
        if (!(lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp"))) {
            name = name + ".jpg";
        }
        return name;
    }

    /**
     * The nested try/finally blocks close the input even when opening the output fails, and close
     * the output even when a read or write fails; an existing target is truncated.
     */
    private static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int length;
                // read returns -1 at the end of the stream, and only the bytes actually read are
                // written, so a short last chunk is copied exactly.
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 一次加载请求的参数
     */
    public static class RequestBuilder {
        /**
         * Used for Glide.with, resource lookups and dp conversion.
         */
        private final Context context;
        /**
         * Target of into() and postInto(); null for builders made by with(Context).
         */
        private final View targetView;
        /**
         * Holds whatever the last load overload received; each call replaces the previous source.
         */
        private Object model;
        /**
         * -1 means not set and falls back to sDefaultImg, while 0 means no placeholder at all.
         */
        private int placeholder = -1;
        private boolean centerCrop;
        /**
         * Already in pixels; -1, or any value not above 0, adds no corner transformation.
         */
        private int cornerRadius = -1;
        private boolean useMemoryCache = true;
        private boolean useDiskCache = true;
        private boolean dontAnimate;
        private final List<Transformation<Bitmap>> transformations = new ArrayList<Transformation<Bitmap>>();
        /**
         * 0 means not set; buildDrawableRequest and intoBitmap each treat an unset size
         * differently.
         */
        private int width;
        private int height;
        private ImageCallback callback;
        /**
         * 0 means no blur, and blurScale and blurHeightFactor matter only when this is above 0.
         */
        private int blurRadius;
        private float blurScale = 1f;
        private float blurHeightFactor;

        RequestBuilder(Context context, View targetView) {
            this.context = context;
            this.targetView = targetView;
        }

        public RequestBuilder load(String url) {
            this.model = url;
            return this;
        }

        public RequestBuilder load(File file) {
            this.model = file;
            return this;
        }

        public RequestBuilder load(int resId) {
            this.model = resId;
            return this;
        }

        public RequestBuilder load(Uri uri) {
            this.model = uri;
            return this;
        }

        /**
         * 任意Glide支持的数据源（url字符串、File、Uri或资源id Integer）
         */
        public RequestBuilder load(Object model) {
            this.model = model;
            return this;
        }

        /**
         * 占位图（同时作为加载失败图），0表示不显示；不设置时使用init的默认图
         */
        public RequestBuilder placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public RequestBuilder centerCrop() {
            this.centerCrop = true;
            return this;
        }

        /**
         * 默认半径的圆角
         */
        public RequestBuilder roundedCorners() {
            // The dp value is converted with this builder's context at call time, so the stored
            // radius is in pixels.
            this.cornerRadius = DensityUtils.dp2px(context, DEFAULT_CORNER_RADIUS_DP);
            return this;
        }

        /**
         * @param radiusDp 圆角半径（dp）
         */
        public RequestBuilder roundedCorners(int radiusDp) {
            this.cornerRadius = DensityUtils.dp2px(context, radiusDp);
            return this;
        }

        public RequestBuilder useMemoryCache(boolean useMemoryCache) {
            this.useMemoryCache = useMemoryCache;
            return this;
        }

        public RequestBuilder useDiskCache(boolean useDiskCache) {
            this.useDiskCache = useDiskCache;
            return this;
        }

        /**
         * 不使用渐显动画
         */
        public RequestBuilder dontAnimate() {
            this.dontAnimate = true;
            return this;
        }

        /**
         * 追加图片变换（按顺序执行，null被忽略）
         */
        @SafeVarargs
        public final RequestBuilder transformations(Transformation<Bitmap>... transformations) {
            // A null array and null elements are skipped; repeated calls append, so
            // transformations run in call order.
            if (transformations != null) {
                for (Transformation<Bitmap> transformation : transformations) {
                    if (transformation != null) {
                        this.transformations.add(transformation);
                    }
                }
            }
            return this;
        }

        /**
         * 按指定尺寸（像素）解码
         */
        public RequestBuilder resize(int width, int height) {
            // Values are pixels. The drawable request applies them only when both are above 0,
            // while intoBitmap uses each value that is above 0 and SIZE_ORIGINAL for the other.
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 高斯模糊
         *
         * @param radius       模糊半径（像素）
         * @param scale        模糊前的缩放比例（0-1]
         * @param heightFactor 模糊前居中裁剪的高宽比，0表示不裁剪
         */
        public RequestBuilder blur(int radius, float scale, float heightFactor) {
            this.blurRadius = radius;
            this.blurScale = scale;
            this.blurHeightFactor = heightFactor;
            return this;
        }

        /**
         * 加载结果回调（加载到view时有效）
         */
        public RequestBuilder callback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 加载到with(View)传入的view：ImageView显示为图片，其他view显示为背景
         */
        public void into() {
            // A builder made by with(Context) has no view, so this does nothing.
            if (targetView == null) {
                return;
            }
            // An ImageView gets the same request as into(ImageView); any other view goes through
            // BackgroundViewTarget.
            if (targetView instanceof ImageView) {
                into((ImageView) targetView);
            } else {
                try {
                    // BackgroundViewTarget takes any Drawable, so it accepts the GlideDrawable
                    // this request delivers.
                    @SuppressWarnings("unchecked")
                    Target<GlideDrawable> target = (Target<GlideDrawable>) (Target<?>) new BackgroundViewTarget(targetView);
                    // Errors from building or starting the request reach the callback through
                    // onError instead of being thrown.
                    buildDrawableRequest().into(target);
                } catch (Exception e) {
                    onError(e);
                }
            }
        }

        /**
         * 等view完成布局后再加载（此时view的尺寸已确定）
         */
        public void postInto() {
            if (targetView == null) {
                return;
            }
            // post queues into() on the view's message queue, so it runs on the main thread after
            // the work already queued there.
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    into();
                }
            });
        }

        public void into(ImageView imageView) {
            // With a null view nothing is loaded and no callback fires.
            if (imageView == null) {
                return;
            }
            try {
                buildDrawableRequest().into(imageView);
            } catch (Exception e) {
                // Glide refuses loads for a destroyed activity.
                onError(e);
            }
        }

        /**
         * 在后台下载图片并保存为file
         */
        public void into(File file) {
            into(file, null);
        }

        /**
         * 在后台下载图片并保存为file，结果在主线程通知listener
         */
        public void into(final File file, final ImageDownloadListener listener) {
            // A null file returns at once, before any background work, and the listener is never
            // called.
            if (file == null) {
                return;
            }
            // The whole download runs on the background executor because downloadOnly(...).get()
            // blocks.
            ExecutorServiceHelp.executeBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Takes Glide's cached original file, so the placeholder, transformations
                        // and size override do not apply.
                        File cached = buildDrawableRequestForDownload()
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        File parent = file.getParentFile();
                        if (parent != null && !parent.exists()) {
                            // If the directory cannot be made, copyFile throws and the failure
                            // path below runs.
                            parent.mkdirs();
                        }
                        copyFile(cached, file);
                        if (listener != null) {
                            // Both outcomes reach the listener through UiHandler.post rather than
                            // on the executor thread.
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloaded(file);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        // e is final so the posted Runnable can capture it; the failure call also
                        // passes this builder's placeholder drawable, which may be null.
                        e.printStackTrace();
                        if (listener != null) {
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadFailed(e, getPlaceholderDrawable());
                                }
                            });
                        }
                    }
                }
            });
        }

        /**
         * 同步加载为Bitmap（阻塞，只能在后台线程调用）；失败时返回null
         */
        public Bitmap intoBitmap() {
            try {
                // Each size not above 0 becomes SIZE_ORIGINAL, so resize(300, 0) requests width
                // 300 with SIZE_ORIGINAL height; get() blocks, and any exception, interruption
                // included, gives null.
                return buildBitmapRequest().into(width > 0 ? width : Target.SIZE_ORIGINAL,
                        height > 0 ? height : Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * 异步加载为Bitmap，结果在主线程通知listener
         */
        public void intoBitmap(final BitmapLoadListener listener) {
            // Without a listener there is nobody to notify, so no request is started.
            if (listener == null) {
                return;
            }
            // onPrepareLoad runs on the calling thread before the request starts, with the
            // placeholder or null.
            listener.onPrepareLoad(getPlaceholderDrawable());
            try {
                buildBitmapRequest().into(new SimpleTarget<Bitmap>(width > 0 ? width : Target.SIZE_ORIGINAL,
                        height > 0 ? height : Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The transformed bitmap goes to the listener, and the second argument is
                        // fixed at 0.
                        listener.onBitmapLoaded(resource, 0);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        listener.onBitmapFailed(errorDrawable);
                    }
                });
            } catch (Exception e) {
                // If starting the request throws, the listener still hears about the failure, with
                // the placeholder drawable.
                e.printStackTrace();
                listener.onBitmapFailed(getPlaceholderDrawable());
            }
        }

        private int getPlaceholderRes() {
            // Example: placeholder(0) gives 0 and hides even a default set by init; with no
            // placeholder call, -1 makes this return sDefaultImg.
            return placeholder >= 0 ? placeholder : sDefaultImg;
        }

        private Drawable getPlaceholderDrawable() {
            int resId = getPlaceholderRes();
            // 0 means no placeholder, so null is returned without a resource lookup.
            if (resId == 0) {
                return null;
            }
            try {
                return context.getResources().getDrawable(resId);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Shared by the view paths: the error is always printed, and the callback, if set,
         * receives it on the current thread.
         */
        private void onError(Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }

        private DrawableTypeRequest<Object> newRequest() {
            // A request manager and a new request are fetched on each build, so every terminal
            // call starts from this builder's current fields.
            RequestManager manager = Glide.with(context);
            return manager.load(model);
        }

        /**
         * Center crop comes first, then the caller's transformations, the blur and, last, the
         * rounded corners, so the corners are cut from the final picture.
         */
        private List<Transformation<Bitmap>> collectTransformations() {
            // A fresh list is built on each call, so the stored transformations list is never
            // changed and several terminal calls can reuse the builder.
            List<Transformation<Bitmap>> all = new ArrayList<Transformation<Bitmap>>();
            if (centerCrop) {
                all.add(new CenterCrop(context));
            }
            all.addAll(transformations);
            if (blurRadius > 0) {
                all.add(new BlurTransformation(context, blurRadius, blurScale, blurHeightFactor));
            }
            // Example: with centerCrop, one caller transformation and roundedCorners, the list
            // holds CenterCrop, the caller's transformation, then RoundedCornersTransformation.
            if (cornerRadius > 0) {
                all.add(new RoundedCornersTransformation(context, cornerRadius));
            }
            return all;
        }

        /**
         * Builds the drawable request used by into() and into(ImageView); the unchecked warning
         * comes from the raw Transformation array passed to bitmapTransform.
         */
        @SuppressWarnings("unchecked")
        private DrawableRequestBuilder<Object> buildDrawableRequest() {
            DrawableRequestBuilder<Object> request = newRequest();
            int placeholderRes = getPlaceholderRes();
            if (placeholderRes != 0) {
                // The same resource serves as both placeholder and error image, so a failed load
                // leaves the placeholder showing.
                request = request.placeholder(placeholderRes).error(placeholderRes);
            }
            List<Transformation<Bitmap>> all = collectTransformations();
            if (!all.isEmpty()) {
                request = request.bitmapTransform(all.toArray(new Transformation[all.size()]));
            }
            // RESULT keeps the transformed output on disk and NONE skips the disk cache;
            // skipMemoryCache takes the negated flag, so useMemoryCache(false) bypasses the memory
            // cache.
            request = request.skipMemoryCache(!useMemoryCache)
                    .diskCacheStrategy(useDiskCache ? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE);
            if (dontAnimate) {
                request = request.dontAnimate();
            }
            // resize(300, 0) has no effect here, because both sizes must be above 0.
            if (width > 0 && height > 0) {
                request = request.override(width, height);
            }
            if (callback != null) {
                request = request.listener(new RequestListener<Object, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Object model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        // A null exception is replaced by one that names the model, so the
                        // callback always receives a non-null Exception.
                        callback.onError(e != null ? e : new Exception("image load failed: " + model));
                        // Returning false here and below leaves Glide to set the error drawable or
                        // the image on the target; the callback only observes.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        callback.onSuccess(resource);
                        return false;
                    }
                });
            }
            return request;
        }

        /**
         * Downloads keep the original bytes, so only the disk cache choice applies.
         */
        private DrawableTypeRequest<Object> buildDrawableRequestForDownload() {
            DrawableTypeRequest<Object> request = newRequest();
            if (!useDiskCache) {
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            return request;
        }

        /**
         * The bitmap path uses transform instead of bitmapTransform and sets no placeholder, error
         * image or size override; the size comes from the into call of intoBitmap.
         */
        @SuppressWarnings("unchecked")
        private com.bumptech.glide.BitmapRequestBuilder<Object, Bitmap> buildBitmapRequest() {
            BitmapTypeRequest<Object> typeRequest = newRequest().asBitmap();
            com.bumptech.glide.BitmapRequestBuilder<Object, Bitmap> request = typeRequest;
            List<Transformation<Bitmap>> all = collectTransformations();
            if (!all.isEmpty()) {
                request = request.transform(all.toArray(new Transformation[all.size()]));
            }
            request = request.skipMemoryCache(!useMemoryCache)
                    .diskCacheStrategy(useDiskCache ? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE);
            if (dontAnimate) {
                request = request.dontAnimate();
            }
            return request;
        }
    }
}
