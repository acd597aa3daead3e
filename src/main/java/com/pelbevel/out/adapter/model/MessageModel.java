/*
 * Plain message record with public fields only; here emoji is an int, while HistoryModel and
 * NearMeModel hold it as a String.
 */
package com.pelbevel.out.adapter.model;

public class MessageModel {
	public int id;
	public int fromId;
	public String from;
	public int toId;
	public String content;
	public String photo;
	public double latitude;
	public double longitude;
	public float emojiScale;
	public int emoji;
	public String emojoPos;
	

}
