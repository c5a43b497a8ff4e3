/*
 * Base Volley success listener that re-decodes the body as UTF-8 and reads its ret and msg. It
 * then either shows the server message in a toast or passes the decoded text to
 * handleSuccessResponse for subclasses.
 */
package com.galrinia.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galrinia.result.BasicRet;

import java.io.UnsupportedEncodingException;

public class OnSuccessListener implements Response.Listener {
	protected int cookie;
	protected Context context;
	
	public OnSuccessListener(int cookie, Context context){
		this.cookie = cookie;
		this.context = context;
	}

	public void handleSuccessResponse(String response){}

	@Override
	public void onResponse(Object response) {
		Gson gson = new Gson();
		String str = null;
		try {
			// Volley decodes a body that has no charset header as ISO-8859-1, so re-encoding
			// restores the raw bytes. For example, a UTF-8 é arrives as Ã© and comes back as é.
			str = new String(response.toString().getBytes("iso-8859-1"),"utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("TAG",e.toString());
		}
		BasicRet resp = gson.fromJson(str, BasicRet.class);
		// With ret 3 and a context, only a toast is shown. With ret 0, or any ret when there is no
		// context, the text reaches the handler.
		if(resp.ret != 0 && context != null){
			Toast.makeText(context, resp.msg, Toast.LENGTH_SHORT).show();
		}else{
			handleSuccessResponse(str);
		}
	}
}
