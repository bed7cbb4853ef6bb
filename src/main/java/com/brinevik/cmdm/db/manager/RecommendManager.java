/*
 * Fills and updates the RECMD table through the shared DaoSession. loadDefaultRecommends reads a
 * JSON array bundled in assets and passes each entry to saveRecommend. saveRecommend looks up an
 * existing row by opus type and hwOpusId, then updates that row or inserts a new one. Both methods
 * return quietly when DatabaseManager.init has not yet produced a session, so they must run after
 * init.
 */
package com.brinevik.cmdm.db.manager;

import android.content.Context;

import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.db.dao.DaoSession;
import com.brinevik.cmdm.db.dao.RecmdDao;
import com.brinevik.cmdm.db.entity.Recommend;
import com.brinevik.core.log.PrintLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 本地推荐作品（RECMD 表）：播放器的“推荐作品”在无网络数据时从这里读取。
 */
public class RecommendManager {
    private static final String TAG = "RecommendManager";
    /**
     * 随安装包带的默认推荐（assets 中的 JSON 数组，每项含 opusType, opusId, hwOpusId, opusName,
     * opusUrl, 以及可选的本地图片名 imgResName）。
     */
    public static final String DEFAULT_RECOMMENDS_ASSET = "recommend/default_recommends.json";

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile RecommendManager instance;

    private RecommendManager() {
    }

    public static RecommendManager getInstance() {
        if (instance == null) {
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager();
                }
            }
        }
        return instance;
    }

    /**
     * 第一次打开（或升级后第一次打开）客户端时，把安装包带的默认推荐写入数据库。
     * 没有默认推荐文件时不做任何事。
     */
    public void loadDefaultRecommends() {
        Context context = MgdmApplication.getAppContext();
        // Without an app context or an open session there is nowhere to read from or write to, so
        // the method returns without logging.
        if (context == null || DatabaseManager.getInstance().getDaoSession() == null) {
            return;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(DEFAULT_RECOMMENDS_ASSET);
            // Reads the whole asset into memory in 4 KB chunks; read returns -1 at end of stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decodes the bytes as UTF-8; a parse error jumps to the generic catch before any row
            // is saved.
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            // Entries are saved one at a time, so an error partway through keeps the rows saved
            // before it.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                int imgResId = 0;
                // optString returns the given "" when the key is absent, so entries without an
                // image skip the lookup.
                String imgResName = item.optString("imgResName", "");
                if (imgResName.length() > 0) {
                    // Returns 0 when no drawable has this name, which leaves imgResId at 0 just as
                    // if no name were given.
                    imgResId = context.getResources().getIdentifier(imgResName, "drawable", context.getPackageName());
                }
                // Missing keys fall back to the defaults of optInt and optString (0 and "").
                // Saving the same type and hwOpusId again updates the row instead of duplicating
                // it, so running this method on every start is harmless.
                saveRecommend(item.optInt("opusType"), item.optString("opusId"), item.optString("hwOpusId"),
                        item.optString("opusName"), item.optString("opusUrl"), imgResId);
            }
        } catch (java.io.FileNotFoundException e) {
            // AssetManager.open throws FileNotFoundException when the asset is absent; this is
            // treated as "nothing to load" and logged at info level.
            PrintLog.i(TAG, "no default recommends in assets");
        } catch (Exception e) {
            // Any other failure, such as bad JSON or a database error, is logged; entries saved
            // before it remain.
            PrintLog.e(TAG, "loadDefaultRecommends failed: " + e.getMessage());
        } finally {
            // Closed in finally so the asset stream is released on every path; a failure while
            // closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 保存一条推荐作品；同类型同作品已存在时只更新内容和时间（时间越新越靠前）。
     */
    public void saveRecommend(int opusType, String opusId, String hwOpusId, String opusName, String opusUrl,
                              int imgResId) {
        // Returns without saving when init has not run.
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        RecmdDao recmdDao = session.getRecmdDao();
        // The key is opusType plus hwOpusId, not opusId. unique() returns null when no row
        // matches, and limit(1) keeps it from failing if duplicate rows exist.
        Recommend recommend = recmdDao.queryBuilder()
                .where(RecmdDao.Properties.OpusType.eq(opusType), RecmdDao.Properties.HwOpusId.eq(hwOpusId))
                .limit(1)
                .unique();
        // Kept in a variable because the choice between insert and update is made after the shared
        // field updates.
        boolean isNew = recommend == null;
        if (isNew) {
            // The key fields are set only on a new row, because a matched row already holds these
            // values.
            recommend = new Recommend();
            recommend.setOpusType(opusType);
            recommend.setHwOpusId(hwOpusId);
        }
        // These fields are refreshed on every save, so the latest call wins; for example, two
        // saves of type 1 and hwOpusId "A" leave one row holding the second name.
        recommend.setOpusId(opusId);
        recommend.setOpusName(opusName);
        recommend.setOpusUrl(opusUrl);
        recommend.setImgResId(imgResId);
        // A fresh timestamp on each save makes the latest save the newest row.
        recommend.setTime(System.currentTimeMillis());
        if (isNew) {
            // Insert for a new key, update for an existing one; the update works because the
            // queried entity already carries its id.
            recmdDao.insert(recommend);
        } else {
            recmdDao.update(recommend);
        }
    }
}
