/*
 * Mutable entity holding one message's sender and receiver ids, text, photo, emoji placement,
 * location, timestamp and like count. Every field is a boxed type, so each starts null after the
 * empty constructor and stays null until its setter or the all-fields constructor assigns it.
 * Getters and setters read and write the fields directly with no checks, and
 * EmojiApi.applyLocation fills latitude and longitude from the stored position.
 */
package com.pelbevel.out.model;

public class OutMessage {

    /**
     * Boxed Long, so getId may return null until setId or the full constructor gives it a value.
     */
    private Long id;
    
    private Integer uid;
    
    private Integer style;
    
    private Integer messageType;
    
    /**
     * msgIsNull and isRead are Boolean objects, so each holds true, false or null.
     */
    private Boolean msgIsNull;
    
    private Boolean isRead;
    
    private Integer messageId;
    
    private Integer fromUid;
    
    private Long seqId;
    
    private Integer toUid;
    
    private String content;
    
    private String photo;
    
    private String address;
    
    private String emojiPos;
    
    private Float emojiScale;
    
    private Float rotation;
    
    /**
     * Integer caps at 2,147,483,647; a time value larger than that cannot be stored here without
     * overflow.
     */
    private Integer createTime;
    
    /**
     * Latitude and longitude are Double, while emojiScale and rotation above are Float.
     */
    private Double latitude;
    
    private Double longitude;
    
    private String extra;
    
    private Integer likes;
    
    /**
     * Leaves every field null; callers set only what they need through the setters.
     */
    public OutMessage(){}
    
	/**
	 * Arguments are positional, so swapping two of one type, such as fromUid and toUid or latitude
	 * and longitude, still compiles.
	 */
	public OutMessage(Long id, Integer uid, Integer style, Integer messageType, Boolean msgIsNull, Boolean isRead, Integer messageId,
			Integer fromUid, Long seqId, Integer toUid, String content, String photo, String address, String emojiPos, Float emojiScale,
			Float rotation, Integer createTime, Double latitude, Double longitude, String extra, Integer likes) {
		// Each field takes the parameter of the same name as given, with no null checks or
		// defaults.
		this.id = id;
		this.uid = uid;
		this.style = style;
		this.messageType = messageType;
		this.msgIsNull = msgIsNull;
		this.isRead = isRead;
		this.messageId = messageId;
		this.fromUid = fromUid;
		this.seqId = seqId;
		this.toUid = toUid;
		this.content = content;
		this.photo = photo;
		this.address = address;
		this.emojiPos = emojiPos;
		this.emojiScale = emojiScale;
		this.rotation = rotation;
		this.createTime = createTime;
		this.latitude = latitude;
		this.longitude = longitude;
		this.extra = extra;
		this.likes = likes;
	}

	public Long getId() {
		return id;
	}

	public void setMsgIsNull(Boolean msgIsNull) {
		this.msgIsNull = msgIsNull;
	}

	/**
	 * EmojiApi.applyLocation calls this together with setLongitude, using the position held in
	 * RequestUtils.
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setEmojiScale(Float emojiScale) {
		this.emojiScale = emojiScale;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getUid() {
		return uid;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setRotation(Float rotation) {
		this.rotation = rotation;
	}

	public void setStyle(Integer style) {
		this.style = style;
	}

	public void setSeqId(Long seqId) {
		this.seqId = seqId;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getStyle() {
		return style;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getMessageType() {
		return messageType;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public void setEmojiPos(String emojiPos) {
		this.emojiPos = emojiPos;
	}

	/**
	 * Returns the stored Boolean unchanged, null if never set; using it directly as a condition
	 * unboxes it and throws NullPointerException when null, while comparing with Boolean.TRUE does
	 * not.
	 */
	public Boolean getMsgIsNull() {
		return msgIsNull;
	}

	public void setFromUid(Integer fromUid) {
		this.fromUid = fromUid;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Same null rule as getMsgIsNull.
	 */
	public Boolean getIsRead() {
		return isRead;
	}

	public void setToUid(Integer toUid) {
		this.toUid = toUid;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public void setCreateTime(Integer createTime) {
		this.createTime = createTime;
	}

	public Integer getFromUid() {
		return fromUid;
	}

	public void setLikes(Integer likes) {
		this.likes = likes;
	}

	public Long getSeqId() {
		return seqId;
	}

	public Integer getToUid() {
		return toUid;
	}

	public String getContent() {
		return content;
	}

	public String getPhoto() {
		return photo;
	}

	public String getAddress() {
		return address;
	}

	public String getEmojiPos() {
		return emojiPos;
	}

	public Float getEmojiScale() {
		return emojiScale;
	}

	public Float getRotation() {
		return rotation;
	}

	/**
	 * Returns null if never set; assigning the result to an int throws NullPointerException in
	 * that case.
	 */
	public Integer getCreateTime() {
		return createTime;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * Same unboxing rule as getCreateTime: null when unset, and assigning that to an int throws.
	 */
	public Integer getLikes() {
		return likes;
	}

	

   
}
