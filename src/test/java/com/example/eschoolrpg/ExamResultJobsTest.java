/*
 * Drives the exam schedule, result and mark entry screens under Robolectric against the test
 * host's database and checks both what is shown and what is stored. Each test seeds exams and
 * students under the signed-in school's path and opens a screen with class 5, section A picked. It
 * then acts through clicks, picker dialogs and row popup menus, and reads back stored values,
 * toasts or visible text. Main exams nest under Exam/Mainexam/class/section/id with a subjects
 * list, while class tests sit under Exam/class_test/id. Marks sit under each exam's Result/srNo
 * and students under school_studnet2/class/section/srNo. The helpers at the end find views by
 * their text and climb to the list row holding them.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Exam schedules and results, through ExamReportActivity, ResultReportActivity and MarkEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultJobsTest {

    /**
     * The admin's school id from setUp; tests that later sign in staff reuse it, so everyone works
     * on the same school.
     */
    private String schoolId;

    @Before
    public void setUp() {
        // Resets the host and signs in an admin before each test, so each one starts from an empty
        // database.
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
    }

    @Test
    public void scheduleTabsListTheChosenClassAndSectionWithDetails() {
        // The 5 B exam and the class 6 test are decoys: with 5 and A picked, they show whether the
        // lists filter by section and by class.
        seedMainExam("5", "B", "m2", "Annual");
        seedMainExam("5", "A", "m1", "Half Yearly");
        seedClassTest("t1", "5", "A", "Geography");
        seedClassTest("t2", "6", "A", "History");

        Activity activity = open(ExamReportActivity.class);
        Host.await(() -> find(activity, "Half Yearly") != null);
        assertNull(find(activity, "Annual"));
        row(activity, "Half Yearly").performClick();
        // Tapping a main exam opens a details dialog that lists each seeded subject as "- name
        // (date - time)".
        assertNotNull(find(ShadowDialog.getLatestDialog(), "- Science (2/3/2026 - 10:0)"));

        // Page 1 of the pager holds the class tests.
        tab(activity, 1);
        Host.await(() -> find(activity, "Geography") != null);
        assertNull(find(activity, "History"));
        row(activity, "Geography").performClick();
        // The class test details must show the seeded class, section, date, time and syllabus.
        for (String shown : new String[] {"5", "A", "3/7/2026", "10:0", "Rivers"}) {
            assertNotNull(shown, find(ShadowDialog.getLatestDialog(), shown));
        }
    }

    @Test
    public void aClassTestIsAddedFromTheFabAndEditedKeepingSyllabusAndMarks() {
        Activity activity = open(ExamReportActivity.class);
        // On the class test page the add button opens the class test form; on page 0 it opens the
        // main exam form.
        tab(activity, 1);
        activity.findViewById(R.id.fab_add_exam).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.autocomplete_class, "5");
        // "Select" stands in for an unchosen section, so submitting must be refused like an empty
        // field, with a toast and no class_test node written.
        type(add, R.id.autocomplete_section, "Select");
        type(add, R.id.edittext_subject, "Geography");
        type(add, R.id.edittext_syllabus, "Rivers");
        add.findViewById(R.id.edittext_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 6 is July, and the date is stored day first as
        // "3/7/2026".
        date.updateDate(2026, 6, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback fill the date field before the next step.
        Host.idle();
        add.findViewById(R.id.edittext_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is stored as "9:5", with the minute not zero-padded.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        add.findViewById(R.id.button_submit).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        assertNull(Host.value(schoolId + "/Exam/class_test"));

        type(add, R.id.autocomplete_section, "A");
        add.findViewById(R.id.button_submit).performClick();
        Host.await(() -> find(activity, "Geography") != null);
        // The generated id is the only key under class_test, and the stored record repeats it as
        // resultId.
        String id = ((Map<String, Object>) Host.value(schoolId + "/Exam/class_test")).keySet().iterator().next();
        String path = schoolId + "/Exam/class_test/" + id;
        assertEquals(Map.of("className", "5", "section", "A", "subject", "Geography", "date", "3/7/2026", "time", "9:5",
                "examType", "Class Test", "syllabus", "Rivers", "resultId", id), Host.value(path));
        // An admin's additions write no staff_activity log, while staff additions do.
        assertNull(Host.value(schoolId + "/staff_activity"));

        // A mark is seeded under Result before the edit to check that editing keeps an exam's
        // existing children.
        Host.db(path + "/Result/1/Geography").setValue("18");
        menu(activity, "Geography", R.id.action_edit_exam);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.edittext_subject, "World Geography");
        edit.findViewById(R.id.button_submit).performClick();
        Host.idle();
        Map<String, Object> test = (Map<String, Object>) Host.value(path);
        assertEquals("World Geography", test.get("subject"));
        // The edit changes the subject but leaves syllabus and Result in place, so it updates
        // fields rather than replacing the node.
        assertEquals("Rivers", test.get("syllabus"));
        assertEquals("18", Host.value(path + "/Result/1/Geography"));
    }

    @Test
    public void aMainExamIsAddedWithSubjectsAndMovesWithItsMarks() {
        Activity activity = open(ExamReportActivity.class);
        activity.findViewById(R.id.fab_add_exam).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.autocomplete_class, "5");
        type(add, R.id.autocomplete_section, "A");
        type(add, R.id.edittext_exam_name, "Half Yearly");
        add.findViewById(R.id.button_add_subject).performClick();
        // Two clicks add two subject rows, and idling lays them out so getChildAt can reach them.
        add.findViewById(R.id.button_add_subject).performClick();
        Host.idle();
        RecyclerView subjects = add.findViewById(R.id.recyclerview_exam_details);
        String[][] rows = {{"Maths", "1/3/2026", "10:0", "50"}, {"Science", "2/3/2026", "10:0", "40"}};
        // The columns of each row in rows map onto these field ids in order: subject, date, time,
        // marks.
        int[] fields = {R.id.edittext_subject, R.id.edittext_date, R.id.edittext_time, R.id.edittext_marks};
        for (int r = 0; r < rows.length; r++) {
            for (int f = 0; f < fields.length; f++) {
                ((TextView) subjects.getChildAt(r).findViewById(fields[f])).setText(rows[r][f]);
            }
        }
        add.findViewById(R.id.button_submit).performClick();
        Host.await(() -> find(activity, "Half Yearly") != null);
        String id = ((Map<String, Object>) Host.value(schoolId + "/Exam/Mainexam/5/A")).keySet().iterator().next();
        // Subjects are stored as a list in the order the rows were filled, each entry holding its
        // own max marks.
        assertEquals(List.of(subject("Maths", "1/3/2026", "50"), subject("Science", "2/3/2026", "40")),
                Host.value(schoolId + "/Exam/Mainexam/5/A/" + id + "/subjects"));

        // This mark for srNo 1 must follow the exam when it moves to another section.
        Host.db(schoolId + "/Exam/Mainexam/5/A/" + id + "/Result/1/Maths").setValue("45");
        Host.idle();
        row(activity, "Half Yearly").performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("5", ((TextView) details.findViewById(R.id.textview_class)).getText().toString());
        assertEquals("A", ((TextView) details.findViewById(R.id.textview_section)).getText().toString());
        ((AlertDialog) details).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        // The details dialog's neutral button opens the edit form for the same exam.
        Dialog edit = ShadowDialog.getLatestDialog();
        // Changing the section to B moves the exam. The node under A disappears and the same id
        // appears under B, still holding its name and Result marks.
        type(edit, R.id.autocomplete_section, "B");
        edit.findViewById(R.id.button_submit).performClick();
        Host.idle();
        assertNull(Host.value(schoolId + "/Exam/Mainexam/5/A/" + id));
        assertEquals("Half Yearly", Host.value(schoolId + "/Exam/Mainexam/5/B/" + id + "/resultName"));
        assertEquals("45", Host.value(schoolId + "/Exam/Mainexam/5/B/" + id + "/Result/1/Maths"));
    }

    @Test
    public void deletingAnExamWaitsFiveSecondsForYes() {
        // One of each kind is seeded so that deletion is checked for both a main exam and a class
        // test.
        seedMainExam("5", "A", "m1", "Half Yearly");
        seedClassTest("t1", "5", "A", "Geography");
        Activity activity = open(ExamReportActivity.class);
        Host.await(() -> find(activity, "Half Yearly") != null);
        delete(activity, "Half Yearly");
        // After the 5-second wait and Yes, the main exam's node is gone from the database.
        assertNull(Host.value(schoolId + "/Exam/Mainexam/5/A/m1"));

        tab(activity, 1);
        Host.await(() -> find(activity, "Geography") != null);
        delete(activity, "Geography");
        assertNull(Host.value(schoolId + "/Exam/class_test/t1"));
        // The class test vanishes from the list as well as from the database.
        assertNull(find(activity, "Geography"));
    }

    @Test
    public void staffNeedTheExamSchedulePermissionAndTheirChangesAreLogged() {
        // A staff member whose exam_schedule permission is true may add exams.
        Host.signInStaff("teacher@school.example", schoolId, Map.of("exam_schedule", true));
        Activity activity = open(ExamReportActivity.class);
        tab(activity, 1);
        activity.findViewById(R.id.fab_add_exam).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.autocomplete_class, "5");
        type(add, R.id.autocomplete_section, "A");
        type(add, R.id.edittext_subject, "Geography");
        // The date and time are typed straight into their fields instead of using the pickers.
        type(add, R.id.edittext_date, "3/7/2026");
        type(add, R.id.edittext_time, "10:0");
        add.findViewById(R.id.button_submit).performClick();
        Host.idle();
        // Takes the single entry under staff_activity, whose key is generated.
        Map<String, Object> log = (Map<String, Object>) ((Map<String, Object>) Host.value(schoolId + "/staff_activity")).values().iterator().next();
        assertEquals("Exam Schedule Added", log.get("heading"));
        assertEquals("teacher@school.example", log.get("staffEmail"));
        // The log data holds the subject, the class and section as "class - section", and the exam
        // type.
        assertEquals(Map.of("Exam_Subject", "Geography", "Class", "5 - A", "Type", "Class Test"), log.get("data"));
        long kept = (Long) log.get("expiryTimestamp") - (Long) log.get("timestamp");
        // The expiry is 60 days, or 5,184,000,000 ms, after the timestamp, allowing up to one
        // second for the two clock reads.
        assertTrue(kept >= Duration.ofDays(60).toMillis() && kept < Duration.ofDays(60).toMillis() + 1000);

        // A second staff member without exam_schedule gets a read-only screen. The add button, the
        // row options icon and the details dialog's neutral edit button are all GONE.
        Host.signInStaff("clerk@school.example", schoolId, Map.of("exam_schedule", false));
        Activity readOnly = open(ExamReportActivity.class);
        tab(readOnly, 1);
        Host.await(() -> find(readOnly, "Geography") != null);
        assertEquals(View.GONE, readOnly.findViewById(R.id.fab_add_exam).getVisibility());
        assertEquals(View.GONE, row(readOnly, "Geography").findViewById(R.id.imageview_options).getVisibility());
        row(readOnly, "Geography").performClick();
        assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void marksOfTheClassAreEnteredUpToTheSubjectMaximumAndSaved() {
        seedMainExam("5", "A", "m1", "Half Yearly");
        seedStudents();
        // Tab 0 holds main exams; markEntry returns only once the students have loaded.
        MarkEntryActivity entry = markEntry(0, "Half Yearly");
        // Chetan is in section B, so he is not listed for 5 A.
        assertNull(find(entry, "Chetan"));

        marks(entry, "Asha").setText("45");
        marks(entry, "Bina").setText("55");
        // Maths has max marks 50 in seedMainExam, so Bina's 55 gets a field error.
        assertEquals("Max marks: 50", marks(entry, "Bina").getError().toString());
        entry.findViewById(R.id.button_save).performClick();
        // Saving finishes the activity.
        assertTrue(entry.isFinishing());
        String result = schoolId + "/Exam/Mainexam/5/A/m1/Result/";
        // Only Asha's row is stored, with her name and father's name copied from the student
        // record and the mark under the first subject, Maths. Bina's out-of-range mark writes
        // nothing.
        assertEquals(Map.of("studentName", "Asha", "fatherName", "Ravi", "Maths", "45"), Host.value(result + "1"));
        assertNull(Host.value(result + "2"));
    }

    @Test
    public void aClassTestTakesMarksUnderItsSubject() {
        seedClassTest("t1", "5", "A", "Geography");
        seedStudents();
        MarkEntryActivity entry = markEntry(1, "Geography");
        // A class test has one subject, so the subject spinner is hidden.
        assertEquals(View.GONE, entry.findViewById(R.id.spinner_subject).getVisibility());
        marks(entry, "Bina").setText("18");
        entry.findViewById(R.id.button_save).performClick();
        // The mark lands under Result/2, Bina's srNo, keyed by the test's subject.
        assertEquals("18", Host.value(schoolId + "/Exam/class_test/t1/Result/2/Geography"));
    }

    @Test
    public void unsavedMarksAskBeforeSwitchingSubjectOrLeaving() {
        seedMainExam("5", "A", "m1", "Half Yearly");
        seedStudents();
        // A stored Science mark lets the test see that switching subjects loads saved marks into
        // the fields.
        Host.db(schoolId + "/Exam/Mainexam/5/A/m1/Result/1/Science").setValue("30");
        MarkEntryActivity entry = markEntry(0, "Half Yearly");
        Spinner subject = entry.findViewById(R.id.spinner_subject);

        marks(entry, "Asha").setText("45");
        // Choosing Science (index 1) while Maths holds an unsaved 45 raises the unsaved-changes
        // dialog.
        Host.choose(subject, 1);
        // The neutral button cancels: the spinner stays on Maths and the typed 45 stays in the
        // field.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Maths", subject.getSelectedItem());
        assertEquals("45", marks(entry, "Asha").getText().toString());

        Host.choose(subject, 1);
        // The positive button saves Maths, then switches, so Asha's field now shows her stored
        // Science 30 and the screen stays open.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("45", Host.value(schoolId + "/Exam/Mainexam/5/A/m1/Result/1/Maths"));
        assertEquals("30", marks(entry, "Asha").getText().toString());
        assertFalse(entry.isFinishing());

        marks(entry, "Asha").setText("35");
        entry.onSupportNavigateUp();
        // On leaving with an unsaved 35, the negative button discards it and finishes, so the
        // stored Science mark stays 30.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(entry.isFinishing());
        assertEquals("30", Host.value(schoolId + "/Exam/Mainexam/5/A/m1/Result/1/Science"));
    }

    @Test
    public void typedMarksSurviveTheSecondStudentDelivery() {
        seedMainExam("5", "A", "m1", "Half Yearly");
        seedStudents();
        // The local store is filled before opening, so the student list can reach the screen more
        // than once. The two idle calls run any later delivery, and the typed 45 must outlast it.
        cacheStudents();
        MarkEntryActivity entry = markEntry(0, "Half Yearly");
        marks(entry, "Asha").setText("45");
        Host.idle();
        Host.idle();
        assertEquals("45", marks(entry, "Asha").getText().toString());
    }

    @Test
    public void viewShowsTheUploadedMarksPerSubjectOrSaysNoneYet() {
        seedMainExam("5", "A", "m1", "Half Yearly");
        seedStudents();
        Activity activity = open(ResultReportActivity.class);
        Host.await(() -> find(activity, "Half Yearly") != null);
        row(activity, "Half Yearly").findViewById(R.id.button_view_result).performClick();
        Host.idle();
        // With no Result node under the exam, viewing only shows this toast and opens no dialog.
        assertEquals("No result uploaded yet. Please upload the result first.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Results are keyed by srNo. Asha (1) has both subjects and Bina (2) has only Maths.
        Host.db(schoolId + "/Exam/Mainexam/5/A/m1/Result").setValue(Map.of(
                "1", Map.of("Maths", "45", "Science", "30"), "2", Map.of("Maths", "40")));
        row(activity, "Half Yearly").findViewById(R.id.button_view_result).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), "Bina") != null);
        Dialog view = ShadowDialog.getLatestDialog();
        assertEquals("45", shownMark(view, "Asha"));
        assertEquals("40", shownMark(view, "Bina"));
        Host.choose(view.findViewById(R.id.spinner_subject), 1);
        assertEquals("30", shownMark(view, "Asha"));
        // Bina has no Science mark, so "-" is shown in its place.
        assertEquals("-", shownMark(view, "Bina"));
    }

    @Test
    public void resultMessagesFollowTheTemplateWithEachSelectedStudentsMarks() {
        seedMainExam("5", "A", "m1", "Half Yearly");
        seedStudents();
        // Student 4 has no name or father's name, which tests how the message fills a missing
        // name.
        Host.db(schoolId + "/school_studnet2/5/A/4").setValue(Map.of("srNo", "4", "classes", "5", "section", "A"));
        Host.db(schoolId + "/Exam/Mainexam/5/A/m1/Result").setValue(Map.of("1", Map.of("Maths", "45", "Science", "30"),
                "2", Map.of("Maths", "40"), "4", Map.of("Maths", "12", "Science", "9")));
        // The template and short name come from the MessageSettings preferences. The expected
        // toasts show [Result Details] expanding to one "Subject: mark" line per subject, each
        // ending in a newline.
        Host.app().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE).edit()
                .putString("main_exam_result_message", "Dear [Student Name], [Result Name]:\n[Result Details][School Short Name]")
                .putString("school_short_name", "GHS").commit();
        cacheStudents();
        Activity activity = open(ResultReportActivity.class);
        Host.await(() -> find(activity, "Half Yearly") != null);

        menu(activity, "Half Yearly", R.id.action_send_message);
        Host.await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), "Bina") != null);
        Host.idle();
        // Only one dialog may be open after the student list has had time to arrive.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.button_send).performClick();
        // Sending with no student ticked is refused with a toast, and that toast counts toward the
        // three checked at the end.
        assertEquals("Please select at least one student", ShadowToast.getTextOfLatestToast());

        rowOf(find(send, "Asha")).findViewById(R.id.checkbox_select).performClick();
        // Student 4 has no name, so its row is found through its srNo text.
        rowOf(find(send, "4")).findViewById(R.id.checkbox_select).performClick();
        send.findViewById(R.id.button_send).performClick();
        Host.idle();
        assertTrue(ShadowToast.showedToast("Sending message to Asha:\nDear Asha, Half Yearly:\nMaths: 45\nScience: 30\nGHS"));
        // The missing name becomes empty inside the message but shows as "null" in the toast
        // header.
        assertTrue(ShadowToast.showedToast("Sending message to null:\nDear , Half Yearly:\nMaths: 12\nScience: 9\nGHS"));
        // Three toasts: the empty-selection warning plus one per ticked student.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    /**
     * Seeds a main exam whose subjects are Maths (max 50) and Science (max 40), under the given
     * class, section and id.
     */
    private void seedMainExam(String cls, String section, String id, String name) {
        Map<String, Object> exam = new HashMap<>();
        exam.put("resultName", name);
        exam.put("className", cls);
        exam.put("section", section);
        exam.put("subjects", List.of(subject("Maths", "1/3/2026", "50"), subject("Science", "2/3/2026", "40")));
        Host.db(schoolId + "/Exam/Mainexam/" + cls + "/" + section + "/" + id).setValue(exam);
    }

    private static Map<String, Object> subject(String name, String date, String marks) {
        // The time is always "10:0", and marks holds the subject's maximum as text.
        return Map.of("subjectName", name, "date", date, "time", "10:0", "marks", marks);
    }

    private void seedClassTest(String id, String cls, String section, String subject) {
        // Every seeded class test has date 3/7/2026, time 10:0 and syllabus Rivers.
        Host.db(schoolId + "/Exam/class_test/" + id).setValue(Map.of("className", cls, "section", section,
                "subject", subject, "date", "3/7/2026", "time", "10:0", "examType", "Class Test", "syllabus", "Rivers"));
    }

    private void seedStudents() {
        // Each entry is srNo, name, father's name and section. Asha and Bina are in 5 A and Chetan
        // in 5 B; mobileNo is "98765" plus the srNo.
        String[][] students = {{"1", "Asha", "Ravi", "A"}, {"2", "Bina", "Mohan", "A"}, {"3", "Chetan", "Suresh", "B"}};
        for (String[] s : students) {
            Host.db(schoolId + "/school_studnet2/5/" + s[3] + "/" + s[0]).setValue(Map.of("srNo", s[0],
                    "studentName", s[1], "fatherName", s[2], "classes", "5", "section", s[3], "mobileNo", "98765" + s[0]));
        }
    }

    /** Lets the repository sync class 5 A into the local store, as an earlier student screen would. */
    private static void cacheStudents() {
        // A one-element array lets the callback flag completion, since a lambda can only capture
        // effectively final locals.
        boolean[] loaded = {false};
        new StudentRepository(Host.app()).getStudents("5", "A", students -> loaded[0] = true);
        Host.await(() -> loaded[0]);
        Host.idle();
    }

    /** Opens the screen with class 5, section A picked. */
    private static Activity open(Class<? extends Activity> screen) {
        // setup() takes the activity through create, start and resume before the spinners are set.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Host.pick(activity, R.id.spinner_class, "5");
        Host.pick(activity, R.id.spinner_section, "A");
        return activity;
    }

    /** Opens mark entry from the result screen's upload button and waits for its students. */
    private MarkEntryActivity markEntry(int tab, String exam) {
        // The upload button only records an intent under Robolectric, so the mark entry activity
        // is built from that intent.
        Activity results = open(ResultReportActivity.class);
        tab(results, tab);
        Host.await(() -> find(results, exam) != null);
        row(results, exam).findViewById(R.id.button_upload_result).performClick();
        MarkEntryActivity entry = Robolectric.buildActivity(MarkEntryActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // Waits for the student rows and for content_layout to become visible before returning.
        Host.await(() -> find(entry, "Bina") != null && entry.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return entry;
    }

    private static void tab(Activity activity, int position) {
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        Host.idle();
    }

    private static void type(Dialog dialog, int id, String text) {
        TextView field = dialog.findViewById(id);
        if (field instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) field).setText(text, false);
        } else {
            field.setText(text);
        }
    }

    private static void menu(Activity activity, String exam, int item) {
        row(activity, exam).findViewById(R.id.imageview_options).performClick();
        // Fires the row's popup item by its id, and the idle call then runs the work it queued.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        Host.idle();
    }

    private static void delete(Activity activity, String exam) {
        menu(activity, exam, R.id.action_delete_exam);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Yes starts disabled and is enabled only after 5 seconds of main looper time have passed.
        assertFalse(confirm.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** Clicks a button of MarkEntryActivity's "Unsaved Changes" dialog. */
    private static void answer(int button) {
        // This dialog is the AppCompat AlertDialog, unlike the framework AlertDialog cast
        // elsewhere.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The idle call lets the save, switch or finish queued by the button run before the caller
        // asserts.
        dialog.getButton(button).performClick();
        Host.idle();
    }

    private static TextView marks(Activity entry, String student) {
        return rowOf(find(entry, student)).findViewById(R.id.edittext_marks);
    }

    private static String shownMark(Dialog dialog, String student) {
        return ((TextView) rowOf(find(dialog, student)).findViewById(R.id.textview_marks)).getText().toString();
    }

    private static View row(Activity activity, String text) {
        return rowOf(find(activity, text));
    }

    /** The list row that holds this view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop stops at the view whose parent is a RecyclerView, which is the row. A null view
        // or one outside any list makes the climb throw.
        return view;
    }

    private static View find(Activity activity, String text) {
        // Searches the whole window's decor view, so any visible text in the activity can match,
        // not only list rows.
        return Host.find(activity.getWindow().getDecorView(), text);
    }

    private static View find(Dialog dialog, String text) {
        // Same search within the dialog's own window.
        return Host.find(dialog.getWindow().getDecorView(), text);
    }
}
