/*
 * Lists students for taking attendance, one card per entry, each with a checkbox that means
 * absent. Absent state is kept in RAttendanceViewModel, keyed by each student's srNo, not in the
 * list or the views, so it survives view recycling. Each checkbox change updates the view model
 * and then reports the new absent total, recounted over the whole list, to the optional listener.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class myadapter2 extends RecyclerView.Adapter<myadapter2.myviewholder2> {
    /**
     * The list is kept by reference, so changes the caller makes to it appear after the adapter is
     * notified.
     */
    private final List<dataholder2forAttendance> students;
    private final RAttendanceViewModel viewModel;
    private final OnAbsentCountChangeListener listener;
    private boolean isInitialising = true;

    public interface OnAbsentCountChangeListener {
        /**
         * Receives how many list entries have an srNo marked absent, sent after every checkbox
         * toggle.
         */
        void onAbsentCountChanged(int absentCount);
    }

    public myadapter2(Context context, List<dataholder2forAttendance> students, 
                     RAttendanceViewModel viewModel, OnAbsentCountChangeListener listener) {
        this.students = students;
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @NonNull
    @Override
    public myviewholder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.cardviewatt, parent, false);
        return new myviewholder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder2 holder, int position) {
        dataholder2forAttendance model = students.get(position);
        
        holder.studentName.setText(model.getStudentName());
        holder.fatherName.setText(model.getFatherName());
        holder.srNo.setText(model.getSrNo());
        // Labels are 1-based, so position 0 shows "1.".
        holder.cardPosition.setText(String.valueOf(position + 1) + ".");

        String studentId = model.getSrNo();
        
        // Set initial state without triggering listener
        holder.checkBox.setOnCheckedChangeListener(null);
        // The checked state is taken from the view model, so it survives scrolling and rebinding.
        holder.checkBox.setChecked(viewModel.isStudentAbsent(studentId));
        
        // Set up listener for user interactions
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                viewModel.setStudentAbsent(studentId);
            } else {
                viewModel.setStudentPresent(studentId);
            }
            
            // The listener may be null, in which case a toggle only updates the view model.
            if (listener != null) {
                listener.onAbsentCountChanged(getAbsentStudents().size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Scans every student and keeps those the view model marks absent, in list order. With srNo
     * "1", "2" and "3" and only "2" absent, it returns one student and the listener receives 1.
     * Two entries that share an srNo share one absent flag and are both counted.
     */
    public List<dataholder2forAttendance> getAbsentStudents() {
        List<dataholder2forAttendance> absentStudents = new ArrayList<>();
        for (dataholder2forAttendance student : students) {
            if (viewModel.isStudentAbsent(student.getSrNo())) {
                absentStudents.add(student);
            }
        }
        return absentStudents;
    }

    /**
     * Holds a card's views from cardviewatt, looked up once when the card is created.
     */
    public static class myviewholder2 extends RecyclerView.ViewHolder {
        TextView srNo, studentName, fatherName, cardPosition;
        CheckBox checkBox;

        public myviewholder2(@NonNull View itemView) {
            super(itemView);
            fatherName = itemView.findViewById(R.id.textView103);
            studentName = itemView.findViewById(R.id.textView102);
            checkBox = itemView.findViewById(R.id.checkBoxatt);
            srNo = itemView.findViewById(R.id.srNocard);
            cardPosition = itemView.findViewById(R.id.cardposition);
        }
    }

    public boolean isInitialising() {
        return isInitialising;
    }

    public void setInitialising(boolean initialising) {
        isInitialising = initialising;
    }
}
