/*
 * Per-session holder of the nine DAOs. It copies each DAO config from the master's shared
 * daoConfigMap, gives each copy an identity scope of the requested type, builds the DAO on that
 * copy and registers it for its entity class. Callers reach a DAO either through the typed getters
 * or through session-level calls that route by entity class. Because the configs are cloned, two
 * sessions from the same DaoMaster keep separate identity scopes and do not share cached entities.
 */
package com.brinevik.cmdm.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.brinevik.cmdm.db.entity.SearchHistory;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.Opus;
import com.brinevik.cmdm.db.entity.Favorite;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.entity.Recommend;
import com.brinevik.cmdm.db.entity.CacheEntry;
import com.brinevik.cmdm.db.entity.AppSearchHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned clones of the master configs; each holds the identity scope that its DAO uses.
     */
    private final DaoConfig opusConfig;
    private final DaoConfig itemConfig;
    private final DaoConfig historyConfig;
    private final DaoConfig downloadConfig;
    private final DaoConfig searchHistoryConfig;
    private final DaoConfig appSearchHistoryConfig;
    private final DaoConfig orderConfig;
    private final DaoConfig cacheConfig;
    private final DaoConfig recmdConfig;

    private final OpusDao opusDao;
    private final ItemDao itemDao;
    private final HistoryDao historyDao;
    private final DownloadDao downloadDao;
    private final SearchHistoryDao searchHistoryDao;
    private final AppSearchHistoryDao appSearchHistoryDao;
    private final OrderDao orderDao;
    private final CacheDao cacheDao;
    private final RecmdDao recmdDao;

    /**
     * type chooses the identity scope for every DAO of this session; for example, Session keeps
     * one entity object per key, while None builds a fresh object on each read.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope off the master's shared config; without
        // the clone, every session would reset the same config object. If the map has no entry for
        // a DAO class, get returns null and this line throws NullPointerException, so the class
        // must be registered in DaoMaster.
        opusConfig = daoConfigMap.get(OpusDao.class).clone();
        opusConfig.initIdentityScope(type);

        itemConfig = daoConfigMap.get(ItemDao.class).clone();
        itemConfig.initIdentityScope(type);

        historyConfig= daoConfigMap.get(HistoryDao.class).clone();
        historyConfig.initIdentityScope(type);

        downloadConfig= daoConfigMap.get(DownloadDao.class).clone();
        downloadConfig.initIdentityScope(type);

        searchHistoryConfig= daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryConfig.initIdentityScope(type);

        appSearchHistoryConfig= daoConfigMap.get(AppSearchHistoryDao.class).clone();
        appSearchHistoryConfig.initIdentityScope(type);

        orderConfig= daoConfigMap.get(OrderDao.class).clone();
        orderConfig.initIdentityScope(type);

        cacheConfig= daoConfigMap.get(CacheDao.class).clone();
        cacheConfig.initIdentityScope(type);

        recmdConfig= daoConfigMap.get(RecmdDao.class).clone();
        recmdConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each one is bound to its own cloned
        // config and to this session.
        opusDao = new OpusDao(opusConfig, this);
        itemDao = new ItemDao(itemConfig, this);
        historyDao = new HistoryDao(historyConfig, this);
        downloadDao = new DownloadDao(downloadConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryConfig, this);
        appSearchHistoryDao = new AppSearchHistoryDao(appSearchHistoryConfig, this);
        orderDao = new OrderDao(orderConfig, this);
        cacheDao = new CacheDao(cacheConfig, this);
        recmdDao = new RecmdDao(recmdConfig, this);

        // These entries route session-level calls by entity class. For example, inserting a
        // SearchHistory through the session goes to searchHistoryDao, and a CacheEntry goes to
        // cacheDao. Each entity class appears once here.
        registerDao(Opus.class, opusDao);
        registerDao(OpusItem.class, itemDao);
        registerDao(ReadRecord.class, historyDao);
        registerDao(DownloadRecord.class, downloadDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(AppSearchHistory.class, appSearchHistoryDao);
        registerDao(Favorite.class, orderDao);
        registerDao(CacheEntry.class,cacheDao);
        registerDao(Recommend.class,recmdDao);
    }

    /**
     * The getters return the same DAO instance for the whole life of this session and never create
     * new ones.
     */
    public OpusDao getOpusDao() {
        return opusDao;
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public AppSearchHistoryDao getAppSearchHistoryDao() {
        return appSearchHistoryDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public CacheDao getCacheDao() {
        return cacheDao;
    }

    public RecmdDao getRecmdDao() {
        return recmdDao;
    }
}
