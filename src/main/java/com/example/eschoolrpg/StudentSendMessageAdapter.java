/*
 * Shows each student's SrNo, names and mobile number with a checkbox, and collects ticked students
 * in selectedStudents, which the host reads through getSelectedStudents. The returned list is the
 * adapter's own and holds students in the order they were ticked.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eschoolrpg.databinding.ItemStudentSendMessageBinding;

import java.util.ArrayList;
import java.util.List;

/** Students with a checkbox each, for choosing who gets the result message. */
public class StudentSendMessageAdapter extends RecyclerView.Adapter<StudentSendMessageAdapter.ViewHolder> {

    private final Context context;
    private final List<Student> students;
    private final List<Student> selectedStudents = new ArrayList<>();

    public StudentSendMessageAdapter(Context context, List<Student> students) {
        this.context = context;
        this.students = students;
    }

    public List<Student> getSelectedStudents() {
        return selectedStudents;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemStudentSendMessageBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = students.get(position);
        holder.binding.textviewSrNo.setText(student.getSrNo());
        holder.binding.textviewStudentName.setText(student.getStudentName());
        holder.binding.textviewFatherName.setText(student.getFatherName());
        holder.binding.textviewMobileNo.setText(student.getMobileNo());
        // The checked state is taken from the selection list on each bind, so a recycled row never
        // shows another student's tick. The click listener is replaced too, so it always adds or
        // removes the student now bound to this row.
        holder.binding.checkboxSelect.setChecked(selectedStudents.contains(student));
        holder.binding.checkboxSelect.setOnClickListener(v -> {
            if (holder.binding.checkboxSelect.isChecked()) {
                selectedStudents.add(student);
            } else {
                // Unticking removes the first entry equal to this student by Student.equals, the
                // same test contains uses when binding.
                selectedStudents.remove(student);
            }
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemStudentSendMessageBinding binding;

        ViewHolder(ItemStudentSendMessageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
