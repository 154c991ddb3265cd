/*
 * Shows one class's attendance for the date chosen in the host attendanceReport activity. The user
 * picks a class and section from two dropdowns. loadAttendanceData then reads that day's
 * attendance node from Firebase, joins it with the class's student list from StudentRepository,
 * and fills a RecyclerView. Dropdown picks, onResume and the host's date-change callback all start
 * a reload through that one method. Results for dates before today are kept in an in-memory map
 * keyed by date, class and section, so revisiting a past date skips the Firebase read but still
 * fetches students.
 */
package com.example.eschoolrpg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing DateChangeListener lets the host activity call onDateChanged; the fragment
 * registers only when its activity is an attendanceReport.
 */
public class ByClassFragment extends Fragment implements attendanceReport.DateChangeListener {

    private AutoCompleteTextView classSpinner, sectionSpinner;
    private RecyclerView recyclerView;
    private TextView noDataTextView, selectClassTextView;
    private ProgressBar progressBar;
    private LinearLayout listHeader;
    private UserSessionManager sessionManager;
    private StudentRepository studentRepository;
    /**
     * Read once in onCreateView and used as the root key of the Firebase tree; while it is null,
     * loadAttendanceData returns without touching the views.
     */
    private String schoolId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_by_class, container, false);

        sessionManager = new UserSessionManager(requireContext());
        schoolId = sessionManager.getSchoolId();
        studentRepository = new StudentRepository(requireActivity().getApplication());

        classSpinner = view.findViewById(R.id.class_spinner_report);
        sectionSpinner = view.findViewById(R.id.section_spinner_report);
        recyclerView = view.findViewById(R.id.recView2);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        selectClassTextView = view.findViewById(R.id.selectClass);
        progressBar = view.findViewById(R.id.progressBar);
        listHeader = view.findViewById(R.id.list_header);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Load class list
        ArrayAdapter<CharSequence> classAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.Spinner_class, R.layout.custom_spinner_item);
        classSpinner.setAdapter(classAdapter);

        // Load section list
        ArrayAdapter<CharSequence> sectionAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.Spinner_section, R.layout.custom_spinner_item);
        sectionSpinner.setAdapter(sectionAdapter);
        // Passing false to setText suppresses filtering, so the section shows "A" without opening
        // the dropdown, and a report can load once only a class is picked.
        sectionSpinner.setText("A", false);

        // Both dropdowns share one listener, so picking either reloads using the current text of
        // both fields.
        AdapterView.OnItemClickListener itemSelectedListener = (parent, view1, position, id) -> loadAttendanceData();
        classSpinner.setOnItemClickListener(itemSelectedListener);
        sectionSpinner.setOnItemClickListener(itemSelectedListener);

        // Paired with the unregister call in onDestroyView, so the activity stops calling into
        // this fragment once its views are gone.
        if (getActivity() instanceof attendanceReport) {
            ((attendanceReport) getActivity()).registerDateChangeListener(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume refreshes today's and future dates from Firebase; past dates already
        // in the cache are served from it.
        loadAttendanceData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof attendanceReport) {
            ((attendanceReport) getActivity()).unregisterDateChangeListener(this);
        }
    }

    @Override
    public void onDateChanged() {
        loadAttendanceData();
    }

    /**
     * Runs in three stages: validate the selection, read attendance from the cache or Firebase,
     * then fetch students and hand both to bindAttendanceList.
     */
    private void loadAttendanceData() {
        if (classSpinner.getText() == null || sectionSpinner.getText() == null || getActivity() == null || schoolId == null) {
            return;
        }

        String selectedClass = classSpinner.getText().toString();
        String selectedSection = sectionSpinner.getText().toString();

        // "Select" is treated as the unchosen placeholder; in that case only the prompt is shown
        // and the progress bar is left untouched.
        if (selectedClass.isEmpty() || selectedClass.equals("Select") || selectedSection.isEmpty()) {
            selectClassTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.GONE);
            if (listHeader != null) listHeader.setVisibility(View.GONE);
            return;
        }

        selectClassTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        noDataTextView.setVisibility(View.GONE);

        // getCurrentDateForFirebase is assumed to return dd-MM-yyyy. substring(6) then takes the
        // four-digit year after the second dash, and substring(3, 5) takes the two-digit month.
        String date = ((attendanceReport) getActivity()).getCurrentDateForFirebase();
        String year = date.substring(6);
        String month = date.substring(3, 5);
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child(schoolId);

        // Check cache for past dates
        String cacheKey = date + "|" + selectedClass + "|" + selectedSection;
        // Only dates strictly before today are read from the cache, because today's attendance can
        // still change. Even on a cache hit, students are fetched fresh, so changes to the class
        // list still appear.
        if (isPastDate(date) && attendanceCache.containsKey(cacheKey)) {
            studentRepository.getStudents(selectedClass, selectedSection, students -> {
                // The repository calls back asynchronously; if the fragment was detached
                // meanwhile, touching views or getContext would fail, so the result is dropped.
                if (!isAdded()) return;
                CachedAttendance cachedData = attendanceCache.get(cacheKey);
                // A missing entry falls back to "not submitted, no records", which
                // bindAttendanceList turns into the not-submitted message.
                bindAttendanceList(students != null ? students : new ArrayList<>(),
                        cachedData != null ? cachedData : new CachedAttendance(false, new HashMap<>()),
                        selectedClass, selectedSection, date);
            });
            return;
        }

        // Attendance is stored under attendance/<year>/<month>/<date>/<class>/<section>
        DatabaseReference attendanceRef = rootRef.child("attendance").child(year).child(month).child(date).child(selectedClass).child(selectedSection);

        attendanceRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot attendanceSnapshot) {
                CachedAttendance cachedAttendance = extractAttendance(attendanceSnapshot);
                // The snapshot is cached only for past dates, matching the read rule above, so
                // today's data is always re-read.
                if (isPastDate(date)) {
                    attendanceCache.put(cacheKey, cachedAttendance);
                }

                studentRepository.getStudents(selectedClass, selectedSection, students -> {
                    if (!isAdded()) return;
                    bindAttendanceList(students != null ? students : new ArrayList<>(),
                            cachedAttendance, selectedClass, selectedSection, date);
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a cancelled read, only the spinner is hidden; the list and messages keep
                // whatever they showed before.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The "_isSubmitted" marker counts by its presence, not its value. Every other child is keyed
     * by serial number and holds the status under "s" and the method under "m"; either may be
     * missing and is stored as null.
     */
    private CachedAttendance extractAttendance(@NonNull DataSnapshot attendanceSnapshot) {
        boolean isAttendanceSubmitted = attendanceSnapshot.child("_isSubmitted").exists();
        Map<String, AttendanceEntry> entries = new HashMap<>();
        for (DataSnapshot child : attendanceSnapshot.getChildren()) {
            if ("_isSubmitted".equals(child.getKey())) continue;
            String srNo = child.getKey();
            if (srNo == null) continue;
            String status = child.child("s").getValue(String.class);
            String method = child.child("m").getValue(String.class);
            entries.put(srNo, new AttendanceEntry(status, method));
        }
        return new CachedAttendance(isAttendanceSubmitted, entries);
    }

    private void bindAttendanceList(List<Student> students,
                                    CachedAttendance cachedAttendance,
                                    String selectedClass,
                                    String selectedSection,
                                    String date) {
        // With no students, this message wins even if attendance records exist for the date.
        if (students == null || students.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            noDataTextView.setText("No students found in this class.");
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (listHeader != null) listHeader.setVisibility(View.GONE);
            return;
        }

        boolean hasAnyStudentRecord = !cachedAttendance.entries.isEmpty();
        // If there is no submit marker and no per-student record, nothing is recorded for the
        // date, so the list is hidden.
        if (!cachedAttendance.isSubmitted && !hasAnyStudentRecord) {
            progressBar.setVisibility(View.GONE);
            noDataTextView.setText("Attendance not submitted for this class on this date.");
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (listHeader != null) listHeader.setVisibility(View.GONE);
            return;
        }

        List<AttendanceReportAdapter.StudentAttendanceInfo> joinedList = new ArrayList<>();
        for (Student student : students) {
            String srNo = student.getSrNo();
            AttendanceEntry entry = srNo != null ? cachedAttendance.entries.get(srNo) : null;
            String status;
            String method;
            // Each student's row is resolved in order. An explicit record is used, with defaults
            // for missing fields. Otherwise a submitted class counts the student as Present via
            // Register. Otherwise the row is Not submit. For example, if a submitted class has
            // records for two absentees only, every other student shows Present/Register.
            if (entry != null) {
                status = entry.status != null ? entry.status : "Not submit";
                method = entry.method != null ? entry.method : "N/A";
            } else if (cachedAttendance.isSubmitted) {
                status = "Present";
                method = "Register";
            } else {
                status = "Not submit";
                method = "N/A";
            }
            joinedList.add(new AttendanceReportAdapter.StudentAttendanceInfo(
                    srNo, student.getStudentName(), student.getFatherName(),
                    status, method, selectedClass, selectedSection));
        }

        // Sort by name, ignoring case. Students without a name are placed last.
        Collections.sort(joinedList, (s1, s2) -> {
            if (s1.name != null && s2.name != null) {
                return s1.name.compareToIgnoreCase(s2.name);
            }
            if (s1.name == null) return s2.name == null ? 0 : 1;
            return -1;
        });

        progressBar.setVisibility(View.GONE);
        if (!joinedList.isEmpty()) {
            // A new adapter is built on every load; it also receives schoolId and date, while
            // class and section travel inside each row.
            recyclerView.setAdapter(new AttendanceReportAdapter(getContext(), joinedList, schoolId, date));
            noDataTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (listHeader != null) listHeader.setVisibility(View.VISIBLE);
        } else {
            noDataTextView.setText("Attendance not submitted for this class on this date.");
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (listHeader != null) listHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Formatting now and re-parsing it drops the time of day, so today compares equal and is not
     * "before". A string that fails to parse returns false, so that date is never cached.
     */
    private boolean isPastDate(String date) {
        try {
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US);
            java.util.Date selectedDate = sdf.parse(date);
            java.util.Date todayDate = sdf.parse(sdf.format(new java.util.Date()));
            return selectedDate != null && todayDate != null && selectedDate.before(todayDate);
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /**
     * Lives as long as this fragment instance; no code here removes entries.
     */
    private final Map<String, CachedAttendance> attendanceCache = new HashMap<>();
    private static final String TAG = "ByClassFragment";

    /**
     * isSubmitted reflects the "_isSubmitted" marker; entries maps serial number to that student's
     * raw record.
     */
    private static class CachedAttendance {
        final boolean isSubmitted;
        final Map<String, AttendanceEntry> entries;

        CachedAttendance(boolean isSubmitted, Map<String, AttendanceEntry> entries) {
            this.isSubmitted = isSubmitted;
            this.entries = entries;
        }
    }

    /**
     * Holds the raw "s" and "m" values from Firebase; either may be null, and bindAttendanceList
     * substitutes the display defaults.
     */
    private static class AttendanceEntry {
        final String status;
        final String method;

        AttendanceEntry(String status, String method) {
            this.status = status;
            this.method = method;
        }
    }
}
