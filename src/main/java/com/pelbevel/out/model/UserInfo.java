package com.pelbevel.out.model;

/**
 * What the current user (uid) knows about another user (targetUid). isNull marks a placeholder
 * whose nick and sex are still to be fetched; isFollow marks a followed user. Every field is a
 * wrapper type and may be null.
 */
public class UserInfo {

    private Long id;

    private Integer uid;

    private Integer targetUid;

    private String nick;

    private Integer sex;

    private Boolean isNull;

    private Boolean isFollow;

    private Integer updataTime;

    private Integer avatarTime;

    private Integer type;

    public UserInfo() {
    }

    public UserInfo(Long id, Integer uid, Integer targetUid, String nick, Integer sex, Boolean isNull,
            Boolean isFollow, Integer updataTime, Integer avatarTime, Integer type) {
        this.id = id;
        this.uid = uid;
        this.targetUid = targetUid;
        this.nick = nick;
        this.sex = sex;
        this.isNull = isNull;
        this.isFollow = isFollow;
        this.updataTime = updataTime;
        this.avatarTime = avatarTime;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(Integer targetUid) {
        this.targetUid = targetUid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Boolean getIsNull() {
        return isNull;
    }

    public void setIsNull(Boolean isNull) {
        this.isNull = isNull;
    }

    public Boolean getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(Boolean isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Seconds; the follow list is ordered by it, newest first.
     */
    public Integer getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(Integer updataTime) {
        this.updataTime = updataTime;
    }

    public Integer getAvatarTime() {
        return avatarTime;
    }

    public void setAvatarTime(Integer avatarTime) {
        this.avatarTime = avatarTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
