/*
 * Form fragment, hosted by admitCardActivity, that collects an exam name and eight rows of date,
 * time and subject and hands them back as strings through getters. After inflating, onViewCreated
 * binds every field in setupViews and then registers with the host. The host can then set the
 * school name, enable the generate button and switch the progress bar. Both buttons only forward
 * to the host, which reads the fields back through the getters. Those getters depend on
 * onViewCreated having run, since every field is null before that.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

public class CustomExamFragment extends Fragment {

    /**
     * Set only when the host is an admitCardActivity; under any other host it stays null, and
     * registration and both buttons then do nothing.
     */
    private admitCardActivity activity;

    TextInputEditText examName;
    /**
     * Row n of the exam table is examDate n, examTime n and subject n; all are bound in
     * setupViews.
     */
    EditText examDate1, examDate2 , examDate3  , examDate4 , examDate5 , examDate6 , examDate7 , examDate8;
    EditText examTime1 , examTime2 , examTime3 , examTime4 , examTime5 , examTime6 , examTime7 , examTime8;
    EditText subject1, subject2, subject3, subject4, subject5, subject6, subject7, subject8;

    TextView schoolNameTextView;
    Button genrateAdmitCard;
    Button addInstructionButton;
    ProgressBar progressBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The type check keeps the cast from throwing under a different host.
        if (context instanceof admitCardActivity) {
            this.activity = (admitCardActivity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_custom_exam, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before registering, so the host's calls to the setters below already
        // find their views.
        setupViews(view);
        // Registers this view with the activity, which sets the school name once it is known.
        if (activity != null) activity.setCustomExamFragment(this);

        // License checking and PDF creation happen in the host; this fragment only supplies the
        // entered values.
        genrateAdmitCard.setOnClickListener(v -> {
            if (activity != null) {
                activity.checkLicenseAndCreatePdf();
            }
        });

        // Extra instruction fields are added by the host, not held by this fragment.
        addInstructionButton.setOnClickListener(v -> {
            if (activity != null) {
                activity.addInstructionEditText();
            }
        });
    }

    /**
     * Each view comes from fragment_custom_exam; an id absent from that layout leaves its field
     * null, and the matching getter would then throw.
     */
    private void setupViews(@NonNull View view) {
        schoolNameTextView = view.findViewById(R.id.schoolNameTextView);
        examName = view.findViewById(R.id.examName);
        examDate1 = view.findViewById(R.id.examdate1);
        examDate2 = view.findViewById(R.id.examdate2);
        examDate3 = view.findViewById(R.id.examdate3);
        examDate4 = view.findViewById(R.id.examdate4);
        examDate5 = view.findViewById(R.id.examdate5);
        examDate6 = view.findViewById(R.id.examdate6);
        examDate7 = view.findViewById(R.id.examdate7);
        examDate8 = view.findViewById(R.id.examdate8);

        examTime1 = view.findViewById(R.id.examtime1);
        examTime2 = view.findViewById(R.id.examtime2);
        examTime3 = view.findViewById(R.id.examtime3);
        examTime4 = view.findViewById(R.id.examtime4);
        examTime5 = view.findViewById(R.id.examtime5);
        examTime6 = view.findViewById(R.id.examtime6);
        examTime7 = view.findViewById(R.id.examtime7);
        examTime8 = view.findViewById(R.id.examtime8);

        subject1 = view.findViewById(R.id.subject1);
        subject2 = view.findViewById(R.id.subject2);
        subject3 = view.findViewById(R.id.subject3);
        subject4 = view.findViewById(R.id.subject4);
        subject5 = view.findViewById(R.id.subject5);
        subject6 = view.findViewById(R.id.subject6);
        subject7 = view.findViewById(R.id.subject7);
        subject8 = view.findViewById(R.id.subject8);

        genrateAdmitCard = view.findViewById(R.id.genrateAdmitCard);
        addInstructionButton = view.findViewById(R.id.addInstructionButton);
        progressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * If the host calls before the views are bound, the name is dropped, not kept for later.
     */
    public void setSchoolName(String name) {
        if (schoolNameTextView != null) {
            schoolNameTextView.setText(name);
        }
    }

    /**
     * Ignored until the button is bound.
     */
    public void setGenerateButtonEnabled(boolean enabled) {
        if (genrateAdmitCard != null) {
            genrateAdmitCard.setEnabled(enabled);
        }
    }

    /**
     * While shown, the bar is VISIBLE and the button INVISIBLE, so the button keeps its space and
     * the layout does not shift; when hidden, the bar is GONE and the button returns. Nothing
     * changes if either view is missing.
     */
    public void showProgressBar(boolean show) {
        if (progressBar != null && genrateAdmitCard != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            genrateAdmitCard.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }

    // Public getter methods
    public String getExamName() { return examName.getText().toString(); }
    /**
     * Returns the text exactly as typed, not parsed or trimmed; an untouched row gives an empty
     * string.
     */
    public String getDate1() { return examDate1.getText().toString(); }
    public String getDate2() { return examDate2.getText().toString(); }
    public String getDate3() { return examDate3.getText().toString(); }
    public String getDate4() { return examDate4.getText().toString(); }
    public String getDate5() { return examDate5.getText().toString(); }
    public String getDate6() { return examDate6.getText().toString(); }
    public String getDate7() { return examDate7.getText().toString(); }
    public String getDate8() { return examDate8.getText().toString(); }

    /**
     * Times are free text, read the same way as the dates.
     */
    public String getTime1() { return examTime1.getText().toString(); }
    public String getTime2() { return examTime2.getText().toString(); }
    public String getTime3() { return examTime3.getText().toString(); }
    public String getTime4() { return examTime4.getText().toString(); }
    public String getTime5() { return examTime5.getText().toString(); }
    public String getTime6() { return examTime6.getText().toString(); }
    public String getTime7() { return examTime7.getText().toString(); }
    public String getTime8() { return examTime8.getText().toString(); }

    /**
     * Subjects follow the same rule; the host decides which empty rows to skip.
     */
    public String getSub1() { return subject1.getText().toString(); }
    public String getSub2() { return subject2.getText().toString(); }
    public String getSub3() { return subject3.getText().toString(); }
    public String getSub4() { return subject4.getText().toString(); }
    public String getSub5() { return subject5.getText().toString(); }
    public String getSub6() { return subject6.getText().toString(); }
    public String getSub7() { return subject7.getText().toString(); }
    public String getSub8() { return subject8.getText().toString(); }

}
