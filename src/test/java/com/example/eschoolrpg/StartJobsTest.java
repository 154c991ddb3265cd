/*
 * Covers sign-in through loginActivity and, through MainActivity, the main screen, the dashboard
 * tiles, the data-issues badge, school switching, the licence dialog, the theme and contact
 * saving. signIn taps a login card, answers the account chooser with receiveResult and returns the
 * next started intent, or null when none was started. seedStaff and seedStudent write database
 * records, and cache puts Students straight into the ObjectBox store. titles and tile bind adapter
 * positions directly, while badge, issues and dialog read the notification badge and the latest
 * dialog. setUp only resets Host, so each test signs in as the user it needs.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sign-in, the main screen and the dashboard, through loginActivity and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        // Nobody is signed in here; each test chooses an admin or a staff sign-in itself.
        Host.reset();
    }

    @Test
    public void adminSignInOpensTheProfileFirstThenTheMainScreen() {
        String email = "founder@new-school.example";
        Intent first = signIn(R.id.admin_login_card, email);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(schoolProfile.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("first_time_login", false));
        Map<String, Object> perms = new HashMap<>();
        perms.put("role", "admin");
        // An admin's school id is their own uid.
        perms.put("schoolId", uid);
        assertEquals(perms, Host.value("user_permissions/" + uid));
        assertEquals("admin", Host.value("users/" + uid + "/role"));
        UserSessionManager session = new UserSessionManager(Host.app());
        assertEquals("admin", session.getUserRole());
        assertEquals(uid, session.getSchoolId());

        Intent later = signIn(R.id.admin_login_card, email);
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void staffSignInNeedsTheEmailInASchoolAndAsksWhichOfSeveral() {
        // null means no screen was started after the chooser was answered.
        assertNull(signIn(R.id.staff_login_card, "stranger@gmail.com"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Email is not registered as staff.", ShadowToast.getTextOfLatestToast());

        seedStaff("s1", "Asha@Gmail.com", "schoolA", "view_student");
        Intent main = signIn(R.id.staff_login_card, "asha@gmail.com");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Asha", main.getStringExtra("staff_name"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> perms = (Map<?, ?>) Host.value("user_permissions/" + uid);
        assertEquals("staff", perms.get("role"));
        assertEquals("schoolA", perms.get("schoolId"));
        // The staff record's permissions are copied as they are into user_permissions.
        assertEquals(Map.of("view_student", true), perms.get("permissions"));
        UserSessionManager session = new UserSessionManager(Host.app());
        assertEquals("schoolA", session.getSchoolId());
        assertTrue(session.hasPermission("view_student"));

        seedStaff("s2", "asha@gmail.com", "schoolB", "bulk_message");
        // The two school names sit at different paths, directly under the school node and under
        // school_profile, and the list shows both.
        Host.db("allschool/schoolA/schoolName").setValue("Green Valley");
        Host.db("allschool/schoolB/school_profile/schoolName").setValue("Hill Top");
        // With two matching schools, sign-in starts nothing and shows the school list instead.
        assertNull(signIn(R.id.staff_login_card, "asha@gmail.com"));
        ListView schools = dialog().getListView();
        assertEquals("Green Valley", schools.getItemAtPosition(0));
        assertEquals("Hill Top", schools.getItemAtPosition(1));
        // Picks position 1 (id 1), the second school.
        schools.performItemClick(null, 1, 1);
        Host.idle();
        assertEquals("schoolB", session.getSchoolId());
        assertTrue(session.hasPermission("bulk_message"));
        // Choosing schoolB replaces the permission set, so schoolA's view_student is gone.
        assertFalse(session.hasPermission("view_student"));
    }

    @Test
    public void mainScreenShowsTheSchoolAndItsDrawerAndLogsOut() {
        String uid = Host.signInAdmin("head@school.example");
        Host.db(uid + "/school_profile/schoolName").setValue("Green Valley School");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Green Valley School", Host.text(header, R.id.schoolNameNavHeader));
        assertEquals("School Admin", Host.text(header, R.id.userRoleNavHeader));
        assertEquals("head@school.example", Host.text(header, R.id.userEmailNavHeader));
        assertTrue(nav.getMenu().findItem(R.id.nav_save_contacts).isVisible());
        // No dialog, in particular no licence dialog, opens for this admin.
        assertNull(ShadowDialog.getLatestDialog());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.getChildAt(0);
        // The toolbar's first child is the title view; it matches the toolbar title and is drawn
        // in white.
        assertEquals(toolbar.getTitle().toString(), title.getText().toString());
        assertEquals("the title reads white on the bar", Color.WHITE, title.getCurrentTextColor());

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(activity.getString(R.string.about_dialog_title), Host.title(dialog()));

        activity.findViewById(R.id.floatingActionButton2).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+910000000000", whatsApp.getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Confirming logout clears the task back to the login screen, signs out of Firebase,
        // clears the stored role and finishes.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(loginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(new UserSessionManager(Host.app()).getUserRole());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        Host.signInAdmin("head@school.example");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dashboardShowsAdminsAllButStaffTilesAndATileOpensItsScreen() {
        Host.signInAdmin("head@school.example");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.dashboard_recyclerview);
        List<String> tiles = titles(grid);
        assertEquals(17, tiles.size());
        assertFalse(tiles.contains("Teacher Attendance"));

        tile(grid, tiles.indexOf("Messanger")).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        tile(grid, tiles.indexOf("Student")).performClick();
        assertEquals(rStudentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardShowsStaffTheirPermittedTilesWithoutTheCards() {
        Map<String, Boolean> perms = new HashMap<>();
        perms.put("mark_attendance", true);
        perms.put("view_news_feed", true);
        perms.put("admin", true);
        perms.put("bulk_message", false);
        Host.signInStaff("teacher@gmail.com", "schoolA", perms);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Attendance", "Message Report", "News Feed", "Messanger", "Calendar",
                        "Teacher Management", "Teacher Attendance"),
                titles(activity.findViewById(R.id.dashboard_recyclerview)));
        assertFalse(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_save_contacts).isVisible());
    }

    @Test
    public void duplicateFacesAndSrNumbersRaiseTheBadgeAndAreListed() {
        String uid = Host.signInAdmin("head@school.example");
        float[] face = face(0f);
        cache(uid, "1", "5", "AMIT", face);
        // face(0.01f) differs from face(0f) by 0 to 0.02 per value, close enough to count as the
        // same person.
        cache(uid, "2", "6", "AMAN", face(0.01f));
        cache(uid, "3", "5", "RAVI", null);
        cache(uid, "3", "7", "RAVINA", null);
        cache(uid, "4", "7", "SITA", null);
        // The cache is up to date: the server's stamp is older than the last sync.
        Host.db(uid + "/last_data_update").setValue(1L);
        // A sync stamp of 2 is newer than the server's 1, which lets the cached students stand
        // without a fresh download.
        Host.app().getSharedPreferences("student_sync_meta", Context.MODE_PRIVATE).edit()
                .putLong("students_sync_global", 2L).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge is filled in asynchronously, so the test waits for it.
        Host.await(() -> "2".equals(badge(activity)));
        String listed = issues(activity);
        assertTrue(listed, listed.contains("--- Same person identified ---\nGroup:\n • AMAN (2) - Class: 6\n • AMIT (1) - Class: 5\n"));
        assertTrue(listed, listed.contains("--- Duplicate SR Numbers ---\n"));
        assertTrue(listed, listed.contains(" • RAVI (SR: 3) - Class: 5\n") && listed.contains(" • RAVINA (SR: 3) - Class: 7\n"));
        assertFalse(listed, listed.contains("SITA"));
    }

    @Test
    public void dataIssuesAreCountedOnceWhenTheStudentsComeTwice() {
        String uid = Host.signInAdmin("head@school.example");
        seedStudent(uid, "1", "AMIT", "9000000001", face(0f));
        seedStudent(uid, "2", "AMAN", "9000000002", face(0.01f));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Host.await(() -> "1".equals(badge(activity)));

        // Back on the main screen, the cached students come first, then those of the sync.
        seedStudent(uid, "3", "AMAR", "9000000003", face(0.02f));
        controller.pause().resume();
        Host.await(() -> issues(activity).contains("AMAR"));
        Host.idle();
        // Even with the students loaded twice, from the cache and then from the sync, the one
        // group is still counted once.
        assertEquals("1", badge(activity));
    }

    @Test
    public void staffOfSeveralSchoolsSwitchSchool() {
        seedStaff("s1", "asha@gmail.com", "schoolA", "view_student");
        seedStaff("s2", "asha@gmail.com", "schoolB", "bulk_message");
        Host.db("allschool/schoolA/schoolName").setValue("Green Valley");
        Host.db("allschool/schoolB/schoolName").setValue("Hill Top");
        String uid = Host.signInStaff("asha@gmail.com", "schoolA", Map.of("view_student", true));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_switch_school).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_switch_school);
        Host.idle();
        // Position 0 is schoolA, the school signed into.
        dialog().getListView().performItemClick(null, 0, 0);
        assertEquals("Already in this school", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_switch_school);
        Host.idle();
        ListView schools = dialog().getListView();
        assertEquals("Hill Top", schools.getItemAtPosition(1));
        schools.performItemClick(null, 1, 1);
        Host.idle();
        // The switch also rewrites the stored schoolId in user_permissions.
        assertEquals("schoolB", ((Map<?, ?>) Host.value("user_permissions/" + uid)).get("schoolId"));
        UserSessionManager session = new UserSessionManager(Host.app());
        assertEquals("schoolB", session.getSchoolId());
        assertTrue(session.hasPermission("bulk_message"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staffOfAnUnlicensedSchoolGetTheLicenceDialogUntilTheyLogOut() {
        Host.signInStaff("asha@gmail.com", "schoolA", Map.of("view_student", true));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        AlertDialog licence = dialog();
        assertEquals("Licence Key Required", Host.title(licence));
        assertFalse(shadowOf(licence).isCancelable());
        click(licence, AlertDialog.BUTTON_POSITIVE);
        assertEquals(SchoolSathiWebActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        controller.pause().resume();
        Host.idle();
        // Resuming shows a new licence dialog rather than reusing the first one.
        assertTrue(dialog() != licence && dialog().isShowing());
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(new UserSessionManager(Host.app()).getUserRole());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void colourChosenInThemeScreenIsTheMainScreensTheme() {
        Host.signInAdmin("head@school.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_theme_settings, 0);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The colour list is the first child of the content view.
        ListView colours = (ListView) ((ViewGroup) theme.findViewById(android.R.id.content)).getChildAt(0);
        colours.performItemClick(colours.getChildAt(4), 4, 4);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TypedValue primary = new TypedValue();
        again.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(Color.parseColor("#FF03DAC5"), primary.data);
    }

    @Test
    public void saveAllContactsSavesEachParentOnce() {
        String uid = Host.signInAdmin("head@school.example");
        seedStudent(uid, "1", "AMIT", "9000000001", null);
        seedStudent(uid, "2", "RAVI", "9000000002", null);
        seedStudent(uid, "3", "SITA", null, null);
        // Registers Contacts under the contacts authority so the app's inserts land in its rows
        // list.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted in advance so saving does not stop at a permission request.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_save_contacts, 0);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        Host.await(() -> "2 contacts saved successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // Two more idles let any work queued after the toast finish before the rows are read.
        Host.idle();
        Host.idle();
        List<String> saved = new ArrayList<>();
        // Keeps only name and phone rows, in insertion order; other mime types are ignored.
        for (ContentValues row : contacts.rows) {
            String kind = row.getAsString(ContactsContract.Data.MIMETYPE);
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(kind)) {
                saved.add(row.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(kind)) {
                saved.add(row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        }
        // Each display name is the student name followed by the father's name.
        assertEquals(Arrays.asList("AMIT AMIT'S FATHER", "9000000001", "RAVI RAVI'S FATHER", "9000000002"), saved);
    }

    /** The phone's contacts provider: keeps the rows that are inserted. */
    public static class Contacts extends ContentProvider {
        /**
         * Inserted values in arrival order, read by saveAllContactsSavesEachParentOnce.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned id is the row count, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries, type lookups, deletes and updates are not served; only inserts are
            // recorded.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps a sign-in card and answers the account chooser; returns the screen started next. */
    private static Intent signIn(int card, String email) {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(card).performClick();
        Host.idle();
        // The card's click starts the account chooser; receiveResult hands back the chosen account
        // as an OK result.
        Intent chooser = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        Host.idle();
        // Returns null when the login screen started nothing after the answer.
        return shadowOf(login).getNextStartedActivity();
    }

    private static void seedStaff(String key, String email, String schoolId, String permission) {
        Map<String, Object> staff = new HashMap<>();
        staff.put("id", key);
        staff.put("name", "Asha");
        staff.put("email", email);
        staff.put("schoolId", schoolId);
        // One permission, set to true.
        staff.put("permissions", Map.of(permission, true));
        Host.db("staffs/" + key).setValue(staff);
    }

    private static void seedStudent(String schoolId, String srNo, String name, String mobileNo, float[] face) {
        Map<String, Object> student = new HashMap<>();
        student.put("srNo", srNo);
        student.put("studentName", name);
        // The father's name is derived from the student's, so "AMIT" becomes "AMIT'S FATHER".
        student.put("fatherName", name + "'S FATHER");
        student.put("mobileNo", mobileNo);
        // Every seeded student is in class 5, section A, which matches the path written below.
        student.put("classes", "5");
        student.put("section", "A");
        // The face is stored encrypted, as EncryptionUtils produces it.
        if (face != null) student.put("faceEmbeddingEncrypted", EncryptionUtils.encryptFaceData(face));
        Host.db(schoolId + "/school_studnet2/5/A/" + srNo).setValue(student);
    }

    private static void cache(String schoolId, String srNo, String classes, String name, float[] face) {
        // Builds the Student with SR number, school id, class, section "A" and name, the fields
        // the issue list prints.
        Student student = new Student(srNo, schoolId, null, classes, null, null, null, null, "A", null, name);
        if (face != null) student.setFaceEmbedding(face);
        // Written straight into the ObjectBox Student box, bypassing the server.
        ObjectBoxManager.get().boxFor(Student.class).put(student);
    }

    private static float[] face(float shift) {
        float[] face = new float[512];
        // 512 values repeating i%7/7, each raised by shift times i%3; with shift 0.01, index 5
        // gets 5/7 + 0.02.
        for (int i = 0; i < face.length; i++) face[i] = (i % 7) / 7f + shift * (i % 3);
        return face;
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // Binds every adapter position, so tiles outside the visible grid are counted too.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) titles.add(Host.text(tile(grid, i), R.id.dashboard_item_title));
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static View tile(RecyclerView grid, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        // A new holder is created and bound for the position, so the returned view is not one of
        // the grid's children, but it carries the listeners the adapter binds.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String badge(MainActivity activity) {
        TextView badge = activity.findViewById(R.id.notification_badge);
        // Returns null when the badge is missing or hidden, so awaiting a count does not fail
        // early.
        return badge != null && badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** Taps the data-issues button; returns the issues its dialog lists ("" for none). */
    private static String issues(MainActivity activity) {
        // If the latest dialog is still the same one after the tap, no issues dialog opened.
        AlertDialog before = dialog();
        ((View) activity.findViewById(R.id.notification_badge).getParent()).performClick();
        return dialog() == before ? "" : Host.text(dialog().getWindow().getDecorView(), android.R.id.message);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so the button's effects finish before the test checks them.
        Host.idle();
    }

    private static AlertDialog dialog() {
        // The most recently shown dialog, which in these tests is an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
