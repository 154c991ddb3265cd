/*
 * Shows a mixed list of class tests (ResultData) and main exams (MainResultData) in one row
 * layout, opening a details dialog when a row is tapped. When canEdit is true, each row gets an
 * options menu that either passes the item to ExamFragment.editExam or opens a delete confirmation
 * whose Yes button unlocks after five seconds. Deleting removes the row from the list it was given
 * right away, then writes a null to the item's Firebase path under the school's node, and puts the
 * row back at the same index if that write fails.
 */
package com.example.eschoolrpg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {

    private Context context;
    /**
     * Only ResultData and MainResultData elements get text and listeners set in onBindViewHolder;
     * the list is the caller's and is mutated here by deleteExam.
     */
    private List<Object> examList;
    /**
     * Supplies the school ID that roots every delete path and receives the item to edit.
     */
    private ExamFragment fragment; // Reference to the fragment to call methods
    /**
     * Controls both the per-row options icon and the Edit button in the two details dialogs.
     */
    private boolean canEdit;

    public ExamAdapter(Context context, List<Object> examList, ExamFragment fragment, boolean canEdit) {
        this.context = context;
        this.examList = examList;
        this.fragment = fragment;
        this.canEdit = canEdit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both item kinds share this layout; its upload and view buttons are hidden on every bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object exam = examList.get(position);

        if (exam instanceof ResultData) {
            ResultData examData = (ResultData) exam;
            holder.resultNameTextView.setText(examData.getSubject());
            holder.detailsTextView.setText("Class: " + examData.getClassName() + " | Section: " + examData.getSection() + " | Date: " + examData.getDate());
            holder.itemView.setOnClickListener(v -> showClassTestDetailsDialog(examData));
            // Holders are recycled, so a row that last showed a MainResultData would otherwise
            // keep that item's long-click listener.
            holder.itemView.setOnLongClickListener(null);
        } else if (exam instanceof MainResultData) {
            MainResultData data = (MainResultData) exam;
            holder.resultNameTextView.setText(data.getResultName());
            holder.detailsTextView.setText("Class: " + data.getClassName() + " | Section: " + data.getSection());
            holder.itemView.setOnClickListener(v -> showMainExamDetailsDialog(data));
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire after it.
            holder.itemView.setOnLongClickListener(v -> { showMainExamDetailsDialog(data); return true; });
        }

        holder.uploadResultButton.setVisibility(View.GONE);
        holder.viewResultButton.setVisibility(View.GONE);

        if (canEdit) {
            holder.optionsImageView.setVisibility(View.VISIBLE);
            holder.optionsImageView.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater().inflate(R.menu.exam_options_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    // The position is read when the menu item is chosen, not captured at bind
                    // time, because earlier removals can shift rows; NO_POSITION means the holder
                    // no longer maps to an item, and the click is ignored.
                    int currentPosition = holder.getBindingAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return false;

                    if (item.getItemId() == R.id.action_edit_exam) {
                        fragment.editExam(examList.get(currentPosition));
                        return true;
                    } else if (item.getItemId() == R.id.action_delete_exam) {
                        showDeleteConfirmationDialog(currentPosition);
                        return true;
                    }
                    return false;
                });
                popup.show();
            });
        } else {
            holder.optionsImageView.setVisibility(View.GONE);
        }
    }

    /**
     * position is an adapter position valid at menu-click time; the item object is kept so the Yes
     * handler can find it again.
     */
    private void showDeleteConfirmationDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Delete Exam")
                .setMessage("Are you sure you want to delete this exam? This will also delete the associated result data.");

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_confirmation, null);
        builder.setView(dialogView);

        TextView timerTextView = dialogView.findViewById(R.id.timerTextView);

        Object target = examList.get(position);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            // The dialog can stay open while the list changes, so the exam's index is looked up
            // again before deleting.
            int current = examList.indexOf(target);
            if (current != -1) {
                deleteExam(current);
            }
        });
        builder.setNegativeButton("No", null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // This is done in the show listener because an AlertDialog's buttons only exist once
            // the dialog is shown; Yes stays disabled until the timer finishes.
            positiveButton.setEnabled(false);

            // Runs 5000 ms with a tick about every 1000 ms; toSeconds truncates, so a tick at 3999
            // ms remaining shows 3, and onFinish replaces the countdown text and enables Yes.
            new CountDownTimer(5000, 1000) { // 5 seconds
                public void onTick(long millisUntilFinished) {
                    timerTextView.setText("Please wait for " + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + " seconds");
                }

                public void onFinish() {
                    positiveButton.setEnabled(true);
                    timerTextView.setText("You can now delete the exam.");
                }
            }.start();
        });

        dialog.show();
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    /**
     * Requires a non-empty school ID from the fragment and a non-empty result ID (plus class and
     * section for main exams); if any is missing, nothing changes and no message is shown, apart
     * from the toast for a missing school ID.
     */
    private void deleteExam(int position) {
        Object exam = examList.get(position);
        String schoolId = fragment.getSchoolId();
        if (schoolId == null || schoolId.isEmpty()) {
            Toast.makeText(context, "Cannot delete, school ID not found.", Toast.LENGTH_SHORT).show();
            return;
        }

        // All delete paths below are relative to the node named by the school ID.
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child(schoolId);

        if (exam instanceof ResultData) {
            ResultData resultData = (ResultData) exam;
            String examId = resultData.getResultId();
            if (examId != null && !examId.isEmpty()) {
                // The row is removed before the network write so the list updates at once; the
                // failure branch restores it.
                examList.remove(position);
                notifyItemRemoved(position);

                Map<String, Object> updates = new HashMap<>();
                // In updateChildren a null value deletes that child, so this removes only the
                // class test's node.
                updates.put("Exam/class_test/" + examId, null);

                rootRef.updateChildren(updates).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Toast.makeText(context, "Exam deleted successfully.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The item goes back at the same index it was removed from, with a
                        // matching insert notification.
                        examList.add(position, exam); // Re-add on failure
                        notifyItemInserted(position);
                        Toast.makeText(context, "Failed to delete exam.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (exam instanceof MainResultData) {
            MainResultData mainResult = (MainResultData) exam;
            String examId = mainResult.getResultId();
            String className = mainResult.getClassName();
            String section = mainResult.getSection();

            // Main exams are stored per class and section, so all three parts are needed to build
            // the path.
            if (examId != null && !examId.isEmpty() && className != null && !className.isEmpty() && section != null && !section.isEmpty()) {
                examList.remove(position);
                notifyItemRemoved(position);

                Map<String, Object> updates = new HashMap<>();
                // For example, class "7", section "A" and ID "m1" give "Exam/Mainexam/7/A/m1".
                String examPath = "Exam/Mainexam/" + className + "/" + section + "/" + examId;
                updates.put(examPath, null);

                rootRef.updateChildren(updates).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Toast.makeText(context, "Exam deleted successfully.", Toast.LENGTH_SHORT).show();
                    } else {
                        examList.add(position, exam); // Re-add on failure
                        notifyItemInserted(position);
                        Toast.makeText(context, "Failed to delete exam.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Read-only view of one class test; dialogView is inflated fresh for each call, so no state
     * carries over between dialogs.
     */
    private void showClassTestDetailsDialog(ResultData resultData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_class_test_details, null);
        builder.setView(dialogView);

        builder.setTitle(resultData.getSubject());

        TextView classTextView = dialogView.findViewById(R.id.textview_class);
        TextView sectionTextView = dialogView.findViewById(R.id.textview_section);
        TextView dateTextView = dialogView.findViewById(R.id.textview_date);
        TextView timeTextView = dialogView.findViewById(R.id.textview_time);

        classTextView.setText(resultData.getClassName());
        sectionTextView.setText(resultData.getSection());
        dateTextView.setText(resultData.getDate());
        timeTextView.setText(resultData.getTime());
        ((TextView) dialogView.findViewById(R.id.textview_syllabus)).setText(resultData.getSyllabus());

        builder.setPositiveButton("Close", null);
        if (canEdit) {
            // Hands the same object to the fragment as the options menu does, so both edit routes
            // behave alike.
            builder.setNeutralButton("Edit", (dialog, which) -> fragment.editExam(resultData));
        }

        builder.show();
    }

    /**
     * Lists each subject of a main exam as a generated text line inside the layout's container.
     */
    private void showMainExamDetailsDialog(MainResultData mainResultData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_main_exam_details, null);
        builder.setView(dialogView);

        builder.setTitle(mainResultData.getResultName());

        TextView classTextView = dialogView.findViewById(R.id.textview_class);
        TextView sectionTextView = dialogView.findViewById(R.id.textview_section);
        LinearLayout subjectsContainer = dialogView.findViewById(R.id.linearlayout_subjects_container);
        classTextView.setText(mainResultData.getClassName());
        sectionTextView.setText(mainResultData.getSection());

        // A null subject list leaves the container empty rather than failing.
        if (mainResultData.getSubjects() != null) {
            for (MainResultSubject subject : mainResultData.getSubjects()) {
                TextView subjectTextView = new TextView(context);
                subjectTextView.setText("- " + subject.getSubjectName() + " (" + subject.getDate() + " - " + subject.getTime() + ")");
                // setPadding takes pixels, so this adds 8 px above and below each subject line.
                subjectTextView.setPadding(0, 8, 0, 8);
                // Because the dialog layout is inflated on each call, lines added here never pile
                // up across openings.
                subjectsContainer.addView(subjectTextView);
            }
        }

        builder.setPositiveButton("Close", null);
        if (canEdit) {
            builder.setNeutralButton("Edit", (dialog, which) -> fragment.editExam(mainResultData));
        }

        builder.show();
    }

    /**
     * Looks up the row's views once per inflated layout so binding only sets values and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView resultNameTextView;
        TextView detailsTextView;
        ImageView optionsImageView;
        Button uploadResultButton;
        Button viewResultButton;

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
