/*
 * Public-field record using snake_case names such as emoji_pos and create_time, where HistoryModel
 * holds similar values as emojiPos and createTime.
 */
package com.pelbevel.out.adapter.model;

public class NearMeModel {
	public int uid;
	public String nick;
	public String avatar;
	public int sex;
	public int nearId;
	public String photo;
	public String content;
	public double latitude;
	public double longitude;
	public double emoji_scale;
	public String emoji;
	public String emoji_pos;
	public String address;
	public double x;
	public double y;
	public int likes;
	public int num;
	public int create_time;
	
	
}
