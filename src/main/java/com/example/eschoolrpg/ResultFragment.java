/*
 * Shows one school's exam results for a chosen class and section in a list, and lets permitted
 * users edit them through dialogs that write back to Firebase Realtime Database. The fragment's
 * arguments pick the mode: main exams are read from Exam/Mainexam nested by class, then section,
 * then result id, while class tests are read from a flat Exam/class_test node and filtered by
 * their className and section fields. A persistent value listener refills the shared resultList on
 * every change, and the adapter is notified. The adapter calls editResult, which opens the
 * matching dialog, whose submit handler saves or updates the record and, for staff users, records
 * the change under staff_activity.
 */
package com.example.eschoolrpg;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Expects arguments resultType, selectedClass and selectedSection in its Bundle, as set by
 * ResultFragmentAdapter.
 */
public class ResultFragment extends Fragment {

    /**
     * "main_exams" selects the Mainexam node and nested layout; any other value, including null,
     * selects the class_test node.
     */
    private String resultType;
    private RecyclerView resultRecyclerView;
    private ResultAdapter resultAdapter;
    /**
     * Holds MainResultData or ResultData objects depending on mode; the adapter receives this same
     * list, so it is cleared and refilled in place rather than replaced.
     */
    private List<Object> resultList = new ArrayList<>();
    /**
     * Backs the subject rows of the main-exam dialog; it is cleared each time that dialog opens
     * and then handed by reference to the save or update call.
     */
    private List<MainResultSubject> mainResultSubjectList = new ArrayList<>();
    private DatabaseReference databaseReference;
    /**
     * Kept so onDestroyView can detach the same listener that getResults registered.
     */
    private ValueEventListener resultListener;
    private UserSessionManager sessionManager;

    /**
     * True for the "admin" role or any user with the "upload_result" permission; passed to the
     * adapter.
     */
    private boolean canEdit = false;
    private String selectedClass;
    private String selectedSection;

    /**
     * Reads the school id from the session each time rather than caching it.
     */
    public String getSchoolId() {
        return sessionManager.getSchoolId();
    }    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);

        sessionManager = new UserSessionManager(requireContext());

        // Without arguments all three stay null, so resultType falls to class_test and getResults
        // shows nothing because the class check fails.
        if (getArguments() != null) {
            resultType = getArguments().getString("resultType");
            selectedClass = getArguments().getString("selectedClass");
            selectedSection = getArguments().getString("selectedSection");
        }

        String schoolId = sessionManager.getSchoolId();
        // With no school id, databaseReference stays null, and getResults, saveResultData and
        // updateResultData then return without doing anything.
        if (schoolId != null && !schoolId.isEmpty()) {
            if ("main_exams".equals(resultType)) {
                databaseReference = FirebaseDatabase.getInstance().getReference()
                        .child(schoolId).child("Exam").child("Mainexam");
            } else {
                databaseReference = FirebaseDatabase.getInstance().getReference()
                        .child(schoolId).child("Exam").child("class_test");
            }
        }

        canEdit = "admin".equals(sessionManager.getUserRole()) || sessionManager.hasPermission("upload_result");

        resultRecyclerView = view.findViewById(R.id.result_recycler_view);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new ResultAdapter(getContext(), resultList, this, canEdit);
        resultRecyclerView.setAdapter(resultAdapter);

        // Called after the adapter is attached so the first onDataChange has an adapter to notify.
        getResults();

        return view;
    }    private void getResults() {
        if (databaseReference == null) {
            return;
        }

        // addValueEventListener fires once with current data and again on every later change,
        // until it is removed in onDestroyView.
        resultListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first makes each callback a full rebuild, so deleted records disappear
                // and none are listed twice.
                resultList.clear();
                if ("main_exams".equals(resultType)) {
                    // Main exams need both a class and a section, because they are stored under
                    // Mainexam/class/section; if either is missing or empty, the list stays empty.
                    if (selectedClass != null && !selectedClass.isEmpty() && selectedSection != null && !selectedSection.isEmpty()) {
                        DataSnapshot classSnapshot = snapshot.child(selectedClass);
                        if (classSnapshot.exists()) {
                            DataSnapshot sectionSnapshot = classSnapshot.child(selectedSection);
                            if (sectionSnapshot.exists()) {
                                for (DataSnapshot resultSnapshot : sectionSnapshot.getChildren()) {
                                    // A child that cannot be mapped yields null and is skipped;
                                    // the database key becomes the result id used later for
                                    // updates.
                                    MainResultData mainResultData = resultSnapshot.getValue(MainResultData.class);
                                    if (mainResultData != null) {
                                        mainResultData.setResultId(resultSnapshot.getKey());
                                        resultList.add(mainResultData);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (selectedClass != null && !selectedClass.isEmpty() && selectedSection != null && !selectedSection.isEmpty()) {
                        // Class tests are stored flat, so every child is read and filtered on the
                        // client by its className and section fields.
                        for (DataSnapshot resultSnapshot : snapshot.getChildren()) {
                            ResultData resultData = resultSnapshot.getValue(ResultData.class);
                            if (resultData != null && selectedClass.equals(resultData.getClassName()) && selectedSection.equals(resultData.getSection())) {
                                resultData.setResultId(resultSnapshot.getKey());
                                resultList.add(resultData);
                            }
                        }
                    }
                }
                // Runs even when nothing matched, so the list visibly empties.
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops callbacks from updating an adapter whose views are gone.
        if (databaseReference != null && resultListener != null) {
            databaseReference.removeEventListener(resultListener);
            resultListener = null;
        }
    }

    /**
     * A null argument means a new record; non-null pre-fills the fields and switches the button to
     * "Update".
     */
    private void showAddClassTestResultDialog(final ResultData resultToEdit) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_add_result);

        final AutoCompleteTextView classAutoComplete = dialog.findViewById(R.id.autocomplete_class);
        final AutoCompleteTextView sectionAutoComplete = dialog.findViewById(R.id.autocomplete_section);
        final EditText subjectEditText = dialog.findViewById(R.id.edittext_subject);
        final EditText dateEditText = dialog.findViewById(R.id.edittext_date);
        final EditText timeEditText = dialog.findViewById(R.id.edittext_time);
        final EditText marksEditText = dialog.findViewById(R.id.edittext_marks);
        Button submitButton = dialog.findViewById(R.id.button_submit);

        ArrayAdapter<CharSequence> classAdapter = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_class, android.R.layout.simple_spinner_item);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classAutoComplete.setAdapter(classAdapter);

        ArrayAdapter<CharSequence> sectionAdapter = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_section, android.R.layout.simple_spinner_item);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionAutoComplete.setAdapter(sectionAdapter);

        if (resultToEdit != null) {
            classAutoComplete.setText(resultToEdit.getClassName(), false);
            sectionAutoComplete.setText(resultToEdit.getSection(), false);
            subjectEditText.setText(resultToEdit.getSubject());
            dateEditText.setText(resultToEdit.getDate());
            timeEditText.setText(resultToEdit.getTime());
            marksEditText.setText(resultToEdit.getMarks());
            submitButton.setText("Update");
        } else {
            // For a new record, the class and section default to the tab's selection; the false
            // argument sets the text without showing the dropdown.
            if (selectedClass != null) {
                classAutoComplete.setText(selectedClass, false);
            }
            if (selectedSection != null) {
                sectionAutoComplete.setText(selectedSection, false);
            }
        }

        dateEditText.setOnClickListener(v -> showDatePicker(dateEditText));
        timeEditText.setOnClickListener(v -> showTimePicker(timeEditText));

        submitButton.setOnClickListener(v -> {
            String className = classAutoComplete.getText().toString();
            String section = sectionAutoComplete.getText().toString();
            String subject = subjectEditText.getText().toString();
            String date = dateEditText.getText().toString();
            String time = timeEditText.getText().toString();
            String marks = marksEditText.getText().toString();

            // Class, subject, date and time must be non-empty and the class must not be "Select";
            // section and marks are not checked here.
            if (!className.isEmpty() && !className.equals("Select") && !subject.isEmpty() && !date.isEmpty() && !time.isEmpty()) {
                // The edit path reuses the existing result id so the same node is overwritten.
                if (resultToEdit != null) {
                    updateResultData(resultToEdit.getResultId(), className, section, subject, date, time, "Class Test", marks);
                } else {
                    saveResultData(className, section, subject, date, time, "Class Test", marks);
                }
                dialog.dismiss();
            } else {
                Toast.makeText(getContext(), "Please fill all fields", Toast.LENGTH_SHORT).show();
            }
        });

        // Width is set after setContentView so the dialog spans the screen width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }private void showAddMainResultDialog(final MainResultData resultToEdit) {
        // Clearing first stops rows left over from a previously opened dialog from appearing.
        mainResultSubjectList.clear();

        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_add_main_result);

        final AutoCompleteTextView classAutoComplete = dialog.findViewById(R.id.autocomplete_class);
        final AutoCompleteTextView sectionAutoComplete = dialog.findViewById(R.id.autocomplete_section);
        final EditText resultNameEditText = dialog.findViewById(R.id.edittext_result_name);
        RecyclerView mainResultRecyclerView = dialog.findViewById(R.id.recyclerview_result_details);
        Button addSubjectButton = dialog.findViewById(R.id.button_add_subject);
        Button submitButton = dialog.findViewById(R.id.button_submit);

        ArrayAdapter<CharSequence> classAdapter = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_class, android.R.layout.simple_spinner_item);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classAutoComplete.setAdapter(classAdapter);

        ArrayAdapter<CharSequence> sectionAdapter = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_section, android.R.layout.simple_spinner_item);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionAutoComplete.setAdapter(sectionAdapter);

        if (resultToEdit != null) {
            classAutoComplete.setText(resultToEdit.getClassName(), false);
            sectionAutoComplete.setText(resultToEdit.getSection(), false);
            resultNameEditText.setText(resultToEdit.getResultName());
            // Copies the existing subjects into the shared list so the inner adapter can edit
            // them.
            if (resultToEdit.getSubjects() != null) {
                mainResultSubjectList.addAll(resultToEdit.getSubjects());
            }
            submitButton.setText("Update");
        } else {
            if (selectedClass != null) {
                classAutoComplete.setText(selectedClass, false);
            }
            if (selectedSection != null) {
                sectionAutoComplete.setText(selectedSection, false);
            }
        }

        mainResultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        MainResultAdapter mainResultAdapter = new MainResultAdapter(getContext(), mainResultSubjectList);
        mainResultRecyclerView.setAdapter(mainResultAdapter);

        addSubjectButton.setOnClickListener(v -> {
            // Appends an empty subject and notifies only the inserted position, e.g. with three
            // rows the new one is at index 3.
            mainResultSubjectList.add(new MainResultSubject());
            mainResultAdapter.notifyItemInserted(mainResultSubjectList.size() - 1);
        });

        submitButton.setOnClickListener(v -> {
            String className = classAutoComplete.getText().toString();
            String section = sectionAutoComplete.getText().toString();
            String resultName = resultNameEditText.getText().toString();

            // Unlike the class-test dialog, this one also requires a section and rejects "Select"
            // for either field.
            if (className.isEmpty() || className.equals("Select") || section.isEmpty() || section.equals("Select")) {
                Toast.makeText(getContext(), "Please select class and section", Toast.LENGTH_SHORT).show();
                return;
            }

            if (resultName.isEmpty()) {
                Toast.makeText(getContext(), "Please enter a result name", Toast.LENGTH_SHORT).show();
                return;
            }

            // An edited record can be moved to a different class or section; updateMainResultData
            // handles removing the old node.
            if (resultToEdit != null) {
                updateMainResultData(resultToEdit.getResultId(), className, section, resultName, mainResultSubjectList);
            } else {
                saveMainResultData(className, section, resultName, mainResultSubjectList);
            }
            dialog.dismiss();
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }    public void editResult(Object result) {
        // Dispatches on the runtime type of the adapter's item; any other type opens nothing.
        if (result instanceof ResultData) {
            showAddClassTestResultDialog((ResultData) result);
        } else if (result instanceof MainResultData) {
            showAddMainResultDialog((MainResultData) result);
        }
    }

    private void saveResultData(String className, String section, String subject, String date, String time, String resultType, String marks) {
        if (databaseReference == null) {
            return;
        }

        // push() creates a new unique child key locally; that key becomes both the node name and
        // the stored result id.
        String resultId = databaseReference.push().getKey();
        ResultData resultData = new ResultData(className, section, date, time, resultType, marks, subject);
        resultData.setResultId(resultId);

        // The success listener logs the activity only after the write succeeds.
        databaseReference.child(resultId).setValue(resultData)
                .addOnSuccessListener(aVoid -> logStaffResultActivity("Uploaded", subject, className, section, "Class Test"));
        // The toast is shown right away, without waiting for the write to finish.
        Toast.makeText(getContext(), "Result saved", Toast.LENGTH_SHORT).show();
    }    private void updateResultData(String resultId, String className, String section, String subject, String date, String time, String resultType, String marks) {
        if (databaseReference == null) {
            return;
        }

        // setValue replaces the whole node, so fields not passed in the new ResultData are not
        // kept.
        DatabaseReference resultRef = databaseReference.child(resultId);
        ResultData resultData = new ResultData(className, section, date, time, resultType, marks, subject);

        resultRef.setValue(resultData)
                .addOnSuccessListener(aVoid -> logStaffResultActivity("Updated", subject, className, section, "Class Test"));
        Toast.makeText(getContext(), "Result updated", Toast.LENGTH_SHORT).show();
    }    private void saveMainResultData(String className, String section, String resultName, List<MainResultSubject> subjects) {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) {
            return;
        }

        // The path nests class then section, matching how getResults reads main exams.
        DatabaseReference mainExamRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("Exam").child("Mainexam")
                .child(className).child(section);

        String resultId = mainExamRef.push().getKey();
        MainResultData mainResultData = new MainResultData(resultName, className, section, subjects);
        mainResultData.setResultId(resultId);

        mainExamRef.child(resultId).setValue(mainResultData)
                .addOnSuccessListener(aVoid -> logStaffResultActivity("Uploaded", resultName, className, section, "Main Exam"));
        Toast.makeText(getContext(), "Result saved", Toast.LENGTH_SHORT).show();
    }    private void updateMainResultData(String resultId, String className, String section, String resultName, List<MainResultSubject> subjects) {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) {
            return;
        }

        // The new location uses the class and section entered in the dialog, which may differ from
        // where the record was listed.
        DatabaseReference resultRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("Exam").child("Mainexam")
                .child(className).child(section).child(resultId);

        MainResultData mainResultData = new MainResultData(resultName, className, section, subjects);

        resultRef.setValue(mainResultData)
                .addOnSuccessListener(aVoid -> {
                    // When the class or section changed, the record now exists at the new path, so
                    // the copy under the tab's selected class and section is deleted to avoid a
                    // duplicate.
                    if (!className.equals(selectedClass) || !section.equals(selectedSection)) {
                        FirebaseDatabase.getInstance().getReference()
                                .child(schoolId).child("Exam").child("Mainexam")
                                .child(selectedClass).child(selectedSection).child(resultId).removeValue();
                    }
                    logStaffResultActivity("Updated", resultName, className, section, "Main Exam");
                });
        Toast.makeText(getContext(), "Result updated", Toast.LENGTH_SHORT).show();
    }    private void logStaffResultActivity(String action, String subjectName, String className, String section, String examType) {
        // Only the "staff" role is logged; admins and other roles return here.
        if (!"staff".equals(sessionManager.getUserRole())) {
            return;
        }

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        String schoolId = sessionManager.getSchoolId();

        // Without a signed-in user or school id there is no uid or path to write.
        if (currentUser == null || schoolId == null) return;

        DatabaseReference activityRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("staff_activity");

        String activityId = activityRef.push().getKey();

        java.util.Map<String, Object> activityData = new java.util.HashMap<>();
        activityData.put("heading", "Result " + action);
        activityData.put("staffEmail", currentUser.getEmail());
        activityData.put("staffUid", currentUser.getUid());

        java.util.Map<String, Object> dataDetails = new java.util.HashMap<>();
        dataDetails.put("Result_Subject", subjectName);
        dataDetails.put("Class", className + " - " + section);
        dataDetails.put("Type", examType);

        activityData.put("data", dataDetails);
        activityData.put("timestamp", System.currentTimeMillis());

        // The L suffix forces long arithmetic: 60 × 24 × 60 × 60 × 1000 is 5,184,000,000, which is
        // larger than the maximum int value.
        long sixtyDaysInMillis = 60L * 24 * 60 * 60 * 1000;
        activityData.put("expiryTimestamp", System.currentTimeMillis() + sixtyDaysInMillis);

        // push().getKey() is checked for null before it is used as a child name.
        if (activityId != null) {
            activityRef.child(activityId).setValue(activityData)
                    .addOnFailureListener(e -> android.util.Log.e("ResultFragment", "Failed to save activity: " + e.getMessage()));
        }
    }

    /**
     * The picker opens on today's date taken from the device calendar.
     */
    private void showDatePicker(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                (view, year1, monthOfYear, dayOfMonth) -> {
                    // Calendar months start at 0, so one is added; day 5 of month index 0 is
                    // written as "5/1/" followed by the year, with no zero padding.
                    editText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year1);
                }, year, month, day);
        datePickerDialog.show();
    }

    private void showTimePicker(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                (view, hourOfDay, minute1) -> {
                    // The dialog is in 12-hour mode, but hourOfDay is 0–23 and is written
                    // unpadded, e.g. 14 and 5 gives "14:5".
                    editText.setText(hourOfDay + ":" + minute1);
                }, hour, minute, false);
        timePickerDialog.show();
    }
}
