/*
 * Checks two things on StaffManagementActivity. Its list shows only staff whose schoolId matches
 * the signed-in admin, and its teacher-attendance menu item opens StaffAttendanceActivity with a
 * three-tab pager.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StaffScreensTest {

    private String schoolId;

    @Before
    public void setUp() {
        Host.reset();
        // Every staff record is matched against this school id.
        schoolId = Host.signInAdmin("principal@gmail.com");
    }

    @Test
    public void staffManagementListsTheSchoolsStaff() {
        Map<String, Object> staff = new HashMap<>();
        staff.put("id", "s1");
        staff.put("name", "Asha Verma");
        staff.put("schoolId", schoolId);
        Host.db("staffs/s1").setValue(staff);
        // The same map is reused, so these puts overwrite s1's values before s2 is written.
        staff.put("id", "s2");
        staff.put("name", "Other School Teacher");
        staff.put("schoolId", "otherSchool");
        Host.db("staffs/s2").setValue(staff);

        StaffManagementActivity activity = Robolectric.buildActivity(StaffManagementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.staff_recycler_view);
        // Only s1 belongs to this school, so exactly one row appears.
        Host.await(() -> list.getChildCount() == 1);
        assertEquals("Asha Verma", ((TextView) list.getChildAt(0).findViewById(R.id.staff_name_text_view)).getText().toString());
    }

    @Test
    public void adminReachesTeacherAttendanceWithItsPagerFromStaffManagement() {
        StaffManagementActivity management = Robolectric.buildActivity(StaffManagementActivity.class).setup().get();
        // Clicking the menu item records an intent, which is then used to start the attendance
        // screen.
        shadowOf(management).clickMenuItem(R.id.action_teacher_attendance);
        Intent started = shadowOf(management).getNextStartedActivity();

        StaffAttendanceActivity activity = Robolectric.buildActivity(StaffAttendanceActivity.class, started).setup().get();
        Host.idle();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Manual Attendance", tabs.getTabAt(2).getText().toString());
        // "f0" is ViewPager2's tag for the first page, here the report fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof StaffAttendanceReportFragment);
    }
}
