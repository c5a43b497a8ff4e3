/*
 * Base Volley error listener that forwards each error to handleErrorResponse, which does nothing
 * unless a subclass overrides it. The cookie and context are only stored for subclasses.
 */
package com.galrinia.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OnFailListener implements Response.ErrorListener {
	protected Context context;
	protected int cookie;

	public OnFailListener(int cookie) {
		this.cookie = cookie;
	}

	public OnFailListener(int cookie, Context context) {
		this.cookie = cookie;
		this.context = context;
	}
	
	public void handleErrorResponse(VolleyError volleyError){}

	@Override
	public void onErrorResponse(VolleyError error) {
		handleErrorResponse(error);
	}
}
