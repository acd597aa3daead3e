/*
 * Bundles a message, an unread count and a user record; fields are public and start null or zero.
 */
package com.pelbevel.out.adapter.model;

import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;

public class MessageListModel {
	public OutMessage outMessage;
	public long unReadCount;
	public UserInfo userInfo;
}
