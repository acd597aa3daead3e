/*
 * Turns a multipart request's raw reply into a JSONObject for the listener given at construction,
 * with Volley cache metadata taken from the response headers.
 */
package com.pelbevel.out.support.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelbevel.out.support.MLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMultipartRequest extends BaseMultipartRequest {

	private static final String tag = JsonMultipartRequest.class.getSimpleName();

	public JsonMultipartRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener) {
		super(url, listener, errorListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Response responce = null;
		try {
			// The bytes are decoded with the charset named in the Content-Type header; an unknown
			// charset name raises UnsupportedEncodingException.
			String responceStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			MLog.e(tag, "responceStr---"+responceStr);
			// Any body that is not a single JSON object, such as a JSON array or plain text, fails
			// here and reaches the error listener as a ParseError.
			responce = Response.success(new JSONObject(responceStr), HttpHeaderParser.parseCacheHeaders(response));
		} catch (JSONException je) {
			MLog.e(tag, "responce---JSONException");
			responce = Response.error(new ParseError(je));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			responce = Response.error(new ParseError(e));
		}
		return responce;
	}
}
