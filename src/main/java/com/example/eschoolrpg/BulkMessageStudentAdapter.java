/*
 * Shows each student of a list it shares with its owner as a numbered row with a checkbox, and
 * keeps the ticked students in a list of its own that the activity reads and edits directly. Each
 * tap on a box updates that list and calls the listener so the owner can refresh its count;
 * selectAll and deselectAll change the list and redraw every row.
 */
package com.example.eschoolrpg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BulkMessageStudentAdapter extends RecyclerView.Adapter<BulkMessageStudentAdapter.ViewHolder> {

    /**
     * The caller's list is used as is, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<Student> studentList;
    private List<Student> selectedStudents = new ArrayList<>();
    private final OnSelectionChangedListener selectionChangedListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public BulkMessageStudentAdapter(List<Student> studentList, OnSelectionChangedListener listener) {
        this.studentList = studentList;
        this.selectionChangedListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_student_bulk_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = studentList.get(position);
        // Row numbers start at 1: position 0 shows "1".
        holder.studentCountTextView.setText(String.valueOf(position + 1));
        holder.studentNameTextView.setText(student.getStudentName());
        holder.fatherNameTextView.setText(student.getFatherName());
        holder.mobileNumberTextView.setText(student.getMobileNo());
        // The box state is reset from the selection on each bind, because a recycled row would
        // otherwise keep the tick of the student it showed before.
        holder.studentCheckBox.setChecked(selectedStudents.contains(student));

        // A click listener rather than a checked-change listener, so the setChecked call above
        // never adds or removes anything.
        holder.studentCheckBox.setOnClickListener(v -> {
            if (holder.studentCheckBox.isChecked()) {
                selectedStudents.add(student);
            } else {
                selectedStudents.remove(student);
            }
            selectionChangedListener.onSelectionChanged();
        });
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    /**
     * Returns the live list, not a copy; the activity clears it and refills it after each reload.
     */
    public List<Student> getSelectedStudents() {
        return selectedStudents;
    }

    public void selectAll() {
        selectedStudents.clear();
        selectedStudents.addAll(studentList);
        notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedStudents.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox studentCheckBox;
        TextView studentCountTextView, studentNameTextView, fatherNameTextView, mobileNumberTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            studentCheckBox = itemView.findViewById(R.id.studentCheckBox);
            studentCountTextView = itemView.findViewById(R.id.studentCountTextView);
            studentNameTextView = itemView.findViewById(R.id.studentNameTextView);
            fatherNameTextView = itemView.findViewById(R.id.fatherNameTextView);
            mobileNumberTextView = itemView.findViewById(R.id.mobileNumberTextView);
        }
    }
}
