/*
 * Handles the follow.batch_userinfo reply requested by fetchUserInfo. For each returned user, the
 * nick, uid and sex are written into the local user-info store, and a new record is created when
 * findUserInfo has none for that uid. Only an ok reply sets userInfoLoaded, and the list is
 * refreshed here only if messagesLoaded is already set. When the reply is not ok, neither the flag
 * nor the database changes.
 */
package com.pelbevel.out.ui.message;

import com.android.volley.VolleyError;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.network.responce.ResponceModel;

import core.callback.impl.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListActivity$3 implements HttpResponse.NetWorkResponse {
    final MessageListActivity activity;

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object object) throws JSONException {
        saveUserInfos((ResponceModel) object);
    }

    @Override
    public void onError(VolleyError error, Object errorContext) {
        handleError(error, (ResponceModel) errorContext);
    }

    public void handleError(VolleyError error, ResponceModel responceModel) {
    }

    public void saveUserInfos(ResponceModel responceModel) throws JSONException {
        if (responceModel.isOk) {
            // The reply field stored under the request name is turned into text and parsed as a
            // JSON array. An empty array skips the loop but still marks user info as loaded.
            JSONArray jsonArray = new JSONArray("" + responceModel.responceData.get("follow.batch_userinfo"));
            int size = jsonArray.length();
            if (size > 0) {
                int ownerUid = UserStatusUtils.getCurrentUser().getUid();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A record missing nick, uid or sex is skipped without stopping the rest of
                    // the batch.
                    try {
                        String nick = jsonObject.getString("nick");
                        int targetUid = jsonObject.getInt("uid");
                        int sex = jsonObject.getInt("sex");

                        UserInfo userInfo = MessageDbHelper.getInstance().findUserInfo(targetUid);
                        userInfo = userInfo != null ? userInfo : new UserInfo();
                        // uid holds the current user as the owner, and targetUid holds the user
                        // the record describes.
                        userInfo.setUid(ownerUid);
                        userInfo.setNick(nick);
                        userInfo.setSex(sex);
                        userInfo.setIsNull(false);
                        userInfo.setTargetUid(targetUid);
                        // The update time is stored as whole seconds since the epoch, cast to int.
                        userInfo.setUpdataTime((int) (System.currentTimeMillis() / 1000));
                        MessageDbHelper.getInstance().saveUserInfo(userInfo);
                    } catch (Exception e) {
                    }
                }
            }
            // This is set after all records are saved, so a refresh triggered from here sees the
            // new user info.
            activity.userInfoLoaded = true;
            if (activity.messagesLoaded) {
                activity.refreshList();
            }
        }
    }

    MessageListActivity$3(final MessageListActivity activity) {
        this.activity = activity;
    }

}
