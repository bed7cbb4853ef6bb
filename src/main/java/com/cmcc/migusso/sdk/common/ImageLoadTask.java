/*
 * Loads one image from a URL into an ImageView off the UI thread, with a disk cache.
 * doInBackground picks a cache folder, then either downloads at once when its Boolean argument is
 * true or tries the cache first and downloads on a miss. onPostExecute puts the result on the view
 * if the view still exists. A download is decoded at a reduced sample size and then written to the
 * cache as a JPEG, named by the MD5 hex of its URL; loadCachedBitmap looks files up under the same
 * name. The cachePath and refresh fields are set in doInBackground and read afterwards by the
 * helpers and by onPostExecute.
 */
package com.cmcc.migusso.sdk.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.cmcc.migusso.sdk.activity.UserManageActivity;
import com.cmcc.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * 描述: ImageView载入的异步加载类
 */
public final class ImageLoadTask extends AsyncTask<Boolean, Void, Bitmap> {

  // 缓存路径
  private String cachePath;
  // 缓存文件夹名称
  private final String cacheFolderName = "com.cmcc.migusso";
  /**
   * Written in doInBackground and read again in onPostExecute to decide whether the activity is
   * told about a forced refresh.
   */
  boolean refresh = false;
  // 图片路径
  private final String imageUrl;
  // 图片视图
  private final WeakReference<ImageView> imageViewRef;
/**
 * Used to find the cache directories and, after a refresh, cast to UserManageActivity; unlike the
 * view, it is held strongly.
 */
private Context context;

  @Override
  protected Bitmap doInBackground(Boolean... params) {
    final Context context = this.context;

    // 获得缓存路径
    String cacheFolderPath = null;
    // Storage counts as usable when it is mounted or built in; if it is not usable, or the
    // external cache dir is null, the internal cache dir is used instead.
    boolean isStorageAccessible =
        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || (!Environment.isExternalStorageRemovable());

    if (!isStorageAccessible || context.getExternalCacheDir() == null) {

      cacheFolderPath = context.getCacheDir().getPath();

    } else {

      cacheFolderPath = context.getExternalCacheDir().getPath();
    }

    // All cache files live in a fixed subfolder of the chosen cache dir, which downloadBitmap
    // creates on its first write.
    File cacheFolder = new File(cacheFolderPath + File.separator + cacheFolderName);
    cachePath = cacheFolder.getPath();

    // 是否必须刷新
    refresh = params[0];

    Bitmap bitmap = null;
    // When refresh is true the cache read is skipped and the download overwrites the cached file;
    // params[0] must exist and be non-null because it is unboxed above.
    if (refresh) {
      /** 必须刷新 */

      // 下载图片
      bitmap = downloadBitmap(imageUrl);

    } else {

      // 读取缓存
      bitmap = loadCachedBitmap(imageUrl);

      // A null result covers both a missing cache file and one BitmapFactory could not decode, so
      // either case falls through to a network download.
      if (null == bitmap) {

        // 下载图片
        bitmap = downloadBitmap(imageUrl);
      }
    }

    return bitmap;
  }

  @Override
  protected void onPostExecute(Bitmap bitmap) {
    // Nothing is shown when loading failed or the view has been garbage collected, and in those
    // cases the activity is not notified.
    if (imageViewRef != null && bitmap != null) {
      ImageView imageView = imageViewRef.get();
      if (imageView != null) {
        imageView.setImageBitmap(bitmap);

        // Only a forced refresh notifies the activity; context must then be a UserManageActivity
        // or the cast throws ClassCastException.
        if ((refresh)&& (context != null)) {
          ((UserManageActivity) context).onImageRefreshed();
        }
      }
    }
  }

  /**
   * 构造函数
   * 
   * @param imageView 图片视图
   * @param url 图片链接
   */
  public ImageLoadTask(Context context,ImageView imageView, String url) {
    this.context=context;
    // The view is held weakly so a pending task does not keep a closed screen's views alive.
    this.imageViewRef = new WeakReference<ImageView>(imageView);
    this.imageUrl = url;

  }

  /**
   * 下载图片
   * 
   * @param imageUrl 图片链接
   * @return Bitmap 图片
   */
  private Bitmap downloadBitmap(final String imageUrl) {
    HttpURLConnection urlConnection = null;
    InputStream is = null;
    Bitmap bitmap = null;
    try {
      final URL url = new URL(imageUrl);

      urlConnection = (HttpURLConnection) url.openConnection();
      // 连接超时，设为5秒
      urlConnection.setConnectTimeout(5 * 1000);
      // 读取响应流超时，设为8秒
      urlConnection.setReadTimeout(8 * 1000);
      is = new BufferedInputStream(urlConnection.getInputStream());

      // decodeBitmap reads the whole response body into memory before decoding.
      bitmap = decodeBitmap(is);

      String src = url.toString();

      // 写到缓存
      try {

        // The cache key is the MD5 hex of the URL string, the same key loadCachedBitmap derives,
        // so a later non-refresh load finds this file.
        String fileName = toMd5(src);

        File cacheFile = new File(cachePath, fileName);
        File parentDir = cacheFile.getParentFile();
        if (!parentDir.exists()) { // 如果指定的文件夹不存在
          parentDir.mkdirs(); // 创建文件夹
        }

        // A failure while writing the cache is only logged, and the decoded bitmap is still
        // returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(cacheFile));

      } catch (Exception e) {
        LogUtil.error(e.getLocalizedMessage(), e);
      }

      urlConnection.disconnect();

    } catch (final MalformedURLException e) {
      LogUtil.error(e.getLocalizedMessage(), e);
      // A bad URL returns null at once; an IOException instead falls through and returns the
      // bitmap field, which is null if the failure came before decoding.
      return null;
    } catch (final IOException e) {
      LogUtil.error(e.getLocalizedMessage(), e);
    } finally {

      if (is != null) {
        try {
          is.close();
          is = null;
        } catch (IOException e) {
          LogUtil.error(e.getLocalizedMessage(), e);
        }
      }

    }
    return bitmap;
  }

  /**
   * 读取图片缓存
   * 
   * @param href 图片链接
   * @return Bitmap 图片
   */
  private Bitmap loadCachedBitmap(String href) {

    InputStream is = null;
    Bitmap bitmap = null;

    try {

      String fileName = toMd5(href);
      File cacheFile = new File(cachePath, fileName);

      // A missing file returns null without logging; a file that fails to decode makes
      // decodeStream return null.
      if (cacheFile.exists()) {

        is = new FileInputStream(cacheFile);
        bitmap = BitmapFactory.decodeStream(is);

      } else {

        return null;
      }

    } catch (Exception e) {
      LogUtil.error(e.getLocalizedMessage(), e);
    }

    return bitmap;
  }

  /**
   * 计算字符串的MD5十六进制串，不支持MD5时使用hashCode
   * 
   * @param s 字符串
   * @return 缓存文件名
   */
  private static String toMd5(String s) {
    String md5_text = "";
    try {

      MessageDigest md = MessageDigest.getInstance("MD5");

      // getBytes uses the platform default charset, so for non-ASCII URLs the key depends on it.
      md.update(s.getBytes());

      byte[] m = md.digest();

      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < m.length; i++) {
        // Masking with 0xFF maps the signed byte to 0..255, and single digits are padded so every
        // byte gives two characters: -1 becomes ff and 10 becomes 0a, for 32 characters in all.
        String hex = Integer.toHexString(m[i] & 0xFF);
        if (hex.length() == 1) {
          sb.append('0');
        }
        sb.append(hex);
      }
      md5_text = sb.toString();

    } catch (NoSuchAlgorithmException e) {

      // Without MD5 the decimal hashCode becomes the file name; it is shorter and may carry a
      // minus sign.
      md5_text = String.valueOf(s.hashCode());
    }
    return md5_text;
  }

  /**
   * 解码图片
   * 
   * @param is 输入流
   * @return Bitmap 图片
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  private static Bitmap decodeBitmap(InputStream is) {

    BitmapFactory.Options options = new BitmapFactory.Options();
    ByteArrayOutputStream byteArrayOutputStream = null;
    Bitmap bm = null;
    try {

      // The stream is copied into a byte array because it is decoded several times and a network
      // stream cannot be rewound.
      byte[] byteArray = readFully(is);
      // 设置读取的图片为空图，读取完宽高后再读取内容
      options.inJustDecodeBounds = true;
      // 读取宽高
      bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

      // The bounds-only pass filled outWidth and outHeight without allocating pixels; the flag
      // must be cleared before the real decode.
      options.inJustDecodeBounds = false;

      int bitmapWidth = options.outWidth;
      int bitmapHeight = options.outHeight;

      // 按比例降低采样率
      int inSampleSize = calculateInSampleSize(options);

      // With a sample size of 4, a 2000x1500 image decodes to about 500x375.
      options.inSampleSize = inSampleSize;
      bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

      int width = options.outWidth;
      int height = options.outHeight;

      // 品质压缩
      byteArrayOutputStream = new ByteArrayOutputStream();
      // The scaled bitmap is re-encoded as JPEG at quality 100 and decoded again, so the returned
      // bitmap carries no alpha channel.
      bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

      byteArray = byteArrayOutputStream.toByteArray();
      bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

    } catch (Exception e) {

      // On failure the last bitmap decoded before the error is returned, or null if the scaled
      // decode never completed.
      LogUtil.error(e.getLocalizedMessage(), e);

      if (byteArrayOutputStream != null) {
        try {
          byteArrayOutputStream.close();
        } catch (IOException e1) {
          LogUtil.error(e.getLocalizedMessage(), e);
        }
      }
    }
    return bm;
  }

  /**
   * 计算采样率
   * 
   * @param options 图片选项
   * @return int 取样率
   */
  private static int calculateInSampleSize(BitmapFactory.Options options) {

    // 源图片的高度和宽度
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    final int MAX_SIZE = 256;

    // Images no larger than 256 on both sides keep a sample size of 1.
    if ((height > MAX_SIZE) || (width > MAX_SIZE)) {

      int halfHeight = height / 2;
      int halfWidth = width / 2;

      // 计算最大的inSampleSize值，该值是2的幂，并且保持高度和宽度大于等于请求的高度和宽度。
      while (((halfHeight / inSampleSize) > MAX_SIZE) && ((halfWidth / inSampleSize) > MAX_SIZE)) {
        // Doubling stops once either half dimension divided by the sample size is 256 or less. For
        // 2000x1500 the halves are 1000 and 750, giving 2 and then 4, and it stops at 4 because
        // 250 is not above 256. For 300x100 the halves 150 and 50 keep it at 1.
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  /**
   * 全都读取
   * 
   * @param is 输入流
   * @return 读取到的全部字节
   * @throws Exception 读取失败
   */
  private static byte[] readFully(InputStream is) throws Exception {
    // Reads 1024 bytes at a time until read returns -1.
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int len = 0;
    // 从包中读取数据，当读取到包尾的时候，read的返回值为-1，此时退出循环
    while ((len = is.read(buffer)) != -1) {
    // 把buffer中的数据写入到ByteArrayOutputStream中
      os.write(buffer, 0, len);
    }
    // Both streams are closed here, including the caller's input stream.
    os.close();
    is.close();
    return os.toByteArray();
  }

}
