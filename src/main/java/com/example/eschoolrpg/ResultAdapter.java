/*
 * Binds a mixed list of class-test rows (ResultData) and main-exam rows (MainResultData) into
 * result cards. Each row's runtime type decides its labels and what its buttons and options menu
 * do. Upload opens MarkEntryActivity with the row's identifiers as extras. View and send both read
 * the row's Result node from Firebase Realtime Database under the fragment's school id, where
 * children are keyed by student srNo and hold subject-to-mark maps, and both load the class and
 * section's students from StudentRepository. The canEdit flag, fixed at construction, gates the
 * two buttons and the send-message menu entry.
 */
package com.example.eschoolrpg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    private Context context;
    /**
     * Only ResultData and MainResultData elements get text and button handlers in
     * onBindViewHolder, and the lookups in the other methods branch on the same two types.
     */
    private List<Object> resultList;
    /**
     * Supplies the school id that roots every database path here, and the Activity whose
     * Application backs the repository.
     */
    private ResultFragment fragment;
    /**
     * Built once in the constructor; both the send and the view flows load students through it.
     */
    private StudentRepository studentRepository;
    /**
     * Fixed for the adapter's lifetime; it enables the upload and view buttons and shows the
     * send-message menu item.
     */
    private boolean canEdit;

    /**
     * The fragment must already be attached, because its Activity's Application is read here to
     * build the repository.
     */
    public ResultAdapter(Context context, List<Object> resultList, ResultFragment fragment, boolean canEdit) {
        this.context = context;
        this.resultList = resultList;
        this.fragment = fragment;
        this.studentRepository = new StudentRepository(fragment.getActivity().getApplication());
        this.canEdit = canEdit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the item itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object obj = resultList.get(position);

        // Class-test row: the subject serves as the title, and the date is shown alongside class
        // and section.
        if (obj instanceof ResultData) {
            ResultData resultData = (ResultData) obj;
            holder.resultNameTextView.setText(resultData.getSubject());
            holder.detailsTextView.setText("Class: " + resultData.getClassName() + " | Section: " + resultData.getSection() + " | Date: " + resultData.getDate());
            holder.itemView.setOnClickListener(v -> showClassTestDetailsDialog(resultData));
            holder.uploadResultButton.setOnClickListener(v -> openMarkEntryActivity(resultData));
            holder.viewResultButton.setOnClickListener(v -> showViewResultDialog(resultData));
        } else if (obj instanceof MainResultData) {
            MainResultData mainResultData = (MainResultData) obj;
            holder.resultNameTextView.setText(mainResultData.getResultName());
            holder.detailsTextView.setText("Class: " + mainResultData.getClassName() + " | Section: " + mainResultData.getSection());
            holder.itemView.setOnClickListener(v -> showMainResultDetailsDialog(mainResultData));
            holder.uploadResultButton.setOnClickListener(v -> openMarkEntryActivity(mainResultData));
            holder.viewResultButton.setOnClickListener(v -> showViewResultDialog(mainResultData));
        }

        // Set on every bind, in both directions, because holders are recycled and would otherwise
        // keep the enabled state of a previously bound row.
        if (this.canEdit) {
            holder.uploadResultButton.setEnabled(true);
            holder.viewResultButton.setEnabled(true);
        } else {
            holder.uploadResultButton.setEnabled(false);
            holder.viewResultButton.setEnabled(false);
        }

        // The position captured at bind time is what the menu passes on; sendResultMessage
        // re-reads the list at that index.
        holder.optionsImageView.setOnClickListener(v -> showPopupMenu(v, position));
    }

    /**
     * The send-message item is hidden when editing is off, so the click handler only sees it when
     * canEdit is true. Returning false for any other id leaves that item to the menu's default
     * handling.
     */
    private void showPopupMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.result_item_menu, popupMenu.getMenu());

        MenuItem sendMessageItem = popupMenu.getMenu().findItem(R.id.action_send_message);
        sendMessageItem.setVisible(canEdit);

        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_send_message) {
                sendResultMessage(position);
                return true;
            }
            return false;
        });

        popupMenu.show();
    }

    /**
     * Collects the row's identifiers and, once students load, shows a selectable student list.
     * Pressing Send fetches the stored Result node once and composes one message per selected
     * student who has marks there. resultType decides both the database path and which template
     * key is read.
     */
    private void sendResultMessage(int position) {
        Object obj = resultList.get(position);

        String className = "";
        String section = "";
        String resultId = "";
        String resultType = ""; // "class_test" or "Mainexam"
        String examName = "";
        // Stays null for class tests; only main-exam rows carry a subject list.
        List<MainResultSubject> subjects = null;

        if (obj instanceof ResultData) {
            ResultData resultData = (ResultData) obj;
            className = resultData.getClassName();
            section = resultData.getSection();
            resultId = resultData.getResultId();
            resultType = "class_test";
            examName = resultData.getSubject();
        } else if (obj instanceof MainResultData) {
            MainResultData mainResultData = (MainResultData) obj;
            className = mainResultData.getClassName();
            section = mainResultData.getSection();
            resultId = mainResultData.getResultId();
            resultType = "Mainexam";
            examName = mainResultData.getResultName();
            subjects = mainResultData.getSubjects();
        }

        // Final copies so the nested lambdas and the anonymous listener can capture these values.
        final String finalClassName = className;
        final String finalSection = section;
        final String finalResultId = resultId;
        final String finalResultType = resultType;
        final String finalExamName = examName;
        final List<MainResultSubject> finalSubjects = subjects;

        // Students are loaded before any dialog is built. An empty or null list ends here with a
        // toast. The repository may deliver twice (cache, then sync); only the first opens a dialog.
        final boolean[] delivered = {false};
        studentRepository.getStudents(finalClassName, finalSection, students -> {
            if (delivered[0]) return;
            delivered[0] = true;
            if (students == null || students.isEmpty()) {
                Toast.makeText(context, "No students found for this class.", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_send_result_message, null);
            builder.setView(dialogView);

            RecyclerView studentsRecyclerView = dialogView.findViewById(R.id.recyclerview_students);
            studentsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter tracks which students are picked; getSelectedStudents is only read when
            // Send is pressed.
            StudentSendMessageAdapter adapter = new StudentSendMessageAdapter(context, students);
            studentsRecyclerView.setAdapter(adapter);

            AlertDialog dialog = builder.create();
            Button cancelButton = dialogView.findViewById(R.id.button_cancel);
            Button sendButton = dialogView.findViewById(R.id.button_send);

            cancelButton.setOnClickListener(v -> dialog.dismiss());

            // The dialog stays open when nothing is selected, when the Result node is missing, or
            // when the read fails; it closes only after the selected students' marks have been
            // processed.
            sendButton.setOnClickListener(v -> {
                List<Student> selectedStudents = adapter.getSelectedStudents();
                if (selectedStudents.isEmpty()) {
                    Toast.makeText(context, "Please select at least one student", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Class tests sit directly under class_test by id, while main exams nest by class
                // and section before the id, e.g. class "6", section "A" gives
                // school/Exam/Mainexam/6/A/id/Result.
                DatabaseReference resultRef;
                if ("class_test".equals(finalResultType)) {
                    resultRef = FirebaseDatabase.getInstance().getReference().child(fragment.getSchoolId()).child("Exam").child("class_test").child(finalResultId).child("Result");
                } else {
                    resultRef = FirebaseDatabase.getInstance().getReference().child(fragment.getSchoolId()).child("Exam").child("Mainexam").child(finalClassName).child(finalSection).child(finalResultId).child("Result");
                }

                resultRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (!dataSnapshot.exists()) {
                            Toast.makeText(context, "No result uploaded yet. Please upload the result first.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Each Result child is keyed by a student's srNo; a selected student with
                        // no child gets no message and no toast.
                        for (Student student : selectedStudents) {
                            DataSnapshot studentResultSnapshot = dataSnapshot.child(student.getSrNo());
                            if (studentResultSnapshot.exists()) {
                                // Unchecked cast: the child's value is taken as a map from subject
                                // name to mark.
                                Map<String, Object> studentMarks = (Map<String, Object>) studentResultSnapshot.getValue();

                                // Templates come from the MessageSettings preferences. Both result
                                // types fall back to the same default text, and the school short
                                // name falls back to empty.
                                SharedPreferences prefs = context.getSharedPreferences("MessageSettings", Context.MODE_PRIVATE);
                                String messageTemplate;
                                if (finalResultType.equals("class_test")) {
                                    messageTemplate = prefs.getString("class_test_result_message", "Dear Parent,\nResult for [Result Name] is as follows:\n[Result Details]\nThank you,\n[School Short Name]");
                                } else {
                                    messageTemplate = prefs.getString("main_exam_result_message", "Dear Parent,\nResult for [Result Name] is as follows:\n[Result Details]\nThank you,\n[School Short Name]");
                                }
                                String schoolShortName = prefs.getString("school_short_name", "");

                                StringBuilder resultDetailsBuilder = new StringBuilder();
                                // A class test contributes one line keyed by its subject name. A
                                // main exam contributes one line per subject in the row's list, or
                                // nothing when the list is null. Example: subjects Math and
                                // English with stored marks 45 and 38 give "Math: 45\nEnglish:
                                // 38\n".
                                if (finalResultType.equals("class_test")) {
                                    resultDetailsBuilder.append(finalExamName).append(": ").append(studentMarks.get(finalExamName)).append("\n");
                                } else { // main exam
                                    if (finalSubjects != null) {
                                        for (MainResultSubject subject : finalSubjects) {
                                            resultDetailsBuilder.append(subject.getSubjectName()).append(": ").append(studentMarks.get(subject.getSubjectName())).append("\n");
                                        }
                                    }
                                }
                                String resultDetails = resultDetailsBuilder.toString();

                                // Each replace is literal and covers every occurrence. The default
                                // templates contain no [Student Name] placeholder, so that
                                // replacement only changes templates stored in preferences.
                                String message = messageTemplate
                                        .replace("[Student Name]", student.getStudentName() != null ? student.getStudentName() : "")
                                        .replace("[Result Name]", finalExamName)
                                        .replace("[Result Details]", resultDetails)
                                        .replace("[School Short Name]", schoolShortName);

                                // Shows the composed message in a toast.
                                Toast.makeText(context, "Sending message to " + student.getStudentName() + ":\n" + message, Toast.LENGTH_LONG).show();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On a read failure only the toast appears; the send dialog remains open
                        // for another attempt.
                        Toast.makeText(context, "Failed to load results.", Toast.LENGTH_SHORT).show();
                    }
                });
            });

            dialog.show();
        });
    }


    @Override
    public int getItemCount() {
        return resultList.size();
    }

    /**
     * Passes the row's identifiers so MarkEntryActivity can address the same Result node;
     * resultType carries the same path discriminator used in this adapter. Main-exam rows also get
     * subjects as an ArrayList, empty when the row has none, so that extra is always present for
     * them.
     */
    private void openMarkEntryActivity(Object obj) {
        Intent intent = new Intent(context, MarkEntryActivity.class);
        intent.putExtra("schoolId", fragment.getSchoolId());
        if (obj instanceof ResultData) {
            ResultData resultData = (ResultData) obj;
            intent.putExtra("resultId", resultData.getResultId());
            intent.putExtra("examName", resultData.getSubject());
            intent.putExtra("className", resultData.getClassName());
            intent.putExtra("section", resultData.getSection());
            intent.putExtra("resultType", "class_test");
        } else if (obj instanceof MainResultData) {
            MainResultData mainResultData = (MainResultData) obj;
            intent.putExtra("resultId", mainResultData.getResultId());
            intent.putExtra("examName", mainResultData.getResultName());
            intent.putExtra("className", mainResultData.getClassName());
            intent.putExtra("section", mainResultData.getSection());
            intent.putExtra("resultType", "Mainexam");
            if (mainResultData.getSubjects() != null) {
                intent.putExtra("subjects", new ArrayList<>(mainResultData.getSubjects()));
            } else {
                intent.putExtra("subjects", new ArrayList<MainResultSubject>());
            }
        }
        context.startActivity(intent);
    }

    private void deleteResult(int position) {
        Object obj = resultList.get(position);
        String resultId = "";
        String resultType = "";

        if (obj instanceof ResultData) {
            resultId = ((ResultData) obj).getResultId();
            resultType = "class_test";
        } else if (obj instanceof MainResultData) {
            MainResultData mainResultData = (MainResultData) obj;
            resultId = mainResultData.getResultId();
            String className = mainResultData.getClassName();
            String section = mainResultData.getSection();
            if (resultId != null && !resultId.isEmpty() && className != null && section != null) {
                FirebaseDatabase.getInstance().getReference().child(fragment.getSchoolId()).child("Exam").child("Mainexam").child(className).child(section).child(resultId).removeValue();
                resultList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, resultList.size());
                Toast.makeText(context, "Result deleted", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (resultId != null && !resultId.isEmpty()) {
            FirebaseDatabase.getInstance().getReference().child(fragment.getSchoolId()).child("Exam").child(resultType).child(resultId).removeValue();
            resultList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, resultList.size());
            Toast.makeText(context, "Result deleted", Toast.LENGTH_SHORT).show();
        }
    }

    private void showClassTestDetailsDialog(ResultData data) {
    }

    private void showMainResultDetailsDialog(MainResultData data) {
    }

    /**
     * Reads the Result node once and copies it into a srNo-to-marks map. It then builds a dialog
     * whose spinner lists the row's subjects and whose list shows each student's mark for the
     * chosen subject. A class test offers exactly one subject; a main exam offers one per subject
     * in its list, or none when the list is null.
     */
    private void showViewResultDialog(Object obj) {
        String resultId = "";
        String resultType = "";
        String className = "";
        String section = "";
        List<String> subjectNames = new ArrayList<>();

        if (obj instanceof ResultData) {
            ResultData resultData = (ResultData) obj;
            resultId = resultData.getResultId();
            resultType = "class_test";
            className = resultData.getClassName();
            section = resultData.getSection();
            subjectNames.add(resultData.getSubject());
        } else if (obj instanceof MainResultData) {
            MainResultData mainResultData = (MainResultData) obj;
            resultId = mainResultData.getResultId();
            resultType = "Mainexam";
            className = mainResultData.getClassName();
            section = mainResultData.getSection();
            if (mainResultData.getSubjects() != null) {
                for (MainResultSubject subject : mainResultData.getSubjects()) {
                    subjectNames.add(subject.getSubjectName());
                }
            }
        }

        final String finalResultId = resultId;
        final String finalResultType = resultType;
        final String finalClassName = className;
        final String finalSection = section;

        DatabaseReference resultRef;
        // Same path split as in sendResultMessage, so both flows read the node that mark entry
        // writes for this resultType.
        if ("class_test".equals(finalResultType)) {
            resultRef = FirebaseDatabase.getInstance().getReference().child(fragment.getSchoolId()).child("Exam").child("class_test").child(finalResultId).child("Result");
        } else {
            resultRef = FirebaseDatabase.getInstance().getReference().child(fragment.getSchoolId()).child("Exam").child("Mainexam").child(finalClassName).child(finalSection).child(finalResultId).child("Result");
        }

        resultRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node shows a toast and no dialog is built.
                if (!dataSnapshot.exists()) {
                    Toast.makeText(context, "No result uploaded yet. Please upload the result first.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Copying into plain maps lets the view adapter work from srNo keys without
                // holding the DataSnapshot.
                Map<String, Map<String, Object>> existingResults = new HashMap<>();
                for (DataSnapshot studentSnapshot : dataSnapshot.getChildren()) {
                    String srNo = studentSnapshot.getKey();
                    Map<String, Object> studentMarks = (Map<String, Object>) studentSnapshot.getValue();
                    existingResults.put(srNo, studentMarks);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view_result, null);
                builder.setView(dialogView);

                Spinner subjectSpinner = dialogView.findViewById(R.id.spinner_subject);
                RecyclerView resultsRecyclerView = dialogView.findViewById(R.id.recyclerview_results);

                resultsRecyclerView.setLayoutManager(new LinearLayoutManager(context));

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, subjectNames);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                subjectSpinner.setAdapter(spinnerAdapter);

                // Each delivery from the repository builds a fresh adapter and re-registers the
                // spinner listener, so a later delivery replaces the earlier list. If the list
                // arrives after builder.show(), it fills in the visible dialog. A null or empty
                // list leaves the results area blank.
                studentRepository.getStudents(finalClassName, finalSection, new StudentRepository.OnStudentsLoadedListener() {
                    @Override
                    public void onStudentsLoaded(List<Student> students) {
                        if (students != null && !students.isEmpty()) {
                            // Starts from the spinner's current item, which is the first subject
                            // once its adapter is set, or null when the row has no subjects.
                            ViewResultAdapter viewResultAdapter = new ViewResultAdapter(context, students, existingResults, (String) subjectSpinner.getSelectedItem());
                            resultsRecyclerView.setAdapter(viewResultAdapter);

                            // Changing the subject updates the existing adapter instead of
                            // building a new one.
                            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    viewResultAdapter.setSelectedSubject((String) parent.getItemAtPosition(position));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {}
                            });
                        }
                    }
                });

                // A null listener makes Close simply dismiss the dialog.
                builder.setPositiveButton("Close", null);
                builder.show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(context, "Failed to load results.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the card's views once per holder so that each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView resultNameTextView, detailsTextView;
        ImageView optionsImageView;
        Button uploadResultButton, viewResultButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            resultNameTextView = itemView.findViewById(R.id.textview_result_name);
            detailsTextView = itemView.findViewById(R.id.textview_result_details);
            optionsImageView = itemView.findViewById(R.id.imageview_options);
            uploadResultButton = itemView.findViewById(R.id.button_upload_result);
            viewResultButton = itemView.findViewById(R.id.button_view_result);
        }
    }
}
