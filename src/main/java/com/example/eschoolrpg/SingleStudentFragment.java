/*
 * Collects one student's details from the form, builds a Student and saves it after the same
 * checks the bulk upload uses. The click handler reads the eight text fields and three spinners
 * into a list in FIELDS order. toStudent maps that list onto the Student constructor, and save
 * checks the required fields and the SR No. before inserting. The result comes back through the
 * listener, which clears the text fields on success but leaves the spinners as they are.
 */
package com.example.eschoolrpg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.eschoolrpg.databinding.FragmentSingleStudentBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** addStudentActivity's first tab: one student through the form. */
public class SingleStudentFragment extends Fragment {

    /** The form's fields in the order of the bulk template's columns. */
    static final String[] FIELDS = {"SR No.", "Roll No.", "Student Name", "Father's Name", "Mother's Name",
            "Date of Birth", "Mobile No.", "Address", "Class", "Section", "Blood Group"};

    private FragmentSingleStudentBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSingleStudentBinding.inflate(inflater, container, false);
        StudentRepository repository = new StudentRepository(requireActivity().getApplication());
        // The school id is read once, when the view is created, and reused for every save from
        // this view.
        String schoolId = new UserSessionManager(requireContext()).getSchoolId();
        // This order must match the first eight entries of FIELDS, because toStudent reads by
        // index. The spinners supply the last three values.
        EditText[] texts = {binding.ueditTextTextPersonName, binding.ueditTextTextPersonName22, binding.ueditTextTextPersonName2,
                binding.ueditTextTextPersonName3, binding.ueditTextTextPersonName4, binding.ueditTextDate,
                binding.ueditTextPhone, binding.ueditTextTextPostalAddress};
        binding.updateButton.setOnClickListener(v -> {
            List<String> values = new ArrayList<>();
            for (EditText t : texts) values.add(t.getText().toString());
            values.add(binding.uspinnerClass.getSelectedItem().toString());
            values.add(binding.uspinnerSection.getSelectedItem().toString());
            // Position 0 of the blood-group spinner counts as no choice and is stored as "".
            values.add(binding.uspinnerBloodGroup.getSelectedItemPosition() == 0 ? "" : binding.uspinnerBloodGroup.getSelectedItem().toString());
            binding.progressBar.setVisibility(View.VISIBLE);
            save(repository, toStudent(schoolId, values), (success, message) -> {
                // binding is null once the view is destroyed, so a save that finishes after that
                // returns here instead of touching views.
                if (binding == null) return;
                binding.progressBar.setVisibility(View.GONE);
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                if (success) for (EditText t : texts) t.setText("");
            });
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** values in FIELDS order; missing trailing values count as empty. Names upper-cased as the edit dialog does. */
    static Student toStudent(String schoolId, List<String> values) {
        // Works on a copy, so the caller's list is not changed. A six-value row gets five ""
        // appended to make eleven; values past the eleventh are trimmed but never read.
        List<String> v = new ArrayList<>(values);
        while (v.size() < FIELDS.length) v.add("");
        for (int i = 0; i < v.size(); i++) v.set(i, v.get(i).trim());
        // Passes the values at indices 0, 7, 8, 5, 3, 6, 4, 9, 1, 10 and 2 in that order: SR No.,
        // Address, Class, Date of Birth, Father's Name, Mobile No., Mother's Name, Section, Roll
        // No., Blood Group and Student Name. The last argument is null. Section is upper-cased
        // along with the two parents' names and the student name.
        return new Student(v.get(0), schoolId, v.get(7), v.get(8), v.get(5), v.get(3).toUpperCase(), v.get(6), v.get(4),
                v.get(9).toUpperCase(), v.get(1), v.get(10), v.get(2).toUpperCase(), null);
    }

    /** Checks the required fields and that the SR No. is new, then saves; the form and the bulk upload both use it. */
    static void save(StudentRepository repository, Student s, StudentRepository.OnStudentAddedListener listener) {
        // An empty value, or "Select" in any letter case, in any of these four fields stops the
        // save before any database call. For example, a class left on "Select" is refused here.
        for (String v : Arrays.asList(s.getSrNo(), s.getStudentName(), s.getClasses(), s.getSection())) {
            if (v.isEmpty() || v.equalsIgnoreCase("Select")) {
                listener.onStudentAdded(false, "SR No., student name, class and section are required.");
                return;
            }
        }
        // The insert runs only inside the existence callback, so the duplicate check always
        // finishes first. The check is given the class and section as well as the SR No.
        repository.isSrNoExists(s.getSrNo(), s.getClasses(), s.getSection(), exists -> {
            if (exists) listener.onStudentAdded(false, "Sr. No. " + s.getSrNo() + " already exists");
            else repository.insert(s, listener);
        });
    }
}
