package com.brinevik.cmdm.db;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.db.dao.RecmdDao;
import com.brinevik.cmdm.db.entity.Recommend;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.db.manager.RecommendManager;
import com.brinevik.cmdm.module.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The database that ModuleInitializer opens at start: a recommended opus saved twice (same type,
 * same opus) stays one row that takes the newer name.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendManagerTest {

    @Test
    public void recommendSavedAgainUpdatesItsRow() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // waitFor settles the app in 200 ms steps for up to 10 s. The saves must wait for the
        // session, which is opened by start-up work.
        assertTrue("database opened at start",
                StandIns.waitFor(host, 10000, () -> DatabaseManager.getInstance().getDaoSession() != null));
        RecommendManager.getInstance().saveRecommend(2, "1003", "hw1003", "old name", "/img/opus1003.png", 0);
        RecommendManager.getInstance().saveRecommend(2, "1003", "hw1003", "new name", "/img/opus1003.png", 0);

        // Both saves use "hw1003", so a duplicate row would make the count 2.
        List<Recommend> rows = DatabaseManager.getInstance().getDaoSession().getRecmdDao().queryBuilder()
                .where(RecmdDao.Properties.HwOpusId.eq("hw1003")).list();
        assertEquals(1, rows.size());
        assertEquals("new name", rows.get(0).getOpusName());
    }
}
