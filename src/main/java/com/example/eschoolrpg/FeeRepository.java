/*
 * Keeps each student's fee records in a local ObjectBox store and mirrors them to Firebase
 * Realtime Database under the session's school id, at student_fees/class/section/srNo/feeId. Reads
 * answer from the local store first, then a background sync compares the school-wide
 * last_fees_update stamp with a per-student mark kept in SharedPreferences; only when the stamp is
 * newer does it refetch that student's fees, replace local rows, apply deletion tombstones and
 * report the list again. Saves and deletes write to Firebase first and change the local store,
 * tombstones and the version stamp only after the server confirms. Store work runs on one
 * single-thread executor, and results are posted to the main thread, except early validation
 * failures, which call back on the caller's thread.
 */
package com.example.eschoolrpg;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FeeRepository {

    /**
     * Called with the cached list and then, if the sync gets as far as the tombstone read, a
     * second time with the refreshed list; no second call comes when the stamp shows nothing new,
     * the first two reads are cancelled, or there is no school id.
     */
    public interface OnFeesLoadedListener {
        void onFeesLoaded(List<FeeRecord> fees);
    }

    public interface OnFeeUpdatedListener {
        void onFeeUpdated(boolean success, String message);
    }

    /**
     * SharedPreferences file holding one last-sync mark per key built by getSyncKey.
     */
    private static final String SYNC_PREFS = "fees_sync_meta";

    private final Box<FeeRecord> feeBox;
    private final DatabaseReference feeReference;
    private final DatabaseReference schoolRootReference;
    private final String schoolId;
    private final Application application;
    /**
     * A single thread, so store writes and the steps of each sync run one at a time in submission
     * order.
     */
    private final ExecutorService executorService;

    /**
     * ObjectBoxManager.init runs before get so the store exists before the box is taken; with no
     * school id both references stay null and every network method returns early.
     */
    public FeeRepository(Application application) {
        this.application = application;
        ObjectBoxManager.init(application);
        this.feeBox = ObjectBoxManager.get().boxFor(FeeRecord.class);
        UserSessionManager sessionManager = new UserSessionManager(application);
        this.schoolId = sessionManager.getSchoolId();
        if (this.schoolId != null) {
            this.schoolRootReference = FirebaseDatabase.getInstance().getReference().child(this.schoolId);
            this.feeReference = this.schoolRootReference.child("student_fees");
        } else {
            this.schoolRootReference = null;
            this.feeReference = null;
        }
        this.executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Runs on the executor: posts the cached list newest first, then starts the sync on the same
     * thread, which may post a second list later.
     */
    public void getFees(String className, String section, String srNo, final OnFeesLoadedListener listener) {
        executorService.execute(() -> {
            // Deliver the local cache first
            List<FeeRecord> local = queryLocalFees(className, section, srNo);
            sortByUpdated(local);
            new Handler(Looper.getMainLooper()).post(() -> listener.onFeesLoaded(local));

            // Background sync
            syncFeesIncremental(className, section, srNo, listener);
        });
    }

    /**
     * Fills a missing feeId and createdAt, always refreshes updatedAt and stamps schoolId; these
     * changes land on the caller's record even if validation below rejects it.
     */
    public void upsertFee(FeeRecord record, final OnFeeUpdatedListener listener) {
        if (feeReference == null) {
            listener.onFeeUpdated(false, "Not logged in");
            return;
        }

        if (record.getFeeId() == null || record.getFeeId().trim().isEmpty()) {
            record.setFeeId(UUID.randomUUID().toString());
        }
        long now = System.currentTimeMillis();
        if (record.getCreatedAt() <= 0) {
            record.setCreatedAt(now);
        }
        record.setUpdatedAt(now);
        record.setSchoolId(schoolId);

        // Trimmed values form the Firebase path, so " 5 " and "5" name the same node.
        String className = safe(record.getClassName());
        String section = safe(record.getSection());
        String srNo = safe(record.getSrNo());
        String feeId = safe(record.getFeeId());
        if (className.isEmpty() || section.isEmpty() || srNo.isEmpty() || feeId.isEmpty()) {
            listener.onFeeUpdated(false, "Class, section and SR No required.");
            return;
        }

        // setValue replaces the whole fee node with the map, so fields absent from
        // createFirebaseMap are dropped remotely.
        feeReference
                .child(className)
                .child(section)
                .child(srNo)
                .child(feeId)
                .setValue(createFirebaseMap(record))
                .addOnSuccessListener(unused -> executorService.execute(() -> {
                    // The trimmed values are copied back so the local row matches the remote path,
                    // which matters because queryLocalFees compares class, section and SR No
                    // case-sensitively and exactly.
                    record.setClassName(className);
                    record.setSection(section);
                    record.setSrNo(srNo);
                    feeBox.put(record);
                    // A tombstone left from an earlier delete of this id would make the next sync
                    // remove the re-saved row, so it is cleared.
                    clearDeleteTombstone(className, section, srNo, feeId);
                    // Moving the server stamp puts every device's stored mark behind it, so their
                    // next sync refetches.
                    touchFeesVersion();
                    new Handler(Looper.getMainLooper()).post(() -> listener.onFeeUpdated(true, "Fee saved."));
                }))
                .addOnFailureListener(error ->
                        new Handler(Looper.getMainLooper()).post(() -> listener.onFeeUpdated(false, "Failed: " + error.getMessage())));
    }

    /**
     * The remote node goes first; the local row, tombstone and stamp change only after the server
     * confirms the removal.
     */
    public void deleteFee(FeeRecord record, final OnFeeUpdatedListener listener) {
        if (feeReference == null) {
            listener.onFeeUpdated(false, "Not logged in");
            return;
        }

        String className = safe(record.getClassName());
        String section = safe(record.getSection());
        String srNo = safe(record.getSrNo());
        String feeId = safe(record.getFeeId());
        if (className.isEmpty() || section.isEmpty() || srNo.isEmpty() || feeId.isEmpty()) {
            listener.onFeeUpdated(false, "Invalid fee record.");
            return;
        }

        feeReference
                .child(className)
                .child(section)
                .child(srNo)
                .child(feeId)
                .removeValue()
                .addOnSuccessListener(unused -> executorService.execute(() -> {
                    FeeRecord local = findLocalFee(className, section, srNo, feeId);
                    if (local != null) {
                        feeBox.remove(local);
                    }
                    // The tombstone holds server time, which lets a sync ask only for deletions
                    // newer than its own mark.
                    writeDeleteTombstone(className, section, srNo, feeId);
                    touchFeesVersion();
                    new Handler(Looper.getMainLooper()).post(() -> listener.onFeeUpdated(true, "Fee deleted."));
                }))
                .addOnFailureListener(error ->
                        new Handler(Looper.getMainLooper()).post(() -> listener.onFeeUpdated(false, "Failed: " + error.getMessage())));
    }

    /**
     * Three chained single reads: the school stamp, then this student's fee nodes, then tombstones
     * newer than the stored mark.
     */
    private void syncFeesIncremental(final String className, final String section, final String srNo, final OnFeesLoadedListener listener) {
        if (feeReference == null || schoolRootReference == null) return;

        final String key = getSyncKey(className, section, srNo);
        final long lastSync = getLastSyncForKey(key);

        schoolRootReference.child("last_fees_update").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot metaSnapshot) {
                Long serverUpdatedAt = metaSnapshot.getValue(Long.class);
                // A missing stamp reads as 0.
                long remoteStamp = serverUpdatedAt == null ? 0L : serverUpdatedAt;

                // Skips only for a positive stamp no newer than the mark: lastSync 1500 with
                // remote 1500 skips, while remote 0 (stamp never written) always refetches. The
                // stamp is school-wide, so a change to any student makes every student's next sync
                // refetch.
                if (remoteStamp > 0 && remoteStamp <= lastSync) {
                    return; // Nothing changed globally
                }

                // The stamp read before the fetch is kept, so a write landing during the fetch
                // carries a newer stamp and triggers the next sync.
                final long remoteStampValue = remoteStamp;
                feeReference.child(className).child(section).child(srNo).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Offload parsing to background
                        executorService.execute(() -> {
                            // Keyed by feeId; createFromSnapshot copies over the ids of existing
                            // local rows, so the later put updates them instead of adding
                            // duplicates.
                            Map<String, FeeRecord> remoteRecords = new HashMap<>();
                            if (dataSnapshot.exists()) {
                                for (DataSnapshot child : dataSnapshot.getChildren()) {
                                    FeeRecord record = createFromSnapshot(child, className, section, srNo);
                                    if (record != null) {
                                        remoteRecords.put(record.getFeeId(), record);
                                    }
                                }
                            }

                            List<FeeRecord> localFees = queryLocalFees(className, section, srNo);
                            List<FeeRecord> toDelete = new ArrayList<>();
                            // The remote listing is taken as complete for this student: any local
                            // row whose feeId is not in it is removed.
                            for (FeeRecord local : localFees) {
                                if (!remoteRecords.containsKey(local.getFeeId())) {
                                    toDelete.add(local);
                                }
                            }
                            if (!toDelete.isEmpty()) {
                                feeBox.remove(toDelete);
                            }

                            if (!remoteRecords.isEmpty()) {
                                feeBox.put(new ArrayList<>(remoteRecords.values()));
                            }

                            // orderByValue with startAt(lastSync + 1) returns only tombstones
                            // stamped after the mark; with lastSync 1000 it returns values from
                            // 1001 up.
                            schoolRootReference
                                    .child("student_fees_deleted")
                                    .child(className)
                                    .child(section)
                                    .child(srNo)
                                    .orderByValue()
                                    .startAt(lastSync + 1)
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot deleted) {
                                            executorService.execute(() -> {
                                                if (deleted.exists()) {
                                                    for (DataSnapshot delete : deleted.getChildren()) {
                                                        String feeId = delete.getKey();
                                                        if (feeId == null) continue;
                                                        // Matching is case-insensitive, so a tombstone
                                                        // removes a local row whose path parts differ only
                                                        // in letter case.
                                                        FeeRecord local = findLocalFee(className, section, srNo, feeId);
                                                        if (local != null) feeBox.remove(local);
                                                    }
                                                }
                                                // The sync mark never moves backwards and is the
                                                // server stamp read before the fetch. For example,
                                                // lastSync 1000 and remote 1500 give 1500.
                                                long syncMark = Math.max(remoteStampValue, lastSync);
                                                // The mark advances only once the tombstone read
                                                // succeeds; after a cancelled tombstone read the
                                                // list is still reported but the next call
                                                // refetches.
                                                setLastSyncForKey(key, syncMark);
                                                
                                                List<FeeRecord> finalLocal = queryLocalFees(className, section, srNo);
                                                sortByUpdated(finalLocal);
                                                new Handler(Looper.getMainLooper()).post(() -> listener.onFeesLoaded(finalLocal));
                                            });
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {
                                            // Runs the local query on the thread delivering the
                                            // callback, not on the executor.
                                            List<FeeRecord> finalLocal = queryLocalFees(className, section, srNo);
                                            sortByUpdated(finalLocal);
                                            new Handler(Looper.getMainLooper()).post(() -> listener.onFeesLoaded(finalLocal));
                                        }
                                    });
                        });
                    }

                    // A cancelled fetch ends the sync with no second list and leaves the mark
                    // unchanged.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            // Same for a cancelled stamp read.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Returns null for a missing node or key; class, section and SR No come from the path
     * arguments, not the stored fields, and absent fields become "" or 0.0, or the current time
     * for the two stamps.
     */
    private FeeRecord createFromSnapshot(DataSnapshot child, String className, String section, String srNo) {
        if (child == null || !child.exists()) return null;
        String feeId = child.getKey();
        if (feeId == null) return null;

        String installmentName = child.child("installmentName").getValue(String.class);
        Double totalAmount = child.child("totalAmount").getValue(Double.class);
        Double paidAmount = child.child("paidAmount").getValue(Double.class);
        String dueDate = child.child("dueDate").getValue(String.class);
        String paymentMode = child.child("paymentMode").getValue(String.class);
        String notes = child.child("notes").getValue(String.class);
        Long createdAt = child.child("createdAt").getValue(Long.class);
        Long updatedAt = child.child("updatedAt").getValue(Long.class);

        FeeRecord record = new FeeRecord();
        record.setFeeId(feeId);
        record.setSchoolId(schoolId);
        record.setClassName(className);
        record.setSection(section);
        record.setSrNo(srNo);
        record.setInstallmentName(installmentName == null ? "" : installmentName);
        record.setTotalAmount(totalAmount == null ? 0.0 : totalAmount);
        record.setPaidAmount(paidAmount == null ? 0.0 : paidAmount);
        record.setDueDate(dueDate == null ? "" : dueDate);
        record.setPaymentMode(paymentMode == null ? "" : paymentMode);
        record.setNotes(notes == null ? "" : notes);
        record.setCreatedAt(createdAt == null ? System.currentTimeMillis() : createdAt);
        record.setUpdatedAt(updatedAt == null ? System.currentTimeMillis() : updatedAt);
        // Taking the existing local id makes feeBox.put overwrite that row; this costs one store
        // query per remote child.
        FeeRecord local = findLocalFee(className, section, srNo, feeId);
        if (local != null) record.id = local.id;
        return record;
    }

    /**
     * All five parts match case-insensitively, and the first match wins.
     */
    private FeeRecord findLocalFee(String className, String section, String srNo, String feeId) {
        return feeBox.query()
                .equal(FeeRecord_.schoolId, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeRecord_.className, className, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeRecord_.section, section, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeRecord_.srNo, srNo, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeRecord_.feeId, feeId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .findFirst();
    }

    /**
     * schoolId matches case-insensitively but class, section and SR No must match exactly, so a
     * row stored under section "a" is found by findLocalFee for "A" yet not listed here.
     */
    private List<FeeRecord> queryLocalFees(String className, String section, String srNo) {
        return feeBox.query()
                .equal(FeeRecord_.schoolId, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeRecord_.className, className, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .equal(FeeRecord_.section, section, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .equal(FeeRecord_.srNo, srNo, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .find();
    }

    private void sortByUpdated(List<FeeRecord> fees) {
        // Sorts in place, newest first: a at 100 and b at 200 give Long.compare(200, 100) > 0, so
        // b comes first.
        fees.sort((a, b) -> Long.compare(b.getUpdatedAt(), a.getUpdatedAt()));
    }

    private Map<String, Object> createFirebaseMap(FeeRecord record) {
        // Keys match what createFromSnapshot reads back; the path fields are stored too, though
        // the reader takes them from the path.
        Map<String, Object> value = new HashMap<>();
        value.put("feeId", record.getFeeId());
        value.put("schoolId", record.getSchoolId());
        value.put("srNo", record.getSrNo());
        value.put("className", record.getClassName());
        value.put("section", record.getSection());
        value.put("installmentName", record.getInstallmentName());
        value.put("totalAmount", record.getTotalAmount());
        value.put("paidAmount", record.getPaidAmount());
        value.put("dueDate", record.getDueDate());
        value.put("paymentMode", record.getPaymentMode());
        value.put("notes", record.getNotes());
        value.put("createdAt", record.getCreatedAt());
        value.put("updatedAt", record.getUpdatedAt());
        return value;
    }

    /**
     * The stamp is the server's clock, and syncs on other devices compare it against their own
     * stored marks.
     */
    private void touchFeesVersion() {
        if (schoolId == null || schoolId.isEmpty()) {
            return;
        }
        // No completion listener is attached, so callers are told about success without waiting
        // for this write.
        FirebaseDatabase.getInstance()
                .getReference()
                .child(schoolId)
                .child("last_fees_update")
                .setValue(ServerValue.TIMESTAMP);
    }

    /**
     * The tombstone value is the server timestamp that the sync's orderByValue query compares with
     * its mark.
     */
    private void writeDeleteTombstone(String className, String section, String srNo, String feeId) {
        if (schoolId == null || schoolId.isEmpty()) {
            return;
        }
        FirebaseDatabase.getInstance()
                .getReference()
                .child(schoolId)
                .child("student_fees_deleted")
                .child(className)
                .child(section)
                .child(srNo)
                .child(feeId)
                .setValue(ServerValue.TIMESTAMP);
    }

    /**
     * Removes the tombstone without waiting for the result.
     */
    private void clearDeleteTombstone(String className, String section, String srNo, String feeId) {
        if (schoolId == null || schoolId.isEmpty()) {
            return;
        }
        FirebaseDatabase.getInstance()
                .getReference()
                .child(schoolId)
                .child("student_fees_deleted")
                .child(className)
                .child(section)
                .child(srNo)
                .child(feeId)
                .removeValue();
    }

    /**
     * One mark per school and student, for example "fees_sync_S1_5_A_12".
     */
    private String getSyncKey(String className, String section, String srNo) {
        return "fees_sync_" + schoolId + "_" + className + "_" + section + "_" + srNo;
    }

    /**
     * 0 when never synced, so any positive server stamp forces the first fetch.
     */
    private long getLastSyncForKey(String key) {
        SharedPreferences preferences = application.getSharedPreferences(SYNC_PREFS, Application.MODE_PRIVATE);
        return preferences.getLong(key, 0L);
    }

    private void setLastSyncForKey(String key, long value) {
        SharedPreferences preferences = application.getSharedPreferences(SYNC_PREFS, Application.MODE_PRIVATE);
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Null becomes "" and other values are trimmed, so " 12 " gives "12".
     */
    private String safe(String s) { return s == null ? "" : s.trim(); }
}
