/*
 * Loads one day's staff attendance and shows it with StaffAttendanceReportAdapter. The adapter is
 * built over a list and a map owned by this fragment, and each load clears and refills those same
 * objects before notifying it. loadData first queries staffs whose schoolId equals the session's
 * school id, then fetchAttendance reads <schoolId>/staff_attendance/<date>, with the date taken
 * from the host StaffAttendanceActivity. The second read starts only after the first returns a
 * non-empty staff list.
 */
package com.example.eschoolrpg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffAttendanceReportFragment extends Fragment {

    private RecyclerView recyclerView;
    private StaffAttendanceReportAdapter adapter;
    private List<Staff> staffList;
    private Map<String, Map<String, Object>> attendanceData;
    private UserSessionManager sessionManager;
    private String schoolId;
    private DatabaseReference staffsRef, attendanceRef;
    private ProgressBar progressBar;
    private TextView noDataTextView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_attendance_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionManager = new UserSessionManager(requireContext());
        schoolId = sessionManager.getSchoolId();

        recyclerView = view.findViewById(R.id.staff_report_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        noDataTextView = view.findViewById(R.id.noDataTextView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        staffList = new ArrayList<>();
        attendanceData = new HashMap<>();
        adapter = new StaffAttendanceReportAdapter(getContext(), staffList, attendanceData);
        recyclerView.setAdapter(adapter);

        // Without a session school id no query runs and the list stays empty. staffsRef is set
        // only here, and loadData returns early in the same case, so it is never used while unset.
        if (schoolId != null) {
            staffsRef = FirebaseDatabase.getInstance().getReference("staffs");
            loadData();
        }
    }

    public void loadData() {
        // Returns quietly when the fragment is detached, because requireActivity below would
        // throw, and when there is no school id. The host must be StaffAttendanceActivity, or the
        // cast throws ClassCastException.
        if (!isAdded() || schoolId == null) return;
        progressBar.setVisibility(View.VISIBLE);
        String dateStr = ((StaffAttendanceActivity) requireActivity()).getSelectedDate();
        // The attendance path is rebuilt on every call, so each reload uses the date selected at
        // that moment; fetchAttendance depends on this field being set first.
        attendanceRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("staff_attendance").child(dateStr);

        staffsRef.orderByChild("schoolId").equalTo(schoolId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                staffList.clear();
                for (DataSnapshot s : snapshot.getChildren()) {
                    Staff staff = s.getValue(Staff.class);
                    if (staff != null) staffList.add(staff);
                }
                // With no staff, the attendance read is skipped and the empty message is shown.
                if (staffList.isEmpty()) {
                    noDataTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    fetchAttendance();
                }
            }
            @Override public void onCancelled(@NonNull DatabaseError e) { progressBar.setVisibility(View.GONE); }
        });
    }

    private void fetchAttendance() {
        attendanceRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                attendanceData.clear();
                if (snapshot.exists()) {
                    for (DataSnapshot s : snapshot.getChildren()) {
                        // Each child key is a staff id, and its value must be an object node,
                        // which the Firebase SDK returns as a map; a child holding a plain value
                        // makes this cast throw.
                        attendanceData.put(s.getKey(), (Map<String, Object>) s.getValue());
                    }
                }
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                noDataTextView.setVisibility(staffList.isEmpty() ? View.VISIBLE : View.GONE);
            }
            @Override public void onCancelled(@NonNull DatabaseError e) { progressBar.setVisibility(View.GONE); }
        });
    }
}
