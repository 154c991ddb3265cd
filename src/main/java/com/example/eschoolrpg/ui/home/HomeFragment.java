/*
 * Builds a role-filtered grid of dashboard tiles. onCreateView inflates the layout, creates the
 * session manager and finds the RecyclerView, then calls setupDashboard, which needs all three.
 * Each DashboardItem pairs an icon, a title, a permission key and a target activity class.
 * setupDashboard filters the full list by the role and permissions from UserSessionManager, then
 * hands the result to a DashboardAdapter in a two-column grid.
 */
package com.example.eschoolrpg.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eschoolrpg.BulkMessageActivity;
import com.example.eschoolrpg.BusTrackerActivity;
import com.example.eschoolrpg.CalendarActivity;
import com.example.eschoolrpg.DashboardAdapter;
import com.example.eschoolrpg.DashboardItem;
import com.example.eschoolrpg.ExamReportActivity;
import com.example.eschoolrpg.FeesManagementActivity;
import com.example.eschoolrpg.IdCardActivity;
import com.example.eschoolrpg.MessageReportActivity;
import com.example.eschoolrpg.R;
import com.example.eschoolrpg.ResultReportActivity;
import com.example.eschoolrpg.SchoolSathiWebActivity;
import com.example.eschoolrpg.StaffAttendanceActivity;
import com.example.eschoolrpg.StaffManagementActivity;
import com.example.eschoolrpg.UserSessionManager;
import com.example.eschoolrpg.admitCardActivity;
import com.example.eschoolrpg.attendanceReport;
import com.example.eschoolrpg.newsFeed;
import com.example.eschoolrpg.rAttendanceActivity;
import com.example.eschoolrpg.rSearchActivity;
import com.example.eschoolrpg.rStudentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment that displays a dashboard grid of specialized features.
 */
public class HomeFragment extends Fragment {

    private RecyclerView dashboardRecyclerView;
    /**
     * Must be assigned before setupDashboard runs, because the filter reads both the role and the
     * per-item permissions from it.
     */
    private UserSessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // requireContext throws if the fragment is not attached, but the fragment is attached
        // while onCreateView runs.
        sessionManager = new UserSessionManager(requireContext());

        // Initialize the RecyclerView
        dashboardRecyclerView = root.findViewById(R.id.dashboard_recyclerview);

        // Setup the dashboard with items
        setupDashboard();

        return root;
    }

    /**
     * The order of the adds is the order of the tiles, since filtering only drops items and never
     * reorders them.
     */
    private void setupDashboard() {
        List<DashboardItem> dashboardItems = new ArrayList<>();
        dashboardItems.add(new DashboardItem(R.drawable.ic_student2, "Student", "view_student", rStudentActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_search2, "Search", "view_student", rSearchActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_attendance2, "Attendance", "mark_attendance", rAttendanceActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_attendance_report2, "Attendance Report", "view_attendance_report", attendanceReport.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_message2, "Bulk Message", "bulk_message", BulkMessageActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_message_report2, "Message Report", "admin", MessageReportActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_admit_card, "Admit Card", "admin", admitCardActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_exam_report, "Exam Schedule", "exam_schedule", ExamReportActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_result, "Result", "upload_result", ResultReportActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_attendance_report2, "Fees Management", "view_student", FeesManagementActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_news_feed, "News Feed", "view_news_feed", newsFeed.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_news_feed, "SchoolSathi Pro Web", "view_student", SchoolSathiWebActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_baseline_calendar_today_24, "Bus GPS Tracker", "view_student", BusTrackerActivity.class));
        // This tile carries a null activity class; admins still get it because its key is "admin".
        dashboardItems.add(new DashboardItem(R.drawable.ic__inbox_24, "Messanger", "admin", null));
        dashboardItems.add(new DashboardItem(R.drawable.ic_baseline_calendar_today_24, "Calendar", "admin", CalendarActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_admit_card, "ID Card", "admin", IdCardActivity.class));
        dashboardItems.add(new DashboardItem(R.drawable.ic_student2, "Teacher Management", "admin", StaffManagementActivity.class));

        // Teacher Attendance (restricted by staff_only)
        dashboardItems.add(new DashboardItem(R.drawable.ic_attendance2, "Teacher Attendance", "staff_only", StaffAttendanceActivity.class));


        // --- Logic to filter and show/hide items based on permissions and role ---
        List<DashboardItem> filteredList = new ArrayList<>();
        // A role other than "admin" or "staff", including null, matches neither branch below, so
        // the grid gets an empty list and shows no tiles; "admin".equals(userRole) avoids a null
        // dereference.
        String userRole = sessionManager.getUserRole();

        for (DashboardItem item : dashboardItems) {
            // Admins should see all features, EXCEPT those marked as 'staff_only'.
            if ("admin".equals(userRole)) {
                // Every permission key above is a non-null literal, so calling equals on it cannot
                // throw.
                if (!item.getPermission().equals("staff_only")) {
                    filteredList.add(item);
                }
                continue;
            }

            // Staff users see all 'staff_only' features plus those they have permission for.
            if ("staff".equals(userRole)) {
                // The staff_only tile is added without consulting hasPermission, so every staff
                // user sees Teacher Attendance.
                if (item.getPermission().equals("staff_only")) {
                    filteredList.add(item); // Add the 'Teacher Attendance' button
                    continue;
                }

                // Check if the staff user has the specific permission for this item
                if (sessionManager.hasPermission(item.getPermission())) {
                    filteredList.add(item);
                }
            }
        }

        // This runs after the loop because Admit Card and ID Card use the "admin" key. A staff
        // user for whom hasPermission("admin") is true would otherwise keep them. The match is on
        // exact title text, so renaming either tile bypasses this removal.
        if ("staff".equals(userRole)) {
            // Filter the list to remove "Admit Card" and "ID Card" for staff
            filteredList.removeIf(item -> item.getTitle().equals("Admit Card") || item.getTitle().equals("ID Card"));
        }


        // Two columns, so the tiles fill row by row in list order.
        dashboardRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // The adapter receives only the filtered items; the full dashboardItems list is discarded
        // when this method returns.
        DashboardAdapter adapter = new DashboardAdapter(requireContext(), filteredList);
        dashboardRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the superclass; the field still refers to the old RecyclerView until
        // the next onCreateView reassigns it.
        super.onDestroyView();
    }
}
