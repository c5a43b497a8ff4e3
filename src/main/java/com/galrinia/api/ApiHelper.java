/*
 * Sends signed form POST requests to three fixed endpoints. Each public method takes a URL from
 * NetConstants and passes the caller's parameters and listeners to commonFunction. That method
 * adds a sign entry, builds a Volley StringRequest and queues it on the VolleySingleton queue.
 * Results arrive later through the listeners.
 */
package com.galrinia.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiHelper {
	private static ApiHelper sInstance = null;
	private static final String COOKIE = "Cookie";
	private Context context;
	private VolleySingleton volleySingleton;
	private StringRequest mRequest;
	
	private ApiHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily creates the single helper. The context from the first call is kept, and contexts
	 * passed on later calls are ignored.
	 */
	public static ApiHelper instance(Context context) {
		if (sInstance == null) {
			sInstance = new ApiHelper(context);
		}
		return sInstance;
	}
	
	private void commonFunction(final HashMap<String, String> map, String url, OnSuccessListener success, OnFailListener fail) {
		
		// The sign is computed before it is put into the map, so it covers only the caller's
		// entries. The caller's own map is changed in place.
		String sign = DigestUtils.makeVeriSign(map);
		map.put("sign", sign);
		
		volleySingleton = VolleySingleton.getVolleySingleton(context);
		
		mRequest = new StringRequest(Request.Method.POST, url, success, fail) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		
		// Sets a 10000 ms timeout with one retry. With a backoff multiplier of 1.0, Volley grows
		// the timeout by its own size, so the retry waits up to 20000 ms.
		mRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,
				1.0f));
		
		volleySingleton.addToRequestQueue(mRequest);
	}

	public void queryFullInfos(HashMap<String, String> map, OnSuccessListener success, OnFailListener fail) {
		String url = NetConstants.queryFullInfos;
		commonFunction(map, url, success, fail);
	}

	public void searchShift(HashMap<String, String> map,OnSuccessListener success, OnFailListener fail) {
		String url = NetConstants.searchShift;
		commonFunction(map, url, success, fail);
	}

	public void busLocation(HashMap<String, String> map, OnSuccessListener success, OnFailListener fail) {
		String url = NetConstants.busLocation;
		commonFunction(map, url, success, fail);
	}
}
