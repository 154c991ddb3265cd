/*
 * Lists the main exams for one class and section and lets the user pick one for an admit card. The
 * fragment registers itself with a hosting admitCardActivity. Once its view exists, it asks that
 * activity to call loadExams, which attaches a live listener on the user's exam node and refills
 * the shared examList. The selection is tracked both here and in the adapter. The two buttons pass
 * their actions back to the activity.
 */
package com.example.eschoolrpg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MainExamFragment extends Fragment {

    private ListView mainExamListView;
    private ProgressBar progressBar;
    private Button generateAdmitCardButton;
    private Button addInstructionButton;
    /**
     * The same list object is given to the adapter, so clearing and refilling it here is what the
     * adapter displays.
     */
    private List<MainExamModel> examList = new ArrayList<>();
    private MainExamAdapter adapter;
    private ValueEventListener examsListener;
    private Query examsQuery;
    /**
     * Read by the activity through getSelectedExam; it is null until a row is tapped and again
     * after each loadExams call.
     */
    private MainExamModel selectedExam;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the view exists, so the activity can hold the fragment early;
        // loadExams ignores calls until onViewCreated has set progressBar.
        if (getActivity() instanceof admitCardActivity) {
            ((admitCardActivity) getActivity()).setMainExamFragment(this);
        }
        return inflater.inflate(R.layout.fragment_main_exam, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainExamListView = view.findViewById(R.id.mainExamListView);
        progressBar = view.findViewById(R.id.progressBar);
        generateAdmitCardButton = view.findViewById(R.id.generateAdmitCardButton);
        addInstructionButton = view.findViewById(R.id.addInstructionButton);

        adapter = new MainExamAdapter(getContext(), examList);
        mainExamListView.setAdapter(adapter);
        mainExamListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The exam is stored here, and the index is passed to the adapter only for highlighting.
        mainExamListView.setOnItemClickListener((parent, view1, position, id) -> {
            selectedExam = examList.get(position);
            adapter.setSelectedIndex(position);
        });

        // PDF creation and instruction fields belong to the activity; without an admitCardActivity
        // host these buttons do nothing.
        generateAdmitCardButton.setOnClickListener(v -> {
            if (getActivity() instanceof admitCardActivity) {
                ((admitCardActivity) getActivity()).checkLicenseAndCreatePdf();
            }
        });

        addInstructionButton.setOnClickListener(v -> {
            if (getActivity() instanceof admitCardActivity) {
                ((admitCardActivity) getActivity()).addInstructionEditText();
            }
        });

        // Now that the view is created, load the exams
        if (getActivity() instanceof admitCardActivity) {
            ((admitCardActivity) getActivity()).loadExamsForSelectedClassAndSection();
        }
    }

    public void loadExams(String className, String section) {
        // A call made before onViewCreated is dropped; the call at the end of onViewCreated loads
        // the list once the views exist.
        if (progressBar == null) return; // Not ready yet

        progressBar.setVisibility(View.VISIBLE);
        selectedExam = null;
        // Detaches the listener from the previous class and section so that only one path keeps
        // feeding examList.
        if (examsListener != null && examsQuery != null) {
            examsQuery.removeEventListener(examsListener);
        }

        // Path is <uid>/Exam/Mainexam/<className>/<section>, for example uid/Exam/Mainexam/10/A.
        DatabaseReference examsRef = FirebaseDatabase.getInstance().getReference()
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("Exam").child("Mainexam").child(className).child(section);

        examsQuery = examsRef;

        // A value listener fires once at once and again on every remote change, rebuilding the
        // whole list each time.
        examsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                examList.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    MainExamModel exam = snapshot.getValue(MainExamModel.class);
                    if (exam != null) {
                        // The database key is kept on the model, because the deserialized fields
                        // do not include it.
                        exam.setKey(snapshot.getKey());
                        examList.add(exam);
                    }
                }
                if (adapter != null) {
                    // Positions can change after a reload, so any highlight is cleared.
                    adapter.setSelectedIndex(-1);
                    adapter.notifyDataSetChanged();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Failed to load exams.", Toast.LENGTH_SHORT).show();
            }
        };

        examsQuery.addValueEventListener(examsListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates once the view is gone, since the callbacks touch progressBar and the
        // adapter.
        if (examsListener != null && examsQuery != null) {
            examsQuery.removeEventListener(examsListener);
        }
    }

    public MainExamModel getSelectedExam() {
        return selectedExam;
    }
}
