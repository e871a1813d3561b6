/*
 * Maps Price objects to rows of the PRICE table and back for greenDAO. Writes go through
 * bindValues, which fills statement slots 1 to 4 in the column order of Properties and
 * createTable. Reads go through readEntity, which takes the same four columns from a cursor
 * starting at a given offset. After an insert, updateKeyAfterInsert writes the new row id into the
 * entity, so hasKey and getKey report it from then on.
 */
package com.dallatia.pricetracker.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallatia.pricetracker.model.Price;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "PRICE", a product's price history; PRODUCT_ID holds the product's id.
 */
public class PriceDao extends AbstractDao<Price, Long> {

    public static final String TABLENAME = "PRICE";

    /**
     * Ordinals 0 to 3 must match the column order of createTable, the bind indexes minus one and
     * the cursor offsets in readEntity; Id is the primary key column _id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property Price = new Property(2, String.class, "price", false, "PRICE");
        public final static Property ProductId = new Property(3, Long.class, "productId", false, "PRODUCT_ID");
    }

    public PriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * DATE holds epoch milliseconds in an INTEGER and PRICE holds TEXT; PRODUCT_ID has no foreign
     * key, so the schema does not tie it to an existing product.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"DATE\" INTEGER," +
                "\"PRICE\" TEXT," +
                "\"PRODUCT_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Price entity) {
        // Clearing first matters because statements are reused: a slot skipped below for a null
        // value then binds as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        // With no id bound, _id is NULL and SQLite picks the row id on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getDate() != null) {
            // A date of 1000 ms is stored as 1000, which new Date(long) in readEntity turns back
            // into the same date.
            stmt.bindLong(2, entity.getDate().getTime());
        }
        // The shared helper in ProductDao binds a string only when it is non-null and otherwise
        // leaves the slot NULL.
        ProductDao.bindString(stmt, 3, entity.getPrice());
        if (entity.getProductId() != null) {
            stmt.bindLong(4, entity.getProductId());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Price entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL column gives null, which keeps an unsaved id apart from a real id of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Price readEntity(Cursor cursor, int offset) {
        Price entity = new Price();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Price entity, int offset) {
        // Columns are read relative to offset, so these four may sit anywhere in a wider cursor
        // row.
        entity.setId(readKey(cursor, offset));
        entity.setDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setPrice(cursor.getString(offset + 2));
        // readKey is reused here only as a null-aware long read; PRODUCT_ID is not this table's
        // key.
        entity.setProductId(readKey(cursor, offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Price entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Price entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Price entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
