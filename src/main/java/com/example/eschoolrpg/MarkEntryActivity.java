/*
 * Lets a teacher enter marks for one result, one subject at a time, and writes them to the
 * Realtime Database. Identifiers, subjects and the result type come from the launching Intent.
 * Students come from StudentRepository, and existing marks are read once from a result path built
 * by getResultRef. StudentResultAdapter holds the typed marks and the current subject. Changing
 * subjects or navigating up with unsaved edits opens a dialog to save, discard or cancel first.
 * The adapter must be created in setupUI before any subject load or save runs.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkEntryActivity extends AppCompatActivity {

    private TextView examNameTextView;
    private Spinner subjectSpinner;
    private RecyclerView studentsRecyclerView;
    private Button saveButton;
    private ProgressBar progressBar;
    private View contentLayout;

    private StudentResultAdapter adapter;
    /**
     * After the first delivery, this is the same list the adapter shows; later deliveries refill
     * it in place.
     */
    private List<Student> studentList;
    private StudentRepository studentRepository;

    private String schoolId;
    private String resultId;
    private String examName;
    private String className;
    private String section;
    private String resultType;
    /**
     * Each entry gives a subject name and its maximum marks as a string; used for the spinner and
     * for getMaxMarksForSubject.
     */
    private ArrayList<MainResultSubject> subjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_entry);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        examNameTextView = findViewById(R.id.textview_exam_name);
        subjectSpinner = findViewById(R.id.spinner_subject);
        studentsRecyclerView = findViewById(R.id.recyclerview_students);
        saveButton = findViewById(R.id.button_save);
        progressBar = findViewById(R.id.progressBar);
        contentLayout = findViewById(R.id.content_layout);

        studentRepository = new StudentRepository(getApplication());

        schoolId = getIntent().getStringExtra("schoolId");
        resultId = getIntent().getStringExtra("resultId");
        examName = getIntent().getStringExtra("examName");
        className = getIntent().getStringExtra("className");
        section = getIntent().getStringExtra("section");
        resultType = getIntent().getStringExtra("resultType");
        // Only schoolId is checked here; a missing resultType or resultId is caught later, when
        // getResultRef returns null.
        subjects = (ArrayList<MainResultSubject>) getIntent().getSerializableExtra("subjects");

        if (schoolId == null) {
            Toast.makeText(this, "Error: School ID not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        examNameTextView.setText(examName);
        studentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadStudents();
    }

    private void loadStudents() {
        showLoading(true);
        studentRepository.getStudents(className, section, new StudentRepository.OnStudentsLoadedListener() {
            @Override
            public void onStudentsLoaded(List<Student> students) {
                // An empty result hides the loader and leaves the adapter unset, so no subject
                // spinner or save listener is ever wired.
                if (students == null || students.isEmpty()) {
                    Toast.makeText(MarkEntryActivity.this, "No students found.", Toast.LENGTH_SHORT).show();
                    showLoading(false);
                    return;
                }
                // A second delivery (after the sync) refreshes the rows and keeps the typed marks.
                if (adapter != null) {
                    studentList.clear();
                    studentList.addAll(students);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // First delivery: build the UI, then load marks for the initial subject (the exam
                // name for class tests, otherwise the spinner's or first subject).
                studentList = students;
                setupUI();
                loadResultsForSubject(getSelectedSubject(), getMaxMarksForSubject(getSelectedSubject()));
            }
        });
    }

    private void setupUI() {
        // The marks map starts empty; the callback moves focus to the row's marks field and asks
        // for the soft keyboard.
        adapter = new StudentResultAdapter(this, studentList, new HashMap<>(), holder -> {
            holder.marksEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(holder.marksEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        studentsRecyclerView.setAdapter(adapter);

        // Class tests have one mark per student, so the subject is the exam name and no spinner is
        // shown.
        if ("class_test".equals(resultType)) {
            subjectSpinner.setVisibility(View.GONE);
        } else {
            subjectSpinner.setVisibility(View.VISIBLE);
            List<String> subjectNames = new ArrayList<>();
            if (subjects != null) {
                for (MainResultSubject subject : subjects) {
                    subjectNames.add(subject.getSubjectName());
                }
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subjectNames);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subjectSpinner.setAdapter(spinnerAdapter);

            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedSubject = (String) parent.getItemAtPosition(position);
                    // The selection event also fires when the spinner is first laid out and after
                    // Cancel restores it; the comparison skips a reload when the subject is
                    // unchanged.
                    if (!selectedSubject.equals(adapter.getSelectedSubject())) {
                        if (adapter.hasUnsavedChanges()) {
                            showSaveChangesDialog(selectedSubject);
                        } else {
                            loadResultsForSubject(selectedSubject, getMaxMarksForSubject(selectedSubject));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }

        saveButton.setOnClickListener(v -> saveMarks(true));
    }

    /**
     * Reads the whole Result node once. The snapshot is turned into a map from each child key
     * (srNo) to that student's field map, for example "12" -> {studentName, fatherName,
     * Maths="45"}. The map is given to the adapter before the subject is set, so the adapter can
     * fill marks for that subject.
     */
    private void loadResultsForSubject(String selectedSubject, int maxMarks) {
        showLoading(true);

        if (schoolId == null || resultType == null || resultId == null) {
            showLoading(false);
            return;
        }

        DatabaseReference resultRef = getResultRef();
        if (resultRef == null) {
            showLoading(false);
            return;
        }

        resultRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Map<String, Map<String, Object>> existingResults = new HashMap<>();
                if (dataSnapshot.exists()) {
                    for (DataSnapshot studentSnapshot : dataSnapshot.getChildren()) {
                        String srNo = studentSnapshot.getKey();
                        // Each student node is read as a map of field name to value.
                        Map<String, Object> studentMarks = (Map<String, Object>) studentSnapshot.getValue();
                        existingResults.put(srNo, studentMarks);
                    }
                }
                adapter.setExistingResults(existingResults);
                adapter.setSelectedSubject(selectedSubject, maxMarks);
                showLoading(false);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                showLoading(false);
                Toast.makeText(MarkEntryActivity.this, "Failed to load results: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The subject's marks string gives the maximum: "80" gives 80. A non-numeric value such as
     * "abc" gives 100, as does a name matching no subject.
     */
    private int getMaxMarksForSubject(String subjectName) {
        if (subjects != null) {
            for (MainResultSubject subject : subjects) {
                if (subject.getSubjectName().equals(subjectName)) {
                    try {
                        return Integer.parseInt(subject.getMarks());
                    } catch (NumberFormatException e) {
                        return 100;
                    }
                }
            }
        }
        return 100;
    }

    private String getSelectedSubject() {
        // Class test marks are stored under the exam name as their field.
        if ("class_test".equals(resultType)) {
            return examName;
        }
        if (subjectSpinner.getSelectedItem() == null) {
            // Before the spinner has an adapter or selection, fall back to the first subject, or
            // "" when there are none.
            return (subjects != null && !subjects.isEmpty()) ? subjects.get(0).getSubjectName() : "";
        }
        return (String) subjectSpinner.getSelectedItem();
    }

    private void saveMarks(boolean finishActivity) {
        // Marks come from the adapter keyed by srNo, and the subject from the adapter too, so the
        // save always matches what is shown.
        Map<String, String> newMarks = adapter.getMarks();
        String selectedSubject = adapter.getSelectedSubject();

        if (selectedSubject == null || selectedSubject.isEmpty()) {
            Toast.makeText(this, "Please select a subject", Toast.LENGTH_SHORT).show();
            return;
        }

        DatabaseReference resultRefForSaving = getResultRef();
        if (resultRefForSaving == null) {
            Toast.makeText(this, "Result path not found", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only students with an entry in the map are written. For {"12"="45"} under subject Maths,
        // Result/12 gets studentName, fatherName and Maths="45", while other subjects already
        // stored there are kept.
        for (Student student : studentList) {
            String srNo = student.getSrNo();
            String mark = newMarks.get(srNo);

            if (mark != null) {
                DatabaseReference studentResultRef = resultRefForSaving.child(srNo);
                studentResultRef.child("studentName").setValue(student.getStudentName());
                studentResultRef.child("fatherName").setValue(student.getFatherName());
                // The writes are issued without waiting for completion, so the toast and optional
                // finish follow at once.
                studentResultRef.child(selectedSubject).setValue(mark);
            }
        }

        // Cleared so that switching subjects or navigating up no longer prompts.
        adapter.resetUnsavedChanges();
        Toast.makeText(this, "Marks for " + selectedSubject + " saved", Toast.LENGTH_SHORT).show();
        if (finishActivity) {
            finish();
        }
    }

    private void showLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds <schoolId>/Exam/... : class_test/<resultId>/Result;
     * Mainexam/<class>/<section>/<resultId>/Result; any other type <type>/<resultId>/Result. It
     * returns null if a needed value is missing.
     */
    private DatabaseReference getResultRef() {
        if (schoolId == null || resultType == null || resultId == null) {
            return null;
        }

        DatabaseReference baseRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId)
                .child("Exam");

        if ("class_test".equals(resultType)) {
            return baseRef.child("class_test").child(resultId).child("Result");
        } else if ("Mainexam".equals(resultType)) {
            if (className == null || section == null) {
                return null;
            }
            return baseRef.child("Mainexam").child(className).child(section).child(resultId).child("Result");
        } else {
            return baseRef.child(resultType).child(resultId).child("Result");
        }
    }

    /**
     * A null nextSubject means the user is leaving the screen; otherwise it is the subject the
     * spinner just moved to.
     */
    private void showSaveChangesDialog(final String nextSubject) {
        new AlertDialog.Builder(this)
                .setTitle("Unsaved Changes")
                .setMessage("Do you want to save your changes?")
                .setCancelable(false)
                .setPositiveButton("Save", (dialog, which) -> {
                    // Finishes only when leaving; when switching subjects, the next subject's
                    // marks are loaded after the save.
                    saveMarks(nextSubject == null);
                    if (nextSubject != null) {
                        loadResultsForSubject(nextSubject, getMaxMarksForSubject(nextSubject));
                    }
                })
                .setNegativeButton("Discard", (dialog, which) -> {
                    // Drops the unsaved flag so the loaded subject or the exit is not prompted
                    // again.
                    adapter.resetUnsavedChanges();
                    if (nextSubject != null) {
                        loadResultsForSubject(nextSubject, getMaxMarksForSubject(nextSubject));
                    } else {
                        finish();
                    }
                })
                .setNeutralButton("Cancel", (dialog, which) -> {
                    // Class tests have no subject spinner adapter to restore
                    ArrayAdapter<String> spinnerAdapter = (ArrayAdapter<String>) subjectSpinner.getAdapter();
                    if (spinnerAdapter != null) {
                        // Moves the spinner back to the subject still shown. The resulting
                        // selection event matches the adapter's subject, so nothing reloads.
                        int previousPosition = spinnerAdapter.getPosition(adapter.getSelectedSubject());
                        subjectSpinner.setSelection(previousPosition, false);
                    }
                })
                .show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // With unsaved marks, the exit waits for the dialog's choice.
        if (adapter != null && adapter.hasUnsavedChanges()) {
            showSaveChangesDialog(null);
        } else {
            finish();
        }
        // Returning true marks the up navigation as handled here.
        return true;
    }
}
