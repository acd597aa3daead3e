/*
 * The constructor sets only name and url; rotation, scale, size and position stay at zero until a
 * caller assigns them.
 */
package com.pelbevel.out.adapter.model;

public class EmojiModel {
	public String name;
	public String url;
	public float rotateAngle;
	public float scale;
	public int width;
	public int height;
	public double x;
	public double y;
	
	public EmojiModel(String name, String url){
		this.name = name;
		this.url = url;
	}
}
