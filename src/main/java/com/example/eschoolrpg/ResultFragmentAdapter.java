/*
 * Feeds a ViewPager2 with two ResultFragment pages for the same class and section. Page 0 gets
 * resultType "main_exams" and every other position gets "class_tests"; both receive the class and
 * section through their argument Bundle.
 */
package com.example.eschoolrpg;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ResultFragmentAdapter extends FragmentStateAdapter {

    private final String selectedClass;
    private final String selectedSection;

    public ResultFragmentAdapter(@NonNull FragmentActivity fragmentActivity, String selectedClass, String selectedSection) {
        super(fragmentActivity);
        this.selectedClass = selectedClass;
        this.selectedSection = selectedSection;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putString("selectedClass", selectedClass);
        args.putString("selectedSection", selectedSection);

        // Each call builds a fresh Bundle and fragment, so the pages share no argument state.
        if (position == 0) {
            args.putString("resultType", "main_exams");
            ResultFragment mainExamsFragment = new ResultFragment();
            mainExamsFragment.setArguments(args);
            return mainExamsFragment;
        } else {
            args.putString("resultType", "class_tests");
            ResultFragment classTestsFragment = new ResultFragment();
            classTestsFragment.setArguments(args);
            return classTestsFragment;
        }
    }

    @Override
    public int getItemCount() {
        // This fixed count keeps positions at 0 and 1, so the else branch only ever serves page 1.
        return 2;
    }
}
