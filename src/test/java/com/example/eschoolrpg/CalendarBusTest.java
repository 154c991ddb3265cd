package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarBusTest {

    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@calendar.example");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void pickDate(CalendarActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.selectDateButton).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void holidaysAreMarkedListedAndUnmarked() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.holidayRecyclerView);
        pickDate(activity, 2025, Calendar.AUGUST, 15);
        assertEquals("2025-08-15", text(activity, R.id.selectedDateText));
        ((TextView) activity.findViewById(R.id.holidayNameEditText)).setText("Independence Day");
        activity.findViewById(R.id.markHolidayButton).performClick();
        pickDate(activity, 2025, Calendar.OCTOBER, 2);
        activity.findViewById(R.id.markHolidayButton).performClick();
        Host.await(() -> list.getChildCount() == 2);
        assertEquals("Independence Day", Host.value(schoolId + "/holidays/2025-08-15"));
        assertEquals("Holiday", Host.value(schoolId + "/holidays/2025-10-02"));
        View first = list.getChildAt(0);
        assertEquals("1", text(first, R.id.serialNumberText));
        assertEquals("2025-08-15", text(first, R.id.holidayDateText));
        assertEquals("Independence Day", text(first, R.id.holidayDescriptionText));
        assertEquals("Unmark as Holiday", text(activity, R.id.markHolidayButton));

        activity.findViewById(R.id.markHolidayButton).performClick();
        Host.await(() -> list.getChildCount() == 1);
        assertNull(Host.value(schoolId + "/holidays/2025-10-02"));
        assertEquals("Mark as Holiday", text(activity, R.id.markHolidayButton));
    }

    @Test
    public void busTrackerUpdatesUntilStopped() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = Host.app().getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(26.912434);
        location.setLongitude(75.787270);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        BusTrackerActivity activity = Robolectric.buildActivity(BusTrackerActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.busNameInput)).setText("Bus 3");
        activity.findViewById(R.id.startTrackingButton).performClick();
        Host.idle();
        assertEquals("Tracking Bus 3", text(activity, R.id.trackerStatusText));
        assertEquals("Location: 26.912434, 75.787270", text(activity, R.id.currentLocationText));
        assertTrue(text(activity, R.id.lastSyncedText).startsWith("Last synced: "));

        location.setLatitude(26.920000);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Location: 26.920000, 75.787270", text(activity, R.id.currentLocationText));

        activity.findViewById(R.id.stopTrackingButton).performClick();
        location.setLatitude(26.930000);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Tracking stopped", text(activity, R.id.trackerStatusText));
        assertEquals("Location: 26.920000, 75.787270", text(activity, R.id.currentLocationText));
    }

    @Test
    public void bulkSaveShowsItsLayout() {
        BulkSaveActivity activity = Robolectric.buildActivity(BulkSaveActivity.class).setup().get();
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof ConstraintLayout);
        assertEquals(0, ((ConstraintLayout) root).getChildCount());
    }
}
