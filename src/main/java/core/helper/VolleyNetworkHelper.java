/*
 * Sends each network task as a multipart Volley POST on one queue shared by all instances and
 * routes the outcome to the task's callback. Parsed responses reach onSuccess or onError by error
 * code; a login error instead shows one blocking dialog that clears stored user data and reopens
 * the SMS login screen.
 */
package core.helper;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.dialog.OutDialog;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.model.OutParams.FileWrapper;
import com.pelbevel.out.support.network.ErrorCode;
import com.pelbevel.out.support.network.exception.JsonHanderException;
import com.pelbevel.out.support.network.exception.UnknownException;
import com.pelbevel.out.support.network.request.RequestUtils;
import com.pelbevel.out.support.network.responce.ResponceDataUtil;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.support.volley.BaseMultipartRequest;
import com.pelbevel.out.support.volley.JsonMultipartRequest;
import com.pelbevel.out.ui.login.GetSMSActivity;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VolleyNetworkHelper {
	/**
	 * Shared by all helpers; taken from the looper by the first constructor call and reused
	 * afterwards.
	 */
	private static RequestQueue requestQueue;
	final static String LOG_TAG = VolleyNetworkHelper.class.getSimpleName();
	/**
	 * Set while the login-expired dialog is up, so parallel login errors open it only once.
	 */
	static final AtomicBoolean dialogShown = new AtomicBoolean(false);
	public static Dialog loginDialog;

	public VolleyNetworkHelper() {
		if (null == requestQueue) {
			requestQueue = CoreLooper.getRequestQueue();
		}
	}

	/**
	 * Builds the listeners, then fills parameters and files, and only then enqueues the request.
	 */
	private void sendRequest(final NetworkTask task,
			final HttpResponse.NetWorkResponse callback) {
		BaseMultipartRequest request = new JsonMultipartRequest(
				task.getApiUrl(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						MLog.e(
								LOG_TAG,
								task.getApiUrl() + "————responce:"
										+ jsonObject);
						ResponceModel responce = new ResponceModel();
						if (callback != null) {
							// onStart fires when a result arrives, just before onSuccess or
							// onError, not when the request is sent.
							callback.onStart();
							if (jsonObject != null) {
								responce = ResponceDataUtil.parseResponse(
										jsonObject, task.getApiArgs(),
										responce);
							}
							if (responce.isOk) {
								try {
									callback.onSuccess(responce);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								switch (responce.errorCode) {
								case ErrorCode.JSON_HANDLER_ERROE:
									JsonHanderException exception = new JsonHanderException();
									callback.onError(exception, responce);
									break;
								case ErrorCode.UNKNOWN_ERROE:
									UnknownException e1 = new UnknownException();
									callback.onError(e1, responce);
									
									break;
								// This case calls no callback method after onStart; the caller
								// sees only the dialog.
								case ErrorCode.LOGIN_ERROE:// 未登录
									showLoginExpiredDialog();
									break;
								default:
									UnknownException e = new UnknownException();
									callback.onError(e, responce);
									break;
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (callback != null) {
							callback.onStart();
							callback.onError(volleyError, null);
						}
					}
				});

		OutParams param = task.getOutParams();
		// Missing params become an empty set, so an enabled task still sends sign, uid and
		// device_id.
		if (null == param)
			param = new OutParams();
		LinkedHashMap<String, String> strMap = param.getStringParams();
		if (task.isEnabled()) {
			// sign is computed before uid and device_id are put, so those two are not yet in the
			// params it receives.
			param.put("sign", RequestUtils.sign(param));
			param.put("uid", "" + RequestUtils.uid);
			param.put("device_id", RequestUtils.device_id);
		}
		StringBuilder paramsBuilder = new StringBuilder();
		paramsBuilder.append("key");
		if (strMap != null) {
			Iterator<Entry<String, String>> strIter = strMap.entrySet()
					.iterator();
			while (strIter.hasNext()) {
				Entry<String, String> entry = strIter.next();
				String value = entry.getValue();
				paramsBuilder.append("[" + entry.getKey() + " = "
						+ entry.getValue() + "] ");
				request.addParam(entry.getKey(), value);
			}
		}
		MLog.e(LOG_TAG, paramsBuilder.toString());
		ConcurrentHashMap<String, OutParams.FileWrapper> fileMap = param.getFileParams();
		if (fileMap != null) {
			Iterator<Entry<String, FileWrapper>> fileIter = fileMap.entrySet()
					.iterator();
			while (fileIter.hasNext()) {
				Entry<String, FileWrapper> entry = fileIter.next();
				FileWrapper value = entry.getValue();
				request.addFile(entry.getKey(), value.file);
			}
		}
		request.buildMultipartEntity();
		// The task's tag lets its pending requests be cancelled as a group from the queue.
		request.setTag(task.getTag());
		// A 15000 ms timeout with 0 retries and backoff 1.0 means one timeout goes straight to the
		// error listener without a resend.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		requestQueue.add(request);
	}

	/**
	 * getAndSet checks and marks in one step; the dialog ignores back and outside touches, so the
	 * flag clears only through its login button.
	 */
	final void showLoginExpiredDialog() {
		if (!dialogShown.getAndSet(true)) {
			final OutDialog dialog = new OutDialog(Config.currentContext, null,
					"你的帐号已经失效，请重新登录", View.GONE, "", View.VISIBLE,
					"登录");
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resetting first lets a later expiry show the dialog again after this login.
					dialogShown.set(false);
					 UserStatusUtils.clearUserPrefs();
					Intent intent = new Intent(Config.currentContext,
							GetSMSActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses a login screen already in the stack instead
					// of adding another.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
					Config.currentContext.startActivity(intent);
					Config.currentContext.finish();
				}
			});
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

	}

	public void doPost(final NetworkTask task,
			final HttpResponse.NetWorkResponse callback) {
		sendRequest(task, callback);
	}
}
