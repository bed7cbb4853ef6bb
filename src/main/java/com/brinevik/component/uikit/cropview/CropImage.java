/*
 * Starts the system crop screen for source, optionally square and size-capped, writing to output,
 * and reports back through onActivityResult with REQUEST_CROP. The configuration methods return
 * this and must be called before start. start records the output and any launch failure in static
 * fields, because the result Intent may not carry them. getOutput and getError check the Intent
 * first and then fall back to those fields.
 */
package com.brinevik.component.uikit.cropview;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片裁剪: 用系统裁剪界面(com.android.camera.action.CROP)把source裁成正方形写到output.
 * 结果回到onActivityResult, 请求码REQUEST_CROP; 成功为RESULT_OK, 出错为RESULT_ERROR,
 * 用getOutput/getError读取.
 */
public class CropImage {

    /**
     * Request code passed to startActivityForResult; compare it in onActivityResult.
     */
    public static final int REQUEST_CROP = 6709;
    /**
     * Result code sent when no crop screen could be started.
     */
    public static final int RESULT_ERROR = 404;
    private static final String EXTRA_ERROR = "error";
    private static final String EXTRA_MAX_SIZE = "max_size";

    private final Uri source;
    private Uri output;
    private boolean square;
    /**
     * 0 means no size cap; only values above 0 add outputX and outputY.
     */
    private int maxSize;

    public CropImage(Uri source) {
        this.source = source;
    }

    public CropImage withOutput(Uri output) {
        this.output = output;
        return this;
    }

    /**
     * 使用默认配置: 正方形裁剪
     */
    public CropImage configure() {
        this.square = true;
        return this;
    }

    /**
     * 输出图片的最大边长
     */
    public CropImage withMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The extras are the keys the system crop screen reads: crop enables cropping, and
        // aspectX/aspectY set a 1:1 ratio.
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // For example, withMaxSize(512) asks for a 512x512 result; combined with scale, the crop
        // is scaled to that size.
        if (maxSize > 0) {
            intent.putExtra("outputX", maxSize);
            intent.putExtra("outputY", maxSize);
            intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        }
        intent.putExtra("scale", true);
        // The crop is written to the EXTRA_OUTPUT Uri rather than returned as a bitmap inside the
        // result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The crop screen runs in another app, so it needs these grants to read source and write
        // output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The static fields are shared by all instances, so only the most recent start is
        // remembered. They are reset first so an error from an earlier crop does not carry over.
        lastOutput = output;
        lastError = null;
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // 没有裁剪界面: 记下原因, getError可读取, 并以RESULT_ERROR回到onActivityResult
            lastError = e;
            try {
                // A one-shot pending result delivers RESULT_ERROR with REQUEST_CROP to the
                // activity's onActivityResult, so the caller handles failure on the same path as a
                // real result.
                activity.createPendingResult(REQUEST_CROP, new Intent(), PendingIntent.FLAG_ONE_SHOT)
                        .send(RESULT_ERROR);
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }

    /** 最近一次裁剪的输出与错误(系统裁剪界面的结果Intent不一定带回输出Uri) */
    private static Uri lastOutput;
    private static Throwable lastError;

    /**
     * 裁剪结果的图片Uri
     */
    public static Uri getOutput(Intent result) {
        // The output is found in this order: the EXTRA_OUTPUT extra, then the Intent's data, then
        // the Uri given to the last start; it is null only when all three are missing.
        Uri uri = result == null ? null : (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (uri == null && result != null) {
            uri = result.getData();
        }
        return uri != null ? uri : lastOutput;
    }

    /**
     * 裁剪出错的原因
     */
    public static Throwable getError(Intent result) {
        // The error is found in this order: the error extra, then the exception saved by the last
        // start, then a generic IllegalStateException, so the result is never null.
        Throwable error = result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
        if (error == null) {
            error = lastError != null ? lastError : new IllegalStateException("crop failed");
        }
        return error;
    }
}
