/*
 * Holds one user's profile values: token, nickname, sex, avatar flag, whether strangers are
 * allowed, and uid. Every field starts at its Java default except uid, which starts at
 * Contants.NO_UID. That lets a model that was never given a uid be told apart from one that was.
 * The token can be set but has no getter.
 */
package com.pelbevel.out.support.model;

import com.pelbevel.out.support.Contants;

/**
 * 存储用户资料
 */

public class UserModel {
    private String token;

    private String nickname;
    private int sex;
    private boolean hasAvatar;
    private boolean allowStranger;
    /**
     * A model whose uid has never been set reports NO_UID.
     */
    private int uid = Contants.NO_UID;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAllowStranger(boolean allowStranger) {
        this.allowStranger = allowStranger;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    public boolean isAllowStranger() {
        return allowStranger;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean hasAvatar() {
        return hasAvatar;
    }
}
