/*
 * Plays the clockwise rotation on a view, making the view visible while the animation runs and
 * hiding it with GONE once it ends.
 */
package com.pelbevel.out.support;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.pelbevel.out.OutApplication;
import com.pelbevel.out.R;

public class RotateAnimationHelper {

	public static void startRotateAnimation(final View view) {
		// A view that already holds an animation is left alone, so repeated calls do not restart
		// it; onAnimationEnd clears the animation so a later call can play again.
		if (view.getAnimation() == null) {
			Animation animation = AnimationUtils.loadAnimation(
					OutApplication.getContext(), R.anim.clockwise_rotate);
			animation.setInterpolator(new LinearInterpolator());
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation anim) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					view.setVisibility(View.GONE);
					view.clearAnimation();
				}
			});
			view.startAnimation(animation);
		}

	}

}
