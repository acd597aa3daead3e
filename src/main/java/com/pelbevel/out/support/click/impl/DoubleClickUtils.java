package com.pelbevel.out.support.click.impl;

import android.view.View;

import com.pelbevel.out.support.click.DoubleClickListener;

/**
 * Sets a click listener on a view that tells a double tap from a single tap. A second click within
 * DOUBLE_CLICK_TIME of the first is a double click; a click with no second one in that time is
 * reported as a single click once the time is up.
 */
public class DoubleClickUtils {

	private static final long DOUBLE_CLICK_TIME = 300;

	public static void bind(View view, DoubleClickListener listener) {
		view.setOnClickListener(new DoubleClick(listener));
	}

	private static class DoubleClick implements View.OnClickListener {
		private final DoubleClickListener listener;
		private SingleClick pending;

		DoubleClick(DoubleClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			if (pending != null) {
				v.removeCallbacks(pending);
				pending = null;
				listener.onDoubleClick(v);
			} else {
				pending = new SingleClick(v);
				v.postDelayed(pending, DOUBLE_CLICK_TIME);
			}
		}

		private class SingleClick implements Runnable {
			private final View view;

			SingleClick(View view) {
				this.view = view;
			}

			@Override
			public void run() {
				pending = null;
				listener.onSingleClick(view);
			}
		}
	}
}
