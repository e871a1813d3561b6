/*
 * Maps Product objects to rows of the PRODUCT table and back for greenDAO. bindValues writes ten
 * columns into statement slots 1 to 10, and readEntity reads them back from cursor offset to
 * offset plus 9. A new column must therefore go at the same position in Properties, createTable,
 * bindValues and readEntity. Dates travel as epoch milliseconds and the two flags as 0 or 1. The
 * package-private bindString helper is shared with PriceDao.
 */
package com.dallatia.pricetracker.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallatia.pricetracker.model.Product;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "PRODUCT". Properties lists every column in table order; greenDAO reads it to build
 * its statements.
 */
public class ProductDao extends AbstractDao<Product, Long> {

    public static final String TABLENAME = "PRODUCT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Asin = new Property(1, String.class, "asin", false, "ASIN");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CurrentPrice = new Property(3, String.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property DesiredPrice = new Property(4, String.class, "desiredPrice", false, "DESIRED_PRICE");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Region = new Property(6, String.class, "region", false, "REGION");
        public final static Property LastUpdate = new Property(7, Date.class, "lastUpdate", false, "LAST_UPDATE");
        /**
         * Active and Available are primitive booleans, so their columns are NOT NULL and neither
         * reading nor writing has a null case.
         */
        public final static Property Active = new Property(8, boolean.class, "active", false, "ACTIVE");
        public final static Property Available = new Property(9, boolean.class, "available", false, "AVAILABLE");
    }

    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because ASIN is UNIQUE, inserting a product whose ASIN is already stored fails with a
        // constraint error; several rows with a NULL ASIN are still allowed, since SQLite treats
        // NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ASIN\" TEXT UNIQUE ," +
                "\"NAME\" TEXT," +
                "\"CURRENT_PRICE\" TEXT," +
                "\"DESIRED_PRICE\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"REGION\" TEXT," +
                "\"LAST_UPDATE\" INTEGER," +
                "\"ACTIVE\" INTEGER NOT NULL ," +
                "\"AVAILABLE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // Clears earlier values first so that every null field below is written as NULL.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getAsin());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getCurrentPrice());
        bindString(stmt, 5, entity.getDesiredPrice());
        bindString(stmt, 6, entity.getImageUrl());
        bindString(stmt, 7, entity.getRegion());
        if (entity.getLastUpdate() != null) {
            stmt.bindLong(8, entity.getLastUpdate().getTime());
        }
        // Always bound, as the NOT NULL columns require: true becomes 1 and false becomes 0.
        stmt.bindLong(9, entity.getActive() ? 1L : 0L);
        stmt.bindLong(10, entity.getAvailable() ? 1L : 0L);
    }

    /**
     * A null value leaves the slot as the caller's clearBindings left it, which is NULL, so
     * callers must clear the statement before using this.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        // Wraps the platform statement so that both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Same null-aware long read as in PriceDao; readEntity uses it for the _id column.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Product readEntity(Cursor cursor, int offset) {
        Product entity = new Product();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setAsin(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setCurrentPrice(cursor.getString(offset + 3));
        entity.setDesiredPrice(cursor.getString(offset + 4));
        entity.setImageUrl(cursor.getString(offset + 5));
        entity.setRegion(cursor.getString(offset + 6));
        // A NULL LAST_UPDATE stays null; a stored 1000 becomes new Date(1000) again.
        entity.setLastUpdate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        // Any non-zero value reads as true; bindValues writes only 0 or 1.
        entity.setActive(cursor.getShort(offset + 8) != 0);
        entity.setAvailable(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Product entity, long rowId) {
        // Sets the generated row id on the product and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Product entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Product entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
