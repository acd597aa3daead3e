/*
 * Handles the server's reply to one sent message and keeps the local copy in step with it. It
 * holds the database row id and the list index that addLocalMessage returned. With these it
 * updates both the stored OutMessage and the CallModel on screen, then refreshes the adapter.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.pelbevel.out.adapter.model.CallModel;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.network.responce.ResponceModel;

import core.callback.impl.HttpResponse.NetWorkResponse;

import org.json.JSONException;
import org.json.JSONObject;

class CallContentFragment$2 implements NetWorkResponse<ResponceModel> {

    final CallContentFragment fragment;
    final long messageId;
    final int position;

    CallContentFragment$2(CallContentFragment c, long messageId, int position) {
        this.fragment = c;
        this.messageId = messageId;
        this.position = position;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onError(VolleyError error, ResponceModel model) {
        if (model != null && fragment.activity != null) {
            fragment.activity.showToast(model.errorMsg);
        }

        // On failure, both the message id and the create time become SEND_FAIL, in the database
        // and in the list row; nothing changes when the row is no longer in the database.
        OutMessage updataMessage = MessageDbHelper.getInstance().loadMessage(messageId);
        if (updataMessage != null) {
            updataMessage.setMessageId(Contants.SEND_FAIL);
            updataMessage.setCreateTime(Contants.SEND_FAIL);
            MessageDbHelper.getInstance().saveMessage(
                    updataMessage);
            CallModel callModel = fragment.callModels.get(position);
            callModel.outMessage.setMessageId(Contants.SEND_FAIL);
            callModel.outMessage.setCreateTime(Contants.SEND_FAIL);
            fragment.callAdapter.setModels(fragment.callModels);
        }
    }

    @Override
    public void onSuccess(ResponceModel model) throws JSONException {
        if (model.isOk) {
            // The reply's message.send entry is turned into a string and parsed again, so a
            // malformed entry, or a missing id or create_time, throws JSONException before
            // anything is updated.
            JSONObject obj = new JSONObject("" + model.responceData.get("message.send"));
            OutMessage updataMessage = MessageDbHelper.getInstance().loadMessage(messageId);
            if (updataMessage != null) {
                // The server's id and create_time replace the SENDING marker that addLocalMessage
                // stored.
                int serverId = obj.getInt("id");
                int time = obj.getInt("create_time");
                updataMessage.setMessageId(serverId);
                updataMessage.setCreateTime(time);
                MessageDbHelper.getInstance().saveMessage(updataMessage);

                CallModel callModel = fragment.callModels.get(position);
                callModel.outMessage.setMessageId(serverId);
                callModel.outMessage.setCreateTime(time);
                fragment.callAdapter.setModels(fragment.callModels);
            }
            // After a successful send, the add button is shown or hidden according to isFriend,
            // and the camera switch is made visible if it was hidden.
            if (!fragment.isFriend) {
                fragment.mAddContact.setVisibility(View.VISIBLE);
            } else {
                fragment.mAddContact.setVisibility(View.GONE);
            }
            if (fragment.mCameraSwitch.getVisibility() == View.GONE) {
                fragment.mCameraSwitch.setVisibility(View.VISIBLE);
            }
        }
    }
}
