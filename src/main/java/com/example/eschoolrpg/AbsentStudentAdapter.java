/*
 * Binds a list of dataholder2forAttendance records to rows inflated from singlerow_report, showing
 * name, father's name and serial number in each row. onCreateViewHolder inflates a row and looks
 * up its three TextViews once. onBindViewHolder then copies the record at a position into them,
 * and getItemCount bounds the positions by the list size. The list is held by reference, not
 * copied, so changes to it appear only after the owner notifies the adapter.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AbsentStudentAdapter extends RecyclerView.Adapter<AbsentStudentAdapter.ViewHolder> {

    private final Context context;
    /**
     * Owned by the caller; the adapter only reads it and never adds or removes items.
     */
    private final List<dataholder2forAttendance> absentStudents;

    public AbsentStudentAdapter(Context context, List<dataholder2forAttendance> absentStudents) {
        this.context = context;
        this.absentStudents = absentStudents;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.singlerow_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is always between 0 and getItemCount() - 1, so get() stays in range as long as
        // the list isn't changed without notifying the adapter.
        dataholder2forAttendance student = absentStudents.get(position);
        holder.studentName.setText(student.getStudentName());
        holder.fatherName.setText(student.getFatherName());
        holder.srNo.setText(student.getSrNo());
    }

    @Override
    public int getItemCount() {
        return absentStudents.size();
    }

    /**
     * ViewHolder class to hold UI components for each item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per row in the constructor, so rebinding a recycled row doesn't repeat
         * findViewById.
         */
        TextView studentName;
        TextView fatherName;
        TextView srNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Initialize the UI components from the layout.
            studentName = itemView.findViewById(R.id.studentNameTextView);
            fatherName = itemView.findViewById(R.id.fatherNameTextView);
            srNo = itemView.findViewById(R.id.srNoTextView);
        }
    }
}
