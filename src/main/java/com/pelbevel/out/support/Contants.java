/*
 * Shared constants: the database name, preference and extra keys, code values for sex, origin type
 * and message style, and send-state markers.
 */
package com.pelbevel.out.support;

/**
 *  
 *  项目常量
 *
 */
public final class Contants {
	
	/**
	 * MessageDbHelper opens the database under this name.
	 */
	public final static String DB_NAME = "out.db";
	public final static String LOGOUT = "LOGOUT";
	public final static String RESIGTER = "RESIGTER";
	public final static String STRANGER_REMIND = "STRANGER_REMIND";
	/**
	 * These three keys live in the "setting" preferences file handled by Config.Setting.
	 */
	public final static String SHAKE_REMIND = "SHAKE_REMIND";
	public final static String SOUND_REMIND = "SOUND_REMIND";
	public final static String  SAVE_IN_PHOTO="SAVE_IN_PHOTO";
	
	public final static String PHONE_NUMB = "PHONE_NUMB";
	public final static String SEQ_UID="SEQ_UID";
	/**
	 * UNREAD_MSG names the preferences file and UNREAD_MSG_NUMB the counter key inside it; Config
	 * uses both.
	 */
	public static final String UNREAD_MSG="UNREAD_MSG";
	public static final String  UNREAD_MSG_NUMB="UNREAD_MSG_NUMB";
	public static final String  MSG_NUMB_OBSERVER="";
	/**
	 * Sex codes; WOMAN is 1 and MAN is 2.
	 */
	public static final int UNKNOW = 0;
	public static final int MAN = 2;
	public static final int WOMAN = 1;
	
	public static final String  SEX="SEX";
	public static final String  NICK="NICK";
	public static final int FROM_SEARCH_TYPE = 1;
	public static final int FROM_NEAR_TYPE = 2;
	public static final int FROM_NORMAL_TYPE = -1;
	public static final String  FROM_TYPE = "FROM_TYPE";
	
	public static final int NO_TO_ID = -1;
	public static final int NO_UID = -10001;
	public static final String  GOTO = "GOTO";
    public static final String  GO_TO_MSG = "GO_TO_MSG"; 
    public static final String  SEARCH_NEME = "SEARCH_NEME"; 
	public static final String  NEAR_ID = "NEAR_ID"; 
	public static final String  NEAR_UID = "NEAR_UID"; 
	public static final String  LIKES = "likes";
	/**
	 * Values of the message STYLE column; MessageDbHelper filters its greeting and normal-message
	 * queries on them.
	 */
	public static final int  GREET_STYLE = 1;
	public static final int  MSG_STYLE = 2;
	/**
	 * Negative markers, boxed as Integer.
	 */
	public static final Integer  SENDING = -10;
	public static final Integer  SEND_FAIL = -20;
	public static final long DELAY = 100;
}
