/*
 * Public-field record for one nearby entry; distance is kept as a String rather than a number, and
 * emoji_scale is a float where NearMeModel uses a double.
 */
package com.pelbevel.out.adapter.model;

public class NearPersonModel {
	public int near_uid;
	public String photo;
	public double latitude;
	public double longitude;
	public float emoji_scale;
	public String emoji;
	public String emoji_pos;
	public String distance;
	public String address;
	public double x;
	public double y;
	public String nick;
	public int sex;
	public int likes;
	public int nearId;
	public int create_time;
	public String content;
}
