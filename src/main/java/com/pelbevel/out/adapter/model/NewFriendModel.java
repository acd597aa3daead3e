/*
 * Pairs a message with optional user info; the one-argument constructor sets userInfo to null, so
 * readers need a null check before using it.
 */
package com.pelbevel.out.adapter.model;

import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;

public class NewFriendModel {
	public OutMessage outMessage;
	public UserInfo userInfo;
	
	public NewFriendModel(OutMessage outMessage, UserInfo userInfo){
		this.outMessage = outMessage;
		this.userInfo = userInfo;
	}
	
	public NewFriendModel(OutMessage outMessage){
		this.outMessage = outMessage;
		this.userInfo = null;
	}

}
