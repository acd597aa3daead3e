package com.pelbevel.out.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table OUT_MESSAGE. Several fields are stored under the column names that
 * MessageDbHelper's SQL uses: fromId is the owner UID, type the sender FROM_ID, toId the STYLE,
 * sent IS_READ, read MSG_IS_NULL, createTime the conversation SEQ_ID and height CREATE_TIME.
 */
public class OutMessageDao extends AbstractDao<OutMessage, Long> {

    public static final String TABLENAME = "OUT_MESSAGE";

    /**
     * Properties of entity OutMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FromId = new Property(1, Integer.class, "fromId", false, "UID");
        public final static Property ToId = new Property(2, Integer.class, "toId", false, "STYLE");
        public final static Property Emoji = new Property(3, Integer.class, "emoji", false, "EMOJI");
        public final static Property Read = new Property(4, Boolean.class, "read", false, "MSG_IS_NULL");
        public final static Property Sent = new Property(5, Boolean.class, "sent", false, "IS_READ");
        public final static Property Likes = new Property(6, Integer.class, "likes", false, "LIKES");
        public final static Property Type = new Property(7, Integer.class, "type", false, "FROM_ID");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "SEQ_ID");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Photo = new Property(11, String.class, "photo", false, "PHOTO");
        public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
        public final static Property EmojiPos = new Property(13, String.class, "emojiPos", false, "EMOJI_POS");
        public final static Property EmojiScale = new Property(14, Float.class, "emojiScale", false, "EMOJI_SCALE");
        public final static Property Rotation = new Property(15, Float.class, "rotation", false, "ROTATION");
        public final static Property Height = new Property(16, Integer.class, "height", false, "CREATE_TIME");
        public final static Property Latitude = new Property(17, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(18, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Extra = new Property(19, String.class, "extra", false, "EXTRA");
        public final static Property Sequence = new Property(20, Integer.class, "sequence", false, "SEQUENCE");
    };


    public OutMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'OUT_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UID' INTEGER," + // 1: fromId
                "'STYLE' INTEGER," + // 2: toId
                "'EMOJI' INTEGER," + // 3: emoji
                "'MSG_IS_NULL' INTEGER," + // 4: read
                "'IS_READ' INTEGER," + // 5: sent
                "'LIKES' INTEGER," + // 6: likes
                "'FROM_ID' INTEGER," + // 7: type
                "'SEQ_ID' INTEGER," + // 8: createTime
                "'STATUS' INTEGER," + // 9: status
                "'CONTENT' TEXT," + // 10: content
                "'PHOTO' TEXT," + // 11: photo
                "'ADDRESS' TEXT," + // 12: address
                "'EMOJI_POS' TEXT," + // 13: emojiPos
                "'EMOJI_SCALE' REAL," + // 14: emojiScale
                "'ROTATION' REAL," + // 15: rotation
                "'CREATE_TIME' INTEGER," + // 16: height
                "'LATITUDE' REAL," + // 17: latitude
                "'LONGITUDE' REAL," + // 18: longitude
                "'EXTRA' TEXT," + // 19: extra
                "'SEQUENCE' INTEGER);"); // 20: sequence
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OUT_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OutMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindLong(2, fromId);
        }
 
        Integer toId = entity.getToId();
        if (toId != null) {
            stmt.bindLong(3, toId);
        }
 
        Integer emoji = entity.getEmoji();
        if (emoji != null) {
            stmt.bindLong(4, emoji);
        }
 
        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(5, read ? 1l: 0l);
        }
 
        Boolean sent = entity.getSent();
        if (sent != null) {
            stmt.bindLong(6, sent ? 1l: 0l);
        }
 
        Integer likes = entity.getLikes();
        if (likes != null) {
            stmt.bindLong(7, likes);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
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
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(17, height);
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
 
        Integer sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(21, sequence);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OutMessage readEntity(Cursor cursor, int offset) {
        OutMessage entity = new OutMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // fromId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // toId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // emoji
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // read
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // sent
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // likes
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // address
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // emojiPos
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // emojiScale
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // rotation
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // height
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // latitude
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // longitude
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extra
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // sequence
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OutMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setToId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEmoji(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRead(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSent(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLikes(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoto(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmojiPos(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmojiScale(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setRotation(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setHeight(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLatitude(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setLongitude(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setExtra(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSequence(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OutMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OutMessage entity) {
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
