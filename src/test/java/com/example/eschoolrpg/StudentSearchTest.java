/*
 * Drives rSearchActivity over three seeded students. setUp signs in an admin, writes each record
 * under school_studnet2/<class>/<section>/<srNo> of that school, and only then builds the
 * activity. Tests act through search, which picks a criterion, types the query and clicks Search,
 * or through pick, which clicks Search with face search on and answers the image picker with a
 * photo. Both read the outcome with shown, which waits for the progress bar to hide and then takes
 * the names from the adapter.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** rSearchActivity finds the school's students by the chosen criterion or by a photo's face. */
@RunWith(RobolectricTestRunner.class)
public class StudentSearchTest {

    /**
     * Returned by signInAdmin and used as the first segment of every database path the tests
     * write.
     */
    private String schoolId;
    private rSearchActivity activity;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
        // The third test raises this value to the current time right after renaming a student.
        Host.db(schoolId + "/last_data_update").setValue(1000L);
        seed("1", "A", "101", "RAVI KUMAR", "MOHAN KUMAR", "9876543210");
        // A class "10" student: the Class search for "1" expects it left out, so that search must
        // match the class exactly, not by prefix.
        seed("10", "B", "102", "ANU SINGH", "RAM SINGH", "9876500001");
        seed("1", "B", "103", "BALA DEVI", "SHYAM KUMAR", "9876500002");
        activity = Robolectric.buildActivity(rSearchActivity.class).setup().get();
    }

    @Test
    public void searchUsesTheChosenCriterionAndShowsAnEmptyStateWhenNothingMatches() {
        // Expected in name order, BALA before RAVI, though RAVI was seeded first; ANU of class 10
        // is not listed.
        assertEquals(List.of("BALA DEVI", "RAVI KUMAR"), search("Class", "1"));
        // Lower-case "kumar" matches MOHAN KUMAR and SHYAM KUMAR but not RAM SINGH, so this
        // criterion matches part of the father's name regardless of case.
        assertEquals(List.of("BALA DEVI", "RAVI KUMAR"), search("Father's Name", "kumar"));
        assertEquals(List.of("ANU SINGH"), search("SR No.", "102"));
        // No seeded mobile number contains 12345, so the list is empty and the empty-state layout
        // must then be visible.
        assertEquals(List.of(), search("Mobile No.", "12345"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_state_layout).getVisibility());
    }

    @Test
    public void faceSearchFindsTheStudentWhosePhotoMatchesThePickedOne() throws IOException {
        // Stored encrypted beside RAVI's other fields at 1-A-101; BALA at 1-B-103 gets no
        // embedding.
        Host.db(schoolId + "/school_studnet2/1/A/101/faceEmbeddingEncrypted").setValue(EncryptionUtils.encryptFaceData(face(1, -1, -1)));
        Host.db(schoolId + "/school_studnet2/10/B/102/faceEmbeddingEncrypted").setValue(EncryptionUtils.encryptFaceData(face(-1, -1, 1)));
        Host.putModel();
        ((CompoundButton) activity.findViewById(R.id.face_search_switch)).setChecked(true);
        // Turning face search on hides the criteria spinner.
        assertEquals(View.GONE, activity.findViewById(R.id.search_criteria_spinner).getVisibility());

        assertEquals(List.of("RAVI KUMAR"), pick(photo(Color.RED)));
        assertEquals(List.of("ANU SINGH"), pick(photo(Color.BLUE)));
        // An all-white picture matches neither stored face, so nothing is listed and the empty
        // state shows again.
        assertEquals(List.of(), pick(photo(Color.WHITE)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_state_layout).getVisibility());
    }

    @Test
    public void searchHasEverySectionsChangesAfterOneSectionWasListed() {
        // Class 1 is listed once before the edit, so the later search follows an earlier one.
        assertEquals(List.of("BALA DEVI", "RAVI KUMAR"), search("Class", "1"));
        // Another device renames a student of 1-B; this device then lists 1-A alone.
        Host.db(schoolId + "/school_studnet2/1/B/103/studentName").setValue("BALA RANI");
        Host.db(schoolId + "/last_data_update").setValue(System.currentTimeMillis());
        // Picking class 1 here lists section 1-A, which records a sync time for 1-A alone.
        rStudentActivity section = Robolectric.buildActivity(rStudentActivity.class).setup().get();
        Host.pick(section, R.id.uspinnerClass, "1");
        SharedPreferences syncs = Host.app().getSharedPreferences("student_sync_meta", Context.MODE_PRIVATE);
        // The key is students_sync_<schoolId>_<class>_<section> in student_sync_meta; 0 means no
        // sync has been recorded for that section.
        Host.await(() -> syncs.getLong("students_sync_" + schoolId + "_1_A", 0L) > 0L);

        // The result is not asserted; the next step waits until BALA RANI, from section B,
        // appears.
        search("Class", "1");
        Host.await(() -> shown().contains("BALA RANI"));
    }

    private void seed(String cls, String section, String srNo, String name, String father, String mobile) {
        Map<String, Object> s = new HashMap<>();
        s.put("srNo", srNo);
        s.put("studentName", name);
        s.put("fatherName", father);
        s.put("mobileNo", mobile);
        s.put("classes", cls);
        s.put("section", section);
        Host.db(schoolId + "/school_studnet2/" + cls + "/" + section + "/" + srNo).setValue(s);
    }

    /** An embedding as the model gives it for a face of one colour: each grid cell's (r, g, b). */
    private static float[] face(float r, float g, float b) {
        // Only the first 192 of the 512 values are set, 64 cells of three; the rest stay 0.
        // face(1, -1, -1) puts 1, -1, -1 in e[0..2] and repeats it up to e[189..191].
        float[] e = new float[512];
        for (int cell = 0; cell < 64; cell++) {
            e[cell * 3] = r;
            e[cell * 3 + 1] = g;
            e[cell * 3 + 2] = b;
        }
        return e;
    }

    /** A white picture with a square "face" of the given colour, saved as PNG. */
    private static Uri photo(int faceColour) throws IOException {
        // The face square spans 80 by 100 pixels inside the 200 by 240 picture.
        return Uri.fromFile(Host.pngFile(Host.picture(200, 240, Color.WHITE, faceColour, new Rect(60, 60, 140, 160))));
    }

    private List<String> search(String criterion, String query) {
        Spinner criteria = activity.findViewById(R.id.search_criteria_spinner);
        // Selects the item whose label equals criterion; if none matches, the spinner keeps its
        // current item.
        for (int i = 0; i < criteria.getCount(); i++) {
            if (criterion.equals(criteria.getItemAtPosition(i))) criteria.setSelection(i);
        }
        Host.type(activity, R.id.search_query_edittext, query);
        activity.findViewById(R.id.search_button).performClick();
        return shown();
    }

    /** Clicks Search and answers the image picker with photo. */
    private List<String> pick(Uri photo) {
        activity.findViewById(R.id.search_button).performClick();
        // Host.answer returns the intent the activity started and replies with one whose data is
        // the photo's URI.
        Intent picker = Host.answer(activity, new Intent().setData(photo));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        return shown();
    }

    private List<String> shown() {
        RecyclerView list = activity.findViewById(R.id.recViewSearch);
        // Waits for the progress bar to hide, then lets pending main-thread work run, before the
        // list is read.
        Host.await(() -> activity.findViewById(R.id.search_progress_bar).getVisibility() == View.GONE);
        Host.idle();
        List<String> names = new ArrayList<>();
        // Reads the adapter's list, not the row views, so students without a laid-out row still
        // count.
        for (Student s : ((StudentAdapter) list.getAdapter()).getStudents()) names.add(s.getStudentName());
        return names;
    }
}
