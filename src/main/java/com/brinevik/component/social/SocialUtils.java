/*
 * Helpers for the social code. They cover threading through a lazily created cached thread pool
 * and a main-looper Handler, compressing and square-cropping bitmaps to byte arrays, checking
 * whether a package is installed, and blocking downloads of bitmaps and text. The compress and
 * download helpers catch their exceptions and return null, so callers must check the result. The
 * downloads do network I/O on the calling thread, so they need to run through runInBackground or
 * on another worker thread.
 */
package com.brinevik.component.social;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocialUtils {

    private static ExecutorService executor;
    private static Handler mainHandler;

    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * Synchronized so that two first calls cannot each create a pool. The cached pool starts
     * threads on demand and reuses idle ones.
     */
    public static synchronized void runInBackground(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(runnable);
    }

    /**
     * Creates the handler once, bound to the main looper, and rechecks inside the lock so
     * concurrent first calls create it only once.
     */
    private static void ensureMainHandler() {
        if (mainHandler == null) {
            synchronized (SocialUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    /**
     * On the main thread the runnable runs inline and finishes before this method returns. From
     * any other thread it is posted and runs later.
     */
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ensureMainHandler();
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Always posts, even when called from the main thread, so the delay is applied.
     */
    public static void runOnMainThreadDelayed(Runnable r, long delayMills) {
        ensureMainHandler();
        mainHandler.postDelayed(r, delayMills);
    }

    /**
     * Removes every pending runnable on the shared handler, including ones posted by other callers
     * through runOnMainThread or runOnMainThreadDelayed.
     */
    public static void cancelMainThreadCallbacks() {
        ensureMainHandler();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 压缩图片：ARGB_8888 用 PNG，其余用 JPEG；失败时返回 null
     * @param bitmap 要进行压缩的图片
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        byte[] bitmapBytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Bitmap.CompressFormat format = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ?
                    Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

            // PNG is lossless and ignores the quality value of 100; for JPEG, 100 requests the
            // highest quality.
            bitmap.compress(format, 100, bos);

            bitmapBytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmapBytes;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves find false.
     */
    public static boolean isQqInstalled(Context ctx) {
        final PackageManager packageManager = ctx.getPackageManager();

        boolean find = false;
        try {
            packageManager.getPackageInfo("com.tencent.mobileqq", 0);
            find = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return find;
    }

    /**
     * Copies the top-left square whose side is the shorter edge. For example, a 300x200 source
     * gives a 200x200 bitmap of the pixels from (0,0) to (200,200). It is compressed as PNG for
     * ARGB_8888 and as JPEG otherwise. The intermediate bitmap is always recycled, and the source
     * is recycled too when useFroyo is true, so the caller must not use the source afterwards in
     * that case.
     */
    public static byte[] cropToSquareBytes(Bitmap source, boolean useFroyo) {
        int w, h;
        if (source.getHeight() > source.getWidth()) {
            w = h = source.getWidth();
        } else {
            w = h = source.getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, source.getConfig());
        final Canvas canvas = new Canvas(bitmap);
        while (true) {
            canvas.drawBitmap(source, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
            // useFroyo 为 true 时回收原图
            if (useFroyo) {
                source.recycle();
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.Config.ARGB_8888 == bitmap.getConfig() ?
                    Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, bos);
            bitmap.recycle();
            byte[] bytes = bos.toByteArray();
            try {
                bos.close();
                return bytes;
            } catch (Exception e) {
                w = source.getHeight();
                h = source.getHeight();
            }
        }
    }

    /**
     * Decodes the full-size image straight from the URL stream. Any failure, including data that
     * does not decode, returns null.
     */
    public static Bitmap downloadBitmap(String aUrl) {
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;

            inputStream = new URL(aUrl).openStream();
            bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Works in two passes: a bounds-only decode reads the image size, and a second full decode
     * then uses a sample size derived from that size.
     */
    public static Bitmap downloadSampledBitmap(String aUrl, int sampleSize) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            inputStream = new URL(aUrl).openStream();
            // reset works only if the bounds pass read no more than the marked 1024 bytes. When
            // mark isn't supported at all, or reset fails, the URL is opened a second time instead.
            if (inputStream.markSupported()) {
                inputStream.mark(1024);
            }
            BitmapFactory.decodeStream(inputStream, null, opts);

            // Example: a 2000x1000 image with sampleSize 250 gives min(8, 4) = 4, so each side is
            // decoded at a quarter, giving 500x250. sampleSize therefore acts as a target edge
            // length, not as a divisor of the image. A sampleSize of 0 throws ArithmeticException,
            // which is caught below and returns null.
            opts.inSampleSize = Math.min(opts.outWidth / sampleSize, opts.outHeight / sampleSize);

            opts.inJustDecodeBounds = false;

            if (inputStream.markSupported()) {
                try {
                    inputStream.reset();
                } catch (IOException e) {
                    inputStream.close();
                    inputStream = new URL(aUrl).openStream();
                }
            } else {
                inputStream.close();
                inputStream = new URL(aUrl).openStream();
            }

            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Reads the whole GET response body into memory and decodes it with the platform default
     * charset. Any IOException returns null, including one thrown by getInputStream for an HTTP
     * error status.
     */
    public static String downloadText(String url) {
        String result;
        HttpURLConnection connection;
        BufferedInputStream in;

        in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");

            in = new BufferedInputStream(connection.getInputStream(), 8 * 1024);

            // available() only sets the buffer's starting size. The buffer grows as the loop
            // appends chunks of up to 8 KB until read returns -1.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(in.available());
            byte[] b = new byte[8 * 1024];
            int len;
            while ((len = in.read(b)) != -1) {
                buffer.write(b, 0, len);
            }

            // disconnect runs only when the read succeeds. The finally block closes the stream on
            // both the success and the failure path.
            connection.disconnect();
            result = buffer.toString();
        } catch (IOException e) {
            result = null;
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
