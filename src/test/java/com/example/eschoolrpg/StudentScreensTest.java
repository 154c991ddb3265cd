/*
 * Checks that four student screens open and show their expected parts, each test starting from
 * Host.reset() and an admin sign-in. Only the search test seeds data. The others check tab count
 * or titles and wait for views of the first tab's page to appear.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest {

    /**
     * School id that prefixes the seeded student's path.
     */
    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
    }

    @Test
    public void searchListsTheStudentFoundByName() {
        Map<String, Object> student = new HashMap<>();
        student.put("srNo", "101");
        student.put("studentName", "RAVI KUMAR");
        student.put("fatherName", "MOHAN KUMAR");
        student.put("classes", "5");
        student.put("section", "A");
        Host.db(schoolId + "/school_studnet2/5/A/101").setValue(student);
        rSearchActivity activity = Robolectric.buildActivity(rSearchActivity.class).setup().get();
        ((TextInputEditText) activity.findViewById(R.id.search_query_edittext)).setText("ravi");
        activity.findViewById(R.id.search_button).performClick();
        RecyclerView list = activity.findViewById(R.id.recViewSearch);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("RAVI KUMAR", ((StudentAdapter) list.getAdapter()).getStudents().get(0).getStudentName());
    }

    @Test
    public void attendanceOpensTheRegisterTab() {
        rAttendanceActivity activity = Robolectric.buildActivity(rAttendanceActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("By Register", tabs.getTabAt(0).getText().toString());
        assertEquals("By Face", tabs.getTabAt(1).getText().toString());
        // The register page's submit button and absent count are awaited rather than read at once,
        // since they belong to the page shown in the first tab.
        Host.await(() -> activity.findViewById(R.id.attsubmit) != null
                && activity.findViewById(R.id.absent_count_text_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addStudentOpensTheForm() {
        addStudentActivity activity = Robolectric.buildActivity(addStudentActivity.class).setup().get();
        // Two tabs: the form and the bulk upload page used in StudentJobsTest.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        Host.await(() -> activity.findViewById(R.id.updateButton) != null);
        // The blood-group spinner has nine entries; StudentJobsTest picks O+ from it.
        assertEquals(9, ((android.widget.Spinner) activity.findViewById(R.id.uspinnerBloodGroup)).getCount());
    }

    @Test
    public void attendanceReportOpensWithItsTwoTabs() {
        attendanceReport activity = Robolectric.buildActivity(attendanceReport.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("By Class", tabs.getTabAt(0).getText().toString());
        assertEquals("All School", tabs.getTabAt(1).getText().toString());
        // currentDate is checked only after the first tab's class spinner exists.
        Host.await(() -> activity.findViewById(R.id.class_spinner_report) != null);
        assertNotNull(activity.findViewById(R.id.currentDate));
    }
}
