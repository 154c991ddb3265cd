/*
 * RecyclerView adapter that lists students with a serial number, name, father's name and a
 * coloured status. A long press on the status offers to flip it between Present and Absent. The
 * new value is written to Firebase first, and the local row changes only after the write succeeds.
 * The adapter holds the caller's list by reference and edits its items in place.
 */
package com.example.eschoolrpg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceReportAdapter extends RecyclerView.Adapter<AttendanceReportAdapter.ViewHolder> {

    private final Context context;
    private final List<StudentAttendanceInfo> attendanceList;
    private final String schoolId;
    /**
     * Expected as dd-MM-yyyy, because the Firebase path is cut from it by character position.
     */
    private final String date;

    public AttendanceReportAdapter(Context context, List<StudentAttendanceInfo> attendanceList, String schoolId, String date) {
        this.context = context;
        this.attendanceList = attendanceList;
        this.schoolId = schoolId;
        this.date = date;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StudentAttendanceInfo data = attendanceList.get(position);
        // Serial numbers are 1-based, so position 0 shows "1.".
        holder.serialNo.setText((position + 1) + ".");
        holder.name.setText(data.name != null ? data.name : "N/A");
        holder.fname.setText(data.fatherName != null ? data.fatherName : "N/A");
        holder.statusText.setText(data.status);

        // Absent shows red and "Not submit" shows grey; any other status counts as present-like
        // and takes its colour from the marking method.
        if ("Absent".equals(data.status)) {
            holder.statusText.setTextColor(Color.RED);
        } else if ("Not submit".equals(data.status)) {
            holder.statusText.setTextColor(Color.GRAY);
        } else {
            if ("Face".equals(data.method)) {
                holder.statusText.setTextColor(Color.parseColor("#2E7D32")); // Dark Green
            } else if ("Manual".equals(data.method)) {
                holder.statusText.setTextColor(Color.parseColor("#009688")); // Teal
            } else {
                // "Register" or any other online method
                holder.statusText.setTextColor(Color.parseColor("#4CAF50")); // Light Green
            }
        }

        // Set again on every bind, so the listener captures this row's item and position;
        // returning true consumes the long press.
        holder.statusText.setOnLongClickListener(v -> {
            showToggleStatusDialog(data, position);
            return true;
        });
    }

    private void showToggleStatusDialog(StudentAttendanceInfo student, int position) {
        // AlertDialog needs an Activity context to attach its window, so any other context shows a
        // toast instead.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "Cannot show dialog: Invalid Context", Toast.LENGTH_SHORT).show();
            return;
        }

        String currentStatus = student.status;
        // Any status other than "Present", including "Absent" and "Not submit", is offered a
        // switch to Present.
        String targetStatus = "Present".equals(currentStatus) ? "Absent" : "Present";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Update Status: " + student.name);
        builder.setMessage("Current Status: " + currentStatus + "\nDo you want to change it to " + targetStatus + "?");

        builder.setPositiveButton("Change to " + targetStatus, (dialog, which) -> {
            toggleAttendanceInFirebase(student, position, targetStatus);
        });

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void toggleAttendanceInFirebase(StudentAttendanceInfo student, int position, String newStatus) {
        // Both values form the node path; date also needs the dd-MM-yyyy shape for the substring
        // calls below.
        if (schoolId == null || date == null) {
            Toast.makeText(context, "Error: School ID or Date missing", Toast.LENGTH_SHORT).show();
            return;
        }

        // The node path is school, attendance, yyyy, MM, date (dd-MM-yyyy), class, section, srNo.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("attendance").child(date.substring(6)).child(date.substring(3, 5)).child(date)
                .child(student.classes).child(student.section).child(student.srNo);

        // setValue replaces the whole student node with just these four keys, so any other child
        // under it is removed.
        Map<String, Object> updates = new HashMap<>();
        updates.put("n", student.name);
        updates.put("s", newStatus);
        updates.put("m", "Manual"); // Mark as manually changed
        updates.put("t", System.currentTimeMillis());

        ref.setValue(updates)
                .addOnSuccessListener(aVoid -> {
                    // The item is changed only on success, so a failed write leaves the row
                    // showing its old status.
                    student.status = newStatus;
                    student.method = "Manual";
                    notifyItemChanged(position);
                    Toast.makeText(context, student.name + " marked as " + newStatus, Toast.LENGTH_SHORT).show();
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(context, "Failed to update: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return attendanceList != null ? attendanceList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView serialNo, name, fname, statusText;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            serialNo = itemView.findViewById(R.id.serial_no);
            name = itemView.findViewById(R.id.student_name_attendance);
            fname = itemView.findViewById(R.id.father_name_attendance);
            statusText = itemView.findViewById(R.id.status_text);
        }
    }

    /**
     * Mutable, package-private row data; status and method are overwritten in place after a
     * successful toggle.
     */
    public static class StudentAttendanceInfo {
        String srNo, name, fatherName, status, method, classes, section;
        public StudentAttendanceInfo(String srNo, String name, String fatherName, String status, String method, String classes, String section) {
            this.srNo = srNo;
            this.name = name;
            this.fatherName = fatherName;
            this.status = status;
            this.method = method;
            this.classes = classes;
            this.section = section;
        }
    }
}
