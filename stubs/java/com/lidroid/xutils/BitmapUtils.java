// Stand-in (stubs/) for xUtils 2's BitmapUtils: fetches an image off the main thread and sets it on the view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	/**
	 * There is no cache here, unlike xUtils, so every call downloads the image again.
	 */
	public void display(final ImageView view, final String url) {
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				handler.post(() -> view.setImageBitmap(bitmap));
			} catch (IOException e) {
				Log.e("BitmapUtils", "cannot load " + url, e);
			}
		}).start();
	}
}
