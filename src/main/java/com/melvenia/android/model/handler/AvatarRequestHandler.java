/*
 * Adds avatar upload to the personal-space requests. Action 60008 reads the file named in the
 * first parameter, Base64-encodes the whole file and posts it as PNG through the inherited dao.
 * Every other action is passed to DefaultRequestHandler. uploadAvatar is static, so other code can
 * use it with its own BaseDao.
 */
package com.melvenia.android.model.handler;

import android.util.Base64;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 我的漫客（新主题，带头像）的请求：DefaultRequestHandler的请求，加上60008 {头像文件路径} 上传头像（PNG，Base64）
 */
public class AvatarRequestHandler extends DefaultRequestHandler {

    /** 上传头像 */
    public static final int UPLOAD_AVATAR = 60008;

    public AvatarRequestHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId != UPLOAD_AVATAR) {
            // Delegating here means this handler also answers 10000, 10001 and 60009.
            return super.onRequest(actionId, params);
        }
        File file = new File(BaseDao.param(params, 0, ""));
        // A missing path becomes an empty string, which is not a file, so the request fails with
        // code 1 without going to the network.
        if (!file.isFile()) {
            return new ActionResult<BaseBean>(1, "头像文件不存在", null);
        }
        return uploadAvatar(dao, file);
    }

    /**
     * 上传头像文件（PNG，Base64）；文件读不出时不上传，结果为“头像读取失败”
     */
    public static ActionResult<BaseBean> uploadAvatar(BaseDao dao, File file) {
        try {
            // NO_WRAP keeps the encoded string on one line. The whole file is held in memory, both
            // as raw bytes and as Base64.
            String avatar = Base64.encodeToString(readAll(file), Base64.NO_WRAP);
            return dao.postBean("upload_avatar", BaseBean.class, "avatar", avatar, "format", "png");
        } catch (IOException e) {
            return new ActionResult<BaseBean>(1, "头像读取失败", null);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks until read returns -1; the stream is closed in finally even if
            // a read fails.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
