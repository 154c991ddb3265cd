/*
 * Shows per-class, per-section attendance summary rows and school-wide totals for the date and
 * attendance type currently held by the host attendanceReport activity. The fragment registers as
 * a date-change listener on attach and unregisters on detach. Each onDateChanged removes the
 * observer from the previous LiveData, asks AllSchoolViewModel for a new one, and observes it with
 * the view lifecycle. updateUIWithData then refills the ListView adapter and sums the totals,
 * treating "-" counts as unknown.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * It displays a summary of attendance for all classes and sections for a selected date.
 */
public class AllSchoolFragment extends Fragment implements attendanceReport.DateChangeListener {

    private ListView listView;
    private AllSchoolSummaryAdapter adapter;
    private TextView noDataTextView;
    private ProgressBar progressBar;
    private TextView totalClassesTv, totalStudentsTv, totalPresentTv, totalAbsentTv;

    /**
     * Non-null only between onAttach and onDetach, and only when the host is an attendanceReport;
     * onDateChanged and onViewCreated check it before use.
     */
    private attendanceReport activity;

    private AllSchoolViewModel viewModel;
    /**
     * Kept so the next date change can detach its observer; otherwise results for the old date
     * would keep arriving and overwrite the list.
     */
    private LiveData<List<AllSchoolSummaryCache>> summaryLiveData;

    public AllSchoolFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof attendanceReport) {
            activity = (attendanceReport) context;
            activity.registerDateChangeListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            activity.unregisterDateChangeListener(this);
        }
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_school, container, false);

        listView = view.findViewById(R.id.all_school_list_view);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        progressBar = view.findViewById(R.id.progressBar);
        totalClassesTv = view.findViewById(R.id.total_classes_tv);
        totalStudentsTv = view.findViewById(R.id.total_students_tv);
        totalPresentTv = view.findViewById(R.id.total_present_tv);
        totalAbsentTv = view.findViewById(R.id.total_absent_tv);

        adapter = new AllSchoolSummaryAdapter(requireContext(), new ArrayList<>());
        listView.setAdapter(adapter);

        // Scoped to this fragment, so the ViewModel outlives configuration changes but not the
        // fragment itself.
        viewModel = new ViewModelProvider(this).get(AllSchoolViewModel.class);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the view exists, because onDateChanged needs getView() and
        // getViewLifecycleOwner(), which throws when there is no view.
        if (activity != null) {
            onDateChanged();
        }
    }

    @Override
    public void onDateChanged() {
        // The activity can call back before the view is created or after it is destroyed, so such
        // calls are ignored.
        if (!isAdded() || activity == null || getView() == null) {
            return;
        }

        if (summaryLiveData != null) {
            summaryLiveData.removeObservers(getViewLifecycleOwner());
        }

        String newDate = activity.getCurrentDateForFirebase();
        String attendanceType = activity.getAttendanceType();

        // Hidden again only when updateUIWithData receives the first emission.
        progressBar.setVisibility(View.VISIBLE);

        summaryLiveData = viewModel.getSummary(newDate, attendanceType);
        summaryLiveData.observe(getViewLifecycleOwner(), this::updateUIWithData);
    }

    private void updateUIWithData(List<AllSchoolSummaryCache> summaryData) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // The list is cleared first, then refilled in the else branch; notifyDataSetChanged at the
        // end redraws either outcome.
        adapter.clear();

        // With no rows, the class and student totals show 0 and the present and absent totals show
        // "-", because nothing is known.
        if (summaryData == null || summaryData.isEmpty()) {
            noDataTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            totalClassesTv.setText("Total Classes: 0");
            totalStudentsTv.setText("Total Students: 0");
            totalPresentTv.setText("Total Present: -");
            totalAbsentTv.setText("Total Absent: -");
        } else {
            noDataTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            List<AllSchoolSummaryData> displayList = new ArrayList<>();
            int grandTotalStudents = 0,
                grandTotalPresent = 0,
                grandTotalAbsent = 0,
                totalClassesWithStudents = 0;
            boolean anyPresentData = false, anyAbsentData = false;

            for (AllSchoolSummaryCache item : summaryData) {
                displayList.add(
                    new AllSchoolSummaryData(
                        item.className,
                        item.sectionName,
                        item.totalStudents,
                        item.presentCount,
                        item.absentCount
                    )
                );
                // Only sections that have students count toward the totals. For example, rows
                // (30,"28","2"), (0,"-","-") and (25,"-","-") give Classes 2, Students 55, Present
                // 28 and Absent 2.
                if (item.totalStudents > 0) {
                    totalClassesWithStudents++;
                    grandTotalStudents += item.totalStudents;
                    if (!item.presentCount.equals("-")) {
                        // Counts are either "-" or a decimal number as written by
                        // AllSchoolRepository; any other text would make parseInt throw
                        // NumberFormatException.
                        grandTotalPresent += Integer.parseInt(item.presentCount);
                        anyPresentData = true;
                    }
                    if (!item.absentCount.equals("-")) {
                        grandTotalAbsent += Integer.parseInt(item.absentCount);
                        anyAbsentData = true;
                    }
                }
            }

            adapter.addAll(displayList);

            totalClassesTv.setText("Total Classes: " + totalClassesWithStudents);
            totalStudentsTv.setText("Total Students: " + grandTotalStudents);
            // "-" is shown when no counted section had a known present number, so a real total of
            // 0 can be told apart from no data.
            totalPresentTv.setText(
                "Total Present: " + (anyPresentData ? grandTotalPresent : "-")
            );
            totalAbsentTv.setText(
                "Total Absent: " + (anyAbsentData ? grandTotalAbsent : "-")
            );
        }
        adapter.notifyDataSetChanged();
    }
}
