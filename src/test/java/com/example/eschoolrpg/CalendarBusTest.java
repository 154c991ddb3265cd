/*
 * Robolectric tests for three screens: the holiday calendar, the bus tracker and the bulk save
 * screen. The calendar test marks dates, then checks the `<school>/holidays/<date>` nodes, the
 * list rows and the button label. The bus tracker test moves a fixed location and advances
 * main-looper time to see which fixes reach the screen before and after tracking stops. The bulk
 * save test only inspects the screen's empty layout.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarBusTest {

    private String schoolId;

    /**
     * Each test starts from a cleared Host with an admin signed in; the returned school id
     * prefixes every database path read below.
     */
    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@calendar.example");
    }

    @Test
    public void holidaysAreMarkedListedAndUnmarked() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.holidayRecyclerView);
        // Picking 15 August 2025 must show 2025-08-15, the same yyyy-MM-dd form used as the
        // holiday node's key.
        Host.pickDate(activity, R.id.selectDateButton, 2025, Calendar.AUGUST, 15);
        assertEquals("2025-08-15", Host.text(activity, R.id.selectedDateText));
        Host.type(activity, R.id.holidayNameEditText, "Independence Day");
        activity.findViewById(R.id.markHolidayButton).performClick();
        // The second date is marked without typing a name here, and the database is then expected
        // to hold the word Holiday for it.
        Host.pickDate(activity, R.id.selectDateButton, 2025, Calendar.OCTOBER, 2);
        activity.findViewById(R.id.markHolidayButton).performClick();
        // The test waits for both rows before reading the list or the database.
        Host.await(() -> list.getChildCount() == 2);
        assertEquals("Independence Day", Host.value(schoolId + "/holidays/2025-08-15"));
        assertEquals("Holiday", Host.value(schoolId + "/holidays/2025-10-02"));
        // Row 0 holds the earlier, first-marked date, numbered from 1 and showing the typed name.
        View first = list.getChildAt(0);
        assertEquals("1", Host.text(first, R.id.serialNumberText));
        assertEquals("2025-08-15", Host.text(first, R.id.holidayDateText));
        assertEquals("Independence Day", Host.text(first, R.id.holidayDescriptionText));
        // With 2 October still selected and now a holiday, the button offers to unmark it.
        assertEquals("Unmark as Holiday", Host.text(activity, R.id.markHolidayButton));

        // A second click on the same selected date removes it: one row is left, the 2025-10-02
        // node is gone and the label is back to Mark as Holiday.
        activity.findViewById(R.id.markHolidayButton).performClick();
        Host.await(() -> list.getChildCount() == 1);
        assertNull(Host.value(schoolId + "/holidays/2025-10-02"));
        assertEquals("Mark as Holiday", Host.text(activity, R.id.markHolidayButton));
    }

    @Test
    public void busTrackerUpdatesUntilStopped() {
        // Fine location is granted and a fix is set before the screen starts, so the first click
        // on start can read it.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Host.locate(26.912434, 75.787270);
        BusTrackerActivity activity = Robolectric.buildActivity(BusTrackerActivity.class).setup().get();
        Host.type(activity, R.id.busNameInput, "Bus 3");
        activity.findViewById(R.id.startTrackingButton).performClick();
        Host.idle();
        assertEquals("Tracking Bus 3", Host.text(activity, R.id.trackerStatusText));
        // Coordinates are shown with six decimals, so 26.92 later appears as 26.920000.
        assertEquals("Location: 26.912434, 75.787270", Host.text(activity, R.id.currentLocationText));
        assertTrue(Host.text(activity, R.id.lastSyncedText).startsWith("Last synced: "));

        Host.locate(26.920000, 75.787270);
        // Five seconds of main-looper time after a move are enough for the new fix to reach the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Location: 26.920000, 75.787270", Host.text(activity, R.id.currentLocationText));

        // Once tracking is stopped, a further move and twenty seconds of looper time leave the
        // status at Tracking stopped and the shown fix at 26.920000.
        activity.findViewById(R.id.stopTrackingButton).performClick();
        Host.locate(26.930000, 75.787270);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Tracking stopped", Host.text(activity, R.id.trackerStatusText));
        assertEquals("Location: 26.920000, 75.787270", Host.text(activity, R.id.currentLocationText));
    }

    /**
     * The bulk save screen's content root is a ConstraintLayout with no child views.
     */
    @Test
    public void bulkSaveShowsItsLayout() {
        BulkSaveActivity activity = Robolectric.buildActivity(BulkSaveActivity.class).setup().get();
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof ConstraintLayout);
        assertEquals(0, ((ConstraintLayout) root).getChildCount());
    }
}
