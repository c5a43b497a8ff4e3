/*
 * Holds one Volley request queue for the whole process, made on the first call, so every caller
 * adds requests to the same queue.
 */
package com.galrinia.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
	private static VolleySingleton sInstance = null;
	private RequestQueue mRequestQueue;

	private VolleySingleton(Context context) {
		// The application context keeps the queue from holding on to the activity that first asked
		// for it.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleySingleton getVolleySingleton(Context context) {
		if (sInstance == null) {
			sInstance = new VolleySingleton(context);
		}
		return sInstance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		mRequestQueue.add(request);
	}
}
