/*
 * Plain record with public fields and no constructor or logic; every field starts at its Java
 * default, null or zero.
 */
package com.pelbevel.out.adapter.model;

public class HistoryModel {
	public int createTime;
	public String emoji;
	public String emojiPos;
	public double emojiScale;
	public String photo;
	public String content;
	public String address;
	public double x;
	public double y;
	public int likes;

}
