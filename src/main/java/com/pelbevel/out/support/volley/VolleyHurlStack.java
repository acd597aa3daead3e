package com.pelbevel.out.support.volley;

import com.android.volley.toolbox.HurlStack;

/**
 * The HttpStack of the app's request queue: Volley's HttpURLConnection stack.
 */
public class VolleyHurlStack extends HurlStack {

	public VolleyHurlStack() {
		super();
	}
}
