package core.callback.impl;

import com.android.volley.VolleyError;

import core.callback.OutCallback;

import org.json.JSONException;

/**
 * Holder for the network callback type; VolleyNetworkHelper invokes it.
 */
public class HttpResponse {

	/**
	 * 网络请求回调
	 */
	public interface NetWorkResponse<T> extends OutCallback {
		/**
		 * Called only when a result arrives, immediately before onSuccess or onError, not when the
		 * request is sent.
		 */
		void onStart();

		/**
		 * data is null for transport failures and the parsed response for server error codes.
		 */
		void onError(VolleyError e, T data);

		void onSuccess(T data) throws JSONException;
	}




}
