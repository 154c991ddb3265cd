/*
 * Drives staff management under Robolectric: the add form in AddStaffActivity, edit and delete
 * from the StaffManagementActivity list rows, the photo tap on a row, and the activity-log page.
 * setUp signs in an admin first, and the returned schoolId is written into every seeded record and
 * checked in the saved ones, so it must run before any seeding. Seeded records go in through
 * Host.db paths and results are read back through Host.value. openManagement idles after setup so
 * the list listeners have delivered before a test looks at the rows. Licence-gated row actions are
 * reached through onDeleteLicenceValid, which calls the adapter's success lambda directly.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.DriveServer;

/** Teacher Management: adding, editing and deleting staff, the staff rows and the activity log. */
@RunWith(RobolectricTestRunner.class)
public class StaffManagementJobsTest {

    /**
     * School id of the admin signed in by setUp; seedStaff and seedLog embed it, and the saved
     * staff record must carry it.
     */
    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        // The admin's school id comes back from the sign-in, so each test works under a fresh
        // school of its own.
        schoolId = Host.signInAdmin("principal@gmail.com");
    }

    @Test
    public void addedStaffMemberIsSavedAndSignsInAsStaff() {
        StaffManagementActivity management = openManagement();
        management.findViewById(R.id.add_staff_fab).performClick();
        AddStaffActivity add = Robolectric.buildActivity(AddStaffActivity.class,
                shadowOf(management).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.add_staff_button).performClick();
        // Submitting the untouched form reports the missing name first.
        assertEquals("Staff name is required.", error(add, R.id.staff_name_edit_text));
        Host.type(add, R.id.staff_name_edit_text, "Asha Verma");
        Host.type(add, R.id.staff_email_edit_text, "Asha.Verma@yahoo.com");
        Host.type(add, R.id.staff_mobile_edit_text, "98765");
        Host.type(add, R.id.staff_qualification_edit_text, "M.Sc");
        Host.type(add, R.id.staff_designation_edit_text, "Teacher");
        Host.type(add, R.id.staff_address_edit_text, "Main Road");
        // Months are zero-based here: month 5 is stored as "06" and month 0 as "01", as the
        // assertions on the saved dates show.
        Host.pickDate(add, R.id.staff_joining_date_edit_text, 2020, 5, 1);
        Host.pickDate(add, R.id.staff_dob_edit_text, 1990, 0, 15);
        // Checking mark-attendance reveals the absent-message box; unchecking it hides the box and
        // clears its tick, so both must be checked again afterwards.
        add.findViewById(R.id.cb_view_student).performClick();
        add.findViewById(R.id.cb_mark_attendance).performClick();
        CheckBox absentMessage = add.findViewById(R.id.cb_send_absent_student_message);
        assertEquals(View.VISIBLE, absentMessage.getVisibility());
        absentMessage.performClick();
        add.findViewById(R.id.cb_mark_attendance).performClick();
        assertEquals(View.GONE, absentMessage.getVisibility());
        assertFalse(absentMessage.isChecked());
        add.findViewById(R.id.cb_mark_attendance).performClick();
        absentMessage.performClick();

        add.findViewById(R.id.add_staff_button).performClick();
        // A Yahoo address is refused; only a Gmail address passes.
        assertEquals("Please enter a valid Gmail address.", error(add, R.id.staff_email_edit_text));
        Host.type(add, R.id.staff_email_edit_text, "Asha.Verma@Gmail.com");
        add.findViewById(R.id.add_staff_button).performClick();
        // Only 10 digits pass, so "98765" is refused, and nothing has been written to staffs yet.
        assertEquals("Please enter a valid 10-digit mobile number.", error(add, R.id.staff_mobile_edit_text));
        assertNull(Host.value("staffs"));
        Host.type(add, R.id.staff_mobile_edit_text, "9876543210");
        add.findViewById(R.id.add_staff_button).performClick();
        Host.idle();

        assertEquals("Staff added successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        Map<?, ?> staffs = (Map<?, ?>) Host.value("staffs");
        // Exactly one staff member exists, so the first key is the new one, and its stored id must
        // equal that key.
        String key = (String) staffs.keySet().iterator().next();
        Map<?, ?> staff = (Map<?, ?>) staffs.get(key);
        assertEquals(key, staff.get("id"));
        // The typed mixed-case address is saved in lower case.
        assertEquals("asha.verma@gmail.com", staff.get("email"));
        assertEquals("01/06/2020", staff.get("joiningDate"));
        assertEquals("15/01/1990", staff.get("dob"));
        assertEquals(schoolId, staff.get("schoolId"));
        assertEquals("staff", staff.get("role"));
        Map<?, ?> permissions = (Map<?, ?>) staff.get("permissions");
        // All 10 permission keys are stored, with unticked ones saved as false rather than left
        // out.
        assertEquals(10, permissions.size());
        assertEquals(true, permissions.get("view_student"));
        assertEquals(true, permissions.get("send_absent_student_message"));
        assertEquals(false, permissions.get("bulk_message"));

        // The lower-case address is the one used to sign in as the new staff member.
        String uid = staffLogin("asha.verma@gmail.com");
        assertEquals("staff", new UserSessionManager(Host.app()).getUserRole());
        assertEquals(schoolId, new UserSessionManager(Host.app()).getSchoolId());
        assertTrue(new UserSessionManager(Host.app()).hasPermission("mark_attendance"));
        // Signing in copies the staff permissions to user_permissions under the new uid and writes
        // that uid back onto the staff record.
        assertEquals(permissions, Host.value("user_permissions/" + uid + "/permissions"));
        assertEquals(uid, Host.value("staffs/" + key + "/uid"));
    }

    @Test
    public void editAndDeleteNeedALicenceAndAnEditMirrorsPermissions() throws Exception {
        seedStaff("s1", "Asha Verma", null);
        // The uid on the record decides which user_permissions node the edit updates.
        Host.db("staffs/s1/uid").setValue("asha-uid");
        // A field the form never shows, kept to check that an update leaves it alone.
        Host.db("staffs/s1/faceEmbeddingEncrypted").setValue("kept");
        StaffManagementActivity management = openManagement();
        RecyclerView list = management.findViewById(R.id.staff_recycler_view);
        Host.await(() -> list.getChildCount() == 1);
        rowMenu(list, R.id.action_edit_staff);
        assertEquals("Licence Key Required", Host.title(ShadowDialog.getLatestDialog()));
        // The blocked Edit starts no activity.
        assertNull(shadowOf(management).getNextStartedActivity());

        // A staff_id extra puts AddStaffActivity into update mode and loads that record into the
        // form.
        AddStaffActivity edit = Robolectric.buildActivity(AddStaffActivity.class,
                new Intent(Host.app(), AddStaffActivity.class).putExtra("staff_id", "s1")).setup().get();
        Host.idle();
        assertEquals("Update Staff", ((TextView) edit.findViewById(R.id.add_staff_button)).getText().toString());
        assertEquals("Asha Verma", ((TextView) edit.findViewById(R.id.staff_name_edit_text)).getText().toString());
        Host.type(edit, R.id.staff_designation_edit_text, "Principal");
        // Ticks bulk_message on top of the seeded view_student, so both must appear in the
        // mirrored permissions.
        edit.findViewById(R.id.cb_bulk_message).performClick();
        edit.findViewById(R.id.add_staff_button).performClick();
        Host.idle();
        assertEquals("Staff updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Principal", Host.value("staffs/s1/designation"));
        assertEquals("kept", Host.value("staffs/s1/faceEmbeddingEncrypted"));
        assertEquals(true, Host.value("user_permissions/asha-uid/permissions/bulk_message"));
        assertEquals(true, Host.value("user_permissions/asha-uid/permissions/view_student"));

        rowMenu(list, R.id.action_delete_staff);
        assertEquals("Licence Key Required", Host.title(ShadowDialog.getLatestDialog()));
        // The blocked Delete leaves the record in place.
        assertNotNull(Host.value("staffs/s1"));

        onDeleteLicenceValid(list);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete Staff", Host.title(confirm));
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNull(Host.value("staffs/s1"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Staff member deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowTheStaffAndAPhotoTapUploadsOrEnlarges() {
        seedStaff("s1", "Asha Verma", null);
        seedStaff("s2", "Binod Rai", DriveServer.putFile("binod.jpg", "staff photos", Host.png(30, 40, Color.BLUE)));
        StaffManagementActivity management = openManagement();
        RecyclerView list = management.findViewById(R.id.staff_recycler_view);
        Host.await(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        // Rows are numbered from 1 with a trailing dot.
        assertEquals("1.", Host.text(first, R.id.serialNumberTextView));
        assertEquals("Asha Verma", Host.text(first, R.id.staff_name_text_view));
        assertEquals("Teacher", Host.text(first, R.id.staff_designation_text_view));
        assertEquals("M.Sc", Host.text(first, R.id.staff_qualification_text_view));
        assertEquals("9876543210", Host.text(first, R.id.staff_mobile_text_view));
        assertEquals("s1@gmail.com", Host.text(first, R.id.staff_email_text_view));
        assertEquals("01/06/2020", Host.text(first, R.id.staff_joining_date_text_view));
        assertEquals("15/01/1990", Host.text(first, R.id.staff_dob_text_view));
        assertEquals("Main Road", Host.text(first, R.id.staff_address_text_view));
        assertEquals("2.", Host.text(list.getChildAt(1), R.id.serialNumberTextView));

        // Tapping a row without a photo reaches the licence check instead of showing a picture.
        first.findViewById(R.id.staff_image).performClick();
        Host.idle();
        assertEquals("Licence Key Required", Host.title(ShadowDialog.getLatestDialog()));

        list.getChildAt(1).findViewById(R.id.staff_image).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ImageView photo = popup.findViewById(R.id.popup_image_view);
        // Tapping the row that has a stored photo opens a popup, and its image arrives
        // asynchronously.
        Host.await(() -> photo.getDrawable() != null);
    }

    @Test
    public void activityLogShowsNewestFirstAndRemovesExpiredEntries() {
        long now = System.currentTimeMillis();
        seedLog("a", "Attendance Marked", now - 60_000, now + 60_000);
        seedLog("b", "Result Uploaded", now - 30_000, now + 60_000);
        seedLog("c", "Exam Added", now - 90_000, now - 1);
        StaffManagementActivity management = openManagement();
        ((ViewPager2) management.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Host.idle();
        View page = management.getSupportFragmentManager().findFragmentByTag("f1").requireView();
        RecyclerView list = page.findViewById(R.id.recycler_view_activity);
        Host.await(() -> list.getChildCount() == 2);
        // Newest first: b, 30 s old, comes before a, 60 s old.
        assertEquals("Result Uploaded", Host.text(list.getChildAt(0), R.id.tv_heading));
        assertEquals("Attendance Marked", Host.text(list.getChildAt(1), R.id.tv_heading));
        assertEquals("Staff: b@gmail.com", Host.text(list.getChildAt(0), R.id.tv_staff_info));
        assertEquals("Class: 5", Host.text(list.getChildAt(0), R.id.tv_details));
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_data).getVisibility());
        // Loading the log deletes the expired entry from the store, not just from the list.
        assertNull(Host.value(schoolId + "/staff_activity/c"));

        // Removing every entry empties the list and brings back the no-data text.
        Host.db(schoolId + "/staff_activity").removeValue();
        Host.await(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_data).getVisibility());
    }

    private StaffManagementActivity openManagement() {
        // The idle lets the asynchronous list loads finish before the activity is returned.
        StaffManagementActivity activity = Robolectric.buildActivity(StaffManagementActivity.class).setup().get();
        Host.idle();
        return activity;
    }

    /** Signs in through loginActivity's Staff Login, answering the account chooser; returns the uid. */
    private static String staffLogin(String email) {
        // Signs out the admin so the uid returned belongs to the staff sign-in.
        FirebaseAuth.getInstance().signOut();
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.staff_login_card).performClick();
        Host.idle();
        // Answers the account chooser with the given email, as if that account had been picked.
        Host.answer(login, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        Host.await(login::isFinishing);
        // A successful staff sign-in finishes the login screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private static void rowMenu(RecyclerView list, int item) {
        // Opens the first row's overflow menu and picks the given item from the popup.
        list.getChildAt(0).findViewById(R.id.overflow_menu).performClick();
        Host.popupItem(item);
    }

    /** Runs what StaffAdapter's licence check runs on success for the first row's Delete. */
    @SuppressWarnings("unchecked")
    private static void onDeleteLicenceValid(RecyclerView list) throws Exception {
        // Reads the adapter's private row list to get the Staff of the first row.
        Field rows = StaffAdapter.class.getDeclaredField("staffList");
        rows.setAccessible(true);
        Staff staff = ((List<Staff>) rows.get(list.getAdapter())).get(0);
        // Edit and Delete each pass the licence check a lambda of the row's Staff alone.
        for (Method m : StaffAdapter.class.getDeclaredMethods()) {
            // Lambdas compile to synthetic methods, and the order in which getDeclaredMethods
            // returns them is unspecified, so each candidate is tried until the latest dialog is
            // titled Delete Staff.
            if (m.isSynthetic() && List.of(m.getParameterTypes()).equals(List.of(Staff.class))) {
                m.setAccessible(true);
                m.invoke(list.getAdapter(), staff);
                Host.idle();
                if ("Delete Staff".equals(Host.title(ShadowDialog.getLatestDialog()))) return;
            }
        }
        throw new AssertionError("no delete action");
    }

    private void seedStaff(String id, String name, String photoId) {
        // A HashMap is used because photoId can be null and Map.of rejects null values.
        Map<String, Object> staff = new HashMap<>();
        staff.put("id", id);
        staff.put("name", name);
        staff.put("email", id + "@gmail.com");
        staff.put("mobileNo", "9876543210");
        staff.put("qualification", "M.Sc");
        staff.put("designation", "Teacher");
        staff.put("joiningDate", "01/06/2020");
        staff.put("dob", "15/01/1990");
        staff.put("address", "Main Road");
        staff.put("role", "staff");
        staff.put("schoolId", schoolId);
        staff.put("profileImageId", photoId);
        // Two permissions, view_student on and mark_attendance off.
        staff.put("permissions", Map.of("view_student", true, "mark_attendance", false));
        Host.db("staffs/" + id).setValue(staff);
    }

    private void seedLog(String key, String heading, long timestamp, long expiry) {
        Host.db(schoolId + "/staff_activity/" + key).setValue(Map.of("heading", heading,
                "staffEmail", key + "@gmail.com", "data", Map.of("Class", "5"),
                "timestamp", timestamp, "expiryTimestamp", expiry));
    }

    private static String error(Activity activity, int id) {
        // Returns the field's error as a String, or null when no error is set, so it can be
        // compared with assertEquals.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
