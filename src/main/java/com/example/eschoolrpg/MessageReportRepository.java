package com.example.eschoolrpg;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.List;

/**
 * Reports are kept in Firebase under <uid>/message_reports and in the local Room table. The UI
 * reads only Room, and Firebase events are copied into it.
 */
public class MessageReportRepository {

    private MessageReportDao messageReportDao;
    private DatabaseReference firebaseDatabase;
    private FirebaseUser currentUser;
    private String uid;
    private ChildEventListener reportsListener;

    /**
     * Without a signed-in user, uid and the Firebase reference stay null. Firebase steps are then
     * skipped, local reads match nothing, and inserts go only to Room.
     */
    public MessageReportRepository(Application application) {
        StudentDatabase db = StudentDatabase.getDatabase(application);
        messageReportDao = db.messageReportDao();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            uid = currentUser.getUid();
            firebaseDatabase = FirebaseDatabase.getInstance().getReference().child(uid).child("message_reports");
            // Call the cleanup method when the repository is created
            deleteOldReports();
        }
    }

    // Get all reports, and start listening for real-time changes from Firebase
    public LiveData<List<MessageReport>> getAllReports() {
        // Listen for real-time changes from Firebase
        if (firebaseDatabase != null && reportsListener == null) {
            // Firebase calls onChildAdded once for each existing child when the listener attaches,
            // which refills Room. REPLACE makes the repeats harmless. Each Room write runs on its
            // own new thread.
            reportsListener = new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                    // This code runs when a new report is added to Firebase
                    new Thread(() -> {
                        MessageReport report = createReportFromSnapshot(dataSnapshot);
                        if (report != null) {
                            messageReportDao.insert(report);
                        }
                    }).start();
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                    // This code runs when a report is modified in Firebase
                    new Thread(() -> {
                        MessageReport report = createReportFromSnapshot(dataSnapshot);
                        if (report != null) {
                            messageReportDao.insert(report);
                        }
                    }).start();
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                    // This code runs when a report is removed from Firebase
                    new Thread(() -> {
                        // Only the key matters for the delete, but the snapshot must still
                        // convert. If it returns null, the local row stays.
                        MessageReport report = createReportFromSnapshot(dataSnapshot);
                        if (report != null) {
                            messageReportDao.delete(report);
                        }
                    }).start();
                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String previousChildName) {}

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {}
            };
            firebaseDatabase.addChildEventListener(reportsListener);
        }
        // Always return the real-time data from the local database
        return messageReportDao.getAllReports(uid);
    }

    // A helper method to convert DataSnapshot to MessageReport object
    private MessageReport createReportFromSnapshot(DataSnapshot dataSnapshot) {
        // Any absent child returns null from getValue. Unboxing that null into timestamp,
        // successCount or failCount throws, the exception is caught, and the method returns null.
        try {
            MessageReport report = new MessageReport();
            // The Firebase key becomes the Room primary key, the same key that insert() writes.
            report.id = dataSnapshot.getKey();
            report.uid = uid;
            report.timestamp = dataSnapshot.child("timestamp").getValue(Long.class);
            report.type = dataSnapshot.child("type").getValue(String.class);
            report.className = dataSnapshot.child("className").getValue(String.class);
            report.section = dataSnapshot.child("section").getValue(String.class);
            report.successCount = dataSnapshot.child("successCount").getValue(Integer.class);
            report.failCount = dataSnapshot.child("failCount").getValue(Integer.class);
            report.failedNumbers = dataSnapshot.child("failedNumbers").getValue(String.class);
            report.nonWhatsappNumbers = dataSnapshot.child("nonWhatsappNumbers").getValue(String.class);
            report.whatsappFailedRetryNumbers = dataSnapshot.child("whatsappFailedRetryNumbers").getValue(String.class);
            report.messageContent = dataSnapshot.child("messageContent").getValue(String.class);
            report.sendingMethod = dataSnapshot.child("sendingMethod").getValue(String.class);
            return report;
        } catch (Exception e) {
            return null;
        }
    }

    public void insert(MessageReport messageReport) {
        // Save to Firebase first
        if (firebaseDatabase != null) {
            // Get a new key for the report
            String key = firebaseDatabase.push().getKey();
            // With no key, the report keeps its UUID and is saved only to Room.
            if (key != null) {
                // Use the same key for both Firebase and the local database
                messageReport.id = key;
                messageReport.uid = uid; // Ensure the uid is set before saving
                // setValue is not awaited, so the Room insert below runs whatever happens here.
                // The listener later delivers the same key and REPLACE overwrites that row.
                firebaseDatabase.child(key).setValue(messageReport);
            }
        }

        // Save to local Room database
        new Thread(() -> messageReportDao.insert(messageReport)).start();
    }

    // Delete all reports from the local database
    public void deleteAllMessageReports() {
        new Thread(() -> {
            // This will delete all reports from the local Room database
            messageReportDao.deleteAll();
        }).start();
    }

    private void deleteOldReports() {
        Calendar calendar = Calendar.getInstance();
        // The cut-off is now minus 30 calendar days in local time. Run at 10:00, it removes
        // reports at or before 10:00 thirty days earlier.
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        long thirtyDaysAgo = calendar.getTimeInMillis();

        // Delete old reports from Firebase
        if (firebaseDatabase != null) {
            // endAt is inclusive, like the <= in the Room delete. Each matching child is removed
            // separately.
            Query oldReportsQuery = firebaseDatabase.orderByChild("timestamp").endAt(thirtyDaysAgo);
            oldReportsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        snapshot.getRef().removeValue();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {}
            });
        }

        // Delete old reports from the local Room database
        new Thread(() -> {
            // This delete has no uid filter, so it also trims other users' local rows.
            messageReportDao.deleteOldReports(thirtyDaysAgo);
        }).start();
    }
}
