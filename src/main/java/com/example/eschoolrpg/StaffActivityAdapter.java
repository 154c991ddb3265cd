/*
 * RecyclerView adapter that shows one row per StaffActivityLog. It reads the list it was given in
 * place, so its owner can refill that list and call a notify method to redraw.
 */
package com.example.eschoolrpg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StaffActivityAdapter extends RecyclerView.Adapter<StaffActivityAdapter.ViewHolder> {
    private List<StaffActivityLog> activityLogs;
    /**
     * Uses the device locale: day, short month name, year, then 12-hour time with an AM/PM marker.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());

    public StaffActivityAdapter(List<StaffActivityLog> activityLogs) {
        this.activityLogs = activityLogs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_staff_activity_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StaffActivityLog log = activityLogs.get(position);

        holder.tvHeading.setText(log.getHeading());
        holder.tvStaffInfo.setText("Staff: " + log.getStaffEmail());
        // getTimestamp is read as epoch milliseconds.
        holder.tvTimestamp.setText("Time: " + dateFormat.format(new Date(log.getTimestamp())));
        
        // Each data entry becomes a "key: value" line, e.g. {room=5} gives "room: 5", in the map's
        // own iteration order. trim drops the final newline, and a null map leaves the details
        // empty.
        StringBuilder details = new StringBuilder();
        if (log.getData() != null) {
            for (Map.Entry<String, Object> entry : log.getData().entrySet()) {
                details.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }
        }
        holder.tvDetails.setText(details.toString().trim());
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it reflects in-place changes made by the owner.
        return activityLogs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeading;
        TextView tvStaffInfo;
        TextView tvTimestamp;
        TextView tvDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            tvStaffInfo = itemView.findViewById(R.id.tv_staff_info);
            tvTimestamp = itemView.findViewById(R.id.tv_timestamp);
            tvDetails = itemView.findViewById(R.id.tv_details);
        }
    }
}
