/*
 * Drives the face tab of the attendance screen end to end under Robolectric. Each test resets
 * state through Host and signs in an admin whose uid serves as the school id. It then stores
 * students with encrypted face embeddings, the school profile and a face model, and sets the
 * picture the camera gives before openFaceTab builds the activity. The checks read the attendance
 * node, the counter and name views, the spoken text and the Room attendance table.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import standin.DriveServer;

/** The "By Face" tab of rAttendanceActivity: a camera picture of an enrolled face marks the student. */
@RunWith(RobolectricTestRunner.class)
public class FaceAttendanceTest {

    private String schoolId;
    private rAttendanceActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // The returned uid is the school id the session holds, so every database path below starts
        // with it.
        schoolId = Host.signInAdmin("admin@school.example");
        // Camera and location are granted up front, so the tab can start the camera and read the
        // device location.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // ProcessCameraProvider is process-wide, so the use cases the tab bound are released
        // before the next test binds its own.
        ProcessCameraProvider.getInstance(Host.app()).get().unbindAll();
    }

    @Test
    public void anEnrolledFaceIsMarkedPresentAndAnUnknownFaceNobody() throws Exception {
        enrol("101", "ANITA", Color.RED);
        enrol("102", "BHARAT", Color.GREEN);
        // ANITA already has an Absent mark from the register, so the face match has to overwrite
        // it with Present.
        Host.db(today() + "/101").setValue(Map.of("n", "ANITA", "s", "Absent", "m", "Register", "t", 1L));
        // Voice is on with the English (UK) type, and the engine's language is later expected to
        // be Locale.UK.
        Host.db(schoolId + "/school_profile").setValue(Map.of("attendance_voice_enabled", true,
                "attendance_voice_type", "English (UK)"));
        // A model of 1 MiB plus 64 bytes, 1048640 bytes in all, is put on the Drive server.
        DriveServer.putModel(Host.model((1 << 20) + 64, "TFL3"));
        show(Color.RED);
        View page = openFaceTab();

        TextView counter = page.findViewById(R.id.attendance_count_textview);
        Host.await(() -> "Present: 1".contentEquals(counter.getText()));
        // She stays before the camera past the 1.5 s confirmation: matched again, not counted again.
        TextView name = page.findViewById(R.id.recognized_student_name);
        // This runs two seconds of main-looper time while the red face is still in view, past the
        // 1.5 s confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.await(() -> name.getVisibility() == View.VISIBLE);
        assertEquals("Present: 1", counter.getText().toString());
        // A blue face matches nobody enrolled, and it stays in view for the rest of the test.
        show(Color.BLUE);
        Map<?, ?> mark = (Map<?, ?>) Host.value(today() + "/101");
        assertEquals("Present", mark.get("s"));
        assertEquals("Face", mark.get("m"));
        assertEquals("ANITA", mark.get("n"));
        assertEquals("ANITA", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("ANITA", voice.getLastSpokenText());
        assertEquals(Locale.UK, voice.getCurrentLanguage());
        // roomMarks joins rows with no separator, so this equality also proves there is exactly
        // one local row.
        Host.await(() -> roomMarks().equals("ANITA Present (Face)"));

        // Twenty Host.idle calls run the looper a hundred times with 20 ms pauses, about two
        // seconds with the unknown face in view, and the counter and BHARAT must stay unchanged.
        for (int i = 0; i < 20; i++) Host.idle();
        assertEquals("Present: 1", counter.getText().toString());
        assertNull(Host.value(today() + "/102"));
    }

    @Test
    public void outsideTheSchoolRadiusNobodyIsMarkedUntilInsideAndVoiceOffStaysSilent() throws Exception {
        enrol("101", "ANITA", Color.RED);
        Map<String, Object> profile = new HashMap<>();
        profile.put("student_geofence_enabled", true);
        // The school position is stored encrypted, the way the profile keeps it.
        profile.put("location", EncryptionUtils.encryptString("28.6139,77.2090"));
        profile.put("attendance_radius", 100);
        profile.put("attendance_voice_enabled", false);
        Host.db(schoolId + "/school_profile").setValue(profile);
        // The model is written straight to ModelManager's file, so this test needs no download.
        Host.putModel();
        // This is 0.01 degree of latitude north of the school, roughly 1.1 km, far outside the
        // radius of 100.
        Host.locate(28.6239, 77.2090);
        show(Color.RED);
        View page = openFaceTab();

        AlertDialog outOfRange = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Out of Range", Host.title(outOfRange));
        // Ten idle rounds with the face in view leave ANITA unmarked while the device is out of
        // range.
        for (int i = 0; i < 10; i++) Host.idle();
        assertNull(Host.value(today() + "/101"));

        // The device is now 0.0001 degree, roughly 11 m, from the school, inside the radius.
        Host.locate(28.6140, 77.2090);
        // With the device inside, tapping the negative button is followed by ANITA's mark being
        // written.
        outOfRange.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.await(() -> Host.value(today() + "/101") != null);
        TextView counter = page.findViewById(R.id.attendance_count_textview);
        Host.await(() -> "Present: 1".contentEquals(counter.getText()));
        // Voice is off in the profile, so nothing is spoken.
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void withNoSchoolInTheSessionTheCameraStillStarts() throws Exception {
        // This session has no school id, and the camera preview must still give a frame.
        new UserSessionManager(Host.app()).saveUserSession("admin", null, null);
        show(Color.RED);
        View page = openFaceTab();

        PreviewView preview = page.findViewById(R.id.preview_view);
        Host.await(() -> preview.getBitmap() != null);
    }

    private View openFaceTab() {
        activity = Robolectric.buildActivity(rAttendanceActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // Host.page waits until the fragment tagged f1 has its view.
        View page = Host.page(activity, 1);
        Host.idle();
        // The speech engine is ready (the platform calls this once it has bound the engine).
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return page;
    }

    /** The camera picture: a grey background with a square "face" of this colour. */
    private static Bitmap picture(int colour) {
        // The picture is 320x240 light grey with an 80x80 face square running from (120,60) to
        // (200,140).
        return Host.picture(320, 240, Color.LTGRAY, colour, new Rect(120, 60, 200, 140));
    }

    private static void show(int colour) throws Exception {
        // The camera.frame property names the PNG the camera gives, and Host.reset clears it.
        System.setProperty("camera.frame", Host.pngFile(picture(colour)).getPath());
    }

    /** Stores the student with the embedding ByFaceFragment computes for the face crop. */
    private void enrol(String srNo, String name, int colour) throws Exception {
        // This crops exactly the face square (x 120, y 60, 80 by 80) and scales it to the 112x112
        // size that Host.embedding reads.
        Bitmap face = Bitmap.createScaledBitmap(Bitmap.createBitmap(picture(colour), 120, 60, 80, 80), 112, 112, true);
        // The student is stored under class 5, section A, keyed by SR number.
        Host.db(schoolId + "/school_studnet2/5/A/" + srNo).setValue(Map.of("srNo", srNo, "studentName", name,
                "classes", "5", "section", "A", "updatedAt", 1L,
                "faceEmbeddingEncrypted", EncryptionUtils.encryptFaceData(Host.embedding(face))));
        // This sets the school's last_data_update stamp to 1.
        Host.db(schoolId + "/last_data_update").setValue(1L);
    }

    private String today() {
        // For 10 May 2024 the pattern gives 2024/05/10-05-2024, and /5/A is then appended.
        return schoolId + "/attendance/" + new SimpleDateFormat("yyyy/MM/dd-MM-yyyy", Locale.getDefault()).format(new Date())
                + "/5/A";
    }

    private static String roomMarks() {
        StringBuilder marks = new StringBuilder();
        // The query reads attendance_table directly through Room's open helper, and each row
        // appends its name, a space and its status.
        try (android.database.Cursor c = StudentDatabase.getDatabase(Host.app()).getOpenHelper().getReadableDatabase()
                .query("SELECT student_name, status FROM attendance_table")) {
            while (c.moveToNext()) marks.append(c.getString(0)).append(' ').append(c.getString(1));
        }
        return marks.toString();
    }
}
