/*
 * Runs small screens once each: the theme picker, the web portal view, posting a text-only notice,
 * and the bus tracker's current location. Each test starts with Host.reset and an admin sign-in,
 * whose school id is the root of the notice path. The checks read what the screens show or, for
 * the notice, what lands in the realtime database.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
    }

    @Test
    public void themeScreenTicksTheSavedColour() {
        // commit writes synchronously, so the colour is stored before the theme screen reads it.
        Host.app().getSharedPreferences("ThemeColors", Context.MODE_PRIVATE)
                .edit().putString("colorPrimary", "#FF0000").commit();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Host.idle();
        // The list is taken as the first child of the content view because it is found without an
        // id.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int ticked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Exactly one row may show its tick, and that row must be the Red entry matching the
            // saved #FF0000.
            if (row.findViewById(R.id.checkmark).getVisibility() == View.VISIBLE) {
                ticked++;
                assertEquals("Red", ((TextView) row.findViewById(R.id.colorName)).getText().toString());
            }
        }
        assertEquals(1, ticked);
    }

    @Test
    public void webScreenLoadsThePortal() {
        SchoolSathiWebActivity activity = Robolectric.buildActivity(SchoolSathiWebActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.school_sathi_webview);
        // The web view's last loaded URL must be the portal address.
        assertEquals("https://school-portal.example", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void noticeWithoutImagesIsPosted() {
        uploadPost activity = Robolectric.buildActivity(uploadPost.class).setup().get();
        ((TextView) activity.findViewById(R.id.noticeTitle)).setText("Sports day on Friday");
        activity.findViewById(R.id.buttonUpload).performClick();
        AtomicReference<NoticeData> posted = new AtomicReference<>();
        // The listener is added after the click; a child counts as posted only when its key field
        // matches its node key.
        Host.db(schoolId + "/Notice").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    NoticeData notice = child.getValue(NoticeData.class);
                    if (child.getKey().equals(notice.getKey())) posted.set(notice);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        Host.await(() -> posted.get() != null);
        assertEquals("Sports day on Friday", posted.get().getTitle());
        // The upload screen finishes after posting.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void busTrackerShowsTheCurrentLocation() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix is simulated on the location manager after permission is granted and before
        // the screen starts.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(26.912434);
        location.setLongitude(75.787270);
        shadowOf(Host.app().getSystemService(LocationManager.class)).simulateLocation(location);
        BusTrackerActivity activity = Robolectric.buildActivity(BusTrackerActivity.class).setup().get();
        activity.findViewById(R.id.startTrackingButton).performClick();
        Host.idle();
        // Coordinates are shown with six decimal places, the same digits as the simulated fix.
        assertEquals("Location: 26.912434, 75.787270",
                ((TextView) activity.findViewById(R.id.currentLocationText)).getText().toString());
    }
}
