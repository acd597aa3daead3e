/*
 * Handles callbacks from the Tencent XG push service. A pass-through text message with custom JSON
 * content is parsed by handleTextMessage, and the sender's profile is stored. If the recipient is
 * the logged-in user, the full message is fetched as "message.show", then built, saved and
 * announced by parseAndSaveMessage. Otherwise a placeholder row is saved by buildMessage. Shown
 * notifications are stored through NotificationService. The register, unregister and tag callbacks
 * only log and pass their text on. The messageDbHelper field is filled lazily in
 * handleTextMessage, and saveUserInfo relies on that having happened first.
 */
package com.pelbevel.out.support.push.xgimpl.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.pelbevel.out.OutApplication;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.Contants;
import com.pelbevel.out.support.ImageDisplayUtils;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.NotificationHelper;
import com.pelbevel.out.support.Observer.ObserverListener;
import com.pelbevel.out.support.Observer.ObserverManager;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.network.responce.ResponceModel;
import com.pelbevel.out.support.push.xgimpl.common.NotificationService;
import com.pelbevel.out.support.push.xgimpl.notification.XGNotification;

import core.CoreLooper;
import core.callback.impl.HttpResponse;
import core.task.impl.NetworkTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

	public static final String LogTag = "TPushReceiver";

	//消息更新消息列表的广播
	public static final Intent intent = new Intent("com.pelbevel.out.UPDATE_MSG_LISTVIEW");
	// 消息更新消息对话的广播
	public static final Intent dialog = new Intent("com.pelbevel.out.UPDATE_MSG_DIALOG");

	/**
	 * Stays null until handleTextMessage assigns the singleton. saveUserInfo dereferences it
	 * without a check, so it must only run after that assignment.
	 */
	private MessageDbHelper messageDbHelper;

	// 生成OutMessage
	private OutMessage buildMessage(int from_uid, int to_uid, int mess_id,
			boolean new_greet, MessageDbHelper messageDbHelper, int mess_type) {
		// Builds a placeholder for a message whose body was not fetched: msgIsNull is true, it is
		// unread, and it has no content. Uid is the recipient, so the row belongs to to_uid.
		OutMessage outMessage = new OutMessage();
		outMessage.setUid(Integer.valueOf(to_uid));
		outMessage.setToUid(Integer.valueOf(to_uid));
		outMessage.setFromUid(Integer.valueOf(from_uid));
		outMessage.setMessageId(Integer.valueOf(mess_id));
		outMessage.setMsgIsNull(Boolean.valueOf(true));
		outMessage.setIsRead(Boolean.valueOf(false));
		outMessage.setMessageType(Integer.valueOf(mess_type));
		// Config.genetorNumb derives the conversation key from the sender and recipient pair.
		// parseAndSaveMessage derives it the same way, so both paths produce the same seqId for
		// one pair.
		outMessage.setSeqId(Config.genetorNumb(from_uid, to_uid));

		if (new_greet) {
			long seqId = Config.genetorNumb(from_uid, to_uid);
			// 如果数据库中存在该seqId 且人数状态为2，即维持状态 则更新人数状态
			OutMessage oldOutMessage = MessageDbHelper.getInstance()
					.findMessageBySeq(seqId);
			// For a new greet, an existing row whose getStyle() is 2 keeps state 2, and any other
			// case starts at 1. Messages that are not greets always get 2.
			if (oldOutMessage != null && oldOutMessage.getStyle() == Contants.MSG_STYLE) {
				outMessage.setStyle(Contants.MSG_STYLE);
			} else {
				outMessage.setStyle(Contants.GREET_STYLE);
			}
		} else {
			outMessage.setStyle(Contants.MSG_STYLE);
		}

		// With a null helper nothing is stored, but the message is still returned;
		// handleTextMessage uses it only to log the seqId.
		if (messageDbHelper != null) {
			messageDbHelper.saveMessage(outMessage);
		}

		return outMessage;
	}

	private void saveUserInfo(int fromId, int toId, int avatarTime, int sex, String nick) {
		// A stored profile with a null nick is treated as absent and replaced by a fresh UserInfo.
		UserInfo userInfo = messageDbHelper.findUserInfo((long) fromId);
		if (userInfo == null || userInfo.getNick() == null) {
			userInfo = new UserInfo();
		}
		userInfo.setTargetUid(fromId);
		userInfo.setUid(toId);
		// 头像已更新时清除旧头像缓存
		if (userInfo.getAvatarTime() != null
				&& userInfo.getAvatarTime() < avatarTime) {
			CacheUtils.removeCache(API.getAvatarUrl(fromId));
		}
		userInfo.setAvatarTime(avatarTime);
		userInfo.setNick(nick);
		userInfo.setSex(sex);
		userInfo.setIsNull(false);

		// The saved row is reloaded only so it can be logged.
		long id = messageDbHelper.saveUserInfo(userInfo);
		UserInfo user = messageDbHelper.loadUserInfo(id);
		MLog.e("MessageReceiver", "id--" + id + " " + user.toString());
	}

	// 通知
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// For action types other than 0 (opened) and 2 (cleared), text stays null and is logged
		// and passed on as null.
		String text = null;
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}

		// The toast is shown for every click result, whatever its action type.
		Toast.makeText(context, "广播接收到通知被点击:" + message.toString(), Toast.LENGTH_SHORT).show();
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// The optional "key" value in the custom content is only logged. A JSON parse
				// failure is printed and the method carries on.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					MLog.e(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		MLog.e(LogTag, text);
		notifyResult(context, text);
	}

	/**
	 * 通知的展示，保存通知并刷新消息列表
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		// Copies the shown notification's fields into an XGNotification so NotificationService can
		// persist it.
		XGNotification notific = new XGNotification();
		notific.setMsgId(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setActionType(notifiShowedRlt.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());

		// The update time is the device's local clock at the moment of display, in "yyyy-MM-dd
		// HH:mm:ss" form, not a time sent with the push.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(Calendar.getInstance().getTime());
		notific.setUpdateTime(time);
		NotificationService.getInstance(context).saveNotification(notific);

		// Only the list refresh is broadcast here, not the dialog refresh.
		context.sendBroadcast(intent);

		MLog.e(LogTag, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// An errorCode of 0 means success; any other value is appended to the logged text.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		MLog.e(LogTag, text);
		notifyResult(context, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Only messages with non-empty custom content are processed; others are just logged, which
		// may log null.
		if (customContent != null && customContent.length() != 0) {
			handleTextMessage(message, context);
		}
		MLog.e(LogTag, customContent);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// As with registration, 0 is success and other codes are logged.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		MLog.e(LogTag, text);
		notifyResult(context, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		MLog.e(LogTag, text);
		notifyResult(context, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		MLog.e(LogTag, text);

		notifyResult(context, text);
	}

	private void notifyResult(Context ctx, String text) {
	}

	/**
	 * 获取消息对应的详情
	 */
	private void fetchMessageDetail(
			final XGPushTextMessage xgpMessage, int mess_id, final boolean new_greet,
			final int mess_type) {
		// The message id is sent as a string parameter of the "message.show" request.
		OutParams paramData = new OutParams();
		paramData.put("mess_id", mess_id + "");
		NetworkTask task = new NetworkTask("message.show");
		task.setParams(paramData);
		task.setEnabled(true);
		task.setCallback(new HttpResponse.NetWorkResponse() {

			@Override
			public void onStart() {
			}

			// Errors are only logged, and only when a response model came back. Nothing is saved,
			// so the message is not stored on this path.
			public void handleError(VolleyError error, ResponceModel result) {

				if (result != null) {

					MLog.e(LogTag, result.errorMsg);
				}
			}

			@Override
			public void onError(VolleyError ex, Object res) {
				handleError(ex, (ResponceModel) res);
			}

			public void handleResponse(ResponceModel result) {
				if (result.isOk) {
					// The payload is read under the "message.show" key. String concatenation turns
					// a missing value into "null", which parseAndSaveMessage then fails to parse
					// and drops.
					String response = ""
							+ result.responceData.get("message.show");
					// Uses the application context, because the callback runs after submission
					// through CoreLooper rather than inside the receiver call.
					parseAndSaveMessage(response, mess_type, new_greet,
							OutApplication.getContext(), xgpMessage);
				}

			}

			@Override
			public void onSuccess(Object res) {
				handleResponse((ResponceModel) res);
			}
		});

		// The request is asynchronous: this method returns before the detail arrives.
		CoreLooper.getInstance().submit(task);
	}

	/**
	 * 解析消息
	 */
	private void handleTextMessage(XGPushTextMessage xgpMessage, Context context) {
		if (messageDbHelper == null) {
			messageDbHelper = MessageDbHelper.getInstance();
		}
		// 执行业务操作
		String action = null;
		// These defaults remain wherever parsing stops. A missing field ends the try block early,
		// and the code below still runs with, for example, from_nick null and from_sex 0.
		int from_uid = 0, to_uid = 0, mess_id = 0;
		int from_avatar = 0, from_sex = 0, mess_type = 0;
		String from_nick = null;
		boolean new_greet = false;
		try {

			MLog.e("TAG", xgpMessage.toString());
			JSONObject infoJson = new JSONObject(xgpMessage.getCustomContent());
			action = infoJson.getString("action");
			from_uid = Integer.valueOf(infoJson.getString("from_uid"));
			to_uid = Integer.valueOf(infoJson.getString("to_uid"));
			// 消息id
			mess_id = Integer.valueOf(infoJson.getString("mess_id"));

			// 用户头像时间戳
			from_avatar = Integer.valueOf(infoJson.getString("from_avatar"));
			// 用户性别
			from_sex = Integer.valueOf(infoJson.getString("from_sex"));
			// 用户昵称
			from_nick = infoJson.getString("from_nick");

			if (action != null && action.equals("NewGreet")) {

				// mess_type is read only for "NewGreet" actions; every other action keeps type 0.
				mess_type = Integer.valueOf(infoJson.getString("mess_type"));
				// 该消息为新打招呼
				new_greet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 存储用户信息
		saveUserInfo(from_uid, to_uid, from_avatar, from_sex, from_nick);

		// 如果当前不是登陆状态，直接存储消息 不用调此接口了
		if (UserStatusUtils.getCurrentUser().getUid() != to_uid) {
			// If the logged-in user's uid differs from to_uid, only the placeholder is stored and
			// no detail is requested.
			MLog.e(
					LogTag,
					"message 非登陆态 seqId ="
							+ buildMessage(from_uid, to_uid, mess_id,
									new_greet, messageDbHelper, mess_type)
									.getSeqId());
		} else {
			// For the logged-in recipient, the detail request takes over saving and announcing.
			fetchMessageDetail(xgpMessage, mess_id, new_greet, mess_type);
		}
	}

	/**
	 * 解析详情消息中生成OutMessage
	 */
	private void parseAndSaveMessage(String json, int mess_type,
			boolean new_greet, final Context context, final XGPushTextMessage message) {
		try {
			OutMessage outMessage = new OutMessage();
			JSONObject messageJsonObject = new JSONObject(json);
			// Uid is the recipient, matching buildMessage.
			outMessage.setUid(Integer.valueOf(messageJsonObject
					.getInt("to_uid")));
			outMessage.setToUid(Integer.valueOf(messageJsonObject
					.getInt("to_uid")));
			outMessage.setFromUid(Integer.valueOf(messageJsonObject
					.getInt("from_uid")));
			outMessage.setMessageId(Integer.valueOf(messageJsonObject
					.getInt("id")));

			/**
			 * 位置信息
			 */
			outMessage.setExtra(messageJsonObject.getString("address"));
			outMessage.setIsRead(Boolean.valueOf(false));
			String content = messageJsonObject.getString("content");
			long seqId = Config.genetorNumb(outMessage.getFromUid(),
					outMessage.getToUid());
			outMessage.setSeqId(Long.valueOf(seqId));
			// A JSON null read through getString comes back as the text "null", so it is stored as
			// empty content, like a missing one.
			if (content != null && !content.equals("")
					&& !content.equals("null")) {
				outMessage.setContent(content);
			} else {
				outMessage.setContent("");
			}
			String photo = messageJsonObject.getString("photo");

			// When there is a photo, the announcement waits for the asynchronous image load.
			// Success and failure both announce, so a broken image still notifies.
			if (photo != null && !photo.equals("") && !photo.equals("null")) {

				// Once the photo has loaded, or failed to load, the message is announced.
				ImageLoader.getInstance().loadImage(
						API.getMessagePhotoUrl(photo),
						ImageDisplayUtils.getDefaultOptions(),
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								announceMessage(context, message);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								announceMessage(context, message);
							}

			});

				// The full photo URL is stored, not the raw name from the response.
				outMessage.setPhoto(
						API.getMessagePhotoUrl(photo));
			} else {
				outMessage.setPhoto("");
			}
			
			outMessage.setCreateTime(Integer.valueOf(messageJsonObject
					.getInt("create_time")));
			// emoji_scale is optional: if it is absent or invalid, the scale is left unset and
			// parsing continues.
			try {
				outMessage
						.setEmojiScale(Float.valueOf((float) messageJsonObject
								.getDouble("emoji_scale")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			outMessage.setMessageType(Integer.valueOf(mess_type));
			// Latitude and longitude are required. A JSONException here discards the message
			// unsaved, yet a photo load already started above can still announce it.
			outMessage.setLatitude(Double.valueOf(messageJsonObject
					.getDouble("latitude")));
			outMessage.setLongitude(Double.valueOf(messageJsonObject
					.getDouble("longitude")));
			// False marks a row that holds the fetched detail, in contrast to buildMessage's
			// placeholder.
			outMessage.setMsgIsNull(Boolean.valueOf(false));

			if (new_greet) {
				// 如果数据库中存在该seqId 且人数状态为2，即维持状态 则更新人数状态
				OutMessage oldOutMessage = MessageDbHelper.getInstance()
						.findMessageBySeq(seqId);
				// Same rule as buildMessage: an existing row whose getStyle() is 2 keeps state 2, a
				// new greet otherwise gets 1, and every other message gets 2.
				if (oldOutMessage != null && oldOutMessage.getStyle() == Contants.MSG_STYLE) {
					outMessage.setStyle(Contants.MSG_STYLE);
				} else {
					outMessage.setStyle(Contants.GREET_STYLE);
				}
			} else {
				outMessage.setStyle(Contants.MSG_STYLE);
			}

			// 存储数据库
			MessageDbHelper.getInstance().saveMessage(outMessage);
			MLog.e(LogTag, "message 登陆态 seqId ="
					+ outMessage.getSeqId());
			// A message without a photo has nothing to load: it is announced once saved.
			if (outMessage.getPhoto().equals("")) {
				announceMessage(context, message);
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Sound, vibration, the system notification (when the app is not in front), the badge and
	 * both refresh broadcasts for a new saved message.
	 */
	private void announceMessage(Context context, XGPushTextMessage message) {
		//相关的处理
		if(Config.Setting.isSoundRemind()){
			// Sound and vibration are each gated separately by the user's settings.
			Config.ring(context);

		}
		if(Config.Setting.isShakeRemind()){

			Config.vibrate(context);

		}

		if(Config.outApp(context)){

			NotificationHelper.getInstance().showNotification(
					message.getTitle(), message.getContent());
		}
		// 消息个数更新
		ObserverListener observer = ObserverManager
				.getObserver("MSG_NUMB_MAIN");

		// The unread-count observer is updated only if something has registered under
		// "MSG_NUMB_MAIN".
		if (observer != null) {

			observer.update("", "");
		}
		//更新消息列表界面
		context.sendBroadcast(intent);
		//更新会话界面
		context.sendBroadcast(dialog);
	}
}
