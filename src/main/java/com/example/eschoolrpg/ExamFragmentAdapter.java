/*
 * Supplies the two pages of an exam pager, each an ExamFragment given the same class and section,
 * with position 0 set to main exams and any other position to class tests.
 */
package com.example.eschoolrpg;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ExamFragmentAdapter extends FragmentStateAdapter {

    private final String selectedClass;
    private final String selectedSection;

    public ExamFragmentAdapter(@NonNull FragmentActivity fragmentActivity, String selectedClass, String selectedSection) {
        super(fragmentActivity);
        this.selectedClass = selectedClass;
        this.selectedSection = selectedSection;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("selectedClass", selectedClass);
        bundle.putString("selectedSection", selectedSection);
        // getItemCount is 2, so only positions 0 and 1 occur; the else branch serves position 1.
        if (position == 0) {
            bundle.putString("examType", "main_exams");
            ExamFragment examFragment = new ExamFragment();
            examFragment.setArguments(bundle);
            return examFragment;
        } else {
            bundle.putString("examType", "class_tests");
            ExamFragment examFragment = new ExamFragment();
            examFragment.setArguments(bundle);
            return examFragment;
        }
    }

    @Override
    public int getItemCount() {
        // One page for main exams and one for class tests.
        return 2;
    }
}
