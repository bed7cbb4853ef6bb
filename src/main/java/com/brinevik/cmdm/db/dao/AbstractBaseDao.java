/*
 * Base DAO for the app's greenDAO tables that wraps insert, update and delete so that any
 * exception is printed and not passed on to the caller.
 */
package com.brinevik.cmdm.db.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

public abstract class AbstractBaseDao<T, K> extends AbstractDao<T, K> {

    public AbstractBaseDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public long insert(T entity) {
        try {
            return super.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
            // When insert throws, callers get 0 instead of a row id, so checking for 0 is the only
            // way they can tell the insert did not happen.
            return 0l;
        }

    }

    @Override
    public void update(T entity) {
        try {
            super.update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void delete(T entity) {
        try {
            super.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
