package com.example.eschoolrpg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * ArrayAdapter for the "All School" tab.
 * This adapter is responsible for inflating and populating each row in the ListView
 * with class-wise attendance summary data.
 */
public class AllSchoolSummaryAdapter extends ArrayAdapter<AllSchoolSummaryData> {

    public AllSchoolSummaryAdapter(@NonNull Context context, @NonNull List<AllSchoolSummaryData> data) {
        // Rows are inflated in getView, so no layout resource id is passed to the superclass.
        super(context, 0, data);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Reuses a recycled row when the ListView supplies one and inflates a new row only
            // otherwise.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.all_school_list_item, parent, false);
        }

        // Get the data item for this position
        AllSchoolSummaryData item = getItem(position);

        // Find and set data to the view components
        TextView classTv = convertView.findViewById(R.id.class_tv);
        TextView sectionTv = convertView.findViewById(R.id.section_tv);
        TextView totalStudentsTv = convertView.findViewById(R.id.total_students_tv);
        TextView presentStudentsTv = convertView.findViewById(R.id.present_students_tv);
        TextView absentStudentsTv = convertView.findViewById(R.id.absent_students_tv);

        classTv.setText(item.getClassName());
        sectionTv.setText(item.getSectionName());
        totalStudentsTv.setText(String.valueOf(item.getTotalStudents()));
        // Present and absent counts are strings and can be "-" for unknown, so they are shown as
        // stored; total students is an int and is converted first.
        presentStudentsTv.setText(item.getPresentStudents());
        absentStudentsTv.setText(item.getAbsentStudents());

        return convertView;
    }
}
