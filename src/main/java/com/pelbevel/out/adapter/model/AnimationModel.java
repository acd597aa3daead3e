/*
 * Three public mutable fields and no constructor, so each starts null until a caller assigns it.
 */
package com.pelbevel.out.adapter.model;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

// 定义位图动画效果中需要用到的数据model
public class AnimationModel {
	public Bitmap bitmap; // 位图
	public View view; // 显示位图的view
	public Rect rect; // 需要显示的区域
}
