/*
 * Drives the student screens end to end and checks both the nodes stored under school_studnet2 and
 * the ObjectBox cache. Each test starts from Host.reset() and an admin sign-in, seeds students
 * with seed(), opens rStudentActivity or addStudentActivity, acts on views, then waits for a toast
 * or list state before reading stored values. The list shows students sorted by name, so the
 * positions passed to row() and rowMenu() follow names, not SR No. order. The Contacts provider
 * records what the app inserts, so saved name and number pairs can be rebuilt by raw contact id.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The student list, its sync, add (form and bulk), edit, delete and saving contacts. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

    /**
     * School id returned by the admin sign-in; every database path in these tests is prefixed with
     * it.
     */
    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
    }

    @Test
    public void listLoadsTheSectionThenSyncsOnlyWhatChangedAndTheDeletions() {
        // The server stamp starts equal to the seeded updatedAt of 1000, so the first load fetches
        // the section and later picks reload only after this stamp moves on.
        Host.db(schoolId + "/last_data_update").setValue(1000L);
        seed("5", "A", "101", "RAVI KUMAR", "9876543210", 1000L);
        seed("5", "A", "102", "ANU SINGH", "9876543211", 1000L);
        seed("5", "B", "201", "NITA RAO", "9876543212", 1000L);
        // Before any class is picked the class prompt shows and the empty-data text is hidden.
        rStudentActivity activity = Robolectric.buildActivity(rStudentActivity.class).setup().get();
        assertEquals("opens on the class prompt", View.VISIBLE, activity.findViewById(R.id.selectClass).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noDataTextView).getVisibility());
        Host.pick(activity, R.id.uspinnerClass, "5");
        // Only the default section A of class 5 is listed (NITA RAO is in 5-B), sorted by name, so
        // ANU SINGH comes before RAVI KUMAR although RAVI was seeded first.
        Host.await(() -> names(activity).equals(List.of("ANU SINGH", "RAVI KUMAR")));
        // Only the two listed students are cached, not the 5-B one.
        assertEquals(2, cached().size());

        // Changes made elsewhere: 103 added, 102 deleted (tombstone), 101 renamed without a new updatedAt.
        long later = System.currentTimeMillis() + 1;
        // later is one millisecond past the current time, so it is newer than the seeded 1000.
        seed("5", "A", "103", "BALA DEVI", "9876543213", later);
        Host.db(schoolId + "/school_studnet2/5/A/102").removeValue();
        // The tombstone holds the deletion time at the same class, section and SR No. path shape
        // as the student node.
        Host.db(schoolId + "/school_studnet2_deleted/5/A/102").setValue(later);
        Host.db(schoolId + "/school_studnet2/5/A/101/studentName").setValue("RAVI K");
        Host.pick(activity, R.id.uspinnerClass, "5");
        // With last_data_update still 1000, picking the class again leaves the list as it was: 103
        // is not shown and 102 still is.
        assertEquals("no newer server stamp: the cache is kept", List.of("ANU SINGH", "RAVI KUMAR"), names(activity));

        Host.db(schoolId + "/last_data_update").setValue(later);
        Host.pick(activity, R.id.uspinnerClass, "5");
        // After the stamp moves to later, 103 is added and 102 dropped by its tombstone, while 101
        // keeps the cached RAVI KUMAR because its updatedAt is still 1000; the cache stays at 2 =
        // 2 + 1 - 1.
        Host.await(() -> names(activity).equals(List.of("BALA DEVI", "RAVI KUMAR")));
        assertEquals(2, cached().size());
    }

    @Test
    public void addStudentFormSavesTheStudentAndTheListReloads() {
        rStudentActivity list = open("5");
        list.findViewById(R.id.floatingActionButton2).performClick();
        // The add button starts addStudentActivity for a result; the same intent builds the form
        // and later carries the result back to the list.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        addStudentActivity add = Robolectric.buildActivity(addStudentActivity.class, started).setup().get();
        Host.await(() -> add.findViewById(R.id.updateButton) != null);
        // Names are typed in lower case; the checks below expect them stored upper-cased.
        fillForm(add, "105", "neha verma");
        select(add.findViewById(R.id.uspinnerBloodGroup), "O+");
        add.findViewById(R.id.updateButton).performClick();
        Host.await(() -> "Saved.".equals(ShadowToast.getTextOfLatestToast()));

        Map<?, ?> node = (Map<?, ?>) Host.value(schoolId + "/school_studnet2/5/A/105");
        assertEquals("NEHA VERMA", node.get("studentName"));
        assertEquals("RAJ VERMA", node.get("fatherName"));
        assertEquals("O+", node.get("bloodGroup"));
        assertEquals("9876500000", node.get("mobileNo"));
        // After a successful save the form's SR No. field is cleared for the next entry.
        assertEquals("", ((EditText) add.findViewById(R.id.ueditTextTextPersonName)).getText().toString());
        // The new student is written to the local cache as well as to the server node.
        assertEquals("NEHA VERMA", cached().get(0).getStudentName());

        add.finish();
        // Even RESULT_CANCELED makes the list show the new student, so the reload does not depend
        // on RESULT_OK.
        shadowOf(list).receiveResult(started, Activity.RESULT_CANCELED, null);
        Host.await(() -> names(list).equals(List.of("NEHA VERMA")));
    }

    @Test
    public void addStudentRefusesMissingFieldsAndAnSrNoInUse() {
        seed("5", "A", "101", "RAVI KUMAR", "9876543210", 1000L);
        addStudentActivity add = Robolectric.buildActivity(addStudentActivity.class).setup().get();
        Host.await(() -> add.findViewById(R.id.updateButton) != null);

        // An empty student name fails the required-field check, so the toast appears and no node
        // is written for 106.
        fillForm(add, "106", "");
        add.findViewById(R.id.updateButton).performClick();
        Host.idle();
        assertEquals("SR No., student name, class and section are required.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.value(schoolId + "/school_studnet2/5/A/106"));

        // 101 is already stored in 5-A, so the save is refused and RAVI KUMAR stays in place.
        fillForm(add, "101", "someone else");
        add.findViewById(R.id.updateButton).performClick();
        Host.await(() -> "Sr. No. 101 already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("RAVI KUMAR", Host.value(schoolId + "/school_studnet2/5/A/101/studentName"));

        // An SR No. of another class, not cached on this device, is in use too.
        seed("6", "B", "107", "NITA RAO", "9876543212", 1000L);
        // 107 exists only in 6-B on the server; refusing it shows the SR No. check covers other
        // classes, not only 5-A.
        fillForm(add, "107", "someone else");
        add.findViewById(R.id.updateButton).performClick();
        Host.await(() -> "Sr. No. 107 already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.value(schoolId + "/school_studnet2/5/A/107"));
    }

    @Test
    public void bulkTabSavesTheTemplateAndAddsTheUploadedRows() throws Exception {
        seed("5", "A", "101", "RAVI KUMAR", "9876543210", 1000L);
        addStudentActivity add = Robolectric.buildActivity(addStudentActivity.class).setup().get();
        ((ViewPager2) add.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Host.await(() -> add.findViewById(R.id.buttonDownloadFile) != null);

        File template = new File(Host.app().getCacheDir(), "template.csv");
        add.findViewById(R.id.buttonDownloadFile).performClick();
        // The chosen file comes back as the data Uri of the result intent given to Host.answer;
        // the template's header line is then read from it.
        Host.answer(add, new Intent().setData(Uri.fromFile(template)));
        assertEquals("SR No.,Roll No.,Student Name,Father's Name,Mother's Name,Date of Birth,Mobile No.,Address,Class,Section,Blood Group",
                Files.readAllLines(template.toPath()).get(0));

        File filled = new File(Host.app().getCacheDir(), "filled.csv");
        // Four rows are uploaded: 107 in 5-a with a quoted address containing a comma, 108 with no
        // student name, 101 already in use in 5-A, and 109 in 6-B.
        Files.write(filled.toPath(), (Files.readAllLines(template.toPath()).get(0) + "\n"
                + "107,7,meena lal,hari lal,gita lal,01-02-2015,9876500007,\"12, Main Road\",5,a,A+\n"
                + "108,8,,no name,,,,,5,A,\n"
                + "101,1,duplicate,,,,,,5,A,\n"
                + "109,9,sunil das,ram das,,,9876500009,Town,6,B,\n").getBytes(StandardCharsets.UTF_8));
        add.findViewById(R.id.buttonUploadFile).performClick();
        Host.answer(add, new Intent().setData(Uri.fromFile(filled)));
        // Worked count: 107 and 109 are added, 108 lacks a name and 101 is a duplicate, giving 2
        // added, 2 skipped.
        Host.await(() -> "2 students added, 2 skipped.".equals(ShadowToast.getTextOfLatestToast()));

        // Section a was stored under A, and the quoted field kept its comma as one address value.
        Map<?, ?> meena = (Map<?, ?>) Host.value(schoolId + "/school_studnet2/5/A/107");
        assertEquals("MEENA LAL", meena.get("studentName"));
        assertEquals("12, Main Road", meena.get("addressPta"));
        assertEquals("A+", meena.get("bloodGroup"));
        assertEquals("SUNIL DAS", Host.value(schoolId + "/school_studnet2/6/B/109/studentName"));
        // Skipped rows write nothing: there is no 108 node and 101 keeps RAVI KUMAR.
        assertNull(Host.value(schoolId + "/school_studnet2/5/A/108"));
        assertEquals("RAVI KUMAR", Host.value(schoolId + "/school_studnet2/5/A/101/studentName"));
    }

    @Test
    public void editUpperCasesNamesAndMovesTheStudentToTheNewClass() {
        // bloodGroup and profileImageModifiedTime are not filled in by this edit, so finding them
        // on the moved node shows the edit keeps existing fields.
        Map<String, Object> ravi = student("5", "A", "101", "RAVI KUMAR", "9876543210", 1000L);
        ravi.put("bloodGroup", "B+");
        ravi.put("profileImageModifiedTime", 7L);
        Host.db(schoolId + "/school_studnet2/5/A/101").setValue(ravi);
        rStudentActivity activity = open("5");
        Host.await(() -> names(activity).size() == 1);
        // The cached id is kept to check that the edit updates the same local entity rather than
        // adding a new one.
        long id = cached().get(0).id;

        rowMenu(activity, 0, R.id.menu_edit);
        Host.type(activity, R.id.ueditTextTextPersonName2, "ravi kumar singh");
        Host.type(activity, R.id.ueditTextTextPersonName3, "mohan kumar");
        ((AutoCompleteTextView) activity.findViewById(R.id.rrrclass)).setText("6", false);
        activity.findViewById(R.id.updateButton).performClick();
        Host.await(() -> "SR No changed.".equals(ShadowToast.getTextOfLatestToast()));

        // The old 5-A node is removed and a Long tombstone written; the student reappears under
        // 6/A with the same SR No., since the section stayed A.
        assertNull(Host.value(schoolId + "/school_studnet2/5/A/101"));
        assertTrue(Host.value(schoolId + "/school_studnet2_deleted/5/A/101") instanceof Long);
        Map<?, ?> moved = (Map<?, ?>) Host.value(schoolId + "/school_studnet2/6/A/101");
        assertEquals("RAVI KUMAR SINGH", moved.get("studentName"));
        assertEquals("MOHAN KUMAR", moved.get("fatherName"));
        assertEquals("6", moved.get("classes"));
        assertEquals("B+", moved.get("bloodGroup"));
        assertEquals(7L, moved.get("profileImageModifiedTime"));
        // One cached student remains, with its original id, the new class and the kept blood
        // group.
        Student local = cached().get(0);
        assertEquals(id, local.id);
        assertEquals("6", local.getClasses());
        assertEquals("B+", local.getBloodGroup());
        assertEquals(List.of("RAVI KUMAR SINGH"), names(activity));
    }

    @Test
    public void editRefusesAnSrNoInUse() {
        seed("5", "A", "101", "RAVI KUMAR", "9876543210", 1000L);
        seed("5", "A", "102", "ANU SINGH", "9876543211", 1000L);
        rStudentActivity activity = open("5");
        Host.await(() -> names(activity).size() == 2);

        // Sorted by name, row 0 is ANU SINGH (102) and row 1 is RAVI KUMAR (101), so 101's SR No.
        // is changed to 102, which is taken in 5-A.
        rowMenu(activity, 1, R.id.menu_edit);
        Host.type(activity, R.id.ueditTextTextPersonName, "102");
        activity.findViewById(R.id.updateButton).performClick();
        Host.await(() -> "Sr. No. 102 already exists in 5-A".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal both nodes are unchanged.
        assertEquals("RAVI KUMAR", Host.value(schoolId + "/school_studnet2/5/A/101/studentName"));
        assertEquals("ANU SINGH", Host.value(schoolId + "/school_studnet2/5/A/102/studentName"));
    }

    @Test
    public void deleteAfterConfirmationRemovesTheStudentEverywhere() {
        seed("5", "A", "101", "RAVI KUMAR", "9876543210", 1000L);
        seed("5", "A", "102", "ANU SINGH", "9876543211", 1000L);
        rStudentActivity activity = open("5");
        Host.await(() -> names(activity).size() == 2);

        // Row 1 is RAVI KUMAR (101) once sorted by name, so 101 is deleted and ANU SINGH remains.
        rowMenu(activity, 1, R.id.menu_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> "Deleted.".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(Host.value(schoolId + "/school_studnet2/5/A/101"));
        // Deletion writes a Long tombstone under school_studnet2_deleted and also removes the
        // cached copy.
        assertTrue(Host.value(schoolId + "/school_studnet2_deleted/5/A/101") instanceof Long);
        assertEquals(1, cached().size());
        assertEquals(List.of("ANU SINGH"), names(activity));
    }

    @Test
    public void saveAllContactsWritesEachParentNumberToTheContactsProvider() {
        // Registered under ContactsContract.AUTHORITY so the app's contact writes reach this
        // recorder; WRITE_CONTACTS is granted before the save.
        Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        seed("5", "A", "101", "RAVI KUMAR", "9876543210", 1000L);
        seed("5", "A", "102", "ANU SINGH", "9876543211", 1000L);
        // 103 has an empty mobile number and is left out, so three students give two contacts.
        seed("5", "A", "103", "BALA DEVI", "", 1000L);
        rStudentActivity activity = open("5");
        Host.await(() -> names(activity).size() == 3);

        // This confirmation is an androidx AlertDialog, unlike the platform one in the delete
        // test.
        shadowOf(activity).clickMenuItem(R.id.saveAllContacts);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> "2 contacts saved successfully!".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> saved = new HashMap<>();
        // Each name row must point at a recorded raw contact and is paired with the phone rows
        // sharing its raw contact id; each paired phone must be of mobile type.
        for (ContentValues name : contacts.rows(StructuredName.CONTENT_ITEM_TYPE)) {
            Long rawId = name.getAsLong(StructuredName.RAW_CONTACT_ID);
            assertTrue(contacts.rawContacts.contains(rawId));
            for (ContentValues phone : contacts.rows(Phone.CONTENT_ITEM_TYPE)) {
                if (rawId.equals(phone.getAsLong(Phone.RAW_CONTACT_ID))) {
                    assertEquals(Phone.TYPE_MOBILE, (int) phone.getAsInteger(Phone.TYPE));
                    saved.put(name.getAsString(StructuredName.DISPLAY_NAME), phone.getAsString(Phone.NUMBER));
                }
            }
        }
        // Display names follow studentName (P/O fatherName), with fatherName built by student() as
        // FATHER OF plus the SR No.
        assertEquals(Map.of("RAVI KUMAR (P/O FATHER OF 101)", "9876543210",
                "ANU SINGH (P/O FATHER OF 102)", "9876543211"), saved);
    }

    @Test
    public void staffSeeOnlyWhatTheirPermissionsAllow() {
        seed("5", "A", "101", "RAVI KUMAR", "9876543210", 1000L);
        // view_student alone lists students but hides the add button, the save-contacts option and
        // the row edit and delete items.
        Host.signInStaff("teacher@school.example", schoolId, Map.of("view_student", true));
        rStudentActivity activity = open("5");
        Host.await(() -> names(activity).size() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.floatingActionButton2).getVisibility());
        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertFalse(options.findItem(R.id.saveAllContacts).isVisible());
        row(activity, 0).findViewById(R.id.overflow_menu).performClick();
        Menu rowMenu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertFalse(rowMenu.findItem(R.id.menu_edit).isVisible());
        assertFalse(rowMenu.findItem(R.id.menu_delete).isVisible());

        // add_student without view_student: loading the list is refused with a toast and it stays
        // empty, while the add button stays visible.
        Host.signInStaff("clerk@school.example", schoolId, Map.of("add_student", true));
        rStudentActivity denied = open("5");
        Host.idle();
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, denied.findViewById(R.id.floatingActionButton2).getVisibility());
        assertEquals(List.of(), names(denied));
    }

    /** Records what the app inserts into the contacts provider; insert ids serve the back references. */
    public static class Contacts extends ContentProvider {
        /**
         * Ids of inserted raw contacts in insert order; package-private so the test reads it
         * directly.
         */
        final List<Long> rawContacts = Collections.synchronizedList(new ArrayList<>());
        /**
         * Copies of every other insert, such as the name and phone data rows.
         */
        private final List<ContentValues> data = Collections.synchronizedList(new ArrayList<>());

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Ids run 1, 2, 3 and so on across both lists, since each insert grows exactly one of
            // them; for example raw contact 1, its name row 2, its phone row 3, the next raw
            // contact 4.
            long id = rawContacts.size() + data.size() + 1;
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) rawContacts.add(id);
            else data.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, id);
        }

        /**
         * Filters data rows by their MIMETYPE column; a row without one never matches.
         */
        List<ContentValues> rows(String mimeType) {
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues v : data) if (mimeType.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) found.add(v);
            return found;
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds a student node as stored under school_studnet2; fatherName is derived from the SR
     * No., for example FATHER OF 101.
     */
    private Map<String, Object> student(String cls, String section, String srNo, String name, String mobile, long updatedAt) {
        Map<String, Object> s = new HashMap<>();
        s.put("srNo", srNo);
        s.put("studentName", name);
        s.put("fatherName", "FATHER OF " + srNo);
        s.put("mobileNo", mobile);
        s.put("classes", cls);
        s.put("section", section);
        s.put("updatedAt", updatedAt);
        return s;
    }

    /**
     * Writes the node at schoolId/school_studnet2/cls/section/srNo, the same path shape the
     * assertions read back.
     */
    private void seed(String cls, String section, String srNo, String name, String mobile, long updatedAt) {
        Host.db(schoolId + "/school_studnet2/" + cls + "/" + section + "/" + srNo)
                .setValue(student(cls, section, srNo, name, mobile, updatedAt));
    }

    /**
     * Every Student in the local ObjectBox cache, across all classes.
     */
    private static List<Student> cached() {
        return ObjectBoxManager.get().boxFor(Student.class).query().build().find();
    }

    /**
     * A fresh list screen with class cls picked; the section and the loading are left to the
     * screen.
     */
    private static rStudentActivity open(String cls) {
        rStudentActivity activity = Robolectric.buildActivity(rStudentActivity.class).setup().get();
        Host.pick(activity, R.id.uspinnerClass, cls);
        return activity;
    }

    /**
     * Selects each item whose text equals value, so on duplicates the last match wins; with no
     * match the selection is left as it was.
     */
    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i).toString())) spinner.setSelection(i);
        }
    }

    /**
     * Fills SR No., student name, father's name raj verma, mobile 9876500000, class 5 and section
     * A; callers vary only SR No. and name.
     */
    private static void fillForm(Activity add, String srNo, String name) {
        Host.type(add, R.id.ueditTextTextPersonName, srNo);
        Host.type(add, R.id.ueditTextTextPersonName2, name);
        Host.type(add, R.id.ueditTextTextPersonName3, "raj verma");
        Host.type(add, R.id.ueditTextPhone, "9876500000");
        select(add.findViewById(R.id.uspinnerClass), "5");
        select(add.findViewById(R.id.uspinnerSection), "A");
    }

    /** The names the list shows, in order. */
    private static List<String> names(Activity activity) {
        // Idles first so pending UI work is applied before the adapter is read; a hidden list or
        // one with no adapter gives an empty list, so an empty or refused screen equals List.of().
        Host.idle();
        RecyclerView list = activity.findViewById(R.id.recView);
        List<String> names = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return names;
        for (Student s : ((StudentAdapter) list.getAdapter()).getStudents()) names.add(s.getStudentName());
        return names;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recView);
        // Scrolls first so the row's view holder is bound; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(position);
        Host.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a row's overflow menu and picks item. */
    private static void rowMenu(Activity activity, int position, int item) {
        // The popup must be opened by this click before Host.popupItem picks item from it.
        row(activity, position).findViewById(R.id.overflow_menu).performClick();
        Host.popupItem(item);
    }
}
