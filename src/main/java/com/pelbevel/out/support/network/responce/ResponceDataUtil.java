/*
 * Turns a JSON reply into the caller's ResponceModel and returns that same object.
 */
package com.pelbevel.out.support.network.responce;

import com.pelbevel.out.support.network.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析数据
 */
public class ResponceDataUtil {

    /**
     * A null response returns the model unchanged. A code of 0 sets isOk and copies each listed
     * key that is present and not JSON null. A negative code stores that code and "msg". A
     * positive code leaves the model as it was. A missing "code" or "msg" raises JSONException,
     * which marks the model failed with JSON_HANDLER_ERROE.
     */
    public static ResponceModel parseResponse(JSONObject response, String[] keys, ResponceModel model) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                if (code == 0) {
                    model.isOk = true;
                    for (String key : keys) {
                        if (!response.isNull(key)) {
                            Object jsonObject = response.get(key);
                            model.responceData.put(key, jsonObject);
                        }
                    }
                } else if (code < 0) {
                    model.isOk = false;
                    model.errorCode = code;
                    model.errorMsg = response.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model.isOk = false;
                model.errorCode = ErrorCode.JSON_HANDLER_ERROE;
            }
        }
        return model;
    }
}
