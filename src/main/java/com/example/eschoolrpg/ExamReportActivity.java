package com.example.eschoolrpg;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.example.eschoolrpg.databinding.ActivityExamReportBinding;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Exam schedules of the chosen class and section in two tabs, main exams and class tests. The
 * tabs' ExamFragments find and wire the add FAB themselves.
 */
public class ExamReportActivity extends BaseActivity {

    private ActivityExamReportBinding binding;
    private TabLayoutMediator mediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExamReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("Exam Schedule");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.spinnerClass.setAdapter(ArrayAdapter.createFromResource(this, R.array.Spinner_class, R.layout.custom_spinner_item));
        binding.spinnerSection.setAdapter(ArrayAdapter.createFromResource(this, R.array.Spinner_section, R.layout.custom_spinner_item));
        binding.spinnerClass.setOnItemClickListener((parent, view, position, id) -> showTabs());
        binding.spinnerSection.setOnItemClickListener((parent, view, position, id) -> showTabs());
        showTabs();
    }

    /** The tab fragments take class and section as arguments, so a new choice makes new tabs. */
    private void showTabs() {
        binding.viewPager.setAdapter(new ExamFragmentAdapter(this,
                binding.spinnerClass.getText().toString(), binding.spinnerSection.getText().toString()));
        if (mediator != null) {
            mediator.detach();
        }
        mediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(position == 0 ? "Main Exams" : "Class Tests"));
        mediator.attach();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
