/*
 * Handles the combined near.show and follow.userinfo reply for a tapped user. onSuccess and
 * onError cast the payload to ResponceModel and delegate, and both paths clear the activity's
 * requesting flag first so another row can be tapped. On success the near.show data is parsed into
 * a NearPersonModel. Its sex, nick and near_uid fields are then overwritten from the
 * follow.userinfo object, the model is stored through UserStatusUtils, and NearCallActivity is
 * started.
 */
package com.pelbevel.out.ui.friend;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.pelbevel.out.adapter.model.NearPersonModel;
import com.pelbevel.out.support.JSONHelper;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.ui.near.NearCallActivity;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListActivity$3
    implements core.callback.impl.HttpResponse.NetWorkResponse
{

    final FriendListActivity activity;

    FriendListActivity$3(FriendListActivity friendlistactivity)
    {
        activity = friendlistactivity;
    }

    public void handleError(VolleyError volleyerror, ResponceModel responcemodel)
    {
        activity.requesting = false;
        // An error without a response model shows no toast, but the flag has already been cleared.
        if(responcemodel != null)
            activity.showToast(responcemodel.errorMsg);
    }

    public void handleResponse(ResponceModel responcemodel)
        throws JSONException
    {
        activity.requesting = false;
        NearPersonModel nearpersonmodel = JSONHelper.parseNearPerson("" + responcemodel.responceData.get("near.show"));
        // Concatenating with an empty string turns a missing key into the text null, which the
        // JSONObject constructor rejects with a JSONException.
        JSONObject jsonobject = new JSONObject("" + responcemodel.responceData.get("follow.userinfo"));
        nearpersonmodel.sex = jsonobject.getInt("sex");
        nearpersonmodel.nick = jsonobject.getString("nick");
        nearpersonmodel.near_uid = jsonobject.getInt("uid");
        // The model is stored before NearCallActivity is started.
        UserStatusUtils.setNearPerson(nearpersonmodel);
        Intent intent = new Intent();
        intent.setClass(activity.activity, NearCallActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onError(VolleyError volleyerror, Object obj)
    {
        handleError(volleyerror, (ResponceModel)obj);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(Object obj)
        throws JSONException
    {
        handleResponse((ResponceModel)obj);
    }
}
