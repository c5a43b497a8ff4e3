/*
 * Launches the app through the shared test setup, prints the search fields, the count of each kind
 * of marker and of polylines, and the map's centre and zoom, then draws the window's decor view
 * into a bitmap and saves it as a PNG.
 */
package com.galrinia.qingcheshulu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapStatus;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): the device's part only. The bus-service stand-in runs on 127.0.0.1, the device
 * stands near Xizhimen, the launcher activity starts with the application class of the manifest; once the lines
 * and buses are on the map, this prints what the main screen shows and writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BusMapTestSupport {
	@Test
	public void start() throws Exception {
		// launch returns only once two lines and three buses are drawn, so the counts below follow
		// the first bus poll.
		launch();
		// Read once after launch, so the centre printed is the status at that moment.
		MapStatus status = map().getMapStatus();
		System.out.println("bus service: " + service.url());
		System.out.println("my_location: '" + ((EditText) activity.findViewById(R.id.my_location)).getText()
				+ "' (hint " + ((EditText) activity.findViewById(R.id.my_location)).getHint() + ")");
		System.out.println("end_location: '" + ((EditText) activity.findViewById(R.id.end_location)).getText()
				+ "' (hint " + ((EditText) activity.findViewById(R.id.end_location)).getHint() + ")");
		// Markers are told apart by comparing their icon pixels with the decoded resource, so the
		// counts rely on the icons being distinct.
		System.out.println("station markers: " + markers(R.mipmap.station_icon).size());
		System.out.println("route lines: " + lines().size());
		System.out.println("bus markers: " + markers(R.mipmap.bus_icon).size());
		System.out.println("my-location markers: " + markers(R.mipmap.icon_geo).size());
		System.out.println("map centre: " + status.target.latitude + ", " + status.target.longitude + " zoom " + status.zoom);
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, since FileOutputStream does not create it;
		// try-with-resources closes the file even if compress throws.
		try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main-screen.png");
	}
}
