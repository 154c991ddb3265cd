/*
 * Adds students in bulk from a CSV file. One button saves a template whose only line is
 * SingleStudentFragment.FIELDS joined by commas. The other button opens a text file. upload turns
 * each non-blank line after the first into a Student for the session's school. saveRow then hands
 * the rows one at a time to SingleStudentFragment.save, counting successes and failures. The
 * progress bar and the final toast are updated only while the view and the fragment still exist.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.eschoolrpg.databinding.FragmentBulkStudentBinding;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** addStudentActivity's second tab: students from a CSV file whose columns are the form's fields. */
public class BulkStudentFragment extends Fragment {

    /**
     * Null between onDestroyView and the next onCreateView. saveRow checks it because saves can
     * finish after the view is gone.
     */
    private FragmentBulkStudentBinding binding;
    private StudentRepository repository;
    /**
     * Tallies for one upload, reset at its start and read in the final toast.
     */
    private int added, skipped;

    /**
     * The launchers are registered as fields during construction, since registerForActivityResult
     * must be called before the fragment is created.
     */
    private final ActivityResultLauncher<String> createTemplateLauncher =
            registerForActivityResult(new ActivityResultContracts.CreateDocument() {
                @NonNull @Override public Intent createIntent(@NonNull Context context, @NonNull String input) {
                    // Forces the CSV MIME type on the create-document intent. The input string is
                    // the suggested file name.
                    return super.createIntent(context, input).setType("text/csv");
                }
            }, uri -> {
                // A null uri means the picker was cancelled.
                if (uri == null) return;
                try (OutputStream out = requireContext().getContentResolver().openOutputStream(uri)) {
                    // Only the header line is written, encoded as UTF-8 to match how upload reads
                    // the file back.
                    out.write((String.join(",", SingleStudentFragment.FIELDS) + "\n").getBytes(StandardCharsets.UTF_8));
                    Toast.makeText(requireContext(), "Template saved.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(requireContext(), "Could not save the template.", Toast.LENGTH_SHORT).show();
                }
            });

    private final ActivityResultLauncher<String> openFileLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                if (uri != null) upload(uri);
            });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBulkStudentBinding.inflate(inflater, container, false);
        repository = new StudentRepository(requireActivity().getApplication());
        binding.buttonDownloadFile.setOnClickListener(v -> createTemplateLauncher.launch("students_template.csv"));
        binding.buttonUploadFile.setOnClickListener(v -> openFileLauncher.launch("text/*"));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void upload(Uri uri) {
        List<Student> rows = new ArrayList<>();
        // Every row gets the school id of the signed-in session.
        String schoolId = new UserSessionManager(requireContext()).getSchoolId();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                requireContext().getContentResolver().openInputStream(uri), StandardCharsets.UTF_8))) {
            in.readLine(); // the header
            // The header was discarded unread, so values reach toStudent by their position in the
            // line, not by header name. Blank and whitespace-only lines are skipped.
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) rows.add(SingleStudentFragment.toStudent(schoolId, splitCsvLine(line)));
            }
        } catch (Exception e) {
            // Any read or parse error drops all rows, so nothing is saved from a partly read file.
            Toast.makeText(requireContext(), "Could not read the file.", Toast.LENGTH_SHORT).show();
            return;
        }
        added = 0;
        skipped = 0;
        binding.progressBar.setVisibility(View.VISIBLE);
        // An empty file still reaches the end case: the progress bar hides and the toast reports 0
        // added and 0 skipped.
        saveRow(rows, 0);
    }

    // One row at a time, so an SR No. repeated in the file is caught by the check.
    private void saveRow(List<Student> rows, int i) {
        if (i == rows.size()) {
            if (binding != null) binding.progressBar.setVisibility(View.GONE);
            if (isAdded()) Toast.makeText(requireContext(), added + " students added, " + skipped + " skipped.", Toast.LENGTH_LONG).show();
            return;
        }
        // The next row starts only from this callback, after the previous save has reported back.
        // For example, three rows where the second fails give 2 added and 1 skipped.
        SingleStudentFragment.save(repository, rows.get(i), (success, message) -> {
            if (success) added++;
            else skipped++;
            saveRow(rows, i + 1);
        });
    }

    /** Splits one CSV line; a quoted value may hold commas, and "" inside quotes is a quote. */
    private static List<String> splitCsvLine(String line) {
        List<String> values = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // For the line a,"b,c","d""e" the values are a, then b,c, then d"e. A doubled quote
            // acts as an escape only inside quotes, and a line ending in a comma yields a final
            // empty value.
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') { sb.append('"'); i++; }
            else if (c == '"') quoted = !quoted;
            else if (c == ',' && !quoted) { values.add(sb.toString()); sb.setLength(0); }
            else sb.append(c);
        }
        // The last value has no comma after it, so it is added after the loop.
        values.add(sb.toString());
        return values;
    }
}
