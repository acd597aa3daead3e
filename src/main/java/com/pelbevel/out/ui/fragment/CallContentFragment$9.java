package com.pelbevel.out.ui.fragment;

import com.android.volley.VolleyError;
import com.pelbevel.out.support.network.responce.ResponceModel;

import core.callback.impl.HttpResponse.NetWorkResponse;

class CallContentFragment$9 implements NetWorkResponse<ResponceModel> {

    final CallContentFragment fragment;

    CallContentFragment$9(CallContentFragment c) {
        this.fragment = c;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onError(VolleyError error, ResponceModel model) {
        // A block failure shows the server's message only when a response model came back and the
        // screen is still open.
        if (model != null && fragment.activity != null) {
            fragment.activity.showToast(model.errorMsg);
        }
    }

    @Override
    public void onSuccess(ResponceModel model) {
        // The screen may have been left while the request was in flight.
        if (fragment.activity != null) {
            fragment.activity.showToast("拉黑成功！");
        }
    }
}
