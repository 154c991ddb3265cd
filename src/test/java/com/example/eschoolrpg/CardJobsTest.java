/*
 * Robolectric tests for the admit card, student ID card and teacher ID card screens, which write
 * PDFs into Downloads and post a notification that opens them. setUp seeds a school profile with a
 * logo, three students in class 5 A and one in 5 B, and only AMAN has a Drive photo. The generate
 * buttons are checked to stop at a licence dialog with no PDF written. The PDF step is then run
 * directly, through reflection or the student repository. awaitPdf reads the PDF behind the newest
 * notification, and text, images and count inspect its pages.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.DriveServer;

/** Admit cards, student ID cards and teacher ID cards, each a PDF in Downloads. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * The signed-in admin's school id; student, exam and profile nodes are seeded under it.
     */
    private String schoolId;
    /**
     * Drive id of the one seeded photo, shared by AMAN and the first staff member.
     */
    private String photoId;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
        // Notification permission is granted so the screens can post the notification that
        // awaitPdf depends on.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        photoId = DriveServer.putFile("photo.png", null, Host.png(30, 40, 0xFFCC3333));
        Host.db(schoolId + "/school_profile").setValue(Map.of("schoolName", "Sunrise Public School",
                "postalAddress", "12 Lake Road", "adminMobileNo", "9812345678",
                "profilePicDriveId", DriveServer.putFile("logo.png", null, Host.png(30, 40, 0xFF3333CC))));
        seedStudent("5", "A", "101", "AMAN", photoId);
        seedStudent("5", "A", "102", "BINA", null);
        seedStudent("5", "A", "103", "CHETAN", null);
        seedStudent("5", "B", "104", "DEV", null);
    }

    /**
     * Class 5 A has two main exams and 5 B has one, so the list must show only the two A exams.
     */
    @Test
    public void admitCardsForAMainExamComeTwoToAPageWithTimetableAndInstructions() throws Exception {
        seedExam("5", "A", "e1", "Half Yearly", "Mathematics", "English", "Science");
        seedExam("5", "A", "e2", "Annual", "Hindi");
        seedExam("5", "B", "e3", "Unit Test", "Hindi");
        admitCardActivity activity = Robolectric.buildActivity(admitCardActivity.class).setup().get();
        // Spinner position 8 is chosen. The assertions that follow hold only for class 5 section
        // A, since Unit Test (5 B) must be absent and AMAN, BINA and CHETAN present.
        Host.choose(activity.findViewById(R.id.uspinnerClass), 8);
        View page = Host.page(activity, 0);
        ListView exams = page.findViewById(R.id.mainExamListView);
        Host.await(() -> exams.getChildCount() == 2);
        assertNull(Host.find(page, "Unit Test"));
        // The test does not assume the list order. It finds which row's name view is the one
        // showing Half Yearly: if row 0's view matches, the index is 0, otherwise 1.
        int half = Host.find(page, "Half Yearly") == rowText(exams, 0) ? 0 : 1;
        exams.performItemClick(exams.getChildAt(half), half, half);
        Host.idle();
        // The clicked exam's card takes the theme's colorPrimary and the other card colorSurface.
        assertEquals(themeColor(activity, R.attr.colorPrimary), cardColor(exams, half));
        assertEquals(themeColor(activity, R.attr.colorSurface), cardColor(exams, 1 - half));

        page.findViewById(R.id.addInstructionButton).performClick();
        ((EditText) ((ViewGroup) page.findViewById(R.id.instructionsContainer)).getChildAt(0)).setText("Bring this card");
        page.findViewById(R.id.generateAdmitCardButton).performClick();
        Host.idle();
        assertLicenceDialog("Licence Key Required");
        assertEquals(0, pdfsWritten(activity));

        // createPdf is invoked directly on the screen, after which the PDF is read through the
        // notification.
        call(activity, "createPdf");
        PdfReader pdf = awaitPdf();
        // Three 5 A students at two cards a page give two pages, with CHETAN alone on page 2.
        assertEquals(2, pdf.getNumberOfPages());
        String first = text(pdf, 1);
        // Mathematics appears with 1/3/2026 because seedExam dates subject i as (i+1)/3/2026,
        // starting at 1 for the first subject. The typed instruction is expected numbered as 1.
        for (String shown : new String[] {"Sunrise Public School", "12 Lake Road", "Half Yearly", "AMAN", "BINA",
                "Mathematics", "English", "Science", "1/3/2026", "Instructions:", "1. Bring this card", "Principal"}) {
            assertTrue(shown + " in " + first, first.contains(shown));
        }
        assertTrue(text(pdf, 2).contains("CHETAN"));
        assertEquals(1, images(pdf, 1));
        // Photo appears twice over both pages, once for each of the two seeded students without a
        // profileImageId (BINA and CHETAN).
        assertEquals(2, count(first + text(pdf, 2), "Photo"));
    }

    /**
     * The custom page (pager item 1) is filled with eight subject rows. Running createPdf twice
     * must write exactly one PDF per run.
     */
    @Test
    public void customAdmitCardsTakeEightSubjectsAndASecondRunMakesOnePdf() throws Exception {
        admitCardActivity activity = Robolectric.buildActivity(admitCardActivity.class).setup().get();
        Host.choose(activity.findViewById(R.id.uspinnerClass), 8);
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Host.idle();
        View page = Host.page(activity, 1);
        // The custom page shows the school name from the seeded profile.
        assertEquals("Sunrise Public School", ((TextView) page.findViewById(R.id.schoolNameTextView)).getText().toString());
        ((TextView) page.findViewById(R.id.examName)).setText("Term Test");
        int[][] rows = {{R.id.subject1, R.id.examdate1, R.id.examtime1}, {R.id.subject2, R.id.examdate2, R.id.examtime2},
                {R.id.subject3, R.id.examdate3, R.id.examtime3}, {R.id.subject4, R.id.examdate4, R.id.examtime4},
                {R.id.subject5, R.id.examdate5, R.id.examtime5}, {R.id.subject6, R.id.examdate6, R.id.examtime6},
                {R.id.subject7, R.id.examdate7, R.id.examtime7}, {R.id.subject8, R.id.examdate8, R.id.examtime8}};
        // Row i gets Subject(i+1), date (i+10)/3/2026 and 09:00; for example i = 0 gives Subject1
        // on 10/3/2026.
        for (int i = 0; i < rows.length; i++) {
            ((TextView) page.findViewById(rows[i][0])).setText("Subject" + (i + 1));
            ((TextView) page.findViewById(rows[i][1])).setText((i + 10) + "/3/2026");
            ((TextView) page.findViewById(rows[i][2])).setText("09:00");
        }
        page.findViewById(R.id.addInstructionButton).performClick();
        ((EditText) ((ViewGroup) page.findViewById(R.id.instructionsContainer)).getChildAt(0)).setText("No phones");
        page.findViewById(R.id.genrateAdmitCard).performClick();
        Host.idle();
        assertLicenceDialog("Licence Key Required");

        call(activity, "createPdf");
        String card = text(awaitPdf(), 1);
        // For i from 1 to 8 the expected date is i+9, matching the (i+10) set for index i-1; for
        // example Subject8 is expected with 17/3/2026.
        for (int i = 1; i <= 8; i++) assertTrue(card, card.contains("Subject" + i + " " + (i + 9) + "/3/2026"));
        // Pins the order of the extracted text: Subject1's date and time are followed directly by
        // Subject5's.
        assertTrue(card, card.contains("Subject1 10/3/2026 09:00 Subject5 14/3/2026 09:00"));
        assertTrue(card, card.contains("Term Test") && card.contains("1. No phones"));

        NotificationManager manager = Host.app().getSystemService(NotificationManager.class);
        call(activity, "createPdf");
        // The second run is complete once a second notification exists, and two MediaStore inserts
        // are then expected in all.
        Host.await(() -> shadowOf(manager).getAllNotifications().size() >= 2);
        Host.idle();
        assertEquals(2, pdfsWritten(activity));
    }

    /**
     * Checks the three guards in turn: no class chosen, no exam chosen, and a class with no
     * students.
     */
    @Test
    public void admitCardsNeedAClassAnExamAndStudents() throws Exception {
        seedExam("6", "A", "e1", "Half Yearly", "Hindi");
        admitCardActivity activity = Robolectric.buildActivity(admitCardActivity.class).setup().get();
        View page = Host.page(activity, 0);
        page.findViewById(R.id.generateAdmitCardButton).performClick();
        // Without a class choice, the generate button only toasts.
        assertEquals("Please Select a Class and Section", ShadowToast.getTextOfLatestToast());

        // Position 9 is the one the later toast reports as class 6 - A.
        Host.choose(activity.findViewById(R.id.uspinnerClass), 9);
        call(activity, "createPdf");
        assertEquals("Please select an exam first.", ShadowToast.getTextOfLatestToast());

        ListView exams = page.findViewById(R.id.mainExamListView);
        Host.await(() -> exams.getChildCount() == 1);
        exams.performItemClick(exams.getChildAt(0), 0, 0);
        call(activity, "createPdf");
        // Class 6 A has an exam but no students: the toast names the class, the progress bar ends
        // hidden and no PDF is written.
        Host.await(() -> "No students found for class 6 - A".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, pdfsWritten(activity));
    }

    /**
     * Template spinner position 3 is used. The preview must be a one-page PDF in the cache
     * directory showing the first student, AMAN.
     */
    @Test
    public void studentIdCardsPreviewTheFirstStudentAndPrintOneCardEach() throws Exception {
        IdCardActivity activity = Robolectric.buildActivity(IdCardActivity.class).setup().get();
        Host.choose(activity.findViewById(R.id.uspinnerClass), 8);
        Host.choose(activity.findViewById(R.id.templateSpinner), 3);
        assertPreview(activity, "preview.pdf", "AMAN");

        activity.findViewById(R.id.generateIdCardButton).performClick();
        Host.idle();
        assertLicenceDialog("Licence Key Required");
        assertEquals(0, pdfsWritten(activity));

        // The class 5 A fetch is given the screen as its receiver, and a PDF is then expected from
        // it.
        new StudentRepository(Host.app()).getStudents("5", "A", activity);
        PdfReader pdf = awaitPdf();
        // One card per page, three pages for the three 5 A students, each 243 points wide within
        // half a point.
        assertEquals(3, pdf.getNumberOfPages());
        assertEquals(243f, pdf.getPageSize(1).getWidth(), 0.5f);
        String[] names = {"AMAN", "BINA", "CHETAN"};
        for (int p = 1; p <= 3; p++) {
            String card = text(pdf, p);
            assertTrue(card, card.contains(names[p - 1]) && card.contains("Sunrise Public School")
                    && card.contains("Address: Village Road"));
            // Only AMAN has a photo, so page 1 holds one more image than the others and no Photo
            // text, while pages 2 and 3 each show Photo once.
            assertEquals(p == 1 ? 2 : 1, images(pdf, p));
            assertEquals(p == 1 ? 0 : 1, count(card, "Photo"));
        }
        Host.idle();
        assertEquals(1, pdfsWritten(activity));
    }

    /**
     * Staff nodes live at the root under staffs. s3 belongs to another school and so must not get
     * a card, leaving two pages.
     */
    @Test
    public void teacherIdCardsFromStaffManagementOneCardPerStaffMember() throws Exception {
        seedStaff("s1", "Asha Verma", schoolId, photoId);
        seedStaff("s2", "Bimal Rao", schoolId, null);
        seedStaff("s3", "Other Teacher", "otherSchool", null);
        StaffManagementActivity management = Robolectric.buildActivity(StaffManagementActivity.class).setup().get();
        // The menu item's started intent is reused to build the teacher screen, so whatever it
        // carries reaches that screen.
        shadowOf(management).clickMenuItem(R.id.action_teacher_id_cards);
        TeacherIdCardActivity activity = Robolectric.buildActivity(TeacherIdCardActivity.class,
                shadowOf(management).getNextStartedActivity()).setup().get();
        assertPreview(activity, "teacher_preview.pdf", "Asha Verma");

        activity.findViewById(R.id.generateTeacherIdCardButton).performClick();
        Host.idle();
        // This screen's dialog title is spelled License, and assertLicenceDialog matches the exact
        // text.
        assertLicenceDialog("License Key Required");
        assertEquals(0, pdfsWritten(activity));

        call(activity, "generateIdCards");
        PdfReader pdf = awaitPdf();
        assertEquals(2, pdf.getNumberOfPages());
        // Teacher cards are 153 points wide within half a point, and Asha's page holds two images.
        assertEquals(153f, pdf.getPageSize(1).getWidth(), 0.5f);
        String asha = text(pdf, 1);
        assertTrue(asha, asha.contains("Asha Verma") && asha.contains("TEACHER ID CARD") && asha.contains("Sunrise Public School"));
        assertEquals(2, images(pdf, 1));
        assertTrue(text(pdf, 2).contains("Bimal Rao") && text(pdf, 2).contains("Photo"));
    }

    /**
     * The map is copied into a HashMap because Map.of stops at the ten pairs used here and rejects
     * nulls. The photo id is therefore added only when present. rollNo is srNo from index 2, so
     * 101 gives 1.
     */
    private void seedStudent(String cls, String section, String srNo, String name, String photo) {
        Map<String, Object> s = new HashMap<>(Map.of("srNo", srNo, "studentName", name, "fatherName", "FATHER OF " + name,
                "motherName", "MOTHER OF " + name, "classes", cls, "section", section, "rollNo", srNo.substring(2),
                "dateOfBirth", "01/01/2015", "mobileNo", "9876500000", "addressPta", "Village Road"));
        if (photo != null) s.put("profileImageId", photo);
        Host.db(schoolId + "/school_studnet2/" + cls + "/" + section + "/" + srNo).setValue(s);
    }

    /**
     * Builds one subject row per name, dated (i+1)/3/2026 at 10:00, and stores the exam under
     * Exam/Mainexam/class/section/id.
     */
    private void seedExam(String cls, String section, String id, String name, String... subjects) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < subjects.length; i++) {
            rows.add(Map.of("subjectName", subjects[i], "date", (i + 1) + "/3/2026", "time", "10:00"));
        }
        Host.db(schoolId + "/Exam/Mainexam/" + cls + "/" + section + "/" + id).setValue(
                Map.of("resultName", name, "className", cls, "section", section, "resultId", id, "subjects", rows));
    }

    /**
     * Staff go under the root staffs node. The schoolId field is what ties a staff member to a
     * school.
     */
    private static void seedStaff(String id, String name, String school, String photo) {
        Map<String, Object> s = new HashMap<>(Map.of("id", id, "name", name, "designation", "Teacher",
                "dob", "02/02/1990", "mobileNo", "9000000000", "schoolId", school));
        if (photo != null) s.put("profileImageId", photo);
        Host.db("staffs/" + id).setValue(s);
    }

    /**
     * Returns the exam name view of the row at that position, compared by identity against
     * Host.find's result.
     */
    private static View rowText(ListView list, int position) {
        return list.getChildAt(position).findViewById(R.id.examNameTextView);
    }

    /**
     * Each exam row is a CardView, and its background list's default colour is compared.
     */
    private static int cardColor(ListView list, int position) {
        return ((CardView) list.getChildAt(position)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * resolveAttribute with resolveRefs true leaves the final colour int in value.data.
     */
    private static int themeColor(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * Asserts that the newest dialog is showing and contains the given title, then dismisses it so
     * the test can continue on the screen.
     */
    private static void assertLicenceDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(Host.find(dialog.getWindow().getDecorView(), title));
        dialog.dismiss();
    }

    /**
     * getDeclaredMethod finds only a no-argument method declared on the screen's own class.
     * setAccessible allows a private one. Idling afterwards runs the work it posted.
     */
    private static void call(Activity activity, String method) throws Exception {
        Method m = activity.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(activity);
        Host.idle();
    }

    /** PDFs the screen has put into Downloads through MediaStore. */
    private static int pdfsWritten(Activity activity) {
        // Counts MediaStore inserts whose mime_type is application/pdf and whose relative_path is
        // Download; other inserts are ignored.
        return (int) shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .filter(s -> "application/pdf".equals(s.getContentValues().getAsString("mime_type"))
                        && "Download".equals(s.getContentValues().getAsString("relative_path"))).count();
    }

    /** Waits for the screen's notification and reads the PDF in Downloads that it opens. */
    private static PdfReader awaitPdf() throws Exception {
        // The newest notification is used, so with several runs the latest PDF is read.
        NotificationManager manager = Host.app().getSystemService(NotificationManager.class);
        Host.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        Intent open = shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
        // The notification must open the PDF with ACTION_VIEW and type application/pdf, checked
        // together in one string.
        assertEquals(Intent.ACTION_VIEW + " application/pdf", open.getAction() + " " + open.getType());
        return Host.pdf(open.getData());
    }

    /**
     * The preview PDF that the screen hands to PdfRenderer: one card, of the first in the list.
     * (Robolectric has no PdfRenderer back end, so the bitmap itself is not drawn here.)
     */
    private static void assertPreview(Activity activity, String file, String first) {
        // The file is reread until it parses as one page containing the expected name. A missing
        // or unreadable file counts as false, so the wait continues.
        File preview = new File(activity.getCacheDir(), file);
        Host.await(() -> {
            try {
                PdfReader pdf = new PdfReader(Files.readAllBytes(preview.toPath()));
                return pdf.getNumberOfPages() == 1 && text(pdf, 1).contains(first);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Runs of whitespace, line breaks included, collapse to single spaces so multi-word phrases
     * can be matched.
     */
    private static String text(PdfReader pdf, int page) throws Exception {
        return new PdfTextExtractor(pdf).getTextFromPage(page).replaceAll("\\s+", " ");
    }

    /**
     * Counts the XObject entries in the page resources, the images drawn on it; a page without
     * them gives 0.
     */
    private static int images(PdfReader pdf, int page) {
        PdfDictionary objects = pdf.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        return objects == null ? 0 : objects.size();
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
     * number of matches. For example, "a Photo b Photo" splits into three pieces, giving 2. The
     * word is used as a regular expression.
     */
    private static int count(String text, String word) {
        return text.split(word, -1).length - 1;
    }
}
