/*
 * Data holder for one push notification: message id, title, content, update time, target activity
 * and action type. NotificationService reads every getter to build one database row, and the
 * column names there match these fields. updateTime is stored as a String rather than a number,
 * and actionType defaults to 0 when unset.
 */
package com.pelbevel.out.support.push.xgimpl.notification;

public class XGNotification {
    /**
     * Boxed, so an id that was never set stays null; ContentValues.put accepts a null Long and the
     * column is written as NULL.
     */
    private Long msgId;
    private String title;
    private String content;
    private String updateTime;
    private String activity;
    private int actionType;

    public Long getMsgId() {
        return msgId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }

    public int getActionType() {
        return actionType;
    }
}
