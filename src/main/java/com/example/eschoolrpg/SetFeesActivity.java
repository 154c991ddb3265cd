/*
 * Manages the fee templates of one class and section. The two spinners choose the class and
 * section, the load button fetches that pair's templates into FeeTemplateAdapter, and the add
 * button opens a form whose entry is saved through FeeTemplateRepository. Deleting a row and
 * saving the form both report through afterChange, which shows the repository's message and
 * reloads the list on success. The class and section are read from the spinners each time they are
 * needed. Until Load is pressed again, the list can therefore belong to a different pair than the
 * spinners show.
 */
package com.example.eschoolrpg;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.eschoolrpg.databinding.ActivitySetFeesBinding;
import com.example.eschoolrpg.databinding.DialogAddFeeTemplateBinding;

/**
 * The fees set for a whole class and section (fee templates): load them, add one, delete one.
 */
public class SetFeesActivity extends BaseActivity {

    private ActivitySetFeesBinding binding;
    private FeeTemplateRepository templateRepository;
    private FeeTemplateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetFeesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        templateRepository = new FeeTemplateRepository(getApplication());

        binding.toolbarSetFees.setNavigationOnClickListener(v -> onBackPressed());
        binding.spSetClassName.setAdapter(choices(R.array.Spinner_class));
        binding.spSetSectionName.setAdapter(choices(R.array.Spinner_section));

        // A row's delete callback passes its record straight to the repository, with no
        // confirmation. afterChange then reloads using the spinners' current choice.
        adapter = new FeeTemplateAdapter(record -> templateRepository.deleteTemplate(record, this::afterChange));
        binding.rvSetFees.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSetFees.setAdapter(adapter);

        binding.btnLoadTemplates.setOnClickListener(v -> loadTemplates());
        binding.fabAddTemplate.setOnClickListener(v -> openAddTemplateDialog());
    }

    private ArrayAdapter<CharSequence> choices(int arrayId) {
        ArrayAdapter<CharSequence> choices = ArrayAdapter.createFromResource(this, arrayId, android.R.layout.simple_spinner_item);
        choices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return choices;
    }

    private String className() {
        return binding.spSetClassName.getSelectedItem().toString();
    }

    private String section() {
        return binding.spSetSectionName.getSelectedItem().toString();
    }

    /** "Select" is the spinners' no-choice entry. */
    private boolean classChosen() {
        if ("Select".equals(className()) || "Select".equals(section())) {
            Toast.makeText(this, "Select class and section.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void loadTemplates() {
        if (classChosen()) {
            // The result goes straight to the adapter's submitList. Nothing is fetched while
            // either spinner is on "Select".
            templateRepository.getTemplates(className(), section(), adapter::submitList);
        }
    }

    private void afterChange(boolean success, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if (success) loadTemplates();
    }

    private void openAddTemplateDialog() {
        if (!classChosen()) {
            return;
        }
        // The class and section are captured when the dialog opens, so moving the spinners while
        // it is open does not change where the template is saved.
        String className = className();
        String section = section();
        DialogAddFeeTemplateBinding form = DialogAddFeeTemplateBinding.inflate(getLayoutInflater());

        new AlertDialog.Builder(this)
                .setTitle("Add Fee")
                .setView(form.getRoot())
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", (dialog, which) -> {
                    String feeName = form.etTemplateFeeName.getText().toString().trim();
                    // A blank or non-numeric amount becomes 0, which the check below rejects,
                    // together with negative values. For example, "abc" becomes 0 and is refused,
                    // while "150.5" is accepted.
                    double amount;
                    try {
                        amount = Double.parseDouble(form.etTemplateAmount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    if (feeName.isEmpty() || amount <= 0) {
                        Toast.makeText(this, "Fee name and valid amount required.", Toast.LENGTH_SHORT).show();
                        // AlertDialog closes after any positive-button click, so returning here
                        // still dismisses the form and the typed values are lost.
                        return;
                    }

                    FeeTemplateRecord template = new FeeTemplateRecord();
                    template.setClassName(className);
                    template.setSection(section);
                    template.setFeeName(feeName);
                    template.setAmount(amount);
                    // The due date, payment mode and notes are optional. They are stored as
                    // trimmed text, possibly empty, with no format check.
                    template.setDueDate(form.etTemplateDueDate.getText().toString().trim());
                    template.setPaymentMode(form.etTemplatePaymentMode.getText().toString().trim());
                    template.setNotes(form.etTemplateNotes.getText().toString().trim());
                    templateRepository.upsertTemplate(template, this::afterChange);
                })
                .show();
    }
}
