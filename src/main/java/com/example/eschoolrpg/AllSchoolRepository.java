/*
 * Builds and caches a per-class, per-section attendance summary for one school, date and
 * attendance type. Reads go through getSummaryForDate as Room LiveData, so observers update
 * whenever the cache is rewritten. refreshCacheForDate loads the student roster under
 * "school_studnet2", then the attendance sheet for the date, computes counts for each section, and
 * replaces the cached rows on the single-thread executor. The school id comes from
 * UserSessionManager at construction; when it is null no Firebase reference exists and both
 * refresh methods return at once.
 */
package com.example.eschoolrpg;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AllSchoolRepository {
    private final AllSchoolSummaryDao summaryDao;
    /**
     * Runs the blocking cache check and the DAO writes off the caller's thread, one task at a time
     * in submission order.
     */
    private final ExecutorService executorService;
    private final DatabaseReference rootRef;
    /**
     * Used both as the top-level Firebase child and as the uid column of every cached row.
     */
    private final String schoolId;

    public AllSchoolRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        summaryDao = db.allSchoolSummaryDao();
        UserSessionManager sessionManager = new UserSessionManager(application);
        schoolId = sessionManager.getSchoolId();
        if (schoolId != null) {
            rootRef = FirebaseDatabase.getInstance().getReference().child(schoolId);
        } else {
            rootRef = null;
        }
        executorService = Executors.newSingleThreadExecutor();
    }

    public LiveData<List<AllSchoolSummaryCache>> getSummaryForDate(
        String date,
        String attendanceType
    ) {
        // Room's LiveData re-runs this query when the table changes, so a later refresh reaches
        // observers without another call.
        return summaryDao.getSummaryByDateAndType(date, schoolId, attendanceType);
    }

    public boolean hasCachedSummary(String date, String attendanceType) {
        // Synchronous query; refreshCacheForDateIfMissing calls it on the executor.
        return summaryDao.getCountByDateAndType(date, schoolId, attendanceType) > 0;
    }

    public void refreshCacheForDate(String date, String attendanceType) {
        if (rootRef == null) return;

        // The executor only registers the listener; Firebase delivers onDataChange on the main
        // thread, so the counting below runs there and the writes are posted back to the executor.
        executorService.execute(() -> {
            rootRef
                .child("school_studnet2")
                .addListenerForSingleValueEvent(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot studentsSnapshot) {
                            // Without a roster nothing is written, so any existing cached rows for
                            // this date stay as they are.
                            if (!studentsSnapshot.exists()) return;
                            // The date must have the form DD-MM-YYYY: substring(6) takes the year
                            // and substring(3, 5) takes the month, and a shorter string throws
                            // StringIndexOutOfBoundsException.
                            final String year = date.substring(6);
                            final String month = date.substring(3, 5);
                            // The sheet lives at attendanceType/year/month/date under the school
                            // root.
                            rootRef
                                .child(attendanceType)
                                .child(year)
                                .child(month)
                                .child(date)
                                .addListenerForSingleValueEvent(
                                    new ValueEventListener() {
                                        @Override
                                        public void onDataChange(
                                            @NonNull DataSnapshot attendanceSnapshot
                                        ) {
                                            List<AllSchoolSummaryCache> summaryList = new ArrayList<>();
                                            List<DataSnapshot> classSnapshots = new ArrayList<>();
                                            for (DataSnapshot classSnapshot : studentsSnapshot.getChildren())
                                                classSnapshots.add(classSnapshot);
                                            // Numeric class keys sort by value, so "1", "2", "10"
                                            // keep that order rather than "1", "10", "2"; if
                                            // either key in a pair is not a number, the pair is
                                            // compared as strings.
                                            Collections.sort(
                                                classSnapshots,
                                                (o1, o2) -> {
                                                    try {
                                                        int c1 = Integer.parseInt(o1.getKey());
                                                        int c2 = Integer.parseInt(o2.getKey());
                                                        return Integer.compare(c1, c2);
                                                    } catch (NumberFormatException e) {
                                                        return o1.getKey().compareTo(o2.getKey());
                                                    }
                                                }
                                            );
                                            for (DataSnapshot classSnapshot : classSnapshots) {
                                                String classNameKey = classSnapshot.getKey();
                                                for (DataSnapshot sectionSnapshot : classSnapshot.getChildren()) {
                                                    String sectionKey = sectionSnapshot.getKey();
                                                    // The section's student total is the number of child
                                                    // nodes under it in the roster.
                                                    long totalStudents = sectionSnapshot.getChildrenCount();
                                                    // "-" means unknown and remains when no sheet exists
                                                    // for this class and section.
                                                    String presentStr = "-", absentStr = "-";
                                                    DataSnapshot sheetSnapshot = attendanceSnapshot
                                                        .child(classNameKey)
                                                        .child(sectionKey);
                                                    if (sheetSnapshot.exists()) {
                                                        boolean isSubmitted = sheetSnapshot
                                                            .child("_isSubmitted")
                                                            .exists();
                                                        long presentCount = 0, absentCount = 0;
                                                        // Every child except the "_isSubmitted" marker is a
                                                        // student record whose status is in field "s";
                                                        // statuses other than Present and Absent count
                                                        // toward neither total.
                                                        for (DataSnapshot studentSnap : sheetSnapshot.getChildren()) {
                                                            if ("_isSubmitted".equals(studentSnap.getKey()))
                                                                continue;
                                                            String status = studentSnap
                                                                .child("s")
                                                                .getValue(String.class);
                                                            if ("Present".equals(status)) {
                                                                presentCount++;
                                                            } else if ("Absent".equals(status)) {
                                                                absentCount++;
                                                            }
                                                        }
                                                        // In a submitted sheet, roster students without a
                                                        // record are counted as present. For example, 40
                                                        // students and a sheet holding the marker plus 3
                                                        // Absent records give recordsInSheet 3,
                                                        // implicitPresent 37, so the counts are "37" and
                                                        // "3". Math.max keeps the added value at zero when
                                                        // the sheet has more records than the roster.
                                                        if (isSubmitted) {
                                                            long recordsInSheet =
                                                                sheetSnapshot.getChildrenCount() - 1;
                                                            long implicitPresent = Math.max(
                                                                0,
                                                                totalStudents - recordsInSheet
                                                            );
                                                            presentCount += implicitPresent;
                                                            presentStr = String.valueOf(presentCount);
                                                            absentStr = String.valueOf(absentCount);
                                                        } else {
                                                            presentStr = String.valueOf(presentCount);
                                                            absentStr =
                                                                (presentCount == totalStudents)
                                                                    ? "0"
                                                                    : "-";
                                                        }
                                                    }
                                                    summaryList.add(
                                                        new AllSchoolSummaryCache(
                                                            schoolId,
                                                            date,
                                                            attendanceType,
                                                            classNameKey,
                                                            sectionKey,
                                                            (int) totalStudents,
                                                            presentStr,
                                                            absentStr
                                                        )
                                                    );
                                                }
                                            }
                                            // Delete and insert run in one executor task, so no
                                            // other queued cache work runs between them. The
                                            // delete removes every row for this date and type,
                                            // which also drops sections no longer in the roster.
                                            executorService.execute(() -> {
                                                summaryDao.deleteByDateAndType(
                                                    date,
                                                    attendanceType
                                                );
                                                summaryDao.insertAll(summaryList);
                                            });
                                        }

                                        // On cancellation nothing is written, so observers keep
                                        // seeing the previous cached rows.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {}
                                    }
                                );
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {}
                    }
                );
        });
    }

    public void refreshCacheForDateIfMissing(String date, String attendanceType) {
        if (rootRef == null) return;
        // The count query runs on the executor because it blocks. refreshCacheForDate then queues
        // its own task on the same executor, which runs after this one finishes.
        executorService.execute(() -> {
            if (!hasCachedSummary(date, attendanceType)) {
                refreshCacheForDate(date, attendanceType);
            }
        });
    }
}
