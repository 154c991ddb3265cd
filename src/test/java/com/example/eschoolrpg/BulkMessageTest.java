/*
 * Robolectric tests for BulkMessageActivity. Each test seeds three class-5 section-A students,
 * picks the class through the spinner, selects rows and types a template with {father_name} and
 * {student_name} placeholders. The tests check, in order, the send button's guards and licence
 * dialog, then the Intent handed to a companion sending app. After that they check how the
 * companion's result is stored in the database and in Room, and the retry and SMS follow-ups
 * offered in the result dialog. The tests that get past the licence check invoke the private
 * sendMessagesToStudents through reflection instead of clicking send.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BulkMessageTest {

    /**
     * Action of the companion app's send Intent; its package is set to com.example.smsmanager.
     */
    private static final String COMPANION = "com.example.smsmanager.SEND_MESSAGES";
    /**
     * Prefix of the result extras, so the success count travels as
     * "com.example.eschoolrpg.SUCCESS_COUNT".
     */
    private static final String RESULT = "com.example.eschoolrpg.";
    /**
     * Filled per student: Asha with father Ravi gives "Dear Ravi, Asha has a holiday tomorrow.",
     * and Bina, with no father name, gives "Dear , Bina ...".
     */
    private static final String TEXT = "Dear {father_name}, {student_name} has a holiday tomorrow.";

    /**
     * The signed-in admin's id; it roots the student and message_reports paths.
     */
    private String uid;
    private Activity activity;

    @Before
    public void setUp() {
        Host.reset();
        uid = Host.signInAdmin("admin@school.example");
        student("1", "Asha", "Ravi", "9000000001");
        // Bina is seeded without a father name to test a blank placeholder.
        student("2", "Bina", null, "9000000002");
        student("3", "Chetan", "Mohan", "9000000003");
        // Built after seeding so the class list can load the three students.
        activity = Robolectric.buildActivity(BulkMessageActivity.class).setup().get();
    }

    @Test
    public void sendNeedsATextAStudentAndALicence() {
        // The guards fire in order: first an empty message, then no students picked, and only then
        // the licence dialog.
        pickClass();
        send();
        assertEquals("Please enter a message or select an image", ShadowToast.getTextOfLatestToast());
        type(TEXT);
        send();
        assertEquals("Please select at least one student", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.selectAllCheckBox).performClick();
        // Select-all counts every listed student, 3 here.
        assertEquals("3", ((TextView) activity.findViewById(R.id.selectedCountTextView)).getText().toString());
        send();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Licence Key Required", Host.title(dialog));
        // While the licence dialog shows, nothing has been sent to the companion app.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The dialog's positive button opens SchoolSathiWebActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(SchoolSathiWebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCompanionAppGetsEachPickedStudentsMessageAndItsResultIsStored() throws Exception {
        // WhatsApp with the business version selects package com.whatsapp.w4b and is stored as the
        // sending method "WhatsApp Business".
        settings().edit().putString("message_type_string", "whatsapp").putString("whatsapp_version_string", "business").apply();
        pickClass();
        // Picks the first two on-screen rows, Asha and Bina, leaving Chetan out.
        check(0);
        check(1);
        ((TextInputLayout) activity.findViewById(R.id.messageTextInputLayout)).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Uri image = Uri.parse("content://com.example.gallery/images/7");
        // An empty stream is registered so the content resolver can open the picked image's Uri.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[0]));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Hands the image back as the picker's result, which shows the preview container.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagePreviewContainer).getVisibility());
        type(TEXT);

        Intent sent = sendPastTheLicenceCheck();
        assertEquals(COMPANION, sent.getAction());
        assertEquals("com.example.smsmanager", sent.getPackage());
        assertEquals("whatsapp", sent.getStringExtra("message_type"));
        assertEquals("com.whatsapp.w4b", sent.getStringExtra("whatsapp_package"));
        // The companion is asked to report real delivery status.
        assertTrue(sent.getBooleanExtra("com.example.smsmanager.REQUIRE_REAL_STATUS", false));
        assertEquals(List.of("9000000001", "9000000002"), sent.getStringArrayListExtra("phoneNumbers"));
        // One message per picked number, in the same order, with placeholders filled and Bina's
        // father left blank.
        assertEquals(List.of("Dear Ravi, Asha has a holiday tomorrow.", "Dear , Bina has a holiday tomorrow."),
                sent.getStringArrayListExtra("messages"));
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The image travels as EXTRA_STREAM and the first student's message goes with it as
        // EXTRA_TEXT.
        assertEquals("Dear Ravi, Asha has a holiday tomorrow.", sent.getStringExtra(Intent.EXTRA_TEXT));

        // The companion reports 1 sent and 1 failed, with Bina's number both failed and queued for
        // a WhatsApp retry.
        answer(sent, 1, 1, List.of("9000000002"), List.of(), List.of("9000000002"));
        Map<?, ?> reports = (Map<?, ?>) Host.value(uid + "/message_reports");
        // The result is saved as a single report under message_reports, keeping the unfilled
        // template as messageContent.
        assertEquals(1, reports.size());
        Map<?, ?> report = (Map<?, ?>) reports.values().iterator().next();
        assertEquals("Bulk Message", report.get("type"));
        assertEquals("5", report.get("className"));
        assertEquals("A", report.get("section"));
        assertEquals(1, ((Number) report.get("successCount")).intValue());
        // The number lists are stored as strings; with one entry the string is just that number.
        assertEquals("9000000002", report.get("failedNumbers"));
        assertEquals("9000000002", report.get("whatsappFailedRetryNumbers"));
        assertEquals(TEXT, report.get("messageContent"));
        assertEquals("WhatsApp Business", report.get("sendingMethod"));
        MessageReportDao dao = StudentDatabase.getDatabase(Host.app()).messageReportDao();
        // The same report is also written to the Room message report table, which happens
        // asynchronously, hence the wait.
        Host.await(() -> !Host.first(dao.getAllReports(uid)).isEmpty());

        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Message Result", Host.title(result));
        // The result dialog's negative button resends to the retry list through the same WhatsApp
        // package.
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        Intent retry = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.w4b", retry.getStringExtra("whatsapp_package"));
        assertEquals(List.of("9000000002"), retry.getStringArrayListExtra("phoneNumbers"));
    }

    @Test
    public void failedNumbersCanGetAnSmsAndAMissingResultIsReportedAsIncomplete() throws Exception {
        // SIM slot 2 is saved so the SMS follow-up can be checked for it.
        settings().edit().putString("message_type_string", "whatsapp").putInt("sim_selection", 2).apply();
        // Makes the companion's send action resolvable in the package manager for this test.
        Intent companion = new Intent(COMPANION).setPackage("com.example.smsmanager");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.smsmanager";
        info.activityInfo.name = "SendActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(companion, info);
        pickClass();
        activity.findViewById(R.id.selectAllCheckBox).performClick();
        type(TEXT);
        // All three are sent; 2 succeed and Bina's number fails, with no retry list.
        answer(sendPastTheLicenceCheck(), 2, 1, List.of("9000000002"), List.of(), List.of());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        ShadowActivity.IntentForResult sms = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("sms", sms.intent.getStringExtra("message_type"));
        assertEquals(2, sms.intent.getIntExtra("sim_selection", 0));
        assertEquals(List.of("9000000002"), sms.intent.getStringArrayListExtra("phoneNumbers"));
        // The SMS message is Bina's filled text again.
        assertEquals(List.of("Dear , Bina has a holiday tomorrow."), sms.intent.getStringArrayListExtra("messages"));

        // A cancelled SMS result with no data gives the "Message Sending Incomplete" dialog.
        shadowOf(activity).receiveResult(sms.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertEquals("Message Sending Incomplete", Host.title(ShadowDialog.getLatestDialog()));
        // Still one report: the cancelled SMS adds none beyond the first send's.
        assertEquals(1, ((Map<?, ?>) Host.value(uid + "/message_reports")).size());
    }

    @Test
    public void aStudentPickedBeforeTheListIsRefreshedStaysPicked() throws Exception {
        // A cached student for this admin is put into ObjectBox first, with mobile 9000000009, so
        // the class shows it before the database's list arrives.
        ObjectBoxManager.get().boxFor(Student.class).put(new Student("1", uid, "", "5", "", "Ravi", "9000000009", "", "A", "1", "Asha"));
        ((Spinner) activity.findViewById(R.id.uspinnerClass)).setSelection(8, false);
        RecyclerView rows = activity.findViewById(R.id.studentsRecyclerView);
        // One task at a time, so the cached list is shown and picked from before the database's arrives.
        long end = System.currentTimeMillis() + 10_000;
        while (rows.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        // Forces a layout so the cached row has a child view to click.
        layOut();
        check(0);

        // The database's three students replace the cached one.
        Host.await(() -> rows.getAdapter().getItemCount() == 3);
        Host.idle();
        // Row 0 keeps its check after the refresh.
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.studentCheckBox)).isChecked());
        type(TEXT);
        // The phone sent is the database's 9000000001, not the cached 9000000009, so the pick
        // carries over to the refreshed student.
        assertEquals(List.of("9000000001"), sendPastTheLicenceCheck().getStringArrayListExtra("phoneNumbers"));
    }

    private void student(String srNo, String name, String father, String mobile) {
        Map<String, Object> student = new HashMap<>();
        student.put("srNo", srNo);
        student.put("studentName", name);
        student.put("fatherName", father);
        student.put("mobileNo", mobile);
        student.put("classes", "5");
        student.put("section", "A");
        // Drops the null father name so that field is left out of the stored student.
        student.values().remove(null);
        Host.db(uid + "/school_studnet2/5/A/" + srNo).setValue(student);
    }

    private void pickClass() {
        ((Spinner) activity.findViewById(R.id.uspinnerClass)).setSelection(8, false);
        RecyclerView rows = activity.findViewById(R.id.studentsRecyclerView);
        // Waits for all 3 items and at least two laid-out children, since check() reads on-screen
        // children.
        Host.await(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 1);
    }

    private void check(int row) {
        RecyclerView rows = activity.findViewById(R.id.studentsRecyclerView);
        // The index is a child view index, so it matches the adapter position only while the list
        // is scrolled to the top.
        rows.getChildAt(row).findViewById(R.id.studentCheckBox).performClick();
    }

    private void layOut() {
        View root = activity.getWindow().getDecorView();
        // Re-measures the window at its current size, exactly, and lays it out again.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.messageEditText)).setText(text);
    }

    private void send() {
        activity.findViewById(R.id.sendMessageButton).performClick();
    }

    /** What the send button does once the licence check passes; returns the companion's Intent. */
    private Intent sendPastTheLicenceCheck() throws Exception {
        // Invokes the private method with the adapter's selected students and the typed text,
        // skipping the licence check.
        Method send = BulkMessageActivity.class.getDeclaredMethod("sendMessagesToStudents", List.class, String.class);
        send.setAccessible(true);
        RecyclerView rows = activity.findViewById(R.id.studentsRecyclerView);
        String text = ((EditText) activity.findViewById(R.id.messageEditText)).getText().toString();
        send.invoke(activity, ((BulkMessageStudentAdapter) rows.getAdapter()).getSelectedStudents(), text);
        // The companion Intent is the activity's next started-for-result Intent.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Builds the companion's RESULT_OK reply with counts and three number lists under the RESULT
     * prefix, then delivers it against the sent Intent.
     */
    private void answer(Intent sent, int success, int fail, List<String> failed, List<String> nonWhatsapp, List<String> retry) {
        Intent result = new Intent()
                .putExtra(RESULT + "SUCCESS_COUNT", success)
                .putExtra(RESULT + "FAIL_COUNT", fail)
                .putStringArrayListExtra(RESULT + "FAILED_NUMBERS", new ArrayList<>(failed))
                .putStringArrayListExtra(RESULT + "NON_WHATSAPP_NUMBERS", new ArrayList<>(nonWhatsapp))
                .putStringArrayListExtra(RESULT + "WHATSAPP_FAILED_RETRY", new ArrayList<>(retry));
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, result);
        Host.idle();
    }

    /**
     * The MessageSettings preferences hold the message type, WhatsApp version and SIM slot the
     * tests set.
     */
    private static android.content.SharedPreferences settings() {
        return Host.app().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE);
    }
}
