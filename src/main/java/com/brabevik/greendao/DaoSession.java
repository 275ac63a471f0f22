/*
 * Builds the ComicDao for one session. It copies the master's ComicDao config, sets the copy's
 * identity scope to the requested type, creates the DAO with this session, and registers it for
 * Comic so the session's generic entity methods can find it.
 */
package com.brabevik.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 session holding the ComicDao (in greenDAO's generated form).
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig comicDaoConfig;

    private final ComicDao comicDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives each session its own identity scope and leaves the master's config
        // unchanged.
        comicDaoConfig = daoConfigMap.get(ComicDao.class).clone();
        comicDaoConfig.initIdentityScope(type);

        comicDao = new ComicDao(comicDaoConfig, this);

        registerDao(Comic.class, comicDao);
    }

    public ComicDao getComicDao() {
        return comicDao;
    }

}
