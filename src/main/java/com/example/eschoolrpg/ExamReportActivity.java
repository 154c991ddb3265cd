package com.example.eschoolrpg;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.eschoolrpg.databinding.ActivityExamReportBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Exam schedules of the chosen class and section in two tabs, main exams and class tests. The
 * tabs' ExamFragments find and wire the add FAB themselves. ResultReportActivity is the same
 * screen with its own layout, title and tabs.
 */
public class ExamReportActivity extends BaseActivity {

    private TabLayoutMediator mediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp();
    }

    void setUp() {
        ActivityExamReportBinding binding = ActivityExamReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUp("Exam Schedule", binding.toolbar, binding.spinnerClass, binding.spinnerSection, binding.tabLayout, binding.viewPager);
    }

    FragmentStateAdapter tabs(String selectedClass, String selectedSection) {
        return new ExamFragmentAdapter(this, selectedClass, selectedSection);
    }

    void setUp(String title, Toolbar toolbar, AutoCompleteTextView spinnerClass, AutoCompleteTextView spinnerSection,
               TabLayout tabLayout, ViewPager2 viewPager) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerClass.setAdapter(ArrayAdapter.createFromResource(this, R.array.Spinner_class, R.layout.custom_spinner_item));
        spinnerSection.setAdapter(ArrayAdapter.createFromResource(this, R.array.Spinner_section, R.layout.custom_spinner_item));
        // The tab fragments take class and section as arguments, so a new choice makes new tabs.
        Runnable showTabs = () -> {
            viewPager.setAdapter(tabs(spinnerClass.getText().toString(), spinnerSection.getText().toString()));
            if (mediator != null) {
                mediator.detach();
            }
            mediator = new TabLayoutMediator(tabLayout, viewPager,
                    (tab, position) -> tab.setText(position == 0 ? "Main Exams" : "Class Tests"));
            mediator.attach();
        };
        spinnerClass.setOnItemClickListener((parent, view, position, id) -> showTabs.run());
        spinnerSection.setOnItemClickListener((parent, view, position, id) -> showTabs.run());
        showTabs.run();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
