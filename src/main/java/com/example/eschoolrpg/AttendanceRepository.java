/*
 * Records student attendance in the Firebase Realtime Database under
 * schoolId/attendance/year/month/date/class/section/srNo, and copies each successful face mark
 * into a local table through AttendanceDao. preloadTodayAttendance fills an in-memory set with the
 * keys of students already Present on a date. markAttendanceByFace checks that set before writing,
 * so preloading first avoids writing the same student again. Local inserts and deletes run on one
 * single-thread executor shared by every instance, so they run in the order they were submitted.
 * Listener results from cache hits and Firebase outcomes are posted to the main looper.
 */
package com.example.eschoolrpg;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AttendanceRepository {

    private final AttendanceDao attendanceDao;
    /**
     * Static, so every repository queues its DAO work on the same background thread; because there
     * is one thread, an insert submitted before a deleteAll always runs first.
     */
    private static final ExecutorService SHARED_EXECUTOR = Executors.newSingleThreadExecutor();
    private final ExecutorService executorService;
    /**
     * Read once at construction; when no user is signed in it stays null, and local records are
     * then saved and queried with a null uid.
     */
    private final String uid;
    /**
     * When null, preload does nothing and face marking reports failure at once.
     */
    private final String schoolId;
    private final Application application;
    
    // Cache store karega ki aaj kaun-kaun mark ho chuka hai
    // Isse baar-baar Firebase par save nahi karna padega
    private final Set<String> markedCache = new HashSet<>();

    public interface OnAttendanceSavedListener {
        void onAttendanceSaved(boolean success, String message);
    }

    // Interface for Face Attendance feedback
    public interface OnAttendanceMarkedListener {
        void onAttendanceMarked(boolean success);
    }

    public AttendanceRepository(Application application) {
        this.application = application;
        StudentDatabase db = StudentDatabase.getDatabase(application);
        this.attendanceDao = db.attendanceDao();

        UserSessionManager sessionManager = new UserSessionManager(application);
        this.schoolId = sessionManager.getSchoolId();

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.uid = (currentUser != null) ? currentUser.getUid() : null;
        this.executorService = SHARED_EXECUTOR;
    }

    /**
     * Filters by the uid captured at construction, so records saved while another account was
     * signed in are not returned.
     */
    public LiveData<List<AttendanceRecord>> getAttendanceByDate(String date) {
        return attendanceDao.getAttendanceByDate(date, uid);
    }

    // Ye code 'markedCache' set karega taaki baar-baar hit na kare
    public void preloadTodayAttendance(String date) {
        if (schoolId == null) return;
        // Expects the dd-MM-yyyy form that markAttendanceByFace builds: substring(6) takes the
        // yyyy part and substring(3, 5) takes the MM part, giving the same year and month folders
        // the writer uses.
        String year = date.substring(6);
        String month = date.substring(3, 5);
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("attendance").child(year).child(month).child(date);
        
        // Reads once; the three nested loops walk class, then section, then student serial number,
        // the same levels that markAttendanceByFace writes to.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    for (DataSnapshot classSnap : snapshot.getChildren()) {
                        for (DataSnapshot secSnap : classSnap.getChildren()) {
                            for (DataSnapshot stuSnap : secSnap.getChildren()) {
                                // Only students already present count as marked: an absentee can
                                // still be marked present by face. "_isSubmitted" has no status.
                                if("Present".equals(stuSnap.child("s").getValue(String.class))) {
                                    markedCache.add(date + "_" + stuSnap.getKey());
                                }
                            }
                        }
                    }
                }
            }
            // A failed read is ignored: the cache keeps whatever it held, and later marks simply
            // go to Firebase.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    // --- FAST FACE ATTENDANCE (1-SHOT SAVE) ---
    public void markAttendanceByFace(Student student, OnAttendanceMarkedListener listener) {
        // With no school there is no path to write under; this failure is reported on the caller's
        // thread, while the other outcomes are posted to the main looper.
        if (schoolId == null) {
            listener.onAttendanceMarked(false);
            return;
        }

        // One Date feeds all three keys, so the day, month and year folders always agree, even
        // around midnight.
        Date date = new Date();
        String dateKey = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
        String yearKey = new SimpleDateFormat("yyyy", Locale.US).format(date);
        String monthKey = new SimpleDateFormat("MM", Locale.US).format(date);

        // Must match the date_serial form built in preloadTodayAttendance, or preloaded entries
        // would never be found.
        String cacheKey = dateKey + "_" + student.getSrNo();

        // Check Cache: Agar pehle se hai, to wohi success return karo (Fast)
        if (markedCache.contains(cacheKey)) {
            // A cache hit reports success without writing to Firebase and without adding another
            // local record.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttendanceMarked(true));
            return;
        }

        // Short keys: n is the name, s the status, m the method and t the time in epoch
        // milliseconds; preload reads only s and compares it with "Present".
        Map<String, Object> attData = new HashMap<>();
        attData.put("n", student.getStudentName()); 
        attData.put("s", "Present"); 
        attData.put("m", "Face"); 
        attData.put("t", System.currentTimeMillis());

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference()
                .child(schoolId)
                .child("attendance")
                .child(yearKey)
                .child(monthKey)
                .child(dateKey)
                .child(student.getClasses())
                .child(student.getSection())
                .child(student.getSrNo());

        // SIRF EK BAAR DATA SAVE KARO
        ref.setValue(attData)
           .addOnSuccessListener(aVoid -> {
               // The key is cached only after the write succeeds, so a failed write is attempted
               // again on the next scan.
               markedCache.add(cacheKey); // Cache update
               // The local status is "Present (Face)", unlike the plain "Present" stored in
               // Firebase.
               saveLocalRecord(student, dateKey, "Present (Face)");
               new Handler(Looper.getMainLooper()).post(() -> listener.onAttendanceMarked(true));
           })
           .addOnFailureListener(e -> {
               // The cache is left unchanged here, so the student is not treated as marked.
               Log.e("AttendanceRepo", "Firebase Save Failed", e);
               new Handler(Looper.getMainLooper()).post(() -> listener.onAttendanceMarked(false));
           });
    }

    /**
     * Keeps the DAO insert off the calling thread; the record holds only uid, date key, name and
     * status, with no class or section.
     */
    private void saveLocalRecord(Student student, String dateKey, String status) {
        executorService.execute(() -> {
            AttendanceRecord record = new AttendanceRecord();
            record.uid = uid; 
            record.date = dateKey; 
            record.studentName = student.getStudentName(); 
            record.status = status;
            attendanceDao.insert(record);
        });
    }

    /**
     * Queued behind any inserts already submitted to the shared executor, so those inserts finish
     * before the table is cleared.
     */
    public void deleteAllAttendanceRecords() { 
        executorService.execute(attendanceDao::deleteAll); 
    }
}
