/*
 * Shows, adds and edits exam schedules for one class and section in the Firebase Realtime
 * Database, in one of two modes set by the examType argument. Main exams are stored under
 * schoolId/Exam/Mainexam/class/section/id, and class tests are stored flat under
 * schoolId/Exam/class_test/id. onCreateView reads the arguments and session, builds the database
 * reference and the adapter, then calls getExams, whose live listener rebuilds examList on every
 * change. The add button and editExam open a dialog whose submit calls a save or update method,
 * and each successful write calls logStaffExamActivity and shows a toast. onDestroyView detaches
 * the listener.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamFragment extends Fragment {

    private RecyclerView examRecyclerView;
    private ExamAdapter examAdapter;
    /**
     * Holds MainResultData items on the main exams tab and ResultData items on the class tests
     * tab. The adapter is given this same list object, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<Object> examList = new ArrayList<>();
    private DatabaseReference databaseReference;
    private FloatingActionButton fabAddExam;
    /**
     * "main_exams" selects the main exam path and dialog; any other value selects class tests. It
     * is read without a null check in onCreateView, onResume and getExams, so the argument must be
     * set.
     */
    private String examType;
    private String selectedClass; // Field to store the selected class
    private UserSessionManager sessionManager;
    private String selectedSection;

    // Field for permission check
    private boolean canEdit = false;

    /**
     * Kept so onDestroyView can detach it; otherwise database changes would keep rebuilding the
     * list and notifying an adapter whose view is gone.
     */
    private ValueEventListener examsListener;

    /**
     * Working subject rows for the main exam dialog: cleared when the dialog opens, edited through
     * MainResultAdapter, and handed by reference to the save or update call.
     */
    private List<MainResultSubject> mainResultSubjectList = new ArrayList<>();

    public String getSchoolId() {
        return sessionManager.getSchoolId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam, container, false);

        sessionManager = new UserSessionManager(requireContext());

        // Retrieve the selected class and section from the arguments
        if (getArguments() != null) {
            examType = getArguments().getString("examType");
            selectedClass = getArguments().getString("selectedClass"); // Retrieve the selected class
            selectedSection = getArguments().getString("selectedSection");
        }

        // With no school id, databaseReference stays null, so getExams and every save or update
        // method return early and the list stays empty.
        String schoolId = sessionManager.getSchoolId();
        if (schoolId != null && !schoolId.isEmpty()) {
            if (examType.equals("main_exams")) {
                databaseReference = FirebaseDatabase.getInstance().getReference().child(schoolId).child("Exam").child("Mainexam");
            } else {
                databaseReference = FirebaseDatabase.getInstance().getReference().child(schoolId).child("Exam").child("class_test");
            }
        }

        // Check if the user has permission to edit exams
        canEdit = "admin".equals(sessionManager.getUserRole()) || sessionManager.hasPermission("exam_schedule");

        examRecyclerView = view.findViewById(R.id.exam_recycler_view);
        examRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets examList itself, so the notifyDataSetChanged in getExams redraws from
        // the list the listener just rebuilt.
        examAdapter = new ExamAdapter(getContext(), examList, this, canEdit); // Pass context, list, fragment, and permission
        examRecyclerView.setAdapter(examAdapter);

        // The button lives in the host activity's layout, not this fragment's view, so both exam
        // tabs find and configure the same button.
        fabAddExam = getActivity().findViewById(R.id.fab_add_exam);

        // Set visibility of the FAB based on permissions
        if (canEdit) {
            fabAddExam.setVisibility(View.VISIBLE);
        } else {
            fabAddExam.setVisibility(View.GONE);
        }

        // Runs after the adapter is set because the listener's first callback notifies it.
        getExams();
        return view;
    }

    /** Write callbacks can run after the fragment has left its activity, when no toast is shown. */
    private void showToastIfAttached(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (databaseReference != null && examsListener != null) {
            databaseReference.removeEventListener(examsListener);
            examsListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both tab fragments share one button; each fragment that resumes rebinds its click
        // handler, so the add dialog matches whichever tab resumed last.
        if (canEdit) {
            fabAddExam.setOnClickListener(v -> {
                if (examType.equals("main_exams")) {
                    showAddMainExamDialog(null);
                } else {
                    showAddClassTestDialog(null);
                }
            });
        }
    }

    private void getExams() {
        if (databaseReference == null) {
            return;
        }
        // The listener fires once with the current data and again after every change under the
        // reference.
        examsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first makes the list show only the latest snapshot; if class or section
                // is missing or empty, it stays empty.
                examList.clear();
                if (examType.equals("main_exams")) {
                    // Filter by class and section for Main Exams
                    if (selectedClass != null && !selectedClass.isEmpty() && selectedSection != null && !selectedSection.isEmpty()) {
                        // Main exams are nested by class and section, so only that subtree is
                        // read; for example class "5" and section "A" read Mainexam/5/A.
                        DataSnapshot classNode = dataSnapshot.child(selectedClass);
                        if (classNode.exists()) {
                            DataSnapshot sectionNode = classNode.child(selectedSection);
                            if (sectionNode.exists()) {
                                for (DataSnapshot exam : sectionNode.getChildren()) {
                                    MainResultData mainResultData = exam.getValue(MainResultData.class);
                                    if (mainResultData != null) {
                                        // The node key is copied into the object so editing and
                                        // updating can address the same node later.
                                        mainResultData.setResultId(exam.getKey());
                                        examList.add(mainResultData);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Filter by class and section for Class Tests
                    if (selectedClass != null && !selectedClass.isEmpty() && selectedSection != null && !selectedSection.isEmpty()) {
                        // Class tests sit flat under one node, so every test is read and kept only
                        // when its className and section fields both match the selection.
                        for (DataSnapshot exam : dataSnapshot.getChildren()) {
                            ResultData resultData = exam.getValue(ResultData.class);
                            if (resultData != null && selectedClass.equals(resultData.getClassName()) && selectedSection.equals(resultData.getSection())) {
                                resultData.setResultId(exam.getKey());
                                examList.add(resultData);
                            }
                        }
                    }
                }
                // The whole set is announced because the list was rebuilt from scratch.
                examAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    private void showAddClassTestDialog(@Nullable ResultData examToEdit) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_add_exam);

        AutoCompleteTextView autoCompleteClass = dialog.findViewById(R.id.autocomplete_class);
        AutoCompleteTextView autoCompleteSection = dialog.findViewById(R.id.autocomplete_section);
        EditText edittextSubject = dialog.findViewById(R.id.edittext_subject);
        EditText edittextDate = dialog.findViewById(R.id.edittext_date);
        EditText edittextTime = dialog.findViewById(R.id.edittext_time);
        EditText edittextSyllabus = dialog.findViewById(R.id.edittext_syllabus);
        Button buttonSubmit = dialog.findViewById(R.id.button_submit);

        // Class and section choices come from string-array resources, and the entry "Select" is
        // treated as no choice during validation.
        ArrayAdapter<CharSequence> adapterClass = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_class, android.R.layout.simple_spinner_item);
        adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoCompleteClass.setAdapter(adapterClass);

        ArrayAdapter<CharSequence> adapterSection = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_section, android.R.layout.simple_spinner_item);
        adapterSection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoCompleteSection.setAdapter(adapterSection);

        if (examToEdit != null) {
            // Passing false fills the field without filtering, so the dropdown does not pop up
            // while the dialog is being prefilled.
            autoCompleteClass.setText(examToEdit.getClassName(), false);
            autoCompleteSection.setText(examToEdit.getSection(), false);
            edittextSubject.setText(examToEdit.getSubject());
            edittextDate.setText(examToEdit.getDate());
            edittextTime.setText(examToEdit.getTime());
            edittextSyllabus.setText(examToEdit.getSyllabus());
            buttonSubmit.setText("Update");
        }

        // Each picker writes its formatted text back into the field it was opened from.
        edittextDate.setOnClickListener(v -> showDatePicker(edittextDate));
        edittextTime.setOnClickListener(v -> showTimePicker(edittextTime));

        buttonSubmit.setOnClickListener(v -> {
            String className = autoCompleteClass.getText().toString();
            String section = autoCompleteSection.getText().toString();
            String subject = edittextSubject.getText().toString();
            String date = edittextDate.getText().toString();
            String time = edittextTime.getText().toString();
            String syllabus = edittextSyllabus.getText().toString();

            // "Select" counts as no class or section chosen. The lists show a test only under its
            // section, so class, section, subject, date and time are required here.
            if (className.isEmpty() || className.equals("Select") || section.isEmpty() || section.equals("Select") || subject.isEmpty() || date.isEmpty() || time.isEmpty()) {
                Toast.makeText(getContext(), "Please fill all fields", Toast.LENGTH_SHORT).show();
            } else {
                if (examToEdit != null) {
                    // An edit keeps the existing node key, and syllabus may be empty. "Class Test"
                    // goes into the examType parameter, which shadows the field of the same name.
                    updateExamData(examToEdit.getResultId(), className, section, subject, date, time, "Class Test", syllabus);
                } else {
                    saveExamData(className, section, subject, date, time, "Class Test", syllabus);
                }
                // The dialog closes as soon as the write starts; the outcome arrives later as a
                // toast.
                dialog.dismiss();
            }
        });

        // Set after setContentView so the dialog spans the full width and wraps its content
        // height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void showAddMainExamDialog(@Nullable MainResultData examToEdit) {
        // Without this clear, rows from a previously opened dialog would reappear.
        mainResultSubjectList.clear();
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_add_main_exam);

        AutoCompleteTextView autoCompleteClass = dialog.findViewById(R.id.autocomplete_class);
        AutoCompleteTextView autoCompleteSection = dialog.findViewById(R.id.autocomplete_section);
        EditText edittextExamName = dialog.findViewById(R.id.edittext_exam_name);
        RecyclerView recyclerViewExamDetails = dialog.findViewById(R.id.recyclerview_exam_details);
        Button buttonAddSubject = dialog.findViewById(R.id.button_add_subject);
        Button buttonSubmit = dialog.findViewById(R.id.button_submit);

        ArrayAdapter<CharSequence> adapterClass = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_class, android.R.layout.simple_spinner_item);
        adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoCompleteClass.setAdapter(adapterClass);

        ArrayAdapter<CharSequence> adapterSection = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_section, android.R.layout.simple_spinner_item);
        adapterSection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoCompleteSection.setAdapter(adapterSection);

        if (examToEdit != null) {
            autoCompleteClass.setText(examToEdit.getClassName(), false);
            autoCompleteSection.setText(examToEdit.getSection(), false);
            edittextExamName.setText(examToEdit.getResultName());
            if (examToEdit.getSubjects() != null) {
                // Editing preloads the stored subjects, so the update writes them together with
                // any rows added now.
                mainResultSubjectList.addAll(examToEdit.getSubjects());
            }
            buttonSubmit.setText("Update");
        }

        recyclerViewExamDetails.setLayoutManager(new LinearLayoutManager(getContext()));
        MainResultAdapter mainResultAdapter = new MainResultAdapter(getContext(), mainResultSubjectList);
        recyclerViewExamDetails.setAdapter(mainResultAdapter);

        buttonAddSubject.setOnClickListener(v -> {
            // A blank row is appended and announced at the last index, for example position 2 once
            // the list holds three rows.
            mainResultSubjectList.add(new MainResultSubject());
            mainResultAdapter.notifyItemInserted(mainResultSubjectList.size() - 1);
        });

        buttonSubmit.setOnClickListener(v -> {
            String className = autoCompleteClass.getText().toString();
            String section = autoCompleteSection.getText().toString();
            String examName = edittextExamName.getText().toString();

            // Only class, section and exam name are checked; the subject list may be empty.
            if (className.isEmpty() || className.equals("Select") || section.isEmpty() || section.equals("Select")) {
                Toast.makeText(getContext(), "Please select class and section", Toast.LENGTH_SHORT).show();
            } else if (examName.isEmpty()) {
                Toast.makeText(getContext(), "Please enter an exam name", Toast.LENGTH_SHORT).show();
            } else {
                if (examToEdit != null) {
                    // The whole old record is passed because a change of class or section means
                    // the node must move.
                    updateMainExamData(examToEdit, className, section, examName, mainResultSubjectList);
                } else {
                    saveMainExamData(className, section, examName, mainResultSubjectList);
                }
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void editExam(Object examData) {
        // Chooses the dialog by the item's runtime type, the same two types getExams puts in
        // examList; any other object is ignored.
        if (examData instanceof ResultData) {
            showAddClassTestDialog((ResultData) examData);
        } else if (examData instanceof MainResultData) {
            showAddMainExamDialog((MainResultData) examData);
        }
    }

    private void saveExamData(String className, String section, String subject, String date, String time, String examType, String coveredSyllabus) {
        if (databaseReference == null) {
            return;
        }
        // push().getKey() creates a new unique key locally without writing; it becomes both the
        // child name and the stored resultId.
        String examId = databaseReference.push().getKey();
        // The constructor takes subject last, unlike this method's parameters, so the argument
        // order here matters.
        ResultData resultData = new ResultData(className, section, date, time, examType, coveredSyllabus, subject);
        resultData.setResultId(examId);

        // Save the new exam data
        databaseReference.child(examId).setValue(resultData)
                .addOnSuccessListener(aVoid -> {
                    logStaffExamActivity("Schedule Added", subject, className, section, "Class Test");
                    showToastIfAttached("Exam schedule saved");
                })
                .addOnFailureListener(e -> showToastIfAttached("Failed to save exam: " + e.getMessage()));
        // The toast shows only once the save succeeds. The activity log entry is only written after
        // the save succeeds.
    }

    private void updateExamData(String examId, String className, String section, String subject, String date, String time, String examType, String coveredSyllabus) {
        if (databaseReference == null) {
            return;
        }
        // updateChildren replaces only the keys below, so other children of the test, such as its
        // resultId, remain.
        DatabaseReference examToUpdateRef = databaseReference.child(examId);
        Map<String, Object> updates = new HashMap<>();
        updates.put("className", className);
        updates.put("section", section);
        updates.put("subject", subject);
        updates.put("date", date);
        updates.put("time", time);
        updates.put("examType", examType);
        updates.put("syllabus", coveredSyllabus);

        examToUpdateRef.updateChildren(updates)
                .addOnSuccessListener(aVoid -> {
                    logStaffExamActivity("Schedule Updated", subject, className, section, "Class Test");
                    showToastIfAttached("Exam schedule updated");
                })
                .addOnFailureListener(e -> showToastIfAttached("Failed to update exam: " + e.getMessage()));
    }

    private void saveMainExamData(String className, String section, String examName, List<MainResultSubject> mainResultSubjectList) {
        if (databaseReference == null) {
            return;
        }
        // The key is generated under the class and section path where the value is written just
        // after.
        String examId = databaseReference.child(className).child(section).push().getKey();
        MainResultData mainResultData = new MainResultData(examName, className, section, mainResultSubjectList);
        mainResultData.setResultId(examId);

        // Save the new main exam data
        databaseReference.child(className).child(section).child(examId).setValue(mainResultData)
                .addOnSuccessListener(aVoid -> {
                    logStaffExamActivity("Schedule Added", examName, className, section, "Main Exam");
                    showToastIfAttached("Exam schedule saved");
                })
                .addOnFailureListener(e -> showToastIfAttached("Failed to save exam: " + e.getMessage()));
    }

    private void updateMainExamData(MainResultData oldExamData, String newClassName, String newSection, String newExamName, List<MainResultSubject> newSubjectList) {
        if (databaseReference == null) {
            return;
        }
        // The old path comes from the stored class, section and id; the new path keeps the id
        // under the chosen class and section.
        DatabaseReference oldExamRef = databaseReference.child(oldExamData.getClassName()).child(oldExamData.getSection()).child(oldExamData.getResultId());

        DatabaseReference newExamRef = databaseReference.child(newClassName).child(newSection).child(oldExamData.getResultId());

        MainResultData newExamData = new MainResultData(newExamName, newClassName, newSection, newSubjectList);
        newExamData.setResultId(oldExamData.getResultId());
        // Result is copied across because setValue on the move path replaces the whole node, and
        // marks stored there would otherwise be lost.
        newExamData.Result = oldExamData.Result;

        // Paths are compared as strings: moving class 5 section A to section B gives different
        // paths and takes the move branch.
        if (!oldExamRef.toString().equals(newExamRef.toString())) {
            // If path is different, move the data
            newExamRef.setValue(newExamData).addOnSuccessListener(aVoid -> {
                // On success, remove old data
                oldExamRef.removeValue();
                // The old node is removed only after the new copy is saved, so a failed write
                // leaves the original in place.
                logStaffExamActivity("Schedule Updated", newExamName, newClassName, newSection, "Main Exam");
                showToastIfAttached("Exam schedule updated");
            }).addOnFailureListener(e -> showToastIfAttached("Failed to update exam: " + e.getMessage()));
        } else {
            // If path is the same, just update the values
            Map<String, Object> updates = new HashMap<>();
            // On the same path only these four keys are replaced, so the Result child stays as it
            // was.
            updates.put("className", newClassName);
            updates.put("section", newSection);
            updates.put("resultName", newExamName);
            updates.put("subjects", newSubjectList);

            newExamRef.updateChildren(updates).addOnSuccessListener(aVoid -> {
                logStaffExamActivity("Schedule Updated", newExamName, newClassName, newSection, "Main Exam");
                showToastIfAttached("Exam schedule updated");
            }).addOnFailureListener(e -> showToastIfAttached("Failed to update exam: " + e.getMessage()));
        }
    }

    private void logStaffExamActivity(String action, String subjectName, String className, String section, String examType) {
        // Only the "staff" role is logged; for admins and any other role nothing is written.
        String currentUserRole = sessionManager.getUserRole();
        if ("staff".equals(currentUserRole)) {
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            String schoolId = sessionManager.getSchoolId();
            if (currentUser != null && schoolId != null) {
                DatabaseReference activityRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("staff_activity");
                String activityId = activityRef.push().getKey();

                Map<String, Object> activityData = new HashMap<>();
                // The heading becomes, for example, "Exam Schedule Added".
                activityData.put("heading", "Exam " + action);
                activityData.put("staffEmail", currentUser.getEmail());
                activityData.put("staffUid", currentUser.getUid());

                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("Exam_Subject", subjectName);
                dataMap.put("Class", className + " - " + section);
                dataMap.put("Type", examType);
                activityData.put("data", dataMap);

                // 60 days: 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms, which exceeds the int
                // maximum of 2,147,483,647, so the leading 60L keeps the arithmetic in long.
                long twoMonthsInMillis = 60L * 24 * 60 * 60 * 1000;
                activityData.put("timestamp", System.currentTimeMillis());
                activityData.put("expiryTimestamp", System.currentTimeMillis() + twoMonthsInMillis);

                // getKey can return null in its signature, so the write is guarded.
                if (activityId != null) {
                    activityRef.child(activityId).setValue(activityData);
                }
            }
        }
    }

    private void showDatePicker(EditText editText) {
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                (view, year1, monthOfYear, dayOfMonth) -> editText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year1), year, month, day);
        datePickerDialog.show();
    }

    private void showTimePicker(EditText editText) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                (view, hourOfDay, minuteOfHour) -> editText.setText(hourOfDay + ":" + minuteOfHour), hour, minute, false);
        timePickerDialog.show();
    }
}
