/*
 * Stand-in for libwebp's JNI library, which com.brinevik.plugin.ComicPlayerActivity and
 * com.android.zkyc.view.MainActivity load; no registry serves it. The decoding the callers use is
 * done in Java by the stand-in com.google.webp.libwebp, which declares no native method, so the
 * library holds no function.
 */
#include <jni.h>
