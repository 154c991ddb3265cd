/*
 * Shows a placeholder screen: it inflates fragment_staff_activity, shows the no-data label with a
 * coming-soon message and hides the progress bar, loading nothing.
 */
package com.example.eschoolrpg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class StaffAttendanceFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staff_activity, container, false);
        TextView noDataTextView = view.findViewById(R.id.tv_no_data);
        // Both views are looked up defensively, so the fragment still works if the layout lacks
        // either id.
        if (noDataTextView != null) {
            noDataTextView.setVisibility(View.VISIBLE);
            noDataTextView.setText("Staff Attendance feature coming soon...");
        }
        View progressBar = view.findViewById(R.id.progress_bar);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        return view;
    }
}
