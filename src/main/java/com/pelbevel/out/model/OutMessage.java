package com.pelbevel.out.model;

/**
 * Every field is a wrapper type, so any may be null; check before unboxing into a primitive.
 */
public class OutMessage {

    private Long id;
    
    private Integer fromId;
    
    private Integer toId;
    
    private Integer emoji;
    
    private Boolean read;
    
    private Boolean sent;
    
    private Integer likes;
    
    private Integer type;
    
    private Long createTime;
    
    private Integer status;
    
    private String content;
    
    private String photo;
    
    private String address;
    
    private String emojiPos;
    
    private Float emojiScale;
    
    private Float rotation;
    
    private Integer height;
    
    private Double latitude;
    
    private Double longitude;
    
    private String extra;
    
    private Integer sequence;
    
    /**
     * Leaves all twenty-one fields null.
     */
    public OutMessage(){}
    
	/**
	 * Arguments are positional, so swapping two of one type, such as fromId and toId or latitude
	 * and longitude, still compiles.
	 */
	public OutMessage(Long id, Integer fromId, Integer toId, Integer emoji, Boolean read, Boolean sent, Integer likes,
			Integer type, Long createTime, Integer status, String content, String photo, String address, String emojiPos, Float emojiScale,
			Float rotation, Integer height, Double latitude, Double longitude, String extra, Integer sequence) {
		this.id = id;
		this.fromId = fromId;
		this.toId = toId;
		this.emoji = emoji;
		this.read = read;
		this.sent = sent;
		this.likes = likes;
		this.type = type;
		this.createTime = createTime;
		this.status = status;
		this.content = content;
		this.photo = photo;
		this.address = address;
		this.emojiPos = emojiPos;
		this.emojiScale = emojiScale;
		this.rotation = rotation;
		this.height = height;
		this.latitude = latitude;
		this.longitude = longitude;
		this.extra = extra;
		this.sequence = sequence;
	}

	/**
	 * Null until setId or the full constructor supplies a value.
	 */
	public Long getId() {
		return id;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setEmojiScale(Float emojiScale) {
		this.emojiScale = emojiScale;
	}

	public void setFromId(Integer fromId) {
		this.fromId = fromId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getFromId() {
		return fromId;
	}

	public void setSent(Boolean sent) {
		this.sent = sent;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setRotation(Float rotation) {
		this.rotation = rotation;
	}

	public void setToId(Integer toId) {
		this.toId = toId;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getToId() {
		return toId;
	}

	public void setEmoji(Integer emoji) {
		this.emoji = emoji;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getEmoji() {
		return emoji;
	}

	public void setLikes(Integer likes) {
		this.likes = likes;
	}

	public void setEmojiPos(String emojiPos) {
		this.emojiPos = emojiPos;
	}

	/**
	 * May be null, and using it directly in an if or as a boolean then throws
	 * NullPointerException.
	 */
	public Boolean getRead() {
		return read;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Same null rule as getRead.
	 */
	public Boolean getSent() {
		return sent;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Null unless set, since the count is not defaulted to zero.
	 */
	public Integer getLikes() {
		return likes;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getType() {
		return type;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Integer getStatus() {
		return status;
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

	/**
	 * This is a Float, while EmojiModel keeps a primitive float scale, so copying a null value
	 * into it throws.
	 */
	public Float getEmojiScale() {
		return emojiScale;
	}

	public Float getRotation() {
		return rotation;
	}

	public Integer getHeight() {
		return height;
	}

	/**
	 * Set by EmojiApi.applyLocation from RequestUtils, and null if never set.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getExtra() {
		return extra;
	}

	public Integer getSequence() {
		return sequence;
	}

	// The parsers, the push receiver and the conversation list use other names for the same
	// fields: the owner uid is fromId, the sender uid type, the receiver uid status, the server
	// message id likes, the conversation key (seq id) createTime, the greet/message style toId, the
	// "details not fetched yet" flag read, the create time height, and the greet source emoji.

	public Integer getOwnerUid() {
		return getFromId();
	}

	public void setUid(Integer uid) {
		setFromId(uid);
	}

	public void setOwnerId(Integer ownerId) {
		setFromId(ownerId);
	}

	public Integer getFromUid() {
		return getType();
	}

	public void setFromUid(Integer fromUid) {
		setType(fromUid);
	}

	public Integer getSenderId() {
		return getType();
	}

	public void setSenderId(Integer senderId) {
		setType(senderId);
	}

	public Integer getToUid() {
		return getStatus();
	}

	public void setToUid(Integer toUid) {
		setStatus(toUid);
	}

	public Integer getReceiverId() {
		return getStatus();
	}

	public void setReceiverId(Integer receiverId) {
		setStatus(receiverId);
	}

	public void setServerId(Integer serverId) {
		setLikes(serverId);
	}

	public void setMessageId(Integer messageId) {
		setLikes(messageId);
	}

	public void setChatId(Long chatId) {
		setCreateTime(chatId);
	}

	public void setSeqId(Long seqId) {
		setCreateTime(seqId);
	}

	public void setPeopleState(Integer peopleState) {
		setToId(peopleState);
	}

	public void setPending(Boolean pending) {
		setRead(pending);
	}

	public void setCreatedAt(Integer createdAt) {
		setHeight(createdAt);
	}

	public void setCategory(Integer category) {
		setEmoji(category);
	}

	public void setMessageType(Integer messageType) {
		setEmoji(messageType);
	}

	public void setPhotoUrl(String photoUrl) {
		setPhoto(photoUrl);
	}

	

   
}
