/*
 * Maps Comic objects to the COMIC table for greenDAO. Properties gives each field an ordinal and a
 * column name. bindValues writes an entity into a statement, and readKey and the two readEntity
 * methods read it back from a cursor. All of these use the order id, name, author, cover, latest,
 * mJLink, rating, rn, isOn. If one of them changes without the others, values land in the wrong
 * columns.
 */
package com.brabevik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMIC" (greenDAO 2, in greenDAO's generated form).
 */
public class ComicDao extends AbstractDao<Comic, Long> {

    public static final String TABLENAME = "COMIC";

    /**
     * Properties of entity Comic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its cursor offset in readEntity and, plus one, its bind index in
         * bindValues. For example, Name has ordinal 1, is read at offset + 1 and is bound at index
         * 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Latest = new Property(4, String.class, "latest", false, "LATEST");
        /**
         * The column is M_JLINK, so raw SQL must use that name rather than the field name.
         */
        public final static Property MJLink = new Property(5, String.class, "mJLink", false, "M_JLINK");
        public final static Property Rating = new Property(6, String.class, "rating", false, "RATING");
        public final static Property Rn = new Property(7, Integer.class, "rn", false, "RN");
        /**
         * A Boolean field with an INTEGER column that holds 1 or 0.
         */
        public final static Property IsOn = new Property(8, Boolean.class, "isOn", false, "IS_ON");
    };


    public ComicDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor and passes itself, so the DAO works within that session.
     */
    public ComicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table instead of
        // failing; DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"COVER\" TEXT," + // 3: cover
                "\"LATEST\" TEXT," + // 4: latest
                "\"M_JLINK\" TEXT," + // 5: mJLink
                "\"RATING\" TEXT," + // 6: rating
                "\"RN\" INTEGER," + // 7: rn
                "\"IS_ON\" INTEGER);"); // 8: isOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "COMIC", which UpgradeHelper relies
        // on when the table may be absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comic entity) {
        // The statement may hold the previous entity's values; clearing first makes every null
        // field below stay NULL instead of inheriting an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so that SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String latest = entity.getLatest();
        if (latest != null) {
            stmt.bindString(5, latest);
        }

        String mJLink = entity.getMJLink();
        if (mJLink != null) {
            stmt.bindString(6, mJLink);
        }

        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(7, rating);
        }

        Integer rn = entity.getRn();
        if (rn != null) {
            // The Integer widens to long for bindLong.
            stmt.bindLong(8, rn);
        }

        Boolean isOn = entity.getIsOn();
        if (isOn != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(9, isOn ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected Comic readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so missing values come back as null rather than
        // as 0 or false.
        Comic entity = new Comic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // latest
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mJLink
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rating
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rn
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isOn
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Comic entity, int offset) {
        // Same mapping as the readEntity above, but it overwrites the fields of an existing object
        // instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatest(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMJLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRating(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRn(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsOn(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Comic entity, long rowId) {
        // The new row id is stored on the object and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Comic entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update existing Comic rows as well as insert and delete them.
        return true;
    }

}
