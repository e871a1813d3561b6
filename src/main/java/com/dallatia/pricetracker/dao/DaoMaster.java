/*
 * Builds and drops the schema of the PRICE and PRODUCT tables through each DAO class's static
 * table methods, and registers both DAO classes so that every session made here carries their
 * configurations. SCHEMA_VERSION goes both to the base master and to DevOpenHelper. The helper's
 * onUpgrade therefore runs when an existing database holds an older version.
 */
package com.dallatia.pricetracker.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates and drops all tables and hands out DaoSessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, each CREATE is a no-op for a table that is already there; with false,
     * a second call fails on the existing table.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PriceDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, dropping from a database that lacks one of the tables does not fail.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        PriceDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class adds its configuration to daoConfigMap, which both newSession methods
     * pass to DaoSession.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PriceDao.class);
        registerDaoClass(ProductDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one object per key within the session, so repeated loads of the same
        // row return the same instance until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * For development: an upgrade drops all tables and their data, then creates them again.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // On any upgrade every stored price and product is lost; onCreate then rebuilds the
            // tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
