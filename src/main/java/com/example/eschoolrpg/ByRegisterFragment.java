/*
 * Lets a user pick a class and section, lists its students sorted by name, marks absentees, and
 * saves the marks under today's attendance node in the Realtime Database. A live listener on that
 * node fills the shared ViewModel's absent set, and the adapter reads that set. Saving replaces
 * earlier "Register" entries with the new absentees. On success it logs staff activity and can
 * hand the absent list to an external messaging app. That app's result rewrites each pending "ms"
 * status and stores a MessageReport. Two fields carry state across these steps: hasUnsavedChanges,
 * which gates leaving the screen and listener refreshes, and afterMessagesAction, which holds a
 * follow-up until the messages finish.
 */
package com.example.eschoolrpg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Acts as the adapter's absent-count listener, so marking rows in the list calls
 * onAbsentCountChanged here.
 */
public class  ByRegisterFragment extends Fragment implements myadapter2.OnAbsentCountChangeListener {

    /**
     * These dropdowns are read through their text, not a selected position, so the text must
     * always match the class and section stored in the ViewModel.
     */
    private AutoCompleteTextView classSpinner, secSpinner;
    private CheckBox smsCheckBox;
    private RecyclerView recView2;
    private myadapter2 adapter2;
    private TextView noDataTextView, selectclass;
    private ProgressBar progressBar;
    /**
     * Found in the host activity, not in this fragment's layout, so it can be null and every use
     * checks for that.
     */
    private TextView absentCountTextView;
    /**
     * Read from the session once in onViewCreated. It is the root key of every database path built
     * below, and an empty value blocks saves and status updates.
     */
    private String schoolId;
    private RAttendanceViewModel viewModel;
    private MessageReportRepository messageReportRepository;
    private UserSessionManager sessionManager;
    /**
     * Set to true by adapter count changes and by failed saves. Cleared when a save is confirmed,
     * when changes are discarded, and after a listener refresh.
     */
    private boolean hasUnsavedChanges = false;
    /** Action held back until the absence messages of the last save have returned a result. */
    private Runnable afterMessagesAction;

    // Firebase objects for listening to attendance changes
    private DatabaseReference attendanceRef;
    /**
     * Kept with attendanceRef so the old listener can be removed before a new class is watched and
     * when the view is destroyed.
     */
    private ValueEventListener attendanceListener;

    private StudentRepository studentRepository;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Only RESULT_OK with data counts as a finished send. Any other
     * result marks pending statuses "Unknown".
     */
    private final ActivityResultLauncher<Intent> messageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    handleSuccessfulMessageResult(result.getData());
                } else {
                    handleIncompleteMessageResult();
                }
                // The result dialogs do not block, so the held action, such as finishing the
                // activity, runs right after they are shown.
                runAfterMessagesAction();
            });

    /** Runs the action held back for the message result, also when no messages are sent. */
    private void runAfterMessagesAction() {
        // The field is cleared before the action runs, so a later failure path or a second result
        // cannot run the same action twice.
        Runnable pending = afterMessagesAction;
        afterMessagesAction = null;
        if (pending != null) pending.run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_by_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the selected class, section and absent set outlive this view
        // and can be restored below.
        viewModel = new ViewModelProvider(requireActivity()).get(RAttendanceViewModel.class);
        sessionManager = new UserSessionManager(requireContext());
        schoolId = sessionManager.getSchoolId();
        messageReportRepository = new MessageReportRepository(requireActivity().getApplication());
        studentRepository = new StudentRepository(requireActivity().getApplication());


        recView2 = view.findViewById(R.id.recView2);
        recView2.setLayoutManager(new LinearLayoutManager(getContext()));
        classSpinner = view.findViewById(R.id.uspinnerClass);
        secSpinner = view.findViewById(R.id.uspinnerSection);
        smsCheckBox = view.findViewById(R.id.smsCheckBox);
        selectclass = view.findViewById(R.id.selectClass);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        progressBar = view.findViewById(R.id.progressBar);
        absentCountTextView = requireActivity().findViewById(R.id.absent_count_text_view);



        // Without this permission the checkbox is hidden, and an unchecked hidden box means saves
        // never send messages.
        if (sessionManager.hasPermission("send_absent_student_message")) {
            smsCheckBox.setVisibility(View.VISIBLE);
        } else {
            smsCheckBox.setVisibility(View.GONE);
        }

        ArrayAdapter<CharSequence> classAdapter = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_class, R.layout.custom_spinner_item);
        classSpinner.setAdapter(classAdapter);
        ArrayAdapter<CharSequence> sectionAdapter = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_section, R.layout.custom_spinner_item);
        secSpinner.setAdapter(sectionAdapter);

        // Restores the previous selection without filtering the dropdowns (false), then reloads
        // its list.
        if (viewModel.getSelectedClass() != null && !viewModel.getSelectedClass().isEmpty()) {
            classSpinner.setText(viewModel.getSelectedClass(), false);
            secSpinner.setText(viewModel.getSelectedSection(), false);
            updateStudentList();
        } else {
            // Shows section "A" as a default but does not store it in the ViewModel, so no list
            // loads until a class is picked.
            secSpinner.setText("A", false);
        }

        // Shared by both dropdowns, and it reads both texts because picking in one changes only
        // that one.
        AdapterView.OnItemClickListener itemSelectedListener = (parent, v, position, id) -> {
            String selectedClass = classSpinner.getText().toString();
            String selectedSection = secSpinner.getText().toString();
            boolean selectionChanged = !selectedClass.equals(viewModel.getSelectedClass()) || !selectedSection.equals(viewModel.getSelectedSection());

            if (selectionChanged && hasUnsavedChanges) {
                // Puts the texts back to the loaded selection while the dialog is open. If the
                // user cancels, the dropdowns still match the list on screen. The new choice is
                // kept in the lambda.
                classSpinner.setText(viewModel.getSelectedClass(), false);
                secSpinner.setText(viewModel.getSelectedSection(), false);
                // With Save, this runs after the save request, or after the message result when
                // messages are sent. With Discard it runs at once.
                showUnsavedChangesDialog(() -> {
                    classSpinner.setText(selectedClass, false);
                    secSpinner.setText(selectedSection, false);
                    viewModel.setSelectedClass(selectedClass);
                    viewModel.setSelectedSection(selectedSection);
                    updateStudentList();
                });
            } else if (selectionChanged) {
                viewModel.setSelectedClass(selectedClass);
                viewModel.setSelectedSection(selectedSection);
                updateStudentList();
            }
            // If the selection hasn't changed, do nothing
        };
        classSpinner.setOnItemClickListener(itemSelectedListener);
        secSpinner.setOnItemClickListener(itemSelectedListener);

        Button attSubmit = view.findViewById(R.id.attsubmit);
        // A plain submit has no follow-up action.
        attSubmit.setOnClickListener(v -> saveAttendance(null));

        viewModel.getAbsentStudentIds().observe(getViewLifecycleOwner(), absentIds -> {
            if (absentIds != null) {
                updateAbsentCount(absentIds.size());
            }
        });


        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (hasUnsavedChanges) {
                    showUnsavedChangesDialog(() -> requireActivity().finish());
                } else {
                    requireActivity().finish();
                }
            }
        };
        // Tied to the view lifecycle, so the callback is removed together with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count view belongs to the activity, so it is made visible again on each resume of
        // this fragment.
        if (absentCountTextView != null) {
            absentCountTextView.setVisibility(View.VISIBLE);
        }
    }

    private void saveAttendance(final Runnable onSaveComplete) {
        // No adapter means no student list has loaded yet, so there is nothing to save.
        if (adapter2 == null) return;
        // The absent list is taken before the dialog opens, and the Yes handler uses this list.
        List<dataholder2forAttendance> absentStudents = adapter2.getAbsentStudents();

        String dialogMessage;
        if (absentStudents.isEmpty()) {
            dialogMessage = "All students are present. This will clear any previously marked absentees for this class today. Continue?";
        } else {
            dialogMessage = "Total Absent Students = " + absentStudents.size();
        }

        new AlertDialog.Builder(getContext())
                .setTitle("Save Student Attendance")
                .setMessage(dialogMessage)
                .setPositiveButton("Yes", (dialog, which) -> {
                    boolean sendSms = smsCheckBox.isChecked();
                    // The follow-up is held only when messages will go out. For example, SMS
                    // checked with 3 absentees holds it until the message result. SMS checked with
                    // 0 absentees leaves it null, so it runs below at once.
                    afterMessagesAction = sendSms && !absentStudents.isEmpty() ? onSaveComplete : null;
                    // Asynchronous: the database read and write finish after this handler returns.
                    saveInitialAttendanceData(absentStudents, sendSms);
                    // Cleared right away; failure paths in saveInitialAttendanceData set it back
                    // to true.
                    hasUnsavedChanges = false;

                    if (sendSms && !absentStudents.isEmpty()) {
                        Toast.makeText(getContext(), "Attendance saved. Now sending messages...", Toast.LENGTH_SHORT).show();
                    } else if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                        updateAbsentCount(absentStudents.size());
                    }
                    // Runs right after the save request is issued, not after the database write
                    // completes. When messages are sent, it waits for the message result instead.
                    if (onSaveComplete != null && afterMessagesAction == null) {
                        onSaveComplete.run();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Writes the absent list into today's node at
     * schoolId/attendance/yyyy/MM/dd-MM-yyyy/class/section. It reads the node first so old
     * "Register" entries can be removed in the same update.
     */
    private void saveInitialAttendanceData(List<dataholder2forAttendance> absentStudents, boolean messagesSent) {
        Date currentDate = new Date();
        // Locale.US keeps the digits and format the same on any device locale, so every method
        // here builds the same path for the same day.
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(currentDate);
        String year = new SimpleDateFormat("yyyy", Locale.US).format(currentDate);
        String month = new SimpleDateFormat("MM", Locale.US).format(currentDate);
        String selectedClass = viewModel.getSelectedClass();
        String selectedSection = viewModel.getSelectedSection();

        if (schoolId == null || schoolId.isEmpty() || selectedClass == null || selectedClass.isEmpty() || selectedSection == null || selectedSection.isEmpty()) {
            Toast.makeText(getContext(), "Cannot save attendance. School context missing.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The application context is kept for the toasts in the callbacks, which may run after
        // this fragment's view is gone.
        Context appContext = requireContext().getApplicationContext();

        DatabaseReference classAttendanceRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("attendance").child(year).child(month).child(date)
                .child(selectedClass).child(selectedSection);

        // A single read, not a live one, used only to find the entries to delete.
        classAttendanceRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Map<String, Object> updates = new HashMap<>();

                // Delete old "Register" entries
                for (DataSnapshot ds : snapshot.getChildren()) {
                    String method = ds.child("m").getValue(String.class);
                    if ("Register".equals(method)) {
                        updates.put(ds.getKey(), null);
                    }
                }

                // Add new data with MINIMAL keys
                for (dataholder2forAttendance student : absentStudents) {
                    Map<String, Object> minimalData = new HashMap<>();
                    minimalData.put("n", student.getStudentName());
                    minimalData.put("s", "Absent");
                    minimalData.put("m", "Register");
                    // Device clock in milliseconds, taken per student.
                    minimalData.put("t", System.currentTimeMillis());

                    if (messagesSent) {
                        minimalData.put("ms", "Pending");
                        minimalData.put("mm", getSendingMethod());
                    }
                    // Keyed by SrNo, so two absentees with the same SrNo leave one entry.
                    updates.put(student.getSrNo(), minimalData);
                }
                // Written even with no absentees. Then the update holds only deletions and this
                // flag, which clears the day's register absentees.
                updates.put("_isSubmitted", true);

                // updateChildren applies all deletions and writes in one atomic multi-path update.
                classAttendanceRef.updateChildren(updates)
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                // Restored so that leaving the screen or changing class asks again
                                // about unsaved changes.
                                hasUnsavedChanges = true;
                                Toast.makeText(appContext, "Failed to update attendance.", Toast.LENGTH_SHORT).show();
                                // Releases any held follow-up, because no message result will come
                                // after a failed save.
                                runAfterMessagesAction();
                                return;
                            }
                            Toast.makeText(appContext, "Attendance updated successfully.", Toast.LENGTH_SHORT).show();
                            logStaffAttendanceActivity(selectedClass, selectedSection, date, absentStudents.size(), messagesSent);
                            // Sent after the save, so the save's "Pending" cannot overwrite a "Failed" status.
                            if (messagesSent && !absentStudents.isEmpty()) sendMessagesToStudents(absentStudents);
                        });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read writes nothing, so the changes are marked unsaved again and any
                // held action is released.
                hasUnsavedChanges = true;
                Toast.makeText(appContext, "Failed to save attendance.", Toast.LENGTH_SHORT).show();
                runAfterMessagesAction();
            }
        });
    }

    /**
     * Records who marked attendance, only for the "staff" role and a signed-in user, as a new
     * pushed child of staff_activity.
     */
    private void logStaffAttendanceActivity(String selectedClass, String selectedSection, String date, int absentCount, boolean messagesSent) {
        String userRole = sessionManager.getUserRole();
        if (!"staff".equals(userRole)) {
            return;
        }

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null || schoolId == null) return;

        DatabaseReference activityRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("staff_activity");
        // push() makes a unique key on the client, with no network call.
        String activityId = activityRef.push().getKey();

        Map<String, Object> activityData = new HashMap<>();
        activityData.put("heading", "Attendance Marked");
        activityData.put("staffEmail", currentUser.getEmail());
        activityData.put("staffUid", currentUser.getUid());

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("Class", selectedClass + " - " + selectedSection);
        dataMap.put("Date", date);
        dataMap.put("Absent Students", absentCount);
        if (messagesSent) {
            dataMap.put("Action", "Absent student messages sent.");
        }

        activityData.put("data", dataMap);
        activityData.put("timestamp", System.currentTimeMillis());
        // Sixty days in milliseconds: 60 × 24 × 60 × 60 × 1000 = 5,184,000,000. The L suffix keeps
        // the product in long, because it exceeds the int maximum of about 2.1 billion.
        activityData.put("expiryTimestamp", System.currentTimeMillis() + (60L * 24 * 60 * 60 * 1000));

        if (activityId != null) {
            activityRef.child(activityId).setValue(activityData);
        }
    }

    /**
     * Reads counts and number lists from the messaging app's result extras. Counts default to 0
     * when an extra is missing.
     */
    private void handleSuccessfulMessageResult(Intent data) {
        int successCount = data.getIntExtra("com.example.eschoolrpg.SUCCESS_COUNT", 0);
        int failCount = data.getIntExtra("com.example.eschoolrpg.FAIL_COUNT", 0);
        ArrayList<String> failedNumbers = data.getStringArrayListExtra("com.example.eschoolrpg.FAILED_NUMBERS");
        ArrayList<String> nonWhatsappNumbers = data.getStringArrayListExtra("com.example.eschoolrpg.NON_WHATSAPP_NUMBERS");
        ArrayList<String> retryNumbers = data.getStringArrayListExtra("com.example.eschoolrpg.WHATSAPP_FAILED_RETRY");

        // A missing failed list becomes empty, so every pending student is set "Successful".
        // Passing null would set them "Unknown".
        if (failedNumbers == null) {
            failedNumbers = new ArrayList<>();
        }
        updateStatusInFirebase(failedNumbers);

        // The lists are joined with ", " for storage in the report, and the dialog lists them one
        // per line.
        String failedNumbersStr = String.join(", ", failedNumbers);
        String nonWhatsappStr = nonWhatsappNumbers != null ? String.join(", ", nonWhatsappNumbers) : "";
        String retryNumbersStr = retryNumbers != null ? String.join(", ", retryNumbers) : "";

        SharedPreferences settings = requireContext().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE);
        String absentMessageFormat = settings.getString("absent_message", "");

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user no report is stored and no dialog is shown, though the status
        // update above has already been issued.
        if (currentUser == null) return;
        String uid = currentUser.getUid();

        MessageReport report = new MessageReport(uid, System.currentTimeMillis(), "Absent Student",
                viewModel.getSelectedClass(), viewModel.getSelectedSection(), successCount, failCount,
                failedNumbersStr, nonWhatsappStr, retryNumbersStr, absentMessageFormat, getSendingMethod());
        messageReportRepository.insert(report);

        displayResultDialog(successCount, failCount, failedNumbers, nonWhatsappNumbers, retryNumbers);
    }

    /**
     * Called for a cancelled or data-less result. Null makes updateStatusInFirebase write
     * "Unknown" on every pending entry.
     */
    private void handleIncompleteMessageResult() {
        updateStatusInFirebase(null);
        new AlertDialog.Builder(getContext())
                .setTitle("Message Sending Incomplete")
                .setMessage("Attendance was saved, but the messaging app did not return a result. Status has been updated to \"Unknown\".")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Finds today's entries with ms "Pending" and resolves each student's mobile number by SrNo
     * from the repository. It writes "Failed" when that number is in the list and "Successful"
     * otherwise. A null list writes "Unknown" for all of them.
     */
    private void updateStatusInFirebase(@Nullable ArrayList<String> failedNumbers) {
        Date currentDate = new Date();
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(currentDate);
        String year = new SimpleDateFormat("yyyy", Locale.US).format(currentDate);
        String month = new SimpleDateFormat("MM", Locale.US).format(currentDate);
        String selectedClass = viewModel.getSelectedClass();
        String selectedSection = viewModel.getSelectedSection();

        if (schoolId == null || schoolId.isEmpty() || selectedClass == null || selectedClass.isEmpty() || selectedSection == null || selectedSection.isEmpty()) {
            return;
        }

        DatabaseReference attendanceRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("attendance").child(year).child(month).child(date)
                .child(selectedClass).child(selectedSection);

        // The query returns only children whose "ms" equals "Pending", so entries already resolved
        // keep their status.
        attendanceRef.orderByChild("ms").equalTo("Pending").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    return;
                }

                // Fetch students to get their mobile numbers
                studentRepository.getStudents(selectedClass, selectedSection, students -> {
                    for (DataSnapshot studentSnapshot : snapshot.getChildren()) {
                        String studentSrNo = studentSnapshot.getKey();
                        String mobileNo = null;

                        // Find the corresponding student in the local list
                        for (Student student : students) {
                            if (student.getSrNo().equals(studentSrNo)) {
                                mobileNo = student.getMobileNo();
                            }
                        }

                        String newStatus;
                        if (failedNumbers == null) {
                            newStatus = "Unknown";
                        } else if (mobileNo != null && failedNumbers.contains(mobileNo)) {
                            newStatus = "Failed";
                        } else {
                            newStatus = "Successful";
                        }
                        studentSnapshot.getRef().child("ms").setValue(newStatus);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    /**
     * Builds the summary text and adds the retry buttons only for lists that are non-empty.
     */
    private void displayResultDialog(int successCount, int failCount, ArrayList<String> failedNumbers, ArrayList<String> nonWhatsappNumbers, ArrayList<String> retryNumbers) {
        StringBuilder resultMessage = new StringBuilder("Message Sending Complete\n\n");
        resultMessage.append("Successful: ").append(successCount).append("\n");
        resultMessage.append("Failed: ").append(failCount);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Message Result")
                .setPositiveButton("OK", null);

        if (failCount > 0 && failedNumbers != null && !failedNumbers.isEmpty()) {
            resultMessage.append("\n\nFailed Numbers:\n").append(String.join("\n", failedNumbers));
            // Offered only when failCount is positive and failed numbers came back; it resends
            // those numbers by SMS.
            builder.setNeutralButton("Send SMS to Failed", (dialog, which) -> sendSmsToFailedNumbers(failedNumbers));
        }

        if (nonWhatsappNumbers != null && !nonWhatsappNumbers.isEmpty()){
            resultMessage.append("\n\nNon-WhatsApp Numbers:\n").append(String.join("\n", nonWhatsappNumbers));
        }

        if(retryNumbers != null && !retryNumbers.isEmpty()){
            resultMessage.append("\n\nRetryable (WhatsApp opened but failed):\n").append(String.join("\n", retryNumbers));
            // Offered for numbers where WhatsApp opened but sending failed; it resends through the
            // configured message type.
            builder.setNegativeButton("Retry WhatsApp to Failed", (dialog,which)-> retryWhatsAppToFailedNumbers(retryNumbers));
        }

        builder.setMessage(resultMessage.toString()).show();
    }

    /**
     * Turns the absent list into parallel phone-number and message lists and launches the external
     * messaging app. Every path that does not launch it releases the held follow-up action.
     */
    private void sendMessagesToStudents(List<dataholder2forAttendance> absentStudents) {
        SharedPreferences settings = requireContext().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE);
        String messageType = settings.getString("message_type_string", "sms");
        String absentMessageFormat = settings.getString("absent_message", "");
        String schoolShortName = settings.getString("school_short_name", "");

        // Without a message template nothing is sent. The settings screen is opened, and the held
        // action runs because no result will come.
        if (absentMessageFormat.isEmpty()) {
            Toast.makeText(getContext(), "Please set an absent message in settings first.", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getContext(), MessageSettingsActivity.class));
            runAfterMessagesAction();
            return;
        }

        List<dataholder2forAttendance> studentsToSend = new ArrayList<>();
        List<dataholder2forAttendance> studentsWithInvalidNumbers = new ArrayList<>();

        for (dataholder2forAttendance student : absentStudents) {
            // A number counts as invalid when null, blank, or under 10 characters after trimming.
            // For example " 12345 " trims to 5 characters. Only length is checked, not digits.
            if (student.getMobileNo() == null || student.getMobileNo().trim().isEmpty() || student.getMobileNo().trim().length() < 10) {
                studentsWithInvalidNumbers.add(student);
            } else {
                studentsToSend.add(student);
            }
        }

        if (!studentsWithInvalidNumbers.isEmpty()) {
            // These were saved as "Pending" but will never be sent, so they are marked "Failed"
            // now.
            updateStatusForInvalidNumberStudents(studentsWithInvalidNumbers, "Failed");
        }

        if (studentsToSend.isEmpty()) {
            Toast.makeText(getContext(), "No absent students with valid mobile numbers to send messages.", Toast.LENGTH_LONG).show();
            runAfterMessagesAction();
            return;
        }

        ArrayList<String> phoneNumbers = new ArrayList<>();
        ArrayList<String> messages = new ArrayList<>();

        for (dataholder2forAttendance student : studentsToSend) {
            phoneNumbers.add(student.getMobileNo());
            // replace swaps every occurrence of each placeholder, so a template that uses
            // "[Student Name]" twice gets the name twice.
            String personalizedMessage = absentMessageFormat
                    .replace("[Student Name]", student.getStudentName())
                    .replace("[School Short Name]", schoolShortName);
            messages.add(personalizedMessage);
        }

        // The intent is tied to the messaging app's package. phoneNumbers and messages match by
        // index.
        Intent intent = new Intent();
        intent.setPackage("com.example.smsmanager");
        intent.putExtra("message_type", messageType);

        if (Objects.equals(messageType, "whatsapp")) {
            String versionKey = settings.getString("whatsapp_version_string", "personal");
            // The "business" setting selects the business WhatsApp package; any other value
            // selects the personal one.
            String packageName = Objects.equals(versionKey, "business") ? "com.whatsapp.w4b" : "com.whatsapp";
            intent.putExtra("whatsapp_package", packageName);
            intent.putExtra("com.example.smsmanager.REQUIRE_REAL_STATUS", true);
        } else {
            // Only SMS sends pass a SIM choice, and 1 is used when none is stored.
            int simSelection = settings.getInt("sim_selection", 1);
            intent.putExtra("sim_selection", simSelection);
        }

        intent.putStringArrayListExtra("phoneNumbers", phoneNumbers);
        intent.putStringArrayListExtra("messages", messages);
        intent.setAction("com.example.smsmanager.SEND_MESSAGES");

        // Launching only when an activity resolves avoids an exception from startActivity when the
        // app is missing.
        if (requireActivity().getPackageManager().resolveActivity(intent, 0) != null) {
            messageLauncher.launch(intent);
        } else {
            showAppNotFoundDialog();
            runAfterMessagesAction();
        }
    }

    private void showAppNotFoundDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Messaging App Not Found")
                .setMessage("The required messaging app (com.example.smsmanager) is not installed.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Resends to students whose mobile number is in the failed list, always as SMS whatever the
     * configured type. Those students go back to "Pending" so the next result updates them.
     */
    private void sendSmsToFailedNumbers(ArrayList<String> failedNumbers) {
        Date currentDate = new Date();
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(currentDate);
        String selectedClass = viewModel.getSelectedClass();
        String selectedSection = viewModel.getSelectedSection();

        if (schoolId == null || schoolId.isEmpty() || selectedClass == null || selectedClass.isEmpty() || selectedSection == null || selectedSection.isEmpty()) {
            return;
        }

        studentRepository.getStudents(selectedClass, selectedSection, students -> {
            List<dataholder2forAttendance> failedStudents = new ArrayList<>();
            for (Student student : students) {
                // Matching is by number, so two students sharing a failed number are both resent.
                if (failedNumbers.contains(student.getMobileNo())) {
                    failedStudents.add(new dataholder2forAttendance(
                            student.getAddressPta(), student.getClasses(), student.getSection(),
                            student.getSrNo(), student.getRollNo(), student.getStudentName(), student.getMobileNo()
                    ));
                }
            }

            if (failedStudents.isEmpty()) {
                return;
            }

            SharedPreferences settings = requireContext().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE);
            String absentMessageFormat = settings.getString("absent_message", "");
            String schoolShortName = settings.getString("school_short_name", "");

            ArrayList<String> phoneNumbers = new ArrayList<>();
            ArrayList<String> messages = new ArrayList<>();

            for (dataholder2forAttendance student : failedStudents) {
                phoneNumbers.add(student.getMobileNo());
                String personalizedMessage = absentMessageFormat
                        .replace("[Student Name]", student.getStudentName())
                        .replace("[School Short Name]", schoolShortName);
                messages.add(personalizedMessage);
            }

            Intent intent = new Intent();
            intent.setPackage("com.example.smsmanager");
            intent.putExtra("message_type", "sms");
            intent.putStringArrayListExtra("phoneNumbers", phoneNumbers);
            intent.putStringArrayListExtra("messages", messages);
            intent.setAction("com.example.smsmanager.SEND_MESSAGES");
            // Pending again, so this send's result updates these students.
            updateStatusForInvalidNumberStudents(failedStudents, "Pending");
            messageLauncher.launch(intent);
        });
    }

    /**
     * Finds students whose numbers are in the retry list, sets them back to "Pending", and sends
     * again through sendMessagesToStudents with the configured message type.
     */
    private void retryWhatsAppToFailedNumbers(ArrayList<String> retryNumbers) {
        String selectedClass = viewModel.getSelectedClass();
        String selectedSection = viewModel.getSelectedSection();

        if (selectedClass == null || selectedSection == null) {
            return;
        }

        studentRepository.getStudents(selectedClass, selectedSection, students -> {
            List<dataholder2forAttendance> retryStudents = new ArrayList<>();
            for (Student student : students) {
                if (retryNumbers.contains(student.getMobileNo())) {
                    retryStudents.add(new dataholder2forAttendance(
                            student.getAddressPta(), student.getClasses(), student.getSection(),
                            student.getSrNo(), student.getRollNo(), student.getStudentName(), student.getMobileNo()
                    ));
                }
            }
            if (!retryStudents.isEmpty()) {
                updateStatusForInvalidNumberStudents(retryStudents, "Pending");
                sendMessagesToStudents(retryStudents);
            }
        });
    }

    /**
     * Writes the given status into "ms" for each listed student under today's node, skipping
     * students with no SrNo. setValue creates the child if it does not exist.
     */
    private void updateStatusForInvalidNumberStudents(List<dataholder2forAttendance> studentsWithInvalidNumbers, String status) {
        Date currentDate = new Date();
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(currentDate);
        String year = new SimpleDateFormat("yyyy", Locale.US).format(currentDate);
        String month = new SimpleDateFormat("MM", Locale.US).format(currentDate);
        String selectedClass = viewModel.getSelectedClass();
        String selectedSection = viewModel.getSelectedSection();

        if (schoolId == null || schoolId.isEmpty() || selectedClass == null || selectedClass.isEmpty() || selectedSection == null || selectedSection.isEmpty()) {
            return;
        }

        DatabaseReference attendanceRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("attendance").child(year).child(month).child(date)
                .child(selectedClass).child(selectedSection);

        for (dataholder2forAttendance student : studentsWithInvalidNumbers) {
            if (student.getSrNo() != null) {
                DatabaseReference studentRef = attendanceRef.child(student.getSrNo());
                studentRef.child("ms").setValue(status);
            }
        }
    }

    /**
     * Loads the selected class and section from the repository and rebuilds the list. With no
     * selection it shows the prompt and hides the list and bottom bar.
     */
    private void updateStudentList() {
        String selectedClass = viewModel.getSelectedClass();
        String selectedSection = viewModel.getSelectedSection();

        if (selectedClass == null || selectedClass.isEmpty() || selectedSection == null || selectedSection.isEmpty()) {
            selectclass.setVisibility(View.VISIBLE);
            recView2.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.GONE);
            requireView().findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            updateAbsentCount(0);
            return;
        }

        selectclass.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        recView2.setVisibility(View.GONE);

        studentRepository.getStudents(selectedClass, selectedSection, students -> {
            // The repository answers asynchronously, and the view may have been destroyed by then.
            if (getView() == null) return;
            progressBar.setVisibility(View.GONE);
            if (students != null && !students.isEmpty()) {
                // Sorts by name ignoring case, treating a null name as "", so those students come
                // first.
                Collections.sort(students, new Comparator<Student>() {
                    @Override
                    public int compare(Student s1, Student s2) {
                        String name1 = s1.getStudentName() != null ? s1.getStudentName() : "";
                        String name2 = s2.getStudentName() != null ? s2.getStudentName() : "";
                        return name1.compareToIgnoreCase(name2);
                    }
                });
                noDataTextView.setVisibility(View.GONE);
                recView2.setVisibility(View.VISIBLE);
                requireView().findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
                List<dataholder2forAttendance> studentList = new ArrayList<>();
                for (Student student : students) {
                    studentList.add(new dataholder2forAttendance(student.getAddressPta(), student.getClasses(), student.getDateOfBirth(), student.getFatherName(), student.getMobileNo(), student.getMotherName(), student.getSection(), student.getSrNo(), student.getRollNo(), student.getStudentName()));
                }
                // Each load shows its own list; the attendance listener only refreshes the marks.
                createAdapter(studentList);
                fetchAndApplyTodaysAttendance(studentList);
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
                recView2.setVisibility(View.GONE);
                requireView().findViewById(R.id.bottom_bar).setVisibility(View.GONE);
                updateAbsentCount(0);
            }
        });
    }

    /**
     * Watches today's node for the selected class and section and copies its marks into the
     * ViewModel, refreshing the list on every change.
     */
    private void fetchAndApplyTodaysAttendance(final List<dataholder2forAttendance> studentList) {
        Date currentDate = new Date();
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(currentDate);
        String year = new SimpleDateFormat("yyyy", Locale.US).format(currentDate);
        String month = new SimpleDateFormat("MM", Locale.US).format(currentDate);
        String selectedClass = viewModel.getSelectedClass();
        String selectedSection = viewModel.getSelectedSection();

        // Without a school or class no path can be built, so the list is shown without marks.
        if (schoolId == null || schoolId.isEmpty() || selectedClass == null || selectedClass.isEmpty()) {
            createAdapter(studentList);
            return;
        }

        // Removes the old listener so only one class and section is watched at a time.
        if (attendanceRef != null && attendanceListener != null) {
            attendanceRef.removeEventListener(attendanceListener);
        }

        attendanceRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("attendance").child(year).child(month).child(date)
                .child(selectedClass).child(selectedSection);

        attendanceListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Remote changes are ignored while the user has unsaved edits, so a refresh cannot
                // wipe marks made on screen.
                if (hasUnsavedChanges) {
                    return;
                }

                // The set is rebuilt from scratch on each change. "Absent" entries go into the
                // absent set and "Present" entries with method "Face" get their own mark. Other
                // children, such as "_isSubmitted", have no matching status and are skipped.
                viewModel.clearAbsentStudents();
                if (snapshot.exists()) {
                    for (DataSnapshot studentSnapshot : snapshot.getChildren()) {
                        String status = studentSnapshot.child("s").getValue(String.class);
                        String method = studentSnapshot.child("m").getValue(String.class);

                        if ("Absent".equals(status)) {
                            viewModel.setStudentAbsent(studentSnapshot.getKey());
                        } else if ("Present".equals(status) && "Face".equals(method)) {
                            viewModel.setStudentPresentByFace(studentSnapshot.getKey());
                        }
                    }
                }

                // Normally the adapter already exists, because updateStudentList creates it before
                // this listener is added.
                if (adapter2 == null) {
                    createAdapter(studentList);
                } else {
                    adapter2.notifyDataSetChanged();
                    Set<String> absentIds = viewModel.getAbsentStudentIds().getValue();
                    if (absentIds != null) {
                        updateAbsentCount(absentIds.size());
                    }
                }

                // A refresh is not a user edit, so the flag ends cleared.
                hasUnsavedChanges = false;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a read error the list still appears, just without today's marks.
                if (adapter2 == null) {
                    createAdapter(studentList);
                }
            }
        };
        attendanceRef.addValueEventListener(attendanceListener);
    }

    /**
     * A new adapter is created for each call, with this fragment as its count listener. After
     * setInitialising(false), count changes count as user edits and set hasUnsavedChanges.
     */
    private void createAdapter(List<dataholder2forAttendance> studentList) {
        adapter2 = new myadapter2(getContext(), studentList, viewModel, this);
        recView2.setAdapter(adapter2);
        Set<String> absentIds = viewModel.getAbsentStudentIds().getValue();
        if (absentIds != null) {
            updateAbsentCount(absentIds.size());
        }
        adapter2.setInitialising(false); // Initialization is complete
    }

    /**
     * The label stored with each absent entry and message report. It follows the same settings as
     * the package choice in sendMessagesToStudents.
     */
    private String getSendingMethod() {
        SharedPreferences settings = requireContext().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE);
        String messageType = settings.getString("message_type_string", "sms");

        if (Objects.equals(messageType, "whatsapp")) {
            String versionKey = settings.getString("whatsapp_version_string", "personal");
            return Objects.equals(versionKey, "business") ? "WhatsApp Business" : "WhatsApp";
        } else {
            return "SMS";
        }
    }

    @Override
    public void onAbsentCountChanged(int count) {
        // Counts reported while the adapter is still initialising come from loading, not from user
        // taps.
        if (adapter2 != null && adapter2.isInitialising()) {
            return; // Ignore calls during initialization
        }
        hasUnsavedChanges = true;
        updateAbsentCount(count);
    }

    private void updateAbsentCount(int count) {
        if (absentCountTextView != null) {
            // Uses the device locale, so the digits follow the user's locale, unlike the database
            // keys.
            absentCountTextView.setText(String.format(Locale.getDefault(), "Absent: %d", count));
        }
    }

    /**
     * Save runs saveAttendance with the action as its follow-up. Discard drops the flag and runs
     * it at once. Cancel does nothing and keeps the user on this screen.
     */
    private void showUnsavedChangesDialog(Runnable onConfirmed) {
        new AlertDialog.Builder(getContext())
                .setTitle("Unsaved Changes")
                .setMessage("You have unsaved attendance changes. What would you like to do?")
                .setPositiveButton("Save", (dialog, which) -> {
                    saveAttendance(onConfirmed);
                })
                .setNegativeButton("Discard", (dialog, which) -> {
                    hasUnsavedChanges = false;
                    onConfirmed.run();
                })
                .setNeutralButton("Cancel", null)
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops database callbacks from touching the views of a destroyed fragment view; the next
        // list load registers a new listener.
        if (attendanceRef != null && attendanceListener != null) {
            attendanceRef.removeEventListener(attendanceListener);
        }
    }
}
