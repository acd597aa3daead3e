/*
 * Handles the reply to addFriend's follow request and keeps the followed person so that a success
 * can be stored locally.
 */
package com.pelbevel.out.ui.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.pelbevel.out.adapter.model.NearPersonModel;
import com.pelbevel.out.support.network.responce.ResponceModel;

import core.callback.impl.HttpResponse.NetWorkResponse;

class CallContentFragment$11 implements NetWorkResponse<ResponceModel> {

    final NearPersonModel model;
    final CallContentFragment fragment;

    CallContentFragment$11(CallContentFragment c, NearPersonModel model) {
        this.fragment = c;
        this.model = model;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onError(VolleyError error, ResponceModel model) {
        // The parameter named model hides the NearPersonModel field; the toast reads the server
        // reply, while onSuccess still saves the field.
        if (model != null && fragment.activity != null) {
            fragment.activity.showToast(model.errorMsg);
        }
    }

    @Override
    public void onSuccess(ResponceModel responceModel) {
        // Only an ok reply hides the add button, marks the person as a friend and stores them
        // locally as followed.
        if (responceModel.isOk) {
            fragment.mAddContact.setVisibility(View.GONE);
            fragment.isFriend = true;
            fragment.saveUserInfo(model);
        }
    }
}
