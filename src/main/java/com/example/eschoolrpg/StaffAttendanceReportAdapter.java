/*
 * Shows a read-only attendance report for a list of staff, reusing the manual-attendance row
 * layout. Each row hides the checkbox and shows a text status label that the view holder creates
 * instead. The status comes from a map of staff id to record map, whose "status" and "source"
 * entries choose between present by face, present by another source, and absent.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class StaffAttendanceReportAdapter extends RecyclerView.Adapter<StaffAttendanceReportAdapter.ViewHolder> {

    private final Context context;
    private final List<Staff> staffList;
    /**
     * Keyed by staff id, and each value is a raw record map. The caller fills this same map
     * object, so its contents at bind time decide what each row shows.
     */
    private final Map<String, Map<String, Object>> attendanceData;

    public StaffAttendanceReportAdapter(Context context, List<Staff> staffList, Map<String, Map<String, Object>> attendanceData) {
        this.context = context;
        this.staffList = staffList;
        this.attendanceData = attendanceData;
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
        // Set on every bind, so each row is in report mode whatever state its holder had before.
        holder.attendanceCheckbox.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);

        Map<String, Object> record = attendanceData.get(staff.getId());

        if (record != null) {
            // The "status" and "source" values must be strings or null; any other type makes these
            // casts throw ClassCastException during binding.
            String status = (String) record.get("status");
            String source = (String) record.get("source");
            // Examples: status "present" with source "FACE" gives "Present (Face)" in green;
            // status "Present" with source null or "Manual" gives "Present (Manual)" in orange;
            // any other status, including null, gives "Absent" in red.
            if ("Present".equalsIgnoreCase(status)) {
                if ("Face".equalsIgnoreCase(source)) {
                    holder.statusText.setText("Present (Face)");
                    holder.statusText.setTextColor(Color.parseColor("#4CAF50"));
                    holder.nameText.setTextColor(Color.parseColor("#4CAF50"));
                } else {
                    holder.statusText.setText("Present (Manual)");
                    holder.statusText.setTextColor(Color.parseColor("#FF9800"));
                    holder.nameText.setTextColor(Color.parseColor("#FF9800"));
                }
            } else {
                holder.statusText.setText("Absent");
                holder.statusText.setTextColor(Color.RED);
                holder.nameText.setTextColor(Color.RED);
            }
        } else {
            // A staff member with no record for the date shows as absent, the same as one with an
            // explicit non-present status.
            holder.statusText.setText("Absent");
            holder.statusText.setTextColor(Color.RED);
            holder.nameText.setTextColor(Color.RED);
        }

        if (staff.getProfileImageId() != null && !staff.getProfileImageId().isEmpty()) {
            String imageUrl = "https://lh3.googleusercontent.com/d/" + staff.getProfileImageId();
            Glide.with(context).load(imageUrl).placeholder(R.drawable.ic_person).error(R.drawable.ic_person).into(holder.staffImage);
        } else {
            Glide.with(context).load(R.drawable.ic_person).into(holder.staffImage);
        }
    }

    @Override
    public int getItemCount() {
        return staffList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView staffImage;
        TextView nameText;
        TextView designationText;
        /**
         * Typed as a plain View because the holder only hides it and borrows its layout params and
         * parent.
         */
        android.view.View attendanceCheckbox;
        TextView statusText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            staffImage = itemView.findViewById(R.id.staff_image);
            nameText = itemView.findViewById(R.id.staff_name_text);
            designationText = itemView.findViewById(R.id.staff_designation_text);
            attendanceCheckbox = itemView.findViewById(R.id.attendance_checkbox);
            // Status label is added next to the hidden checkbox, reusing its layout params
            statusText = new TextView(itemView.getContext());
            // Shares the checkbox's layout params object, so the label follows the same size and
            // position rules inside the same parent.
            statusText.setLayoutParams(attendanceCheckbox.getLayoutParams());
            // The size is in scaled pixels, the unit setTextSize(float) uses.
            statusText.setTextSize(14);
            statusText.setGravity(Gravity.CENTER);
            ((ViewGroup) attendanceCheckbox.getParent()).addView(statusText);
        }
    }
}
