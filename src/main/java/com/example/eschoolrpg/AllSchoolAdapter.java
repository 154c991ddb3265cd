/*
 * Shows one row per attendance record with its message status, plus a button that deletes that
 * student's attendance entry from Firebase Realtime Database. Rows are bound from studentList. The
 * Mark Present click builds a path from the signed-in user's uid, the date given at construction,
 * and the record's class, section and srNo, then removes that node and shows a toast with the
 * result. Deleting the node does not remove the item from studentList, so the row stays visible
 * until the owner supplies a new list.
 */
package com.example.eschoolrpg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class AllSchoolAdapter extends RecyclerView.Adapter<AllSchoolAdapter.ViewHolder> {

    private List<dataholder2forAttendance> studentList;
    /**
     * One path segment under "attendance", shared by every row and fixed at construction.
     */
    private String date;

    public AllSchoolAdapter(List<dataholder2forAttendance> studentList, String date) {
        this.studentList = studentList;
        this.date = date;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singlerow_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        dataholder2forAttendance model = studentList.get(position);

        holder.studentName.setText(model.getStudentName());
        holder.fatherName.setText(model.getFatherName());
        // The visible number is position + 1, so the first row shows 1; the record's own srNo is
        // used only as the database key in the click handler.
        holder.srNo.setText(String.valueOf(position + 1));

        // Show Message Status
        if (model.isMessageSent()) {
            // Produces text such as "Message Status: <status> (<method>)" from the two stored
            // fields.
            holder.messageStatus.setText("Message Status: " + model.getMessageStatus() + " (" + model.getMessageSendingMethod() + ")");
        } else {
            holder.messageStatus.setText("Message Status: Not Sent");
        }

        // Mark Present Button logic (Reverts Absent to Present by deleting the record)
        holder.markPresent.setOnClickListener(v -> {
            // getCurrentUser() returns null when nobody is signed in, so this path requires a
            // signed-in user at click time.
            FirebaseDatabase.getInstance().getReference()
                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .child("attendance")
                    .child(date)
                    .child(model.getClasses())
                    .child(model.getSection())
                    .child(model.getSrNo())
                    .removeValue()
                    .addOnCompleteListener(task -> {
                        // The completion callback runs after the server write settles;
                        // holder.itemView supplies the Context for the toast because the adapter
                        // stores none.
                        if (task.isSuccessful()) {
                            Toast.makeText(holder.itemView.getContext(), model.getStudentName() + " marked as present", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(holder.itemView.getContext(), "Failed to mark present", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView studentName, fatherName, srNo, messageStatus;
        Button markPresent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            studentName = itemView.findViewById(R.id.studentNameTextView);
            fatherName = itemView.findViewById(R.id.fatherNameTextView);
            srNo = itemView.findViewById(R.id.srNoTextView);
            messageStatus = itemView.findViewById(R.id.messageStatusTextView);
            markPresent = itemView.findViewById(R.id.markPresentButton);
        }
    }
}
