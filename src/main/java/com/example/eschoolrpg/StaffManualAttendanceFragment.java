/*
 * Shows every staff member of the signed-in school for one date, lets the user toggle each one
 * present or absent, and writes the result back to the Realtime Database. A load reads the
 * school's staff from "staffs", then reads the date's record under the school's "staff_attendance"
 * node; each child key there counts as a present staff id. The staff list, present ids and per-id
 * source map are shared with the adapter, which reports toggles back through onAttendanceChanged.
 * Saving replaces the whole date record with the present staff only.
 */
package com.example.eschoolrpg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StaffManualAttendanceFragment extends Fragment implements StaffAttendanceManualAdapter.OnAttendanceChangeListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noDataTextView, absentCountTextView;
    private Button saveButton;

    private DatabaseReference staffsRef, attendanceRef;
    private String schoolId;
    private UserSessionManager sessionManager;

    /**
     * These three collections are only cleared and refilled in place, never reassigned, because
     * the same instances are handed to the adapter once in onViewCreated.
     */
    private List<Staff> staffList;
    private List<String> presentStaffIds;
    /**
     * Keys are present staff ids only; an id is removed from here whenever it leaves
     * presentStaffIds.
     */
    private Map<String, String> attendanceSources; // Original attendance source per staff id

    private StaffAttendanceManualAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_attendance_manual, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionManager = new UserSessionManager(requireContext());
        schoolId = sessionManager.getSchoolId();

        recyclerView = view.findViewById(R.id.staff_attendance_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        absentCountTextView = view.findViewById(R.id.absent_count_text_view);
        saveButton = view.findViewById(R.id.save_attendance_button);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        staffList = new ArrayList<>();
        presentStaffIds = new ArrayList<>();
        attendanceSources = new HashMap<>();

        adapter = new StaffAttendanceManualAdapter(getContext(), staffList, presentStaffIds, attendanceSources, this);
        recyclerView.setAdapter(adapter);

        // Without a school id, staffsRef stays null and nothing is loaded; loadStaffAndAttendance
        // also returns early in that case, so onDateChanged cannot reach the null reference.
        if (schoolId != null) {
            staffsRef = FirebaseDatabase.getInstance().getReference("staffs");
            loadStaffAndAttendance();
        }

        saveButton.setOnClickListener(v -> saveAttendance());
    }

    /**
     * Reloads both staff and attendance for the newly selected date; the isAdded check keeps it
     * from touching views when the fragment is not attached.
     */
    public void onDateChanged() {
        if (isAdded()) {
            loadStaffAndAttendance();
        }
    }

    /**
     * Uses the host activity's selected date when hosted by StaffAttendanceActivity, otherwise
     * today's date as zero-padded day-month-year; this string is the database key for the date.
     */
    private String getCurrentDate() {
        if (getActivity() instanceof StaffAttendanceActivity) {
            return ((StaffAttendanceActivity) getActivity()).getSelectedDate();
        }
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }

    private void loadStaffAndAttendance() {
        if (schoolId == null) return;
        progressBar.setVisibility(View.VISIBLE);
        String date = getCurrentDate();
        // Rebuilt on every load so it follows the current date; fetchTodaysAttendance reads this
        // field, so it must be assigned before that call.
        attendanceRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("staff_attendance").child(date);

        staffsRef.orderByChild("schoolId").equalTo(schoolId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                staffList.clear();
                for (DataSnapshot staffSnapshot : snapshot.getChildren()) {
                    Staff staff = staffSnapshot.getValue(Staff.class);
                    if (staff != null) {
                        staffList.add(staff);
                    }
                }
                // When the school has no staff, attendance is not fetched and the save button
                // keeps whatever enabled state it had.
                if (staffList.isEmpty()) {
                    noDataTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    noDataTextView.setVisibility(View.GONE);
                    fetchTodaysAttendance();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void fetchTodaysAttendance() {
        attendanceRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                presentStaffIds.clear();
                attendanceSources.clear();

                // A missing date node leaves both collections empty, so every loaded staff member
                // shows as absent.
                if (snapshot.exists()){
                    for (DataSnapshot attSnap : snapshot.getChildren()) {
                        String staffId = attSnap.getKey();
                        presentStaffIds.add(staffId);

                        // ✅ Fetch the original source from Firebase
                        DataSnapshot sourceSnapshot = attSnap.child("source");
                        // Records with no "source" child are treated as "Manual" so the save step
                        // always has a source to write back.
                        String source = "Manual"; // Default source
                        if (sourceSnapshot.exists()) {
                            source = sourceSnapshot.getValue(String.class);
                        }
                        attendanceSources.put(staffId, source);
                    }
                }

                adapter.notifyDataSetChanged();
                updateAbsentCount(); // Call the update method
                saveButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                presentStaffIds.clear();
                attendanceSources.clear();
                adapter.notifyDataSetChanged();
                updateAbsentCount();
                saveButton.setEnabled(false);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttendanceChanged(String staffId, boolean isPresent) {
        if (isPresent) {
            if (!presentStaffIds.contains(staffId)) {
                presentStaffIds.add(staffId);
                attendanceSources.put(staffId, "Manual"); // ✅ Set source when manually marked present
            }
        } else { // Present me se remove karo
            // Dropping the source too means a later re-mark as present records "Manual" rather
            // than the earlier source.
            presentStaffIds.remove(staffId);
            attendanceSources.remove(staffId); // ✅ Remove from sources map
        }
        // Update karo count jab bhi switch badle
        updateAbsentCount();
        adapter.notifyDataSetChanged();
    }

    // Absent count calculate karke dikhata hai
    private void updateAbsentCount() {
        int totalStaff = staffList.size();
        int presentCount = 0;
        for (Staff staff : staffList) {
            if (presentStaffIds.contains(staff.getId())) presentCount++;
        }
        int absentCount = totalStaff - presentCount;
        absentCountTextView.setText("Absent: " + absentCount);
    }


    /**
     * Reads the date again at click time, so the record written is for whatever date is selected
     * when Save is pressed.
     */
    private void saveAttendance() {
        if (schoolId == null) return;
        String date = getCurrentDate();
        DatabaseReference currentAttendanceRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("staff_attendance").child(date);

        new AlertDialog.Builder(getContext())
                .setTitle("Save Attendance")
                .setMessage("Are you sure you want to save attendance for " + date + "?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // The application context is captured before the asynchronous write so the
                    // result toasts can still be shown if the fragment has been detached by then.
                    Context appContext = requireContext().getApplicationContext();
                    Map<String, Object> attendanceMap = new HashMap<>();
                    for (Staff staff : staffList) {
                        if (presentStaffIds.contains(staff.getId())) {
                            Map<String, Object> staffData = new HashMap<>();
                            staffData.put("name", staff.getName());
                            staffData.put("status", "Present");
                            // Every present entry gets a fresh timestamp on each save, including
                            // entries that were loaded from an earlier record.
                            staffData.put("timestamp", System.currentTimeMillis());

                            // ✅ Store the original source back into firebase
                            String source = attendanceSources.get(staff.getId());
                            if (source == null) { // If newly added manually, default to "Manual"
                                source = "Manual";
                            }
                            staffData.put("source", source);

                            attendanceMap.put(staff.getId(), staffData);
                        }
                    }

                    // setValue replaces the entire date node, so staff marked absent, and any
                    // present ids not matching a loaded staff member, disappear from the stored
                    // record.
                    currentAttendanceRef.setValue(attendanceMap)
                            .addOnSuccessListener(aVoid -> Toast.makeText(appContext, "Attendance saved successfully.", Toast.LENGTH_SHORT).show())
                            .addOnFailureListener(e -> Toast.makeText(appContext, "Failed to save attendance.", Toast.LENGTH_SHORT).show());
                })
                .setNegativeButton("No", null)
                .show();
    }
}
