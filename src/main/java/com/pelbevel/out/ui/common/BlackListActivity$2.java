/*
 * Callback for the follow.block_list request. On success it parses the blocked users into the
 * activity's shared blockedUsers list, hands that list to the adapter and toggles the empty-state
 * image.
 */
package com.pelbevel.out.ui.common;

import android.view.View;

import com.android.volley.VolleyError;
import com.pelbevel.out.support.JSONHelper;
import com.pelbevel.out.support.network.responce.ResponceModel;

import core.callback.impl.HttpResponse;

class BlackListActivity$2
implements HttpResponse.NetWorkResponse<ResponceModel> {
    final BlackListActivity activity;

    BlackListActivity$2(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(VolleyError error, ResponceModel responce) {
        // A failure without a parsed response model shows nothing, and the list stays as it was.
        if (responce != null) {
            this.activity.showToast(responce.errorMsg);
        }
    }

    @Override
    public void onSuccess(ResponceModel responce) {
        // String concatenation turns the raw value into text, so a missing key reaches parseUsers
        // as the string "null".
        this.activity.blockedUsers = JSONHelper.parseUsers("" + responce.responceData.get("follow.block_list"));
        this.activity.adapter.setUsers(this.activity.blockedUsers);
        // A null or empty list shows the empty-state image; otherwise it is hidden.
        if (this.activity.blockedUsers == null || this.activity.blockedUsers.isEmpty()) {
            this.activity.mEmptyImageview.setVisibility(View.VISIBLE);
        } else {
            this.activity.mEmptyImageview.setVisibility(View.GONE);
        }
    }
}
