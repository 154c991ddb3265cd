/*
 * Read-only list that pairs each student's name with the value stored under the selected subject
 * in existingResults, which is keyed first by SrNo. setSelectedSubject redraws every row for
 * another subject.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eschoolrpg.databinding.ItemViewResultBinding;

import java.util.List;
import java.util.Map;

/** Each student's uploaded mark for the selected subject, "-" where none is stored. */
public class ViewResultAdapter extends RecyclerView.Adapter<ViewResultAdapter.ViewHolder> {

    private final Context context;
    private final List<Student> students;
    /**
     * The map is kept as passed, so changes the host makes to it show only after the adapter is
     * told to redraw.
     */
    private final Map<String, Map<String, Object>> existingResults;
    private String selectedSubject;

    public ViewResultAdapter(Context context, List<Student> students, Map<String, Map<String, Object>> existingResults, String selectedSubject) {
        this.context = context;
        this.students = students;
        this.existingResults = existingResults;
        this.selectedSubject = selectedSubject;
    }

    public void setSelectedSubject(String selectedSubject) {
        this.selectedSubject = selectedSubject;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemViewResultBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = students.get(position);
        Map<String, Object> stored = existingResults.get(student.getSrNo());
        // Example: with Science selected and only Math stored, the row shows -. A null subject, or
        // a student with no stored map, also shows -. A stored 70 shows as 70 through
        // String.valueOf.
        Object mark = stored == null || selectedSubject == null ? null : stored.get(selectedSubject);
        holder.binding.textviewStudentName.setText(student.getStudentName());
        holder.binding.textviewMarks.setText(mark == null ? "-" : String.valueOf(mark));
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemViewResultBinding binding;

        ViewHolder(ItemViewResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
