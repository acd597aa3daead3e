/*
 * Persists OutMessage entities in a 21-column SQLite table for greenDAO's AbstractDao. Properties
 * fixes each field's ordinal and column name, createTable lays out the columns in that ordinal
 * order, bindValues writes each field into statement slot ordinal + 1, and both readEntity methods
 * read cursor column offset + ordinal. These four places depend on one shared order, so adding or
 * moving a field means changing all of them together, and a table that already exists has to be
 * dropped and recreated or migrated to match.
 */
package com.pelbevel.out.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table OUT_MESSAGE. Several fields are stored under other column names: messageId in
 * LIKES and likes in SEQUENCE.
 */
public class OutMessageDao extends AbstractDao<OutMessage, Long> {

    /**
     * Matches the quoted table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "OUT_MESSAGE";

    /**
     * Properties of entity OutMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "UID");
        public final static Property Style = new Property(2, Integer.class, "style", false, "STYLE");
        /**
         * Stored in column EMOJI, not MESSAGE_TYPE, so hand-written SQL must name EMOJI;
         * conditions built from this Property pick up the right column by themselves.
         */
        public final static Property MessageType = new Property(3, Integer.class, "messageType", false, "EMOJI");
        /**
         * Boolean fields live in INTEGER columns: bindValues writes 1 for true and 0 for false,
         * and a null Boolean is left unbound and so stored as NULL.
         */
        public final static Property MsgIsNull = new Property(4, Boolean.class, "msgIsNull", false, "MSG_IS_NULL");
        public final static Property IsRead = new Property(5, Boolean.class, "isRead", false, "IS_READ");
        public final static Property MessageId = new Property(6, Integer.class, "messageId", false, "LIKES");
        public final static Property FromUid = new Property(7, Integer.class, "fromUid", false, "FROM_ID");
        /**
         * Unlike the Integer fields, seqId is bound with bindLong and read with getLong as a full
         * long, so values outside the int range round-trip intact.
         */
        public final static Property SeqId = new Property(8, Long.class, "seqId", false, "SEQ_ID");
        /**
         * Stored in column STATUS; raw SQL filtering on toUid must use that column name.
         */
        public final static Property ToUid = new Property(9, Integer.class, "toUid", false, "STATUS");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Photo = new Property(11, String.class, "photo", false, "PHOTO");
        public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
        public final static Property EmojiPos = new Property(13, String.class, "emojiPos", false, "EMOJI_POS");
        /**
         * Float fields are bound with bindDouble and read back with getFloat; widening a float to
         * double is exact, so the value comes back unchanged.
         */
        public final static Property EmojiScale = new Property(14, Float.class, "emojiScale", false, "EMOJI_SCALE");
        public final static Property Rotation = new Property(15, Float.class, "rotation", false, "ROTATION");
        public final static Property CreateTime = new Property(16, Integer.class, "createTime", false, "CREATE_TIME");
        public final static Property Latitude = new Property(17, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(18, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Extra = new Property(19, String.class, "extra", false, "EXTRA");
        public final static Property Likes = new Property(20, Integer.class, "likes", false, "SEQUENCE");
    };


    public OutMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With false, execSQL raises an SQLException when OUT_MESSAGE already exists; with true
        // the statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Properties ordinal order; readEntity depends on it, because a
        // query selecting all columns returns them in this order starting at offset.
        db.execSQL("CREATE TABLE " + constraint + "'OUT_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UID' INTEGER," + // 1: uid
                "'STYLE' INTEGER," + // 2: style
                "'EMOJI' INTEGER," + // 3: messageType
                "'MSG_IS_NULL' INTEGER," + // 4: msgIsNull
                "'IS_READ' INTEGER," + // 5: isRead
                "'LIKES' INTEGER," + // 6: messageId
                "'FROM_ID' INTEGER," + // 7: fromUid
                "'SEQ_ID' INTEGER," + // 8: seqId
                "'STATUS' INTEGER," + // 9: toUid
                "'CONTENT' TEXT," + // 10: content
                "'PHOTO' TEXT," + // 11: photo
                "'ADDRESS' TEXT," + // 12: address
                "'EMOJI_POS' TEXT," + // 13: emojiPos
                "'EMOJI_SCALE' REAL," + // 14: emojiScale
                "'ROTATION' REAL," + // 15: rotation
                "'CREATE_TIME' INTEGER," + // 16: createTime
                "'LATITUDE' REAL," + // 17: latitude
                "'LONGITUDE' REAL," + // 18: longitude
                "'EXTRA' TEXT," + // 19: extra
                "'SEQUENCE' INTEGER);"); // 20: likes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws; with true the statement
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OUT_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OutMessage entity) {
        // Every field is a nullable wrapper and a null one is simply not bound, so clearing first
        // makes such slots NULL rather than a value left from an earlier bind on this statement.
        stmt.clearBindings();
 
        // Slot 1 is the primary key; when id is null the slot stays NULL and SQLite assigns the
        // next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer style = entity.getStyle();
        if (style != null) {
            stmt.bindLong(3, style);
        }
 
        Integer messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindLong(4, messageType);
        }
 
        Boolean msgIsNull = entity.getMsgIsNull();
        if (msgIsNull != null) {
            // Example: msgIsNull true binds 1, false binds 0, and null leaves slot 5 NULL; isRead
            // follows the same three cases in slot 6.
            stmt.bindLong(5, msgIsNull ? 1l: 0l);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(6, isRead ? 1l: 0l);
        }
 
        Integer messageId = entity.getMessageId();
        if (messageId != null) {
            // Slot 7 is ordinal 6 plus one; bind slots follow the Properties ordinals no matter
            // which column name a field maps to.
            stmt.bindLong(7, messageId);
        }
 
        Integer fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindLong(8, fromUid);
        }
 
        Long seqId = entity.getSeqId();
        if (seqId != null) {
            stmt.bindLong(9, seqId);
        }
 
        Integer toUid = entity.getToUid();
        if (toUid != null) {
            stmt.bindLong(10, toUid);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(12, photo);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, address);
        }
 
        String emojiPos = entity.getEmojiPos();
        if (emojiPos != null) {
            stmt.bindString(14, emojiPos);
        }
 
        Float emojiScale = entity.getEmojiScale();
        if (emojiScale != null) {
            stmt.bindDouble(15, emojiScale);
        }
 
        Float rotation = entity.getRotation();
        if (rotation != null) {
            stmt.bindDouble(16, rotation);
        }
 
        Integer createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(18, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(19, longitude);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(20, extra);
        }
 
        Integer likes = entity.getLikes();
        if (likes != null) {
            stmt.bindLong(21, likes);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL _id yields a null key
        // rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OutMessage readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from columns offset through offset + 20 in constructor argument
        // order; each isNull check keeps SQL NULL as Java null, because getInt, getLong and the
        // other getters would turn it into 0 or 0.0.
        OutMessage entity = new OutMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // style
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // messageType
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // msgIsNull
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isRead
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // messageId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // fromUid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // seqId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // toUid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // address
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // emojiPos
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // emojiScale
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // rotation
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // createTime
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // latitude
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // longitude
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extra
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // likes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OutMessage entity, int offset) {
        // Refills an existing entity in place using the same column layout as the constructor
        // path, so both readEntity methods must change together when a field is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStyle(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMessageType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMsgIsNull(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsRead(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setMessageId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFromUid(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSeqId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setToUid(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoto(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmojiPos(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmojiScale(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setRotation(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLatitude(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setLongitude(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setExtra(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLikes(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OutMessage entity, long rowId) {
        // The new rowid becomes the entity's id, so an entity inserted with a null id holds its
        // assigned key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OutMessage entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
