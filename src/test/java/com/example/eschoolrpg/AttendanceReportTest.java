/*
 * Robolectric tests for the attendanceReport screen. Each test resets Host, signs in an admin
 * whose id roots every database path, and seeds two class-5 section-A students. It then writes
 * attendance nodes at paths built by day() and opens the activity with open(). The tests check the
 * class list and date buttons, the All School tab and its Room cache rows, and the monthly PDF
 * that is found through a posted notification. Host.await and Host.idle let the asynchronous loads
 * settle before each assertion.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;

/** attendanceReport: the class list of a date, the All School totals and the monthly PDF. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceReportTest {

    /**
     * Turns a date into the folder part of an attendance path: year/month/day, then
     * day-month-year, so the day appears twice in the key.
     */
    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyy/MM/dd-MM-yyyy");

    /**
     * Set from signInAdmin and used as the first segment of every seeded or read path.
     */
    private String schoolId;
    /**
     * Stays null until open() builds the activity, so each test seeds data before calling open().
     */
    private attendanceReport activity;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
        // Only 102 ever gets an attendance record below; 101 has none, yet the list shows it as
        // Present.
        seedStudent("5", "101", "ANITA");
        seedStudent("5", "102", "BHARAT");
    }

    @Test
    public void classListShowsTheDatesStatusesAndALongPressFlipsOne() {
        LocalDate today = LocalDate.now();
        // The submitted flag marks today's class 5 as taken; the previous day has no flag and
        // shows the not-submitted message instead of a list.
        Host.db(day(today, "5") + "/_isSubmitted").setValue(true);
        Host.db(day(today, "5") + "/102").setValue(Map.of("n", "BHARAT", "s", "Absent", "m", "Register", "t", 1L));
        open();
        View page = Host.page(activity, 0);
        // The class spinner sits on page 0 of the pager, so that page is fetched before the list
        // is looked up.
        Host.pick(activity, R.id.class_spinner_report, "5");
        RecyclerView list = page.findViewById(R.id.recView2);
        // Rows bind asynchronously and status() returns null until position 1 has a holder, so
        // this waits for both rows.
        Host.await(() -> status(list, 1) != null);
        assertEquals("Present", status(list, 0).getText().toString());
        assertEquals("Absent", status(list, 1).getText().toString());

        // One click back moves the label to yesterday in the dd-MM-yyyy form.
        activity.findViewById(R.id.prevDateButton).performClick();
        assertEquals(today.minusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), date());
        TextView noData = page.findViewById(R.id.noDataTextView);
        Host.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("Attendance not submitted for this class on this date.", noData.getText().toString());
        // Two clicks forward from yesterday still end on today, as the assertion below shows, so
        // the screen does not go past the current date.
        activity.findViewById(R.id.nextDateButton).performClick();
        activity.findViewById(R.id.nextDateButton).performClick();
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), date());

        // Returning to today reloads the list, so this waits again for it to show and for row 1 to
        // bind.
        Host.await(() -> list.getVisibility() == View.VISIBLE && status(list, 1) != null);
        // A long press on BHARAT's status opens a confirm dialog, and its positive button performs
        // the flip.
        status(list, 1).performLongClick();
        Host.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The stored record changes from Absent to Present, and its "m" field is set to "Manual".
        assertEquals("Present", Host.value(day(today, "5") + "/102/s"));
        assertEquals("Manual", Host.value(day(today, "5") + "/102/m"));
    }

    @Test
    public void allSchoolTabTotalsEachClassAndKeepsThemInRoom() {
        // A third student in class 6 gives totals across two classes: 3 students and 2 classes.
        // Only class 5 is submitted, so it alone supplies 1 present (ANITA, with no record) and 1
        // absent (BHARAT).
        seedStudent("6", "201", "DEEPAK");
        LocalDate today = LocalDate.now();
        Host.db(day(today, "5") + "/_isSubmitted").setValue(true);
        Host.db(day(today, "5") + "/102").setValue(Map.of("n", "BHARAT", "s", "Absent", "m", "Register", "t", 1L));
        open();
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        Host.idle();
        View page = Host.page(activity, 1);
        Host.await(() -> "Total Students: 3".contentEquals(((TextView) page.findViewById(R.id.total_students_tv)).getText()));
        assertEquals("Total Classes: 2", ((TextView) page.findViewById(R.id.total_classes_tv)).getText().toString());
        assertEquals("Total Present: 1", ((TextView) page.findViewById(R.id.total_present_tv)).getText().toString());
        assertEquals("Total Absent: 1", ((TextView) page.findViewById(R.id.total_absent_tv)).getText().toString());
        // Each cached row is class, section, total, present and absent. Class 6 is not submitted,
        // so its counts are stored as "-".
        assertEquals("5 A 2 1 1|6 A 1 - -", roomRows(today));
    }

    @Test
    public void monthlyPdfHasAPagePerSectionWithCalendarHolidays() throws Exception {
        seedStudent("6", "201", "DEEPAK");
        // The first day of last month, so every day of the reported month is in the past.
        LocalDate month = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        // The first Monday gets class 5's attendance and the first Tuesday becomes a holiday,
        // giving the expected day markers below.
        LocalDate monday = month.with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        LocalDate tuesday = month.with(TemporalAdjusters.firstInMonth(DayOfWeek.TUESDAY));
        Host.db(day(monday, "5") + "/_isSubmitted").setValue(true);
        Host.db(day(monday, "5") + "/102").setValue(Map.of("n", "BHARAT", "s", "Absent", "m", "Register", "t", 1L));
        // Holidays are keyed by the ISO date under the school's holidays node, with the holiday's
        // name as the value.
        Host.db(schoolId + "/holidays/" + tuesday).setValue("Festival");
        // Granting the notification permission lets the finished PDF be announced by notification
        // 2, which the test waits for.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        open();

        shadowOf(activity).clickMenuItem(R.id.action_generate_report);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_month)).setSelection(month.getMonthValue() - 1);
        ((Spinner) dialog.findViewById(R.id.spinner_year)).setSelection(month.getYear() - LocalDate.now().getYear() + 5);
        dialog.findViewById(R.id.button_generate_pdf).performClick();
        NotificationManager notifications = Host.app().getSystemService(NotificationManager.class);
        Host.await(() -> shadowOf(notifications).getNotification(2) != null);

        // The PDF's Uri is the data of the intent saved inside the notification's content
        // PendingIntent.
        Uri pdf = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent().getData();
        PdfReader reader = Host.pdf(pdf);
        // One page per section: 5-A first and then 6-A.
        assertEquals(2, reader.getNumberOfPages());
        String first = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(first, first.contains("CLASS: 5-A"));
        StringBuilder days = new StringBuilder();
        // Builds the expected run of day cells for a row: "H " for each Sunday and for the holiday
        // Tuesday, "* " for the attended Monday, and nothing for other days.
        for (LocalDate d = month; d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
            if (d.getDayOfWeek() == DayOfWeek.SUNDAY || d.equals(tuesday)) days.append("H ");
            else if (d.equals(monday)) days.append("* ");
        }
        // ANITA's row has P on the Monday and totals 1 present, 0 absent; BHARAT's row below has A
        // and totals 0, 1.
        assertTrue(first, first.contains(days.toString().replace("*", "P") + "1 0"));
        assertTrue(first, first.contains(days.toString().replace("*", "A") + "0 1"));
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(2).contains("CLASS: 6-A"));
    }

    /**
     * Writes a section-A student under school_studnet2/<class>/A/<srNo>, then sets
     * last_data_update to 1 each time.
     */
    private void seedStudent(String cls, String srNo, String name) {
        Host.db(schoolId + "/school_studnet2/" + cls + "/A/" + srNo).setValue(Map.of("srNo", srNo,
                "studentName", name, "fatherName", "FATHER OF " + name, "classes", cls, "section", "A",
                "mobileNo", "9876500000", "updatedAt", 1L));
        Host.db(schoolId + "/last_data_update").setValue(1L);
    }

    private void open() {
        // setup() runs the activity through create, start and resume before idling.
        activity = Robolectric.buildActivity(attendanceReport.class).setup().get();
        Host.idle();
    }

    private String date() {
        return ((TextView) activity.findViewById(R.id.currentDate)).getText().toString();
    }

    /**
     * Returns null when the position has no bound holder, so await conditions can poll it safely.
     */
    private static TextView status(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.status_text);
    }

    /**
     * For example, class "5" gives <schoolId>/attendance/<KEY date>/5/A.
     */
    private String day(LocalDate date, String cls) {
        return schoolId + "/attendance/" + date.format(KEY) + "/" + cls + "/A";
    }

    /**
     * Reads the allschoolsummarycache table directly through Room's open helper for one dd-MM-yyyy
     * date. Rows are ordered by className and joined with '|'.
     */
    private String roomRows(LocalDate date) {
        StringBuilder rows = new StringBuilder();
        try (android.database.Cursor c = AppDatabase.getDatabase(Host.app()).getOpenHelper().getReadableDatabase()
                .query("SELECT className, sectionName, totalStudents, presentCount, absentCount FROM "
                        + "allschoolsummarycache WHERE date = ? ORDER BY className",
                        new Object[] {date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))})) {
            while (c.moveToNext()) {
                if (rows.length() > 0) rows.append('|');
                // Present and absent are read as strings so a stored "-" comes through unchanged.
                rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getInt(2))
                        .append(' ').append(c.getString(3)).append(' ').append(c.getString(4));
            }
        }
        return rows.toString();
    }
}
