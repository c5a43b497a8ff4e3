/*
 * Tests the place search dropdown and the shift search dialog against the test bus service:
 * picking places fills the start and end fields, search shows the nearest line's stations and
 * walking distances or a notice, Show draws the two walking legs, and a failed request must close
 * the wait dialog. One test stops the shared service and restarts it on the same port afterwards
 * so later tests still reach it.
 */
package com.galrinia.qingcheshulu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Polyline;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;

public class ShiftSearchTest extends BusMapTestSupport {
	private Dialog search() {
		// Waits for the dialog that holds the station fields, passing over any wait dialog shown
		// first.
		activity.findViewById(R.id.search).performClick();
		return dialogWith(R.id.start_station);
	}

	@Test
	public void placeSearchListsPlacesUnderTheTouchedFieldAndFillsItWithThePick() {
		launch();
		ListView list = type(R.id.end_location, "海淀");
		// Five places in the service's place data match this keyword; the second one is checked.
		assertEquals(5, list.getAdapter().getCount());
		// Row 1 is built straight from the adapter, with no recycled view, to read its name.
		TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.name);
		assertEquals("中关村", name.getText().toString());
		list.performItemClick(null, 1, 1);
		shadowOf(getMainLooper()).idle();
		assertEquals("中关村", ((EditText) activity.findViewById(R.id.end_location)).getText().toString());
		// Picking a place must close the dropdown.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void shiftSearchShowsTheNearestLineOrAsksForADestination() {
		launch();
		activity.findViewById(R.id.search).performClick();
		// With no destination the search only toasts and shows no dialog.
		assertEquals(app.getString(R.string.start_end), ShadowToast.getTextOfLatestToast());

		pick(R.id.end_location, "五道口", 0);
		activity.findViewById(R.id.search).performClick();
		// A dialog shows at once on the click; dialogWith then waits for the one that holds the
		// stations.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = dialogWith(R.id.start_station);
		assertEquals("五道口", text(dialog, R.id.end_address));
		assertEquals("西直门", text(dialog, R.id.start_station));
		assertEquals("五道口", text(dialog, R.id.end_station));
		// The distances depend on positions, so only the format is checked: whole metres after
		// 步行：.
		assertTrue(text(dialog, R.id.start_distance).matches("步行：\\d+米"));
		assertTrue(text(dialog, R.id.end_distance).matches("步行：\\d+米"));
	}

	@Test
	public void noLineFromTheStartGivesANoticeUntilTheStartIsClearedToMyPosition() {
		launch();
		pick(R.id.my_location, "清河", 0);
		pick(R.id.end_location, "五道口", 0);
		activity.findViewById(R.id.search).performClick();
		// With 清河 as start the service finds no line, so only the notice is toasted.
		waitFor(() -> app.getString(R.string.line_notice).equals(ShadowToast.getTextOfLatestToast()));

		EditText start = activity.findViewById(R.id.my_location);
		start.requestFocus();
		// Clearing the focused start field makes the search start from the device position again.
		start.setText("");
		assertEquals("西直门", text(search(), R.id.start_station));
	}

	@Test
	public void showDrawsBothWalkingLegsInPlaceOfEarlierOnes() {
		launch();
		pick(R.id.end_location, "五道口", 0);
		search().findViewById(R.id.btn_show).performClick();
		// The two route lines plus the two walking legs.
		waitFor(() -> lines().size() == 4);
		// The legs are the overlays added after the two route lines: the start walk, then the end
		// walk.
		List<Polyline> legs = lines().subList(2, 4);
		// Point 1 of the first leg and point 0 of the second are checked against fixed station
		// latitudes.
		assertEquals(39.9465, legs.get(0).getPoints().get(1).latitude, 1e-9);
		assertEquals(40.0065, legs.get(1).getPoints().get(0).latitude, 1e-9);

		Dialog dialog = search();
		// Cancel must close the dialog without drawing.
		dialog.findViewById(R.id.btn_cancle).performClick();
		assertFalse(dialog.isShowing());
		search().findViewById(R.id.btn_show).performClick();
		// Showing again must replace the earlier legs, so the count stays at four and the old end
		// leg is gone.
		waitFor(() -> lines().size() == 4 && !lines().contains(legs.get(1)));
	}

	@Test
	public void failedShiftRequestClosesTheWaitDialog() {
		launch();
		pick(R.id.end_location, "五道口", 0);
		// With the shared service stopped, the shift request fails.
		service.stop();
		try {
			activity.findViewById(R.id.search).performClick();
			Dialog wait = ShadowDialog.getLatestDialog();
			// The wait dialog must be showing as soon as the click returns.
			assertTrue(wait.isShowing());
			waitFor(() -> !wait.isShowing());
		} finally {
			// Restarting on the same port keeps the address already given to the app valid for
			// later tests; it runs even when an assertion fails.
			service = startService(URI.create(service.url()).getPort());
		}
	}
}
