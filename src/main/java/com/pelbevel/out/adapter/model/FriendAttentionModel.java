/*
 * Entry record whose type field has its possible values declared here as three int constants.
 */
package com.pelbevel.out.adapter.model;

public class FriendAttentionModel {
	/**
	 * Static, so one value is shared across all instances instead of one per entry.
	 */
	public static long clickTime = 0;
	
	public final static int NEAR = 1;
	public final static int WEIXIN = 2;
	public final static int NORMAL = 3;
	
	public int type;
	public String nick;
	public String avatar;
	public int sex;
	public int followId;
}
