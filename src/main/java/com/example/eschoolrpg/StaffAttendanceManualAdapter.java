/*
 * Binds staff records to rows with a photo, name, designation and a checkbox for marking
 * attendance by hand. The checkbox state comes from presentStaffIds, and for present staff the
 * name colour comes from staffAttendanceSources. The adapter only reads both collections and
 * reports user taps through the listener; the caller must update the collections and rebind before
 * checks and colours change.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class StaffAttendanceManualAdapter extends RecyclerView.Adapter<StaffAttendanceManualAdapter.ViewHolder> {

    private final Context context;
    private final List<Staff> staffList;
    /**
     * Ids of staff marked present; contains scans the list, so each bound row costs one linear
     * search.
     */
    private final List<String> presentStaffIds;
    /**
     * Maps a staff id to how attendance was taken; only the value "Face", in any letter case,
     * gives the green colour.
     */
    private final Map<String, String> staffAttendanceSources;
    private final OnAttendanceChangeListener listener;

    public interface OnAttendanceChangeListener {
        void onAttendanceChanged(String staffId, boolean isPresent);
    }

    public StaffAttendanceManualAdapter(Context context, List<Staff> staffList, List<String> presentStaffIds, 
                                        Map<String, String> staffAttendanceSources, OnAttendanceChangeListener listener) {
        this.context = context;
        this.staffList = staffList;
        this.presentStaffIds = presentStaffIds;
        this.staffAttendanceSources = staffAttendanceSources;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_staff_attendance_manual, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Staff staff = staffList.get(position);
        holder.nameText.setText(staff.getName());
        holder.designationText.setText(staff.getDesignation());

        boolean isPresent = presentStaffIds.contains(staff.getId());
        holder.attendanceCheckbox.setOnCheckedChangeListener(null); // Avoid unintended triggers during binding
        holder.attendanceCheckbox.setChecked(isPresent);

        if (isPresent) {
            String source = staffAttendanceSources.get(staff.getId());
            // A null source, or a staff id missing from the map, falls through to orange, so a
            // present id with no source entry shows as manual.
            if ("Face".equalsIgnoreCase(source)) {
                holder.nameText.setTextColor(Color.parseColor("#4CAF50")); // Green for Face
            } else {
                holder.nameText.setTextColor(Color.parseColor("#FF9800")); // Orange for Manual
            }
        } else {
            holder.nameText.setTextColor(Color.RED); // Red for Absent
        }

        if (staff.getProfileImageId() != null && !staff.getProfileImageId().isEmpty()) {
            String imageUrl = "https://lh3.googleusercontent.com/d/" + staff.getProfileImageId();
            Glide.with(context).load(imageUrl).placeholder(R.drawable.ic_person).error(R.drawable.ic_person).into(holder.staffImage);
        } else {
            Glide.with(context).load(R.drawable.ic_person).into(holder.staffImage);
        }

        // Attached only after the checked state is set. The captured staff object ties each report
        // to the record bound now, and the row colour stays as it was bound until the caller
        // rebinds.
        holder.attendanceCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.onAttendanceChanged(staff.getId(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return staffList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView staffImage;
        TextView nameText;
        TextView designationText;
        CheckBox attendanceCheckbox;
        
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Uses the ids of item_staff_attendance_manual, the same layout the report adapter
            // inflates.
            staffImage = itemView.findViewById(R.id.staff_image);
            nameText = itemView.findViewById(R.id.staff_name_text);
            designationText = itemView.findViewById(R.id.staff_designation_text);
            attendanceCheckbox = itemView.findViewById(R.id.attendance_checkbox);
        }
    }
}
