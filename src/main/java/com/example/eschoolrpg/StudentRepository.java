/*
 * Keeps a local ObjectBox copy of one school's students in step with the Firebase Realtime
 * Database and answers reads offline first. Reads run on a single background executor. They post
 * cached rows to the main thread, then compare the school's last_data_update stamp with a sync
 * mark kept in SharedPreferences to choose between skipping, a full download, or an incremental
 * pull of changed records plus deletion markers for one section. Writes go to Firebase first, and
 * only after the server succeeds do they touch the local box, write or clear a tombstone under
 * school_studnet2_deleted, and bump last_data_update so other devices stop skipping. Local rows
 * are matched by SR No, case-insensitively, together with the school id held in uid, and a matched
 * row keeps its ObjectBox id so that a put replaces it.
 */
package com.example.eschoolrpg;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance is bound to the school id read from the session when it is built. Every ObjectBox
 * step, including those started from Firebase callbacks, is queued on one executor thread, so no
 * two queued tasks run at once.
 */
public class StudentRepository {

    private static final String TAG = "StudentRepository";
    /**
     * Points at the school's school_studnet2 node, which is laid out as class, then section, then
     * SR No. It is null when the session has no school id, and each method that uses it checks for
     * that first.
     */
    private final DatabaseReference databaseReference; // FB Ref
    private final Application application;
    private final UserSessionManager sessionManager;
    private final ExecutorService executorService;

    private final Box<Student> studentBox;
    /**
     * Written into every downloaded row's uid field and used as a filter in every local query, so
     * rows of another school in the same box are not returned.
     */
    private final String schoolId;
    /**
     * Parent of the last_data_update stamp and of the school_studnet2_deleted tombstones that
     * drive the skip and incremental checks.
     */
    private final DatabaseReference schoolRootReference;
    /**
     * Preference file for sync marks: one key per class and section, plus GLOBAL_SYNC_KEY for the
     * whole-school download. A mark is a server timestamp, and a missing key reads as 0, meaning
     * never synced.
     */
    private static final String SYNC_PREFS = "student_sync_meta";
    private static final String GLOBAL_SYNC_KEY = "students_sync_global";

    /**
     * The loaded callback can fire twice for one request: first with cached rows, then with rows
     * after sync.
     */
    public interface OnStudentsLoadedListener { void onStudentsLoaded(List<Student> students); }
    public interface OnStudentAddedListener { void onStudentAdded(boolean success, String message); }
    public interface OnSrNoCheckListener { void onSrNoCheck(boolean exists); }
    public interface OnStudentUpdatedListener { void onStudentUpdated(boolean success, String message); }
    public interface OnStudentDeletedListener { void onStudentDeleted(boolean success, String message); }
    public interface OnStudentsSyncedListener { void onSynced(boolean success); }

    public StudentRepository(Application application) {
        this.application = application;
        this.sessionManager = new UserSessionManager(application);

        // Initialize ObjectBox
        ObjectBoxManager.init(application);
        // init is called before get() so the store exists when the box is opened.
        this.studentBox = ObjectBoxManager.get().boxFor(Student.class);

        this.schoolId = sessionManager.getSchoolId();
        // Without a school id both references stay null, which turns network reads into no-ops and
        // makes writes report "Not logged in.".
        if (this.schoolId != null) {
            this.schoolRootReference = FirebaseDatabase.getInstance().getReference().child(this.schoolId);
            this.databaseReference = this.schoolRootReference.child("school_studnet2");
        } else {
            this.schoolRootReference = null;
            this.databaseReference = null;
        }
        // A single thread makes queued ObjectBox tasks run one after another in submission order.
        this.executorService = Executors.newSingleThreadExecutor();
    }

    // --- FETCH (Offline First + Background Sync) ---
    public void getStudents(String className, String section, OnStudentsLoadedListener listener) {
        // If the cache is empty, the first callback is skipped and only the sync path answers,
        // either with rows or with an empty list on failure.
        executorService.execute(() -> {
            // 1. LOAD LOCAL DATA IMMEDIATELY (Alphabetical Order)
            // Note: Use "uid" here to match your model's field name
            List<Student> localStudents = queryLocalStudents(className, section);

            if (localStudents != null && !localStudents.isEmpty()) {
                sortStudentsByName(localStudents);
                new Handler(Looper.getMainLooper()).post(() -> listener.onStudentsLoaded(localStudents));
            }

            // The cached list is passed on so the sync can tell whether the caller already has
            // data to show and whether a failure must still be reported.
            syncStudentsIncremental(className, section, localStudents, listener);
        });
    }

    public void getAllStudents(OnStudentsLoadedListener listener) {
        // Same two-step pattern as getStudents, but for the whole school, using the global sync
        // mark and a full download instead of an incremental one.
        executorService.execute(() -> {
            List<Student> students = queryAllLocalStudents();
            if (students != null && !students.isEmpty()) {
                sortStudentsByName(students);
                new Handler(Looper.getMainLooper()).post(() -> listener.onStudentsLoaded(students));
            }

            if (schoolRootReference == null) return;
            // Read on the executor before the stamp request, so the comparison uses the mark as it
            // stood when this call began.
            long lastGlobalSync = getLastSyncForKey(GLOBAL_SYNC_KEY);

            schoolRootReference.child("last_data_update").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    Long serverUpdatedAt = snapshot.getValue(Long.class);
                    // A missing last_data_update node reads as 0, which never satisfies the skip
                    // test below.
                    long remoteStamp = serverUpdatedAt != null ? serverUpdatedAt : 0L;

                    // Skips only when something is cached and the server has not changed since the
                    // last full sync. Example: with cached rows and lastGlobalSync=6000, a
                    // remoteStamp of 6000 returns here, while 6500 falls through to a download.
                    if (students != null && !students.isEmpty() && remoteStamp > 0L && remoteStamp <= lastGlobalSync) {
                        return;
                    }

                    syncAllStudentsFromFirebase(success -> {
                        if (success) {
                            // Stores the server stamp read before the download, so a change
                            // written during it is newer and is fetched next time. Example:
                            // remoteStamp=6000 stores 6000, and the next check 6000<=6000 skips.
                            setLastSyncForKey(GLOBAL_SYNC_KEY, remoteStamp);
                            // The sync callback arrives on the main thread, so the re-read of the
                            // box is sent back to the executor before the result is posted.
                            executorService.execute(() -> {
                                List<Student> newStudents = queryAllLocalStudents();
                                sortStudentsByName(newStudents);
                                new Handler(Looper.getMainLooper()).post(() -> listener.onStudentsLoaded(newStudents));
                            });
                        } else if (students == null || students.isEmpty()) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                Toast.makeText(application, "Failed to sync student data.", Toast.LENGTH_SHORT).show();
                                listener.onStudentsLoaded(new ArrayList<>());
                            });
                        }
                    });
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // A failed stamp read with a cache in place stays silent. Without a cache it
                    // answers with an empty list so the caller is not left waiting.
                    if (students == null || students.isEmpty()) {
                        new Handler(Looper.getMainLooper()).post(() -> listener.onStudentsLoaded(new ArrayList<>()));
                    }
                }
            });
        });
    }

    // --- FULL SYNC ---
    private void syncAllStudentsFromFirebase(OnStudentsSyncedListener listener) {
        // Replaces the school's whole local set with the server's copy. A missing reference
        // reports failure straight away.
        if (databaseReference == null) {
            if (listener != null) listener.onSynced(false);
            return;
        }

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Parsing runs on the executor because building each Student queries ObjectBox for
                // an existing id.
                executorService.execute(() -> {
                    Map<String, Student> remoteStudentMap = new HashMap<>();
                    if (snapshot.exists()) {
                        // Walks the class, section and student levels. A record without an SR No
                        // is dropped.
                        for (DataSnapshot classSnap : snapshot.getChildren()) {
                            for (DataSnapshot sectionSnap : classSnap.getChildren()) {
                                for (DataSnapshot studentSnap : sectionSnap.getChildren()) {
                                    dataholder fbData = studentSnap.getValue(dataholder.class);
                                    if (fbData != null && fbData.getSrNo() != null) {
                                        // Create Student using helper
                                        Student s = createStudentFromDataholder(fbData);
                                        // Use Cleaned SR No as Key for Map
                                        String cleanKey = s.getSrNo().toLowerCase().trim();
                                        // Two nodes with the same SR No under different classes
                                        // collapse to one entry, and the one the loop reaches last
                                        // is kept.
                                        remoteStudentMap.put(cleanKey, s);
                                    }
                                }
                            }
                        }
                    }
                    try {
                        // Query by "uid" as per your model definition
                        List<Student> localAll = studentBox.query().equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().find();
                        List<Student> toDelete = new ArrayList<>();

                        // Any local row of this school whose lower-cased, trimmed SR No is absent
                        // from the download is removed. If the server node does not exist, the map
                        // is empty and the school's whole cache is cleared.
                        for (Student localS : localAll) {
                            String localKey = localS.getSrNo().toLowerCase().trim();
                            if (!remoteStudentMap.containsKey(localKey)) {
                                toDelete.add(localS);
                            }
                        }

                        if (!toDelete.isEmpty()) studentBox.remove(toDelete);
                        // Rows carry ids found by createStudentFromDataholder, so known students
                        // are overwritten in place and new ones are inserted.
                        studentBox.put(new ArrayList<>(remoteStudentMap.values()));
                        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onSynced(true));

                    } catch (Exception e) {
                        // A box error reports false, so getAllStudents neither advances the global
                        // mark nor replaces the caller's list.
                        Log.e(TAG, "Error sync ObjectBox", e);
                        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onSynced(false));
                    }
                });
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Called directly because Firebase delivers this callback on the main thread.
                if (listener != null) listener.onSynced(false);
            }
        });
    }

    // Helper with Encryption (Fully Aligned with "uid" and "srNo")
    private Student createStudentFromDataholder(dataholder fbData) {
        // The SR No is trimmed before it is stored and used for the id lookup; for example, " 12 "
        // becomes "12".
        String cleanSrNo = (fbData.getSrNo() != null) ? fbData.getSrNo().trim() : "";

        // uid is filled with this repository's schoolId, not with a value from the record.
        Student s = new Student(cleanSrNo, schoolId, fbData.getAddressPta(), fbData.getClasses(), fbData.getDateOfBirth(),
                fbData.getFatherName(), fbData.getMobileNo(), fbData.getMotherName(), fbData.getSection(), fbData.getRollNo(),
                fbData.getBloodGroup(), fbData.getStudentName(), fbData.getProfileImageId());

        // Decrypt and set embedding, or fall back to the plain embedding list
        if (fbData.getFaceEmbeddingEncrypted() != null && !fbData.getFaceEmbeddingEncrypted().isEmpty()) {
            // When an encrypted value is present the plain list is ignored. If decryption returns
            // null, the row is left without an embedding.
            float[] decrypted = EncryptionUtils.decryptFaceData(fbData.getFaceEmbeddingEncrypted());
            if (decrypted != null) {
                s.setFaceEmbedding(decrypted);
            }
        } else if (fbData.getFaceEmbedding() != null) {
            // Unboxes the plain list; for example, [0.5, 1.0] becomes float[]{0.5f, 1.0f}.
            List<Float> flist = fbData.getFaceEmbedding();
            float[] farr = new float[flist.size()];
            for (int i = 0; i < flist.size(); i++) { farr[i] = flist.get(i); }
            s.setFaceEmbedding(farr);
        }

        // Set modified time
        s.setProfileImageModifiedTime(fbData.getProfileImageModifiedTime());

        // --- ID Preservation Logic ---
        // Using 'srNo' as the key to prevent duplicate entries in the local ObjectBox
        Student existing = studentBox.query()
                .equal(Student_.srNo, cleanSrNo, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .findFirst();

        // The lookup ignores class and section, so a student whose class changed on the server
        // keeps the same local row instead of getting a second one.
        if (existing != null) {
            s.id = existing.id;
        }
        return s;
    }

    /**
     * Full download of one class and section. It replaces that section's local rows and answers
     * with the server's list, or with null on a failed read.
     */
    private void syncStudentsFromFirebase(String className, String section, OnStudentsLoadedListener listener) {
        if (databaseReference == null) return;

        databaseReference.child(className).child(section).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                executorService.execute(() -> {
                    // Local rows are read on the executor after the download arrives, so they
                    // reflect any writes queued before it.
                    List<Student> localList = studentBox.query()
                            .equal(Student_.classes, className, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                            .equal(Student_.section, section, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                            .equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                            .build().find();

                    Map<String, Student> remoteMap = new HashMap<>();
                    if (snapshot.exists()) {
                        for (DataSnapshot d : snapshot.getChildren()) {
                            dataholder fb = d.getValue(dataholder.class);
                            if (fb != null && fb.getSrNo() != null) {
                                Student s = createStudentFromDataholder(fb);
                                remoteMap.put(s.getSrNo().toLowerCase().trim(), s);
                            }
                        }
                    }

                    List<Student> toDelete = new ArrayList<>();
                    for (Student local : localList) {
                        // A local row of this section that is missing from the server copy is
                        // deleted; an absent node clears the section.
                        if (!remoteMap.containsKey(local.getSrNo().toLowerCase().trim())) toDelete.add(local);
                    }

                    try {
                        if (!toDelete.isEmpty()) studentBox.remove(toDelete);
                        // The result is built from the remote map rather than re-read from the
                        // box. A box error is only logged, and in that case no answer is sent.
                        studentBox.put(new ArrayList<>(remoteMap.values()));
                        List<Student> finalStudents = new ArrayList<>(remoteMap.values());
                        sortStudentsByName(finalStudents);
                        new Handler(Looper.getMainLooper()).post(() -> listener.onStudentsLoaded(finalStudents));
                    } catch (Exception e) { Log.e(TAG, "Error sync ObjectBox", e); }
                });
            }
            // A null list tells the caller that the read failed.
            @Override public void onCancelled(@NonNull DatabaseError error) { listener.onStudentsLoaded(null); }
        });
    }

    /**
     * Chooses between skipping, a full section download, and an incremental pull of records with a
     * newer updatedAt plus tombstones newer than the last mark.
     */
    private void syncStudentsIncremental(String className, String section, List<Student> localStudents, OnStudentsLoadedListener listener) {
        if (databaseReference == null || schoolRootReference == null) return;
        String syncKey = getSectionSyncKey(className, section);
        // The key is per school, class and section, so each section keeps its own mark.
        long lastSync = getLastSyncForKey(syncKey);

        schoolRootReference.child("last_data_update").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Long serverUpdatedAt = snapshot.getValue(Long.class);
                long remoteStamp = serverUpdatedAt != null ? serverUpdatedAt : 0L;
                boolean hasLocal = localStudents != null && !localStudents.isEmpty();

                // Example: with cached rows and lastSync=5000, a remoteStamp of 5000 returns here
                // without a callback, and the cached list already posted stands.
                if (hasLocal && remoteStamp > 0L && remoteStamp <= lastSync) return;
                // With no cache, or a section never synced, a full download is used, because an
                // updatedAt range cannot reveal rows that were never fetched.
                if (!hasLocal || lastSync == 0L) {
                    syncStudentsFromFirebase(className, section, students -> {
                        // A null list means the read failed. The mark is not advanced, and an
                        // empty list is sent only if the caller has nothing yet.
                        if (students == null) {
                            if (!hasLocal) listener.onStudentsLoaded(new ArrayList<>());
                            return;
                        }
                        // The stamp read before the download is stored, so a change written during
                        // the download compares newer next time.
                        setLastSyncForKey(syncKey, remoteStamp);
                        listener.onStudentsLoaded(students);
                    });
                    return;
                }

                // Fetch only records changed since the last sync, then apply deletion markers
                databaseReference.child(className).child(section).orderByChild("updatedAt").startAt(lastSync + 1)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot updatesSnapshot) {
                                // Example: with lastSync=5000, the query starts at 5001, so a
                                // record with updatedAt 6500 is applied and one with 5000 is not.
                                executorService.execute(() -> {
                                    if (updatesSnapshot.exists()) {
                                        for (DataSnapshot d : updatesSnapshot.getChildren()) {
                                            dataholder fb = d.getValue(dataholder.class);
                                            if (fb != null && fb.getSrNo() != null) {
                                                // The id lookup ignores class, so a record that
                                                // moved here from another section replaces its old
                                                // local row.
                                                Student s = createStudentFromDataholder(fb);
                                                studentBox.put(s);
                                            }
                                        }
                                    }
                                    // Tombstone values are server timestamps, so ordering by value
                                    // from lastSync+1 returns only deletions made since the last
                                    // mark.
                                    schoolRootReference.child("school_studnet2_deleted").child(className).child(section)
                                            .orderByValue().startAt(lastSync + 1)
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot deleteSnapshot) {
                                                    executorService.execute(() -> {
                                                        if (deleteSnapshot.exists()) {
                                                            for (DataSnapshot d : deleteSnapshot.getChildren()) {
                                                                String srNo = d.getKey();
                                                                // The key of each tombstone is the SR No. A blank
                                                                // key is skipped because it cannot name a student.
                                                                if (srNo == null || srNo.trim().isEmpty()) continue;
                                                                // Class and section are part of the match, so a
                                                                // tombstone left at an old path after a class change
                                                                // does not remove the row that now lives in the new
                                                                // section.
                                                                Student s = studentBox.query()
                                                                        .equal(Student_.srNo, srNo, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                                                                        .equal(Student_.classes, className, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                                                                        .equal(Student_.section, section, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                                                                        .equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                                                                        .build().findFirst();
                                                                if (s != null) studentBox.remove(s);
                                                            }
                                                        }
                                                        // The mark never moves backwards. Example:
                                                        // remoteStamp=7000 and lastSync=5000 store 7000,
                                                        // while a remoteStamp of 0 keeps 5000.
                                                        long syncMark = Math.max(remoteStamp, lastSync);
                                                        setLastSyncForKey(syncKey, syncMark);
                                                        List<Student> finalStudents = queryLocalStudents(className, section);
                                                        sortStudentsByName(finalStudents);
                                                        new Handler(Looper.getMainLooper()).post(() -> listener.onStudentsLoaded(finalStudents));
                                                    });
                                                }
                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {
                                                    // Tombstones are skipped on a failed read, but the
                                                    // updates already applied are kept, the mark still
                                                    // advances and the section is delivered.
                                                    long syncMark = Math.max(remoteStamp, lastSync);
                                                    setLastSyncForKey(syncKey, syncMark);
                                                    List<Student> finalStudents = queryLocalStudents(className, section);
                                                    sortStudentsByName(finalStudents);
                                                    new Handler(Looper.getMainLooper()).post(() -> listener.onStudentsLoaded(finalStudents));
                                                }
                                            });
                                });
                            }
                            @Override public void onCancelled(@NonNull DatabaseError error) { }
                        });
            }
            // The stamp read failed. With a cache, the posted rows stand; without one, an empty
            // list ends the wait.
            @Override public void onCancelled(@NonNull DatabaseError error) {
                if (localStudents == null || localStudents.isEmpty()) listener.onStudentsLoaded(new ArrayList<>());
            }
        });
    }

    // --- ADD ---
    public void insert(Student student, OnStudentAddedListener listener) {
        // Returns at once when not logged in. Otherwise the answer comes only after the Firebase
        // write, and the local row is written only if the server succeeds.
        if (databaseReference == null) { listener.onStudentAdded(false, "Not logged in."); return; }

        // setValue replaces the whole node at class/section/SR No with the mapped fields.
        databaseReference.child(student.getClasses()).child(student.getSection()).child(student.getSrNo())
                .setValue(createFirebaseMap(student))
                .addOnSuccessListener(aVoid -> executorService.execute(() -> {
                    try {
                        // Clears any earlier deletion marker for this SR No so that incremental
                        // syncs on other devices do not delete the re-added student.
                        clearDeleteTombstone(student.getClasses(), student.getSection(), student.getSrNo());
                        // Moves the school stamp past other devices' marks, so their skip test
                        // fails and they fetch this change.
                        touchLastDataUpdate();
                        // Reuses the id of a local row with the same SR No and school, so a put
                        // replaces it rather than duplicating it.
                        Student existing = studentBox.query().equal(Student_.srNo, student.getSrNo(), QueryBuilder.StringOrder.CASE_INSENSITIVE).equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
                        if (existing != null) student.id = existing.id;
                        studentBox.put(student);
                        new Handler(Looper.getMainLooper()).post(() -> listener.onStudentAdded(true, "Saved."));
                    } catch (Exception e) { new Handler(Looper.getMainLooper()).post(() -> listener.onStudentAdded(false, "Local Error")); }
                }))
                .addOnFailureListener(e -> new Handler(Looper.getMainLooper()).post(() -> listener.onStudentAdded(false, "Failed: " + e.getMessage())));
    }

    public void isSrNoExists(String srNo, String studentClass, String section, OnSrNoCheckListener listener) {
        executorService.execute(() -> {
            // The local match trims the SR No and ignores case.
            boolean existsLocal = studentBox.query()
                    .equal(Student_.srNo, srNo.trim(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .build().findFirst() != null;

            // A local hit answers true without a network call. The local check ignores class and
            // section, and so does the remote check, which searches every class and section.
            if (existsLocal) new Handler(Looper.getMainLooper()).post(() -> listener.onSrNoCheck(true));
            else {
                if (databaseReference != null) {
                    // Without a local hit, the whole student tree is read and every class and
                    // section is checked. hasChild matches the SR No exactly as passed, untrimmed.
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override public void onDataChange(@NonNull DataSnapshot snapshot) {
                            boolean found = false;
                            for (DataSnapshot classSnap : snapshot.getChildren()) {
                                for (DataSnapshot sectionSnap : classSnap.getChildren()) {
                                    if (sectionSnap.hasChild(srNo)) found = true;
                                }
                            }
                            // Answered from the Firebase callback, which runs on the main thread,
                            // so no Handler is needed.
                            listener.onSrNoCheck(found);
                        }
                        // A failed read answers false.
                        @Override public void onCancelled(@NonNull DatabaseError error) { listener.onSrNoCheck(false); }
                    });
                } else new Handler(Looper.getMainLooper()).post(() -> listener.onSrNoCheck(false));
            }
        });
    }

    /**
     * The id lookup and the write start on the executor. The row is written locally only after
     * Firebase succeeds.
     */
    public void updateStudent(Student student, OnStudentUpdatedListener listener) {
        if (databaseReference == null) { listener.onStudentUpdated(false, "Not logged in."); return; }

        executorService.execute(() -> {
            // Reusing the id of the row with the same SR No makes the later put overwrite it.
            Student oldStudent = studentBox.query().equal(Student_.srNo, student.getSrNo(), QueryBuilder.StringOrder.CASE_INSENSITIVE).equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
            if (oldStudent != null) student.id = oldStudent.id;

            // Writes under the student's current class and section.
            databaseReference.child(student.getClasses()).child(student.getSection()).child(student.getSrNo())
                    .setValue(createFirebaseMap(student))
                    .addOnSuccessListener(aVoid -> executorService.execute(() -> {
                        try {
                            clearDeleteTombstone(student.getClasses(), student.getSection(), student.getSrNo());
                            touchLastDataUpdate();
                            studentBox.put(student);
                            new Handler(Looper.getMainLooper()).post(() -> listener.onStudentUpdated(true, "Updated."));
                        } catch (Exception e) { new Handler(Looper.getMainLooper()).post(() -> listener.onStudentUpdated(false, "Local Error")); }
                    }))
                    .addOnFailureListener(e -> new Handler(Looper.getMainLooper()).post(() -> listener.onStudentUpdated(false, "Failed.")));
        });
    }

    public void updateStudentWithKeyChange(Student newStudent, String oldSrNo, String oldClass, String oldSection, OnStudentUpdatedListener listener) {
        if (databaseReference == null) { listener.onStudentUpdated(false, "Not logged in."); return; }

        executorService.execute(() -> {
            // The old SR No is used for the lookup, since the new one has no local row yet.
            Student oldStudent = studentBox.query().equal(Student_.srNo, oldSrNo, QueryBuilder.StringOrder.CASE_INSENSITIVE).equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
            if (oldStudent != null) newStudent.id = oldStudent.id;

            // Order matters: write the new node, then remove the old node, write its tombstone and
            // clear any tombstone on the new key. The local put reuses the old row's id, so the
            // old row is replaced in place.
            databaseReference.child(newStudent.getClasses()).child(newStudent.getSection()).child(newStudent.getSrNo())
                    .setValue(createFirebaseMap(newStudent))
                    .addOnSuccessListener(aVoid -> databaseReference.child(oldClass).child(oldSection).child(oldSrNo).removeValue()
                            .addOnSuccessListener(aVoid2 -> executorService.execute(() -> {
                                try {
                                    writeDeleteTombstone(oldClass, oldSection, oldSrNo);
                                    clearDeleteTombstone(newStudent.getClasses(), newStudent.getSection(), newStudent.getSrNo());
                                    touchLastDataUpdate();
                                    studentBox.put(newStudent);
                                    new Handler(Looper.getMainLooper()).post(() -> listener.onStudentUpdated(true, "SR No changed."));
                                } catch (Exception e) { new Handler(Looper.getMainLooper()).post(() -> listener.onStudentUpdated(false, "Local Error")); }
                            }))
                            .addOnFailureListener(e -> new Handler(Looper.getMainLooper()).post(() -> listener.onStudentUpdated(false, "Error: " + e.getMessage()))))
                    .addOnFailureListener(e -> new Handler(Looper.getMainLooper()).post(() -> listener.onStudentUpdated(false, "Error: " + e.getMessage())));
        });
    }

    /**
     * Removes the server node first. The tombstone, stamp bump and local removal run only after it
     * succeeds.
     */
    public void deleteStudent(Student student, OnStudentDeletedListener listener) {
        if (databaseReference == null) { listener.onStudentDeleted(false, "Not logged in."); return; }
        databaseReference.child(student.getClasses()).child(student.getSection()).child(student.getSrNo()).removeValue()
                .addOnSuccessListener(aVoid -> executorService.execute(() -> {
                    // The tombstone's timestamp value is newer than other devices' marks, so their
                    // next incremental pull for this section removes the row.
                    writeDeleteTombstone(student.getClasses(), student.getSection(), student.getSrNo());
                    touchLastDataUpdate();
                    // The local row is found by SR No and school, whatever class it is stored
                    // under.
                    Student local = studentBox.query().equal(Student_.srNo, student.getSrNo(), QueryBuilder.StringOrder.CASE_INSENSITIVE).equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
                    if (local != null) studentBox.remove(local);
                    new Handler(Looper.getMainLooper()).post(() -> listener.onStudentDeleted(true, "Deleted."));
                }))
                .addOnFailureListener(e -> new Handler(Looper.getMainLooper()).post(() -> listener.onStudentDeleted(false, "Failed: " + e.getMessage())));
    }

    // --- MAPPER (Using encryption as per your logic) ---
    private Map<String, Object> createFirebaseMap(Student student) {
        // Field names must match what dataholder reads back in the sync methods. Because setValue
        // replaces the node, any field left out here is removed from the server.
        Map<String, Object> data = new HashMap<>();
        data.put("addressPta", student.getAddressPta());
        data.put("classes", student.getClasses());
        data.put("dateOfBirth", student.getDateOfBirth());
        data.put("fatherName", student.getFatherName());
        data.put("mobileNo", student.getMobileNo());
        data.put("motherName", student.getMotherName());
        data.put("section", student.getSection());
        data.put("srNo", student.getSrNo());
        data.put("rollNo", student.getRollNo());
        data.put("bloodGroup", student.getBloodGroup());
        data.put("studentName", student.getStudentName());
        data.put("profileImageId", student.getProfileImageId());

        // Encrypting Embedding using your EncryptionUtils
        if (student.getFaceEmbedding() != null) {
            // Only the encrypted form is written. With no embedding, the key is absent and the
            // stored node loses any previous value.
            String enc = EncryptionUtils.encryptFaceData(student.getFaceEmbedding());
            data.put("faceEmbeddingEncrypted", enc);
        }

        data.put("profileImageModifiedTime", student.getProfileImageModifiedTime());
        // Drives the incremental query's updatedAt range. It is set from the server's clock on
        // every write.
        data.put("updatedAt", ServerValue.TIMESTAMP);
        return data;
    }

    // --- UTILS ---
    private void touchLastDataUpdate() {
        // Written as a server timestamp so all devices compare marks on the server's clock.
        if (schoolId == null || schoolId.isEmpty()) return;
        FirebaseDatabase.getInstance().getReference().child(schoolId).child("last_data_update").setValue(ServerValue.TIMESTAMP);
    }
    // Deletion markers are read by the incremental sync to drop removed students locally
    private void writeDeleteTombstone(String c, String s, String sr) {
        // Any null path part or a missing school id returns without writing, because a null child
        // key cannot form a path.
        if (schoolId == null || schoolId.isEmpty() || c==null || s==null || sr==null) return;
        FirebaseDatabase.getInstance().getReference().child(schoolId).child("school_studnet2_deleted").child(c).child(s).child(sr).setValue(ServerValue.TIMESTAMP);
    }
    private void clearDeleteTombstone(String c, String s, String sr) {
        if (schoolId == null || schoolId.isEmpty() || c==null || s==null || sr==null) return;
        // Removing the marker keeps later incremental pulls from deleting a student who has been
        // re-added.
        FirebaseDatabase.getInstance().getReference().child(schoolId).child("school_studnet2_deleted").child(c).child(s).child(sr).removeValue();
    }
    /**
     * Clears every row in the box without regard to uid and keeps the sync marks. Reads then see
     * an empty cache, which makes them download in full.
     */
    public void deleteAllStudents() { executorService.execute(studentBox::removeAll); }

    /**
     * Sorts in place by trimmed name, ignoring case. Null entries and null names count as "", so
     * they come first; for example, " bob" sorts after "Alice".
     */
    private void sortStudentsByName(List<Student> students) {
        if (students == null) return;
        Collections.sort(students, new Comparator<Student>() {
            @Override
            public int compare(Student o1, Student o2) {
                String n1 = (o1 != null && o1.getStudentName() != null) ? o1.getStudentName().trim() : "";
                String n2 = (o2 != null && o2.getStudentName() != null) ? o2.getStudentName().trim() : "";
                return n1.compareToIgnoreCase(n2);
            }
        });
    }

    /**
     * Returns the rows of one class and section for this school, matched case-insensitively.
     */
    private List<Student> queryLocalStudents(String className, String section) {
        return studentBox.query()
                .equal(Student_.classes, className, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(Student_.section, section, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .find();
    }
    private List<Student> queryAllLocalStudents() {
        return studentBox.query().equal(Student_.uid, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().find();
    }
    /**
     * Example: schoolId "S1", class "5" and section "A" give "students_sync_S1_5_A".
     */
    private String getSectionSyncKey(String className, String section) {
        return "students_sync_" + schoolId + "_" + className + "_" + section;
    }
    /**
     * Returns 0 for a key never written, which the callers treat as never synced.
     */
    private long getLastSyncForKey(String syncKey) {
        return application.getSharedPreferences(SYNC_PREFS, Context.MODE_PRIVATE).getLong(syncKey, 0L);
    }
    private void setLastSyncForKey(String syncKey, long value) {
        SharedPreferences prefs = application.getSharedPreferences(SYNC_PREFS, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, and later reads in this process see the new
        // value at once.
        prefs.edit().putLong(syncKey, value).apply();
    }
}
