/*
 * Checks the school profile screens and the settings screen against the <schoolId>/school_profile
 * node. Each test starts with Host.reset and an admin sign-in, and seedProfile writes a name and a
 * medium so a save can be seen to keep the fields it does not touch. The tests cover editing and
 * validation, read-only access for staff, the first-login flows that go on to the main screen,
 * storing the school location encrypted, geofence and voice settings saved as soon as they change,
 * and rejection of a bad licence key.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@profile.example");
    }

    private void seedProfile(String schoolName) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("schoolName", schoolName);
        // The medium is never edited below, so it shows whether a save overwrites the whole node
        // or merges into it.
        profile.put("medium", "Hindi");
        Host.db(schoolId + "/school_profile").setValue(profile);
    }

    @Test
    public void adminEditsAndSavesTheProfileWithItsNameRequired() {
        seedProfile("Old Name School");
        schoolProfile activity = Robolectric.buildActivity(schoolProfile.class).setup().get();
        Host.idle();
        assertEquals("Old Name School", Host.text(activity, R.id.schoolName));
        // With no licence data, the status asks the user to contact the developer and the expiry
        // shows N/A.
        assertEquals("Contact developer to activate", Host.text(activity, R.id.licenseStatus));
        assertEquals("N/A", Host.text(activity, R.id.licenseExpiry));
        // Fields stay disabled until the edit button is pressed.
        assertFalse(activity.findViewById(R.id.schoolName).isEnabled());

        activity.findViewById(R.id.profileEdit).performClick();
        // A name of only spaces counts as empty: the save is refused with an error on the field,
        // and nothing changes in the database.
        Host.type(activity, R.id.schoolName, "  ");
        activity.findViewById(R.id.profileSave).performClick();
        Host.idle();
        assertEquals("School name is required", ((TextView) activity.findViewById(R.id.schoolName)).getError());
        assertEquals("Old Name School", Host.value(schoolId + "/school_profile/schoolName"));
        // A refused save writes no allschool entry.
        assertNull(Host.value("allschool/" + schoolId));

        Host.type(activity, R.id.schoolName, "Green Valley School");
        Host.type(activity, R.id.adminMobileNo, "9876543210");
        activity.findViewById(R.id.profileSave).performClick();
        Host.idle();
        assertEquals("Green Valley School", Host.value(schoolId + "/school_profile/schoolName"));
        assertEquals("9876543210", Host.value(schoolId + "/school_profile/adminMobileNo"));
        // Saving merges into the node, so the medium seeded earlier survives.
        assertEquals("Hindi", Host.value(schoolId + "/school_profile/medium"));
        // The school name is also copied to allschool/<schoolId>.
        assertEquals("Green Valley School", Host.value("allschool/" + schoolId + "/schoolName"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profileEdit).getVisibility());
        // After a good save the screen returns to view mode with the edit button shown and the
        // fields disabled.
        assertFalse(activity.findViewById(R.id.schoolName).isEnabled());
    }

    @Test
    public void staffSeeTheProfileReadOnly() {
        seedProfile("Green Valley School");
        Host.signInStaff("teacher@school.example", schoolId, new HashMap<>());
        schoolProfile activity = Robolectric.buildActivity(schoolProfile.class).setup().get();
        Host.idle();
        assertEquals("Green Valley School", Host.text(activity, R.id.schoolName));
        // Staff see neither the edit button nor the save button, and the fields stay disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.profileEdit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profileSave).getVisibility());
        assertFalse(activity.findViewById(R.id.schoolName).isEnabled());
    }

    @Test
    public void firstTimeAdminSavesAndGoesOnToTheMainScreen() {
        // The first_time_login extra relabels the save button as Save and Continue and sends the
        // admin on after saving.
        Intent intent = new Intent(Host.app(), schoolProfile.class).putExtra("first_time_login", true);
        schoolProfile activity = Robolectric.buildActivity(schoolProfile.class, intent).setup().get();
        assertEquals("Save and Continue", Host.text(activity, R.id.profileSave));
        Host.type(activity, R.id.schoolName, "Green Valley School");
        activity.findViewById(R.id.profileSave).performClick();
        Host.idle();
        assertEquals("Green Valley School", Host.value(schoolId + "/school_profile/schoolName"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The profile screen finishes after starting the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginProfileScreenSavesTheFirstProfileWhereItIsRead() {
        schoolProfileLogin activity = Robolectric.buildActivity(schoolProfileLogin.class).setup().get();
        Host.type(activity, R.id.schoolName, "Green Valley School");
        Host.type(activity, R.id.medium, "English");
        Host.type(activity, R.id.postalAddress, "12 Station Road");
        Host.type(activity, R.id.pinCode, "302001");
        Host.type(activity, R.id.adminMobileNo, "9876543210");
        Host.type(activity, R.id.schoolType, "Senior Secondary");
        // On this screen the profileEdit button performs the save.
        activity.findViewById(R.id.profileEdit).performClick();
        Host.idle();
        assertEquals("Green Valley School", Host.value(schoolId + "/school_profile/schoolName"));
        assertEquals("302001", Host.value(schoolId + "/school_profile/pinCode"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The save starts exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsSaveTheSchoolLocationEncrypted() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Host.locate supplies a fix at these coordinates; the location permission was granted
        // just before.
        Host.locate(26.9124, 75.7873);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.idle();
        assertEquals("Status: Location Not Set", Host.text(activity, R.id.location_status_text));
        activity.findViewById(R.id.add_location_button).performClick();
        Host.idle();
        String stored = (String) Host.value(schoolId + "/school_profile/location");
        // The node holds an encrypted string, which decrypts to latitude and longitude joined by a
        // comma.
        assertEquals("26.9124,75.7873", EncryptionUtils.decryptString(stored));
        assertEquals("Status: Location Set", Host.text(activity, R.id.location_status_text));
    }

    @Test
    public void settingsWithoutAFixSaveNoLocation() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.add_location_button).performClick();
        Host.idle();
        // Without a fix, a toast asks for GPS and no location node is written.
        assertEquals("Could not get current location. Ensure GPS is ON.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.value(schoolId + "/school_profile/location"));
    }

    @Test
    public void settingsShowAndStoreGeofenceAndVoiceSettings() {
        Map<String, Object> profile = new HashMap<>();
        profile.put("staff_geofence_enabled", true);
        profile.put("attendance_radius", 250);
        profile.put("attendance_voice_type", "English (UK)");
        // The student geofence and voice enabled flags are absent: the student switch loads off,
        // yet the voice switch loads on.
        Host.db(schoolId + "/school_profile").setValue(profile);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.idle();
        Spinner radius = activity.findViewById(R.id.radius_spinner);
        Spinner voice = activity.findViewById(R.id.voice_type_spinner);
        assertTrue(((SwitchMaterial) activity.findViewById(R.id.staff_geofence_switch)).isChecked());
        assertFalse(((SwitchMaterial) activity.findViewById(R.id.student_geofence_switch)).isChecked());
        assertTrue(((SwitchMaterial) activity.findViewById(R.id.attendance_voice_switch)).isChecked());
        // A radius of 250 sits at spinner position 1, and English (UK) at voice position 1.
        assertEquals(1, radius.getSelectedItemPosition());
        assertEquals(1, voice.getSelectedItemPosition());
        // Loading the form leaves the stored radius at 250; the value is read through Number and
        // compared as a long.
        assertEquals(250L, ((Number) Host.value(schoolId + "/school_profile/attendance_radius")).longValue());

        // Each change is written at once, with no save button: the student switch turns on and the
        // voice switch turns off.
        activity.findViewById(R.id.student_geofence_switch).performClick();
        activity.findViewById(R.id.attendance_voice_switch).performClick();
        radius.setSelection(3);
        voice.setSelection(2);
        Host.idle();
        assertEquals(true, Host.value(schoolId + "/school_profile/student_geofence_enabled"));
        assertEquals(false, Host.value(schoolId + "/school_profile/attendance_voice_enabled"));
        // Radius position 3 is stored as 500, and voice position 2 as Hindi.
        assertEquals(500L, ((Number) Host.value(schoolId + "/school_profile/attendance_radius")).longValue());
        assertEquals("Hindi", Host.value(schoolId + "/school_profile/attendance_voice_type"));
    }

    @Test
    public void licenceEntryRefusesAMissingOrUnknownKey() {
        LicenseEntryActivity activity = Robolectric.buildActivity(LicenseEntryActivity.class).setup().get();

        // An empty key field is refused with this toast.
        activity.findViewById(R.id.activateLicenseButton).performClick();
        assertEquals("Please enter a license key.", ShadowToast.getTextOfLatestToast());
        Host.type(activity, R.id.licenseKeyEditText, "NO-SUCH-KEY");
        activity.findViewById(R.id.activateLicenseButton).performClick();
        Host.idle();
        // An unknown key gets the invalid-key toast; neither licenses nor user_licenses is
        // written, and no screen is opened.
        assertEquals("Invalid or already used license key.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.value("licenses"));
        assertNull(Host.value("user_licenses"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
