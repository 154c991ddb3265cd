/*
 * Edits marks for one subject across a list of students. existingResults maps each SrNo to its
 * stored subject values, and setSelectedSubject copies that subject's values into marks as text.
 * Each keystroke arrives through the watcher that MainResultAdapter.watch installs on a row, which
 * passes the row position to onMarkTyped. Edits set unsavedChanges, which setSelectedSubject and
 * resetUnsavedChanges clear, and the host reads the live marks map when it saves.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eschoolrpg.databinding.ItemStudentResultBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One row per student with a marks field for the selected subject. Stored marks of that subject
 * are shown first; marks above the subject's maximum are refused.
 */
public class StudentResultAdapter extends RecyclerView.Adapter<StudentResultAdapter.ViewHolder> {

    /** Called with the row the user tapped, so the host can focus its marks field. */
    public interface OnStudentClickListener {
        void onStudentClick(ViewHolder holder);
    }

    private final Context context;
    private final List<Student> students;
    /**
     * Not final: setExistingResults swaps it, but marks only picks up the new data at the next
     * setSelectedSubject call.
     */
    private Map<String, Map<String, Object>> existingResults;
    private final OnStudentClickListener listener;
    /** SrNo to the mark shown in that student's field. */
    private final Map<String, String> marks = new HashMap<>();
    private String selectedSubject;
    /**
     * Upper bound used by withinMax; each setSelectedSubject call replaces it.
     */
    private int maxMarks = 100;
    private boolean unsavedChanges;

    public StudentResultAdapter(Context context, List<Student> students, Map<String, Map<String, Object>> existingResults, OnStudentClickListener listener) {
        this.context = context;
        this.students = students;
        this.existingResults = existingResults;
        this.listener = listener;
    }

    public void setExistingResults(Map<String, Map<String, Object>> existingResults) {
        this.existingResults = existingResults;
    }

    /** Shows the stored marks of this subject; entries typed for the previous subject are dropped. */
    public void setSelectedSubject(String subject, int maxMarks) {
        // existingResults must not be null here. For example, a stored Math value of 85 for SrNo
        // 12 gives marks an entry 12 to 85 as text. A student with no entry, or none for this
        // subject, gets an empty field.
        selectedSubject = subject;
        this.maxMarks = maxMarks;
        marks.clear();
        for (Student student : students) {
            Map<String, Object> stored = existingResults.get(student.getSrNo());
            Object mark = stored == null ? null : stored.get(subject);
            if (mark != null) {
                marks.put(student.getSrNo(), String.valueOf(mark));
            }
        }
        unsavedChanges = false;
        notifyDataSetChanged();
    }

    public String getSelectedSubject() {
        return selectedSubject;
    }

    public Map<String, String> getMarks() {
        return marks;
    }

    public boolean hasUnsavedChanges() {
        return unsavedChanges;
    }

    public void resetUnsavedChanges() {
        unsavedChanges = false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemStudentResultBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = students.get(position);
        holder.binding.textviewSrNo.setText(student.getSrNo());
        holder.binding.textviewStudentName.setText(student.getStudentName());
        holder.binding.textviewFatherName.setText(student.getFatherName());
        // Clears an error left by another student on a recycled row. Setting the stored text does
        // not count as an edit, because onMarkTyped returns early when the text equals what marks
        // already holds.
        holder.marksEditText.setError(null);
        holder.marksEditText.setText(marks.get(student.getSrNo()));
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    private void onMarkTyped(EditText field, String srNo, String text) {
        // Blank or whitespace-only text counts as no mark; marks are stored trimmed, so the
        // equality check below matches the text a rebind puts back.
        String mark = text.trim().isEmpty() ? null : text.trim();
        if (Objects.equals(mark, marks.get(srNo))) {
            return;
        }
        // Example with maxMarks 50: 55 or abc shows the error and removes this student's mark,
        // though the field keeps the typed text; 50 or 42.5 is stored.
        if (mark != null && !withinMax(mark)) {
            field.setError("Max marks: " + maxMarks);
            mark = null;
        }
        if (mark == null) {
            marks.remove(srNo);
        } else {
            marks.put(srNo, mark);
        }
        unsavedChanges = true;
    }

    private boolean withinMax(String mark) {
        try {
            // Any decimal number up to and including maxMarks passes; text that does not parse
            // fails.
            return Double.parseDouble(mark) <= maxMarks;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Inner class so its listeners can reach the adapter's listener, students and onMarkTyped; the
     * watcher looks up the student from the position it is given at typing time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final ItemStudentResultBinding binding;
        final EditText marksEditText;

        ViewHolder(ItemStudentResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            marksEditText = binding.edittextMarks;
            itemView.setOnClickListener(v -> listener.onStudentClick(this));
            MainResultAdapter.watch(this, marksEditText,
                    (position, text) -> onMarkTyped(marksEditText, students.get(position).getSrNo(), text));
        }
    }
}
