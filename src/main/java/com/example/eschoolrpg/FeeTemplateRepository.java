/*
 * Keeps one school's fee templates in sync between the local ObjectBox box and the school's
 * fees_setup node in Firebase Realtime Database, keyed there by class, section and template id.
 * getTemplates answers from local storage first, then reads the remote node once, makes the local
 * copy match it and answers again. upsertTemplate and deleteTemplate change the remote node first,
 * update the box only after Firebase reports success, and then stamp a last_fees_setup_update time
 * for the school. Box work runs on a single background thread so these steps do not interleave.
 * Listener results are posted to the main thread, except for the early validation failures.
 */
package com.example.eschoolrpg;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FeeTemplateRepository {

    private final Box<FeeTemplateRecord> templateBox;
    /**
     * There is only one worker thread, so local queries, removals and puts from different calls
     * run one after another in submission order.
     */
    private final ExecutorService executorService;
    /**
     * This is null when the session has no school id. Every remote path below hangs off it. When
     * it is null, getTemplates works from local data only, and upsert and delete fail with "Not
     * logged in."
     */
    private final DatabaseReference templateReference;
    /**
     * Filters every local query and is written into each saved record, so rows saved under another
     * school id are not returned.
     */
    private final String schoolId;

    /**
     * Called on the main thread, possibly twice per getTemplates call: once with local data and
     * once after the remote sync.
     */
    public interface OnTemplatesLoadedListener {
        void onTemplatesLoaded(List<FeeTemplateRecord> templates);
    }

    /**
     * When success is false, message carries the reason. Early validation failures are reported
     * synchronously on the caller's thread rather than posted.
     */
    public interface OnTemplateSavedListener {
        void onTemplateSaved(boolean success, String message);
    }

    /**
     * The school id is read once here and kept in a final field, so a later change of session
     * needs a new repository instance.
     */
    public FeeTemplateRepository(Application application) {
        ObjectBoxManager.init(application);
        templateBox = ObjectBoxManager.get().boxFor(FeeTemplateRecord.class);
        UserSessionManager sessionManager = new UserSessionManager(application);
        schoolId = sessionManager.getSchoolId();
        templateReference = schoolId != null
                ? FirebaseDatabase.getInstance().getReference().child(schoolId).child("fees_setup")
                : null;
        executorService = Executors.newSingleThreadExecutor();
    }

    public void getTemplates(String className, String section, OnTemplatesLoadedListener listener) {
        executorService.execute(() -> {
            List<FeeTemplateRecord> local = queryLocal(className, section);
            sortByUpdated(local);
            // The first callback carries local data only, so the caller gets results even when
            // offline or when the remote read later fails.
            new Handler(Looper.getMainLooper()).post(() -> listener.onTemplatesLoaded(local));

            if (templateReference == null) {
                return;
            }

            // This is a one-time read, so later remote changes are not pushed to this listener.
            templateReference.child(className).child(section)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            // Firebase calls back on the main thread. The merge moves back onto
                            // the worker thread so that box access stays serialized with the other
                            // repository tasks.
                            executorService.execute(() -> {
                                Map<String, FeeTemplateRecord> remoteMap = new HashMap<>();
                                // A missing node leaves remoteMap empty, and the steps below then
                                // delete every local template for this class and section.
                                if (snapshot.exists()) {
                                    for (DataSnapshot child : snapshot.getChildren()) {
                                        FeeTemplateRecord item = createFromSnapshot(child, className, section);
                                        if (item != null) {
                                            remoteMap.put(item.getTemplateId(), item);
                                        }
                                    }
                                }

                                // Queried again rather than reusing the first result, because
                                // other tasks may have changed the box in the meantime.
                                List<FeeTemplateRecord> existing = queryLocal(className, section);
                                List<FeeTemplateRecord> toDelete = new ArrayList<>();
                                for (FeeTemplateRecord localItem : existing) {
                                    // The remote copy wins: a local template whose id is absent
                                    // remotely is removed. Example: local ids {a, b} and remote
                                    // {b, c} remove a, update b and insert c.
                                    if (!remoteMap.containsKey(localItem.getTemplateId())) {
                                        toDelete.add(localItem);
                                    }
                                }
                                if (!toDelete.isEmpty()) {
                                    templateBox.remove(toDelete);
                                }
                                if (!remoteMap.isEmpty()) {
                                    // Each record carries the local id of its matching existing
                                    // row (see createFromSnapshot), so put updates those rows
                                    // instead of adding duplicates.
                                    templateBox.put(new ArrayList<>(remoteMap.values()));
                                }

                                List<FeeTemplateRecord> latest = queryLocal(className, section);
                                sortByUpdated(latest);
                                new Handler(Looper.getMainLooper()).post(() -> listener.onTemplatesLoaded(latest));
                            });
                        }

                        // On a cancelled read the box is untouched and the listener gets no second
                        // call.
                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Keep local records.
                        }
                    });
        });
    }

    /**
     * Stamps and validates the passed object in place, writes it remotely to
     * class/section/templateId, and stores it locally only after that write succeeds. The object
     * is changed even when validation then fails: it may already hold a new template id and new
     * timestamps.
     */
    public void upsertTemplate(FeeTemplateRecord template, OnTemplateSavedListener listener) {
        if (templateReference == null) {
            listener.onTemplateSaved(false, "Not logged in.");
            return;
        }

        // A blank id gets a random UUID, so a new template gets its own node instead of
        // overwriting another.
        if (template.getTemplateId() == null || template.getTemplateId().trim().isEmpty()) {
            template.setTemplateId(UUID.randomUUID().toString());
        }
        long now = System.currentTimeMillis();
        // createdAt is kept for existing templates and is set only when unset or non-positive.
        // updatedAt always moves to the current time.
        if (template.getCreatedAt() <= 0) {
            template.setCreatedAt(now);
        }
        template.setUpdatedAt(now);
        template.setSchoolId(schoolId);

        // Trimmed values form the database path. The record is given the trimmed class and section too.
        String className = safe(template.getClassName());
        String section = safe(template.getSection());
        String templateId = safe(template.getTemplateId());

        // Checked after trimming, so a class, section or id made only of whitespace is rejected.
        if (className.isEmpty() || section.isEmpty() || templateId.isEmpty()) {
            listener.onTemplateSaved(false, "Class and section are required.");
            return;
        }
        template.setClassName(className);
        template.setSection(section);

        templateReference.child(className).child(section).child(templateId)
                .setValue(createFirebaseMap(template))
                .addOnSuccessListener(unused -> executorService.execute(() -> {
                    // This must run before templateBox.put. It compares against the copy still
                    // stored under this id, and after the put that copy would already hold the new
                    // class and section. Example: a template stored under class 5, section A and
                    // edited to section B is written to 5/B/id first, then 5/A/id is removed.
                    removeOldRemoteNode(template, className, section, templateId);
                    templateBox.put(template);
                    // The school's last-change time is stamped only after both the remote and
                    // local copies are updated.
                    touchTemplateVersion();
                    new Handler(Looper.getMainLooper()).post(() -> listener.onTemplateSaved(true, "Template saved."));
                }))
                .addOnFailureListener(e -> new Handler(Looper.getMainLooper())
                        .post(() -> listener.onTemplateSaved(false, "Failed: " + e.getMessage())));
    }

    /**
     * Removes the remote node first and deletes the local row only after Firebase confirms the
     * removal.
     */
    public void deleteTemplate(FeeTemplateRecord template, OnTemplateSavedListener listener) {
        if (templateReference == null) {
            listener.onTemplateSaved(false, "Not logged in.");
            return;
        }

        String className = safe(template.getClassName());
        String section = safe(template.getSection());
        String templateId = safe(template.getTemplateId());
        if (className.isEmpty() || section.isEmpty() || templateId.isEmpty()) {
            listener.onTemplateSaved(false, "Invalid template.");
            return;
        }

        templateReference.child(className).child(section).child(templateId)
                .removeValue()
                .addOnSuccessListener(unused -> executorService.execute(() -> {
                    // Found by class, section and id rather than by the passed object's box id, so
                    // a record built elsewhere still finds its row. Finding no row is not an
                    // error.
                    FeeTemplateRecord local = findLocal(className, section, templateId);
                    if (local != null) {
                        templateBox.remove(local);
                    }
                    touchTemplateVersion();
                    new Handler(Looper.getMainLooper()).post(() -> listener.onTemplateSaved(true, "Template deleted."));
                }))
                .addOnFailureListener(e -> new Handler(Looper.getMainLooper())
                        .post(() -> listener.onTemplateSaved(false, "Failed: " + e.getMessage())));
    }

    /**
     * Builds a record from one child of class/section. The node key becomes the template id, and
     * the class and section come from the path rather than from fields stored in the node. Missing
     * text fields become empty strings, a missing amount becomes 0.0, and missing timestamps
     * become the current time.
     */
    private FeeTemplateRecord createFromSnapshot(DataSnapshot snapshot, String className, String section) {
        if (snapshot == null || !snapshot.exists()) {
            return null;
        }
        String templateId = snapshot.getKey();
        if (templateId == null) return null;
        FeeTemplateRecord record = new FeeTemplateRecord();
        record.setTemplateId(templateId);
        record.setSchoolId(schoolId);
        record.setClassName(className);
        record.setSection(section);
        record.setFeeName(nonNull(snapshot.child("feeName").getValue(String.class)));
        Double amount = snapshot.child("amount").getValue(Double.class);
        record.setAmount(amount != null ? amount : 0.0);
        record.setDueDate(nonNull(snapshot.child("dueDate").getValue(String.class)));
        record.setPaymentMode(nonNull(snapshot.child("paymentMode").getValue(String.class)));
        record.setNotes(nonNull(snapshot.child("notes").getValue(String.class)));
        Long createdAt = snapshot.child("createdAt").getValue(Long.class);
        Long updatedAt = snapshot.child("updatedAt").getValue(Long.class);
        record.setCreatedAt(createdAt != null ? createdAt : System.currentTimeMillis());
        record.setUpdatedAt(updatedAt != null ? updatedAt : System.currentTimeMillis());

        // Reuses the local row's id when one exists, so the later put overwrites that row. It
        // reads the box and is only called from the worker thread.
        FeeTemplateRecord existing = findLocal(className, section, templateId);
        if (existing != null) {
            record.id = existing.id;
        }
        return record;
    }

    private List<FeeTemplateRecord> queryLocal(String className, String section) {
        // All three filters ignore case, so class "5a" matches rows saved as "5A".
        // try-with-resources closes the query after find.
        try (Query<FeeTemplateRecord> query = templateBox.query()
                .equal(FeeTemplateRecord_.schoolId, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeTemplateRecord_.className, className, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeTemplateRecord_.section, section, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()) {
            return query.find();
        }
    }

    private FeeTemplateRecord findLocal(String className, String section, String templateId) {
        try (Query<FeeTemplateRecord> query = templateBox.query()
                .equal(FeeTemplateRecord_.schoolId, schoolId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeTemplateRecord_.className, className, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeTemplateRecord_.section, section, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(FeeTemplateRecord_.templateId, templateId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()) {
            // Returns null when nothing matches.
            return query.findFirst();
        }
    }

    /**
     * Deletes the template's remote node at its previous class or section when an edit moved it.
     * Nothing happens when the record was never stored (id not positive, or not in the box) or
     * when its stored class or section is blank. The comparison is exact after trimming, so a
     * change only in letter case also removes the old node.
     */
    private void removeOldRemoteNode(FeeTemplateRecord template, String className, String section, String templateId) {
        if (template.id <= 0) {
            return;
        }
        FeeTemplateRecord previous = templateBox.get(template.id);
        if (previous == null) {
            return;
        }
        String oldClass = safe(previous.getClassName());
        String oldSection = safe(previous.getSection());
        if (oldClass.isEmpty() || oldSection.isEmpty()) {
            return;
        }
        if (!oldClass.equals(className) || !oldSection.equals(section)) {
            // This removal is not awaited, and its result is not reported to the listener.
            templateReference.child(oldClass).child(oldSection).child(templateId).removeValue();
        }
    }

    /**
     * The keys match those read back in createFromSnapshot. templateId, schoolId, className and
     * section are also written, but the reader takes the id from the node key and the class and
     * section from the path.
     */
    private Map<String, Object> createFirebaseMap(FeeTemplateRecord template) {
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", template.getTemplateId());
        map.put("schoolId", template.getSchoolId());
        map.put("className", template.getClassName());
        map.put("section", template.getSection());
        map.put("feeName", template.getFeeName());
        map.put("amount", template.getAmount());
        map.put("dueDate", template.getDueDate());
        map.put("paymentMode", template.getPaymentMode());
        map.put("notes", template.getNotes());
        map.put("createdAt", template.getCreatedAt());
        map.put("updatedAt", template.getUpdatedAt());
        return map;
    }

    /**
     * Writes the current time under the school's last_fees_setup_update node without waiting for
     * the result.
     */
    private void touchTemplateVersion() {
        if (schoolId == null || schoolId.isEmpty()) {
            return;
        }
        FirebaseDatabase.getInstance().getReference().child(schoolId)
                .child("last_fees_setup_update")
                .setValue(System.currentTimeMillis());
    }

    private void sortByUpdated(List<FeeTemplateRecord> list) {
        // Sorts newest first. Long.compare avoids the overflow that subtracting two longs could
        // cause.
        list.sort((a, b) -> Long.compare(b.getUpdatedAt(), a.getUpdatedAt()));
    }

    /**
     * Turns null into an empty string and trims whitespace, so "  5 " becomes "5" for building
     * paths.
     */
    private String safe(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Unlike safe, this leaves the text untrimmed.
     */
    private String nonNull(String value) {
        return value == null ? "" : value;
    }
}
