/*
 * Exercises StaffAttendanceActivity: page 0 is the daily report, page 1 the face kiosk, page 2
 * manual marking, and a menu item builds PDF reports. Staff are seeded under the top-level
 * staffs/<id> node, while marks live under <schoolId>/staff_attendance/<dd-MM-yyyy>/<staffId>, so
 * a mark can exist for an id no longer on the staff list. Camera frames come from the
 * ProcessCameraProvider stub, which reads the file named by the camera.frame property that
 * showFace sets. That provider is a single process-wide instance whose thread keeps feeding bound
 * use cases, which is why tearDown unbinds everything after each test.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Teacher Attendance: the daily report, marking by face and by hand, and the PDF reports. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAttendanceJobsTest {

    /**
     * Day-month-year with two-digit day and month, the form used both in the staff_attendance
     * paths and in the on-screen date.
     */
    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Read once when the class loads; every test compares against this day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("principal@gmail.com");
    }

    @After
    public void tearDown() throws Exception {
        // The stub's future is already set, so get() returns at once; unbinding stops its camera
        // thread from sending frames to this test's activities.
        ProcessCameraProvider.getInstance(Host.app()).get().unbindAll();
    }

    @Test
    public void reportShowsEachTeachersStatusForTheChosenDate() {
        // Colour 0 enrols no face, so these staff have no embedding.
        seedStaff("s1", "Asha Verma", 0);
        seedStaff("s2", "Binod Rai", 0);
        seedStaff("s3", "Chitra Das", 0);
        mark(TODAY, "s1", "Face");
        mark(TODAY, "s2", "Manual");
        // s3 is present only yesterday, so today it shows as Absent.
        mark(TODAY.minusDays(1), "s3", "Face");
        StaffAttendanceActivity activity = openAttendance();
        View page = Host.page(activity, 0);
        RecyclerView list = page.findViewById(R.id.staff_report_recycler_view);
        // Rows follow the seed order s1, s2, s3, which the row indexes below rely on.
        Host.await(() -> list.getChildCount() == 3);
        assertEquals("Present (Face)", status(list, 0));
        assertEquals("Present (Manual)", status(list, 1));
        assertEquals("Absent", status(list, 2));

        activity.findViewById(R.id.prevDateButton).performClick();
        assertEquals(TODAY.minusDays(1).format(KEY), date(activity));
        // The report reloads after the date change, so the test waits until yesterday's mark for
        // s3 shows on the third row.
        Host.await(() -> "Present (Face)".equals(status(list, 2)));
        assertEquals("Absent", status(list, 0));
        activity.findViewById(R.id.nextDateButton).performClick();
        // Two clicks from yesterday still end on today: the first returns to today and the second
        // leaves the date there.
        activity.findViewById(R.id.nextDateButton).performClick();
        assertEquals(TODAY.format(KEY), date(activity));

        // With the staff list gone, going back a day must show the no-data text instead of rows.
        Host.db("staffs").removeValue();
        activity.findViewById(R.id.prevDateButton).performClick();
        Host.await(() -> page.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void faceKioskMarksTheTeacherInsideTheGeofenceOnceADay() throws Exception {
        Host.putModel();
        seedStaff("s1", "Asha Verma", Color.RED);
        Host.db("staffs/s1/uid").setValue("asha-uid");
        Map<String, Object> profile = new HashMap<>();
        profile.put("staff_geofence_enabled", true);
        // The school's location is stored encrypted as "latitude,longitude".
        profile.put("location", EncryptionUtils.encryptString("28.6139,77.2090"));
        // At about 111 km per degree of latitude, the first test position is some 680 m north of
        // the school and the second about 45 m, on either side of this 100 m radius.
        profile.put("attendance_radius", 100);
        // The Hindi voice type is expected to set the speech language to hi-IN, as checked further
        // down.
        profile.put("attendance_voice_type", "Hindi");
        Host.db(schoolId + "/school_profile").setValue(profile);
        grantCameraAndLocation();
        Host.locate(28.6200, 77.2090);
        showFace(Color.RED);
        // Signs in as a staff member with mark_attendance, so the activity is opened directly, not
        // through the management screen.
        Host.signInStaff("asha@gmail.com", schoolId, Map.of("mark_attendance", true));

        StaffAttendanceActivity activity = Robolectric.buildActivity(StaffAttendanceActivity.class).setup().get();
        Host.idle();
        // Tells the activity's TextToSpeech listener that initialisation succeeded.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Dialog outOfRange = ShadowDialog.getLatestDialog();
        // The first location check falls outside the fence, so the kiosk shows the Out of Range
        // dialog before any face is marked.
        assertEquals("Out of Range", ((TextView) outOfRange.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        Host.locate(28.6143, 77.2090);
        ((AlertDialog) outOfRange).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        View page = Host.page(activity, 1);
        TextView name = page.findViewById(R.id.recognized_student_name);
        Host.await(() -> "Asha Verma".contentEquals(name.getText()));
        // The record sits at staff_attendance/<today>/s1 with source Face, status Present and the
        // staff name.
        Map<?, ?> record = (Map<?, ?>) Host.value(schoolId + "/staff_attendance/" + TODAY.format(KEY) + "/s1");
        assertEquals("Face", record.get("source"));
        assertEquals("Present", record.get("status"));
        assertEquals("Asha Verma", record.get("name"));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(new Locale("hi", "IN"), tts.getCurrentLanguage());
        assertEquals("Asha Verma", tts.getLastSpokenText());

        // Advancing the main looper by 1.5 s lets the delayed work after a mark run, after which
        // at least two tones must have played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Host.await(() -> ShadowToneGenerator.getPlayedTones().size() >= 2);
        Host.idle();
        assertEquals("Present Staff: 1", ((TextView) page.findViewById(R.id.attendance_count_textview)).getText().toString());
        Map<?, ?> log = (Map<?, ?>) Host.value(schoolId + "/staff_activity");
        // Exactly one activity-log entry, so the kiosk logs the mark once even though frames keep
        // arriving.
        assertEquals(1, log.size());
        Map<?, ?> entry = (Map<?, ?>) log.values().iterator().next();
        assertEquals("Staff Attendance Marked", entry.get("heading"));
        // The staff email comes from seedStaff, which builds it as <id>@gmail.com.
        assertEquals("s1@gmail.com", entry.get("staffEmail"));
        assertEquals("asha-uid", entry.get("staffUid"));
        assertEquals("Face Recognition", ((Map<?, ?>) entry.get("data")).get("Mode"));
        // Expiry is 60 days after the entry's timestamp: 60 × 24 × 60 × 60 × 1000 = 5,184,000,000
        // ms.
        assertEquals(60L * 24 * 60 * 60 * 1000, (Long) entry.get("expiryTimestamp") - (Long) entry.get("timestamp"));
    }

    @Test
    public void faceKioskMarksOnlyTheTeacherShownAndStaysSilentWhenVoiceIsOff() throws Exception {
        Host.putModel();
        seedStaff("s1", "Asha Verma", Color.RED);
        seedStaff("s2", "Binod Rai", Color.GREEN);
        // With voice off, the kiosk is expected to stay silent: no spoken text, as the last
        // assertion checks.
        Host.db(schoolId + "/school_profile/attendance_voice_enabled").setValue(false);
        grantCameraAndLocation();
        StaffAttendanceActivity activity = openAttendance();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        TextView name = Host.page(activity, 1).findViewById(R.id.recognized_student_name);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Only the green face is shown, so only s2 may be marked although s1 is enrolled too.
        showFace(Color.GREEN);

        Host.await(() -> "Binod Rai".contentEquals(name.getText()));
        Map<?, ?> day = (Map<?, ?>) Host.value(schoolId + "/staff_attendance/" + TODAY.format(KEY));
        assertEquals(1, day.size());
        assertEquals("Face", ((Map<?, ?>) day.get("s2")).get("source"));
        // Exactly one tone here, without the extra looper time the previous test gives.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void manualAttendanceSavesThePresentStaffKeepingFaceMarks() {
        seedStaff("s1", "Asha Verma", 0);
        seedStaff("s2", "Binod Rai", 0);
        mark(TODAY, "s1", "Face");
        // A mark of a teacher no longer on the staff list counts for no one.
        mark(TODAY, "s9", "Face");
        StaffAttendanceActivity activity = openAttendance();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        View page = Host.page(activity, 2);
        RecyclerView list = page.findViewById(R.id.staff_attendance_recycler_view);
        TextView absent = page.findViewById(R.id.absent_count_text_view);
        // Two rows for s1 and s2; s2 alone is absent because s1 already has a Face mark.
        Host.await(() -> list.getChildCount() == 2 && "Absent: 1".contentEquals(absent.getText()));

        // Ticking the second row (s2) drops the absent count to 0 before anything is saved.
        list.getChildAt(1).findViewById(R.id.attendance_checkbox).performClick();
        assertEquals("Absent: 0", absent.getText().toString());
        save(page);
        String day = schoolId + "/staff_attendance/" + TODAY.format(KEY);
        assertEquals("Attendance saved successfully.", ShadowToast.getTextOfLatestToast());
        // Saving keeps s1's existing Face source instead of overwriting it with Manual.
        assertEquals("Face", Host.value(day + "/s1/source"));
        assertEquals(Map.of("name", "Binod Rai", "status", "Present", "source", "Manual"),
                withoutTimestamp(Host.value(day + "/s2")));

        list.getChildAt(0).findViewById(R.id.attendance_checkbox).performClick();
        assertEquals("Absent: 1", absent.getText().toString());
        save(page);
        // Unticking s1 and saving deletes its record entirely, while s2 stays with source Manual.
        assertNull(Host.value(day + "/s1"));
        assertEquals("Manual", Host.value(day + "/s2/source"));
    }

    @Test
    public void pdfReportsByMonthAndByTeacherShowHolidays() throws Exception {
        // The report month is the previous month, starting on its first day.
        LocalDate month = TODAY.minusMonths(1).withDayOfMonth(1);
        LocalDate monday = month.with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        LocalDate tuesday = monday.plusDays(1);
        seedStaff("s1", "Asha Verma", 0);
        seedStaff("s2", "Binod Rai", 0);
        mark(monday, "s1", "Face");
        mark(monday.plusDays(2), "s1", "Manual");
        // The holiday key is LocalDate.toString, ISO yyyy-MM-dd, unlike the dd-MM-yyyy keys of
        // attendance.
        Host.db(schoolId + "/holidays/" + tuesday).setValue("Festival");
        Host.db(schoolId + "/school_profile/schoolName").setValue("Sunrise School");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StaffAttendanceActivity activity = openAttendance();

        shadowOf(activity).clickMenuItem(R.id.action_generate_staff_report);
        // List item 0 of the report-type dialog is the monthly report; item 1, used later, is the
        // per-teacher one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_month)).setSelection(month.getMonthValue() - 1);
        ((Spinner) dialog.findViewById(R.id.spinner_year)).setSelection(month.getYear() - TODAY.getYear() + 2);
        dialog.findViewById(R.id.button_generate_pdf).performClick();
        Host.idle();
        String name = month.getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH);
        // The monthly file is named Teacher_Attendance_<English month name>_<year>.pdf and is read
        // back from MediaStore.
        String monthly = pdfText("Teacher_Attendance_" + name + "_" + month.getYear() + ".pdf");
        assertTrue(monthly.startsWith("Sunrise School"));
        assertTrue(monthly.contains("Teacher Attendance Report - " + name + " " + month.getYear()));
        // The expected row is serial 1, the name, one letter per day of the month, then the
        // present total. If the month's first day is that Monday, it begins " 1 Asha
        // VermaPHPAAAH".
        StringBuilder row = new StringBuilder(" 1 Asha Verma");
        int workingDays = 0;
        // The loop runs on past the month up to today, because workingDays covers the per-teacher
        // report's range from monday to today.
        for (LocalDate day = month; !day.isAfter(TODAY); day = day.plusDays(1)) {
            boolean holiday = day.getDayOfWeek() == DayOfWeek.SUNDAY || day.equals(tuesday);
            boolean present = day.equals(monday) || day.equals(monday.plusDays(2));
            // Letters are added only for days inside the report month.
            if (day.getMonth() == month.getMonth()) row.append(holiday ? "H" : present ? "P" : "A");
            // Working days exclude Sundays and the festival Tuesday and start at monday.
            if (!holiday && !day.isBefore(monday)) workingDays++;
        }
        // The row must end with the present count 2 and a line break.
        assertTrue(monthly, monthly.contains(row + "2\n"));

        shadowOf(activity).clickMenuItem(R.id.action_generate_staff_report);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.idle();
        // In the list that follows, item 0 picks Asha Verma, whose name becomes Asha_Verma in the
        // file name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.idle();
        String report = pdfText("Teacher_Report_Asha_Verma.pdf");
        assertTrue(report.contains("Report From: " + monday.format(KEY) + " To: " + TODAY.format(KEY)));
        // Each day line is date, status and detail: Face or Manual when present, the holiday's
        // name, or "-" when absent.
        assertTrue(report, report.contains(" " + monday.format(KEY) + " Present Face\n " + tuesday.format(KEY)
                + " Holiday Festival\n " + monday.plusDays(2).format(KEY) + " Present Manual\n " + monday.plusDays(3).format(KEY) + " Absent -\n"));
        // The first Sunday after monday is listed as a holiday named Sunday.
        assertTrue(report.contains(" " + monday.with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).format(KEY) + " Holiday Sunday\n"));
        assertTrue(report.contains("Total Working Days: " + workingDays + "\n"));
        assertTrue(report.contains("Total Days Present: 2\n"));
    }

    /**
     * Opens the screen through the management menu, so the activity gets the intent
     * StaffManagementActivity actually started.
     */
    private StaffAttendanceActivity openAttendance() {
        StaffManagementActivity management = Robolectric.buildActivity(StaffManagementActivity.class).setup().get();
        shadowOf(management).clickMenuItem(R.id.action_teacher_attendance);
        StaffAttendanceActivity activity = Robolectric.buildActivity(StaffAttendanceActivity.class,
                shadowOf(management).getNextStartedActivity()).setup().get();
        Host.idle();
        return activity;
    }

    private static String date(StaffAttendanceActivity activity) {
        return ((TextView) activity.findViewById(R.id.currentDate)).getText().toString();
    }

    /** The status label the report adapter adds beside the hidden checkbox. */
    private static String status(RecyclerView list, int row) {
        // Returns null while the row is not yet laid out, so await conditions can poll without
        // throwing.
        if (list.getChildCount() <= row) return null;
        ViewGroup parent = (ViewGroup) list.getChildAt(row).findViewById(R.id.attendance_checkbox).getParent();
        // The status label is the last child of the checkbox's parent.
        return ((TextView) parent.getChildAt(parent.getChildCount() - 1)).getText().toString();
    }

    private static void save(View page) {
        page.findViewById(R.id.save_attendance_button).performClick();
        // Saving asks for confirmation; the positive button confirms it, then pending work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static Map<?, ?> withoutTimestamp(Object record) {
        // The timestamp differs between runs, so it is removed from a copy before comparing.
        Map<Object, Object> copy = new HashMap<>((Map<?, ?>) record);
        copy.remove("timestamp");
        return copy;
    }

    /** Seeds a staff member; a non-zero colour enrols a face of that colour. */
    private void seedStaff(String id, String name, int faceColor) {
        Map<String, Object> staff = new HashMap<>();
        staff.put("id", id);
        staff.put("name", name);
        staff.put("email", id + "@gmail.com");
        staff.put("designation", "Teacher");
        staff.put("schoolId", schoolId);
        // Colour 0 means no face is enrolled; any other colour stores the encrypted embedding for
        // that colour.
        if (faceColor != 0) staff.put("faceEmbeddingEncrypted", EncryptionUtils.encryptFaceData(embedding(faceColor)));
        // Staff live under the top-level staffs node, with the school id kept as a field.
        Host.db("staffs/" + id).setValue(staff);
    }

    private void mark(LocalDate day, String staffId, String source) {
        Host.db(schoolId + "/staff_attendance/" + day.format(KEY) + "/" + staffId)
                .setValue(Map.of("name", staffId, "status", "Present", "source", source, "timestamp", 1L));
    }

    /** The embedding the kiosk computes for a face of this colour: its 112x112 crop, normalised, through the model. */
    private static float[] embedding(int color) {
        // A solid 112 × 112 crop of the colour, so the enrolled embedding equals what the kiosk
        // computes for that face.
        Bitmap face = Bitmap.createBitmap(112, 112, Bitmap.Config.ARGB_8888);
        face.eraseColor(color);
        return Host.embedding(face);
    }

    /** The camera sees a white picture with a square face of this colour. */
    private static void showFace(int color) throws Exception {
        // The face square is 160 × 200 pixels in the middle of a 640 × 480 white frame.
        Bitmap frame = Host.picture(640, 480, Color.WHITE, color, new Rect(240, 140, 400, 340));
        // The camera stub reads this file on every 100 ms tick.
        System.setProperty("camera.frame", Host.pngFile(frame).getPath());
    }

    private static void grantCameraAndLocation() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The text of the PDF of that name in MediaStore's Downloads. */
    private static String pdfText(String fileName) throws Exception {
        Uri files = MediaStore.Files.getContentUri("external");
        // Finds the saved PDF by its display name among the external MediaStore files.
        try (Cursor cursor = Host.app().getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{fileName}, null)) {
            // Fails with the file name when no such PDF was saved.
            assertTrue(fileName, cursor.moveToFirst());
            Uri uri = android.content.ContentUris.withAppendedId(files, cursor.getLong(0));
            PdfReader reader = Host.pdf(uri);
            StringBuilder text = new StringBuilder();
            // PdfReader pages are numbered from 1; each page's text is followed by a line break.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) text.append(new PdfTextExtractor(reader).getTextFromPage(i)).append('\n');
            return text.toString();
        }
    }
}
