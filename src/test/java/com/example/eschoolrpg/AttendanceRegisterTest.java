/*
 * Robolectric tests of rAttendanceActivity's register tab. Each test seeds students in the
 * database, opens the activity, picks a class through Host.pick and waits for the RecyclerView
 * rows. It then ticks absentee checkboxes, confirms the submit dialog and reads the saved paths
 * back. The messaging tests register a fake companion app with the package manager and write
 * MessageSettings preferences. They read the intent the activity starts for a result, send back a
 * result intent with counts and failed numbers, and then check statuses, reports and dialogs.
 * schoolId must be set before seeding, because seedStudent and today build their paths from it.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The "By Register" tab of rAttendanceActivity: marking absentees and the absence messages. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRegisterTest {

    /**
     * The companion app's package. installSmsApp makes it resolvable.
     */
    private static final String SMS_APP = "com.example.smsmanager";
    private static final String SEND = "com.example.smsmanager.SEND_MESSAGES";

    /**
     * For an admin this is the uid that signInAdmin returns; for staff it is the id passed to
     * signInStaff.
     */
    private String schoolId;
    private rAttendanceActivity activity;

    @Before
    public void setUp() {
        // Starts every test with an empty database, local stores and Drive, and with nobody signed
        // in.
        Host.reset();
    }

    @Test
    public void staffMarksAbsenteesAndSubmitsTodaysRegister() {
        schoolId = "school1";
        // Staff may use the register only with the mark_attendance permission.
        Host.signInStaff("teacher@school.example", schoolId, Map.of("mark_attendance", true));
        seedStudent("5", "101", "ANITA", "9876500001");
        seedStudent("5", "102", "BHARAT", "9876500002");
        open();
        Host.pick(activity, R.id.uspinnerClass, "5");
        RecyclerView list = awaitRows(2);
        assertEquals("FATHER OF BHARAT", ((TextView) row(list, 1).findViewById(R.id.textView103)).getText().toString());

        row(list, 1).findViewById(R.id.checkBoxatt).performClick();
        assertEquals("Absent: 1", absentCount());
        // Back with an unsaved absence shows Unsaved Changes, and its neutral button keeps the
        // screen open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog unsaved = latestDialog();
        assertEquals("Unsaved Changes", Host.title(unsaved));
        unsaved.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.attsubmit).performClick();
        AlertDialog confirm = latestDialog();
        // One ticked row gives one absentee in the confirm text.
        assertEquals("Total Absent Students = 1", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the _isSubmitted marker under today's register before reading the student
        // nodes.
        Host.await(() -> Host.value(today("5") + "/_isSubmitted") != null);
        // Only absentees get a node: student 102 is stored with s, m and n, and present student
        // 101 has none.
        Map<?, ?> absent = (Map<?, ?>) Host.value(today("5") + "/102");
        assertEquals("Absent", absent.get("s"));
        assertEquals("Register", absent.get("m"));
        assertEquals("BHARAT", absent.get("n"));
        assertNull(Host.value(today("5") + "/101"));
        // staff_activity has one entry under an unknown push key, so the first value is taken.
        Map<?, ?> log = (Map<?, ?>) ((Map<?, ?>) Host.value(schoolId + "/staff_activity")).values().iterator().next();
        assertEquals("Attendance Marked", log.get("heading"));
        assertEquals(1L, ((Map<?, ?>) log.get("data")).get("Absent Students"));
        assertEquals("Absent: 1", absentCount());

        // Once the register is saved, back finishes the activity without asking.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingTheClassListsAndSavesTheNewClassStudents() {
        schoolId = Host.signInAdmin("admin@school.example");
        seedStudent("5", "101", "ANITA", "9876500001");
        seedStudent("6", "201", "DEEPAK", "9876500003");
        open();
        Host.pick(activity, R.id.uspinnerClass, "5");
        awaitRows(1);
        Host.pick(activity, R.id.uspinnerClass, "6");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recView2);
        // Waits until the list holds class 6's single student, serial number 201.
        Host.await(() -> list.getAdapter().getItemCount() == 1 && row(list, 0) != null
                && "201".contentEquals(((TextView) row(list, 0).findViewById(R.id.srNocard)).getText()));

        row(list, 0).findViewById(R.id.checkBoxatt).performClick();
        submit();
        Host.await(() -> Host.value(today("6") + "/201") != null);
        // The saved register belongs to class 6 and holds nothing from class 5.
        assertNull(Host.value(today("6") + "/101"));
    }

    @Test
    public void changingTheClassWithUnsavedAbsencesAsksFirstAndMessagesTheSavedClass() {
        schoolId = Host.signInAdmin("admin@school.example");
        settings().putString("absent_message", "[Student Name] is absent.").commit();
        installSmsApp();
        seedStudent("5", "101", "ANITA", "9876500001");
        seedStudent("6", "201", "DEEPAK", "9876500003");
        open();
        Host.pick(activity, R.id.uspinnerClass, "5");
        RecyclerView list = awaitRows(1);
        row(list, 0).findViewById(R.id.checkBoxatt).performClick();
        ((android.widget.CheckBox) activity.findViewById(R.id.smsCheckBox)).setChecked(true);

        Host.pick(activity, R.id.uspinnerClass, "6");
        // The neutral answer cancels the class change and the picker shows "5" again.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("5", ((TextView) activity.findViewById(R.id.uspinnerClass)).getText().toString());

        Host.pick(activity, R.id.uspinnerClass, "6");
        // The second change is accepted with two positive answers in a row. Class 5 is then saved
        // and its message request is answered.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // One success and an empty failed list: student 101 of class 5 is marked Successful while
        // the screen already shows class 6.
        answer(shadowOf(activity).getNextStartedActivityForResult(), 1, 0, "FAILED_NUMBERS");
        Host.await(() -> "Successful".equals(Host.value(today("5") + "/101/ms")));
        Host.await(() -> row(list, 0) != null && "201".contentEquals(((TextView) row(list, 0).findViewById(R.id.srNocard)).getText()));
        assertEquals("6", ((TextView) activity.findViewById(R.id.uspinnerClass)).getText().toString());
    }

    @Test
    public void absenceSmsGoesThroughTheCompanionAppAndItsResultIsRecorded() {
        schoolId = Host.signInAdmin("admin@school.example");
        // Placeholders are filled per student: ANITA with short name GPS gives "ANITA is absent
        // today. GPS". sim_selection 2 is passed on in the intent.
        settings().putString("absent_message", "[Student Name] is absent today. [School Short Name]")
                .putString("school_short_name", "GPS").putInt("sim_selection", 2).commit();
        installSmsApp();
        seedStudent("5", "101", "ANITA", "9876500001");
        seedStudent("5", "102", "BHARAT", "9876500002");
        // CHETAN's number has only five digits. He is left out of phoneNumbers but still marked
        // Failed.
        seedStudent("5", "103", "CHETAN", "12345");
        markAllAbsentAndSubmitWithMessages(3);

        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SMS_APP, sent.intent.getPackage());
        assertEquals(SEND, sent.intent.getAction());
        assertEquals("sms", sent.intent.getStringExtra("message_type"));
        assertEquals(2, sent.intent.getIntExtra("sim_selection", 0));
        assertEquals(List.of("9876500001", "9876500002"), sent.intent.getStringArrayListExtra("phoneNumbers"));
        assertEquals(List.of("ANITA is absent today. GPS", "BHARAT is absent today. GPS"),
                sent.intent.getStringArrayListExtra("messages"));

        // One success and one failure, with 9876500002 listed: 101 becomes Successful and 102
        // Failed. A report is written to the database and one row to the local message_reports
        // table.
        answer(sent, 1, 1, "FAILED_NUMBERS", "9876500002");
        Host.await(() -> "Successful".equals(Host.value(today("5") + "/101/ms")));
        assertEquals("Failed", Host.value(today("5") + "/102/ms"));
        assertEquals("Failed", Host.value(today("5") + "/103/ms"));
        Map<?, ?> report = (Map<?, ?>) ((Map<?, ?>) Host.value(schoolId + "/message_reports")).values().iterator().next();
        assertEquals("Absent Student", report.get("type"));
        assertEquals("9876500002", report.get("failedNumbers"));
        Host.await(() -> roomReports() == 1);

        AlertDialog result = latestDialog();
        assertEquals("Message Result", Host.title(result));
        // The neutral button of Message Result sends again, to the failed number only.
        result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        ShadowActivity.IntentForResult resend = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("sms", resend.intent.getStringExtra("message_type"));
        assertEquals(List.of("9876500002"), resend.intent.getStringArrayListExtra("phoneNumbers"));
        answer(resend, 1, 0, "FAILED_NUMBERS");
        Host.await(() -> "Successful".equals(Host.value(today("5") + "/102/ms")));
    }

    @Test
    public void whatsAppFailuresCanBeRetried() {
        schoolId = Host.signInAdmin("admin@school.example");
        settings().putString("absent_message", "[Student Name] is absent.").putString("message_type_string", "whatsapp")
                .putString("whatsapp_version_string", "business").commit();
        installSmsApp();
        seedStudent("5", "101", "ANITA", "9876500001");
        markAllAbsentAndSubmitWithMessages(1);

        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.w4b", sent.intent.getStringExtra("whatsapp_package"));
        assertTrue(sent.intent.getBooleanExtra("com.example.smsmanager.REQUIRE_REAL_STATUS", false));
        assertEquals("WhatsApp Business", Host.value(today("5") + "/101/mm"));
        answer(sent, 0, 1, "WHATSAPP_FAILED_RETRY", "9876500001");

        // After a WHATSAPP_FAILED_RETRY result, the negative button retries the same number
        // through the same package.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        ShadowActivity.IntentForResult retry = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.w4b", retry.intent.getStringExtra("whatsapp_package"));
        assertEquals(List.of("9876500001"), retry.intent.getStringArrayListExtra("phoneNumbers"));
    }

    @Test
    public void withoutTheCompanionAppOrATemplateNoMessageLeaves() {
        schoolId = Host.signInAdmin("admin@school.example");
        seedStudent("5", "101", "ANITA", "9876500001");
        markAllAbsentAndSubmitWithMessages(1);
        Intent settingsScreen = shadowOf(activity).getNextStartedActivity();
        // With no template set, submitting opens MessageSettingsActivity instead of sending.
        assertEquals(MessageSettingsActivity.class.getName(), settingsScreen.getComponent().getClassName());

        settings().putString("absent_message", "[Student Name] is absent.").commit();
        submit();
        // With a template but no companion app, a dialog appears and no intent is started, yet the
        // absence is still saved.
        assertEquals("Messaging App Not Found", Host.title(latestDialog()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Absent", Host.value(today("5") + "/101/s"));
    }

    /**
     * Ticks every row, turns on messaging and submits. students must match the number of seeded
     * class-5 students.
     */
    private void markAllAbsentAndSubmitWithMessages(int students) {
        open();
        Host.pick(activity, R.id.uspinnerClass, "5");
        RecyclerView list = awaitRows(students);
        for (int i = 0; i < students; i++) row(list, i).findViewById(R.id.checkBoxatt).performClick();
        ((android.widget.CheckBox) activity.findViewById(R.id.smsCheckBox)).setChecked(true);
        submit();
    }

    private void submit() {
        activity.findViewById(R.id.attsubmit).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /**
     * Extra keys get the "com.example.eschoolrpg." prefix: listExtra "FAILED_NUMBERS" becomes
     * "com.example.eschoolrpg.FAILED_NUMBERS". The result is delivered as RESULT_OK for the given
     * request.
     */
    private void answer(ShadowActivity.IntentForResult request, int ok, int failed, String listExtra, String... numbers) {
        Intent result = new Intent()
                .putExtra("com.example.eschoolrpg.SUCCESS_COUNT", ok)
                .putExtra("com.example.eschoolrpg.FAIL_COUNT", failed)
                .putStringArrayListExtra("com.example.eschoolrpg." + listExtra, new ArrayList<>(List.of(numbers)));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        Host.idle();
    }

    private void installSmsApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = SMS_APP;
        info.activityInfo.name = SMS_APP + ".SendActivity";
        // The resolve entry matches only the SEND action limited to the companion package, so the
        // activity's lookup for that intent finds it.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(SEND).setPackage(SMS_APP), info);
    }

    private android.content.SharedPreferences.Editor settings() {
        // Callers commit synchronously, so the values are in place before the activity reads them.
        return Host.app().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE).edit();
    }

    private int roomReports() {
        // Counts the rows of the Room table through raw SQL on the open helper.
        try (android.database.Cursor c = StudentDatabase.getDatabase(Host.app()).getOpenHelper()
                .getReadableDatabase().query("SELECT * FROM message_reports")) {
            return c.getCount();
        }
    }

    private void seedStudent(String cls, String srNo, String name, String mobile) {
        // Every seeded student is in section A, which is the section today() looks under.
        Host.db(schoolId + "/school_studnet2/" + cls + "/A/" + srNo).setValue(Map.of("srNo", srNo,
                "studentName", name, "fatherName", "FATHER OF " + name, "classes", cls, "section", "A",
                "mobileNo", mobile, "updatedAt", 1L));
        Host.db(schoolId + "/last_data_update").setValue(1L);
    }

    private void open() {
        // setup runs the activity through create, start and resume. The idle lets posted loads
        // finish.
        activity = Robolectric.buildActivity(rAttendanceActivity.class).setup().get();
        Host.idle();
    }

    private RecyclerView awaitRows(int count) {
        RecyclerView list = activity.findViewById(R.id.recView2);
        // Also waits for the last row to be bound, so later row() calls find a holder.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && row(list, count - 1) != null);
        return list;
    }

    private static android.view.View row(RecyclerView list, int position) {
        // Scrolling and then idling lays out the holder for a position that may be off screen. The
        // method returns null while no holder is bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String absentCount() {
        return ((TextView) activity.findViewById(R.id.absent_count_text_view)).getText().toString();
    }

    private String today(String cls) {
        Date now = new Date();
        // Builds <schoolId>/attendance/<year>/<month>/<dd-MM-yyyy>/<class>/A from today's date;
        // the slashes in the pattern split the date into path levels.
        return schoolId + "/attendance/" + new SimpleDateFormat("yyyy/MM/dd-MM-yyyy", Locale.getDefault()).format(now)
                + "/" + cls + "/A";
    }

    private static AlertDialog latestDialog() {
        // Idles first, so a dialog shown by posted work exists before it is fetched.
        Host.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
