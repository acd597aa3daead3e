/*
 * Pairs a message with a like flag; the constructor stores the message as given and starts the
 * flag as false.
 */
package com.pelbevel.out.adapter.model;

import com.pelbevel.out.model.OutMessage;

public class CallModel {
	public OutMessage outMessage; 
	public boolean isLiked;
	
	public CallModel(OutMessage outMessage){
		this.outMessage = outMessage;
		isLiked = false;
	}
}
