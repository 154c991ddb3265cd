/*
 * Checks that each repository reads back what it writes. StudentRepository and FeeRepository save
 * records and fetch them by class, section and SR number. MessageReportRepository inserts reports
 * that the DAO lists per uid. AllSchoolRepository builds a per-class summary from attendance in
 * the database. Every test starts from Host.reset with an admin session for school-1 and waits on
 * a callback or a LiveData observer. Each waiter keeps the first delivery, or the first non-empty
 * list, so that an early empty result doesn't end the wait.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The repositories' local stores: ObjectBox for students and fees, Room for reports and summaries. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {
    private static final String SCHOOL = "school-1";
    private Application app;

    @Before
    public void cleanState() {
        Host.reset();
        app = Host.app();
        // The admin session holds school-1 as its school id, and it is saved before any repository
        // is built.
        new UserSessionManager(app).saveUserSession("admin", SCHOOL, null);
    }

    @Test
    public void studentSavedByRepositoryComesBackWithItsFaceEmbedding() {
        // The 512 values run from 0 to 511/512, so any loss or reordering in storage fails the
        // exact comparison below.
        float[] embedding = new float[512];
        for (int i = 0; i < embedding.length; i++) embedding[i] = i / 512f;
        // In this argument order ASHA is the student name, which is what the check below reads.
        Student student = new Student("17", SCHOOL, "Main Road", "5", "01-01-2015", "RAM", "9876543210", "SITA", "A", "3", "ASHA", null);
        student.setFaceEmbedding(embedding);
        StudentRepository repository = new StudentRepository(app);
        AtomicReference<String> saved = new AtomicReference<>();
        // The callback reports success and a message, and the joined string must be "true Saved.".
        repository.insert(student, (success, message) -> saved.set(success + " " + message));
        Host.await(() -> saved.get() != null);
        assertEquals("true Saved.", saved.get());

        AtomicReference<List<Student>> loaded = new AtomicReference<>();
        // compareAndSet keeps the first list delivered and ignores any later one.
        repository.getStudents("5", "A", students -> loaded.compareAndSet(null, students));
        Host.await(() -> loaded.get() != null);
        assertEquals(1, loaded.get().size());
        assertEquals("ASHA", loaded.get().get(0).getStudentName());
        // The embedding is compared with zero tolerance.
        assertArrayEquals(embedding, loaded.get().get(0).getFaceEmbedding(), 0f);
    }

    @Test
    public void feeSavedByRepositoryComesBackWithItsPendingAmount() {
        // No school id is set on this fee.
        FeeRecord fee = new FeeRecord();
        fee.setClassName("5");
        fee.setSection("A");
        fee.setSrNo("17");
        fee.setInstallmentName("April");
        fee.setTotalAmount(1500);
        fee.setPaidAmount(400);
        FeeRepository repository = new FeeRepository(app);
        AtomicReference<Boolean> saved = new AtomicReference<>();
        repository.upsertFee(fee, (success, message) -> saved.set(success));
        Host.await(() -> saved.get() != null);
        assertTrue(saved.get());

        AtomicReference<List<FeeRecord>> loaded = new AtomicReference<>();
        repository.getFees("5", "A", "17", fees -> loaded.compareAndSet(null, fees));
        Host.await(() -> loaded.get() != null);
        assertEquals(1, loaded.get().size());
        assertEquals("April", loaded.get().get(0).getInstallmentName());
        // Pending is total minus paid: 1500 - 400 = 1100.
        assertEquals(1100, loaded.get().get(0).getPendingAmount(), 0);
    }

    @Test
    public void messageReportInsertedThroughRepositoryIsListedForItsUid() {
        // The report is stored under uid teacher-7, and its 1 is read back below as failCount.
        MessageReport report = new MessageReport("teacher-7", System.currentTimeMillis(), "Absent Student", "5", "A",
                2, 1, "98765", "", "", "Absent today", "SMS");
        new MessageReportRepository(app).insert(report);
        AtomicReference<List<MessageReport>> listed = new AtomicReference<>();
        StudentDatabase.getDatabase(app).messageReportDao().getAllReports("teacher-7")
                .observeForever(reports -> { if (!reports.isEmpty()) listed.set(reports); });
        Host.await(() -> listed.get() != null);
        assertEquals(1, listed.get().size());
        assertEquals("Absent today", listed.get().get(0).messageContent);
        assertEquals(1, listed.get().get(0).failCount);
    }

    @Test
    public void allSchoolSummaryWrittenByRepositoryIsReadBack() {
        Map<String, Object> sectionA = new HashMap<>();
        // Three students, SR 1 to 3, are placed in class 5, section A.
        for (String srNo : new String[]{"1", "2", "3"}) sectionA.put(srNo, Map.of("studentName", "S" + srNo));
        FirebaseDatabase.getInstance().getReference().child(SCHOOL).child("school_studnet2").child("5").child("A").setValue(sectionA);
        Map<String, Object> sheet = new HashMap<>();
        sheet.put("2", Map.of("n", "S2", "s", "Absent", "m", "Register"));
        // The _isSubmitted flag sits beside the student marks in the same sheet.
        sheet.put("_isSubmitted", true);
        // The date path 2024/05/10-05-2024 has the same shape that today() builds in the face
        // test.
        FirebaseDatabase.getInstance().getReference().child(SCHOOL).child("attendance").child("2024").child("05")
                .child("10-05-2024").child("5").child("A").setValue(sheet);

        AllSchoolRepository repository = new AllSchoolRepository(app);
        // This reads that date's data from the database and fills the Room summary cache.
        repository.refreshCacheForDate("10-05-2024", "attendance");
        AtomicReference<List<AllSchoolSummaryCache>> rows = new AtomicReference<>();
        repository.getSummaryForDate("10-05-2024", "attendance")
                .observeForever(list -> { if (!list.isEmpty()) rows.set(list); });
        Host.await(() -> rows.get() != null);
        AllSchoolSummaryCache row = rows.get().get(0);
        assertEquals("5", row.className);
        assertEquals(3, row.totalStudents);
        // Three students with one Absent mark give 2 present and 1 absent, both stored as text.
        assertEquals("2", row.presentCount);
        assertEquals("1", row.absentCount);
    }
}
