/*
 * Builds backend request and resource URLs and supplies the built-in emoji list, all through
 * static members that keep no changing state. getApiUrl joins method-name constants onto the REST
 * base address. The photo, emoji and avatar helpers prefix a file name, or a path derived from an
 * MD5 digest, with one of the host constants. initEmojiList builds a new list of bundled asset
 * emojis on each call.
 */
package com.pelbevel.out.api;

import com.pelbevel.out.model.Emoji;
import com.pelbevel.out.support.MD5;

import java.util.ArrayList;
import java.util.List;

public class API {
	/**
	 * Ends with a question mark so getApiUrl can append the method parameter directly after it.
	 */
	public static final String BASE_URL = "http://api.app.example/android/rest?";
	
	public static final String NEAR_URL = "http://near.app.example/";
	public static final String EMOJI_URL = "http://emoji.app.example/";
	public static final String MESSAGE_URL = "http://photo.app.example/";
	public static final String AVATAR_URL = "http://avatar.app.example/";
	
	
	/**
	 * Method names for getApiUrl; the text before the dot groups related calls, such as the near
	 * and follow families.
	 */
	public static final String LOGON_MSG = "sms.join";
	public static final String LOGON_USER = "user.join";
	
	public static final String UPDATE_USER = "user.update";
	public static final String UPDATE_AVATAR = "user.avatar";
	public static final String UPDATE_GEO = "user.update_geo";
	
	public static final String NEAR_ADD = "near.add";
	public static final String NEAR_CLEAR = "near.clear";
	public static final String NEAR_ALL = "near.all";
	public static final String NEAR_SHOW = "near.show";
	public static final String NEAR_LIKE = "near.like";
	public static final String NEAR_ME = "near.me";
	public static final String NEAR_HISTORY = "near.history";
	public static final String NEAR_HISTORY_CLEAR = "near.history_clear";

	public static final String MESSAGE_SEND = "message.send";
	public static final String MESSAGE_SHOW = "message.show";
	public static final String BATCH_SHOW = "message.batch_show";
	
	public static final String FOLLOW_ADD = "follow.add";
	public static final String FOLLOW_DEL = "follow.del";
	public static final String FOLLOW_CHECK = "follow.check";
	public static final String FOLLOW_ALL = "follow.all";
	public static final String FOLLOW_FIND = "follow.find";
	public static final String FOLLOW_BATCH_USERINFO = "follow.batch_userinfo";
	public static final String FOLLOW_USERINFO = "follow.userinfo";
	public static final String FOLLOW_BLOCK = "follow.block";
	public static final String FOLLOW_UNBLOCK = "follow.unblock";
	public static final String FOLLOW_BLOCK_LIST = "follow.block_list";
	public static final String FOLLOW_REPORT = "follow.report";
	
	/**
	 * Gives BASE_URL followed by method= and the names joined by a pipe, for example
	 * getApiUrl(NEAR_ALL, FOLLOW_ALL) ends in method=near.all|follow.all. With no arguments the
	 * result ends at method= with nothing after it, and names are appended without URL encoding.
	 */
	public static String getApiUrl(String... methods){
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_URL);
		String[] mMethods = methods.clone();
		int length =mMethods.length;
		sb.append("method=");
		for(int i = 0; i < length; i++){
			sb.append(mMethods[i]);
			// The pipe goes only between names, so a single name yields none.
			if(i != length -1){
				sb.append("|");
			}
		}
		return sb.toString();
		
	}
	
	/**
	 * Plain concatenation with no encoding or null check; a null name yields the text null after
	 * the host.
	 */
	public static String getNearPhotoUrl(String photoName){
		return NEAR_URL + photoName;
	}
	
	public static String getMessagePhotoUrl(String photoName){
		return MESSAGE_URL + photoName;
	}
	
	public static String getEmojiUrl(String fileName){
		return EMOJI_URL + fileName;
	}
	
	/**
	 * Turns a key into a file name by the MD5 hex digest of its bytes in the platform default
	 * charset, so equal keys give equal URLs; a null key throws NullPointerException.
	 */
	public static String getEmojiUrlByKey(String key){
		return EMOJI_URL + MD5.hexDigest(key.getBytes());
	}

	/**
	 * An id of -1 selects the bundled logo asset; every other id maps to a path sharded by the MD5
	 * digest of its decimal text.
	 */
	public static String getAvatarUrl(int id){
		String url = "";
		if(id == -1){
			url = "assets://out/out_logo.jpg";
		}else{
			// The first two and the next two hex characters become two directory levels: if the
			// digest began ab12, id 42 would give AVATAR_URL + ab/12/42.jpg.
			String digest = MD5.hexDigest((id + "").getBytes());
			String h1s = digest.substring(0, 2);
			String h2s = digest.substring(2, 4);

			url = AVATAR_URL + h1s + "/" + h2s + "/" + id + ".jpg";
		}
		return url;
	}
	
	public static List initEmojiList(){
		List emojiList = new ArrayList<>();
		// One variable is reused, but each block assigns a new Emoji before filling it, so the
		// list never holds the same object twice.
		Emoji emoji = null;
		
		emoji = new Emoji();
		emoji.setName("干嘛呢");
		emoji.setUrl("assets://emoji/89d14bd8781d3aa4279b4299b3d47b0b.png");
		emojiList.add(emoji);
		
		emoji = new Emoji();
		emoji.setName("吃了么");
		emoji.setUrl("assets://emoji/c118f815b721198193621db1ca92aa22.png");
		emojiList.add(emoji);
		
		emoji = new Emoji();
		emoji.setName("睡了吗");
		emoji.setUrl("assets://emoji/4431bf26beb70b3128328cf789e8730d.png");
		emojiList.add(emoji);

		emoji = new Emoji();
		emoji.setName("赞");
		emoji.setUrl("assets://emoji/87f653bc194159ca98776bf8f3c0dca2.png");
		emojiList.add(emoji);
		
		emoji = new Emoji();
		emoji.setName("fuck");
		emoji.setUrl("assets://emoji/99754106633f94d350db34d548d6091a.png");
		emojiList.add(emoji);

		emoji = new Emoji();
		emoji.setName("得意");
		emoji.setUrl("assets://emoji/dcd19075165d2b689b61a6a540749d61.png");
		emojiList.add(emoji);

		emoji = new Emoji();
		emoji.setName("惊讶");
		emoji.setUrl("assets://emoji/e3b28512cdd930a916f970070e17c10f.png");
		emojiList.add(emoji);

		emoji = new Emoji();
		emoji.setName("泪奔");
		emoji.setUrl("assets://emoji/f403cee8c98837073502f183069d5e24.png");
		emojiList.add(emoji);

		emoji = new Emoji();
		emoji.setName("爽");
		emoji.setUrl("assets://emoji/19be82463d5f1c9b2a85f15e11c99ce7.png");
		emojiList.add(emoji);

		emoji = new Emoji();
		emoji.setName("糗");
		emoji.setUrl("assets://emoji/ea4cdec7bd20fdbf213213e45c4baf52.png");
		emojiList.add(emoji);

		emoji = new Emoji();
		emoji.setName("羡慕");
		emoji.setUrl("assets://emoji/460b6c40b1eda1a254a5a2b15b402533.png");
		emojiList.add(emoji);

		emoji = new Emoji();
		emoji.setName("闪光");
		emoji.setUrl("assets://emoji/2a95bbaac9a58a1fde8ac08f86201f70.png");
		emojiList.add(emoji);
		return emojiList;
	}
}
