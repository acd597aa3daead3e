/*
 * Static helpers that turn the emoji map in Config into EmojiModel objects and copy the position
 * stored in RequestUtils onto a message or into request parameters.
 */
package com.pelbevel.out.api;

import com.pelbevel.out.adapter.model.EmojiModel;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.support.Config;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.network.request.RequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmojiApi {
	/**
	 * One EmojiModel per map entry, with the key as name and the value as url; order follows the
	 * map's iteration order, and an empty map gives an empty list.
	 */
	public static List getEmojiModels(){
		List mList = new ArrayList<>();
		EmojiModel emojiModel = null;
		
		Set<Map.Entry<String, String>> mEntrySet = Config.emojiMap.entrySet();
		for(Map.Entry<String, String> e : mEntrySet){
			emojiModel = new EmojiModel(e.getKey(), e.getValue());
			mList.add(emojiModel);
		}
		return mList;
	}

	public static void applyLocation(OutMessage outMessage, EmojiModel currentEmojiModel) {
		// Reads the static coordinates in RequestUtils, so the message gets whatever values are
		// held there at the time of the call.
		outMessage.setLatitude(RequestUtils.latitude);
		outMessage.setLongitude(RequestUtils.longitude);
	}

	public static void putLocationParams(OutParams params, EmojiModel currentEmojiModel) {
		// Coordinates go out as the string forms produced by concatenation with an empty string.
		params.put("latitude", RequestUtils.latitude + "");
		params.put("longitude", RequestUtils.longitude + "");
	}

	

}
