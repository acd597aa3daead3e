package com.pelbevel.out.ui.common;

import android.view.View;

import com.android.volley.VolleyError;
import com.pelbevel.out.support.network.responce.ResponceModel;

import core.callback.impl.HttpResponse;

class BlackListActivity$3
implements HttpResponse.NetWorkResponse<ResponceModel> {
    final BlackListActivity activity;

    BlackListActivity$3(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Clears the guard when the reply arrives, just before onSuccess or onError.
        this.activity.removing = false;
    }

    @Override
    public void onError(VolleyError error, ResponceModel responce) {
        if (responce != null) {
            this.activity.showToast(responce.errorMsg);
        }
        // The user is still blocked: the entry goes back to its row.
        this.activity.blockedUsers.add(this.activity.removedPosition, this.activity.removedUser);
        this.activity.adapter.setUsers(this.activity.blockedUsers);
    }

    @Override
    public void onSuccess(ResponceModel responce) {
        // Only on success is the list, already shortened before the request, pushed to the
        // adapter; on error the entry is put back.
        if (responce.isOk) {
            this.activity.showToast("\u5df2\u4ece\u9ed1\u540d\u5355\u4e2d\u79fb\u9664");
            this.activity.adapter.setUsers(this.activity.blockedUsers);
            if (this.activity.blockedUsers == null || this.activity.blockedUsers.isEmpty()) {
                this.activity.mEmptyImageview.setVisibility(View.VISIBLE);
            } else {
                this.activity.mEmptyImageview.setVisibility(View.GONE);
            }
        }
    }
}
