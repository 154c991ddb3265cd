package com.example.eschoolrpg;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.eschoolrpg.databinding.ActivityResultReportBinding;

/** Results of the chosen class and section in two tabs, main exams and class tests. */
public class ResultReportActivity extends ExamReportActivity {

    @Override
    void setUp() {
        ActivityResultReportBinding binding = ActivityResultReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUp("Result", binding.toolbar, binding.spinnerClass, binding.spinnerSection, binding.tabLayout, binding.viewPager);
    }

    @Override
    FragmentStateAdapter tabs(String selectedClass, String selectedSection) {
        return new ResultFragmentAdapter(this, selectedClass, selectedSection);
    }
}
