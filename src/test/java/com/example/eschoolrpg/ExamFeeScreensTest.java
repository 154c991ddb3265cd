/*
 * Smoke tests for three screens that read the signed-in school's data after a class and section
 * are chosen. Each test writes one record under the school's path, opens the activity and sets the
 * class and section. It then waits until the record's name appears anywhere in the window. setUp
 * resets the test host and signs in an admin before each test, so every seeded path starts with
 * that school's id.
 */
package com.example.eschoolrpg;

import android.app.Activity;
import android.widget.Spinner;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExamFeeScreensTest {

    /**
     * Set from signInAdmin in setUp and used as the prefix of every database path the tests write.
     */
    private String schoolId;

    @Before
    public void setUp() {
        // The reset comes before sign-in so no data or session from an earlier test reaches this
        // one.
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
    }

    @Test
    public void examScheduleListsTheClassTestsOfTheChosenClass() {
        Map<String, Object> test = new HashMap<>();
        test.put("className", "5");
        test.put("section", "A");
        test.put("subject", "Geography");
        test.put("date", "3/7/2026");
        test.put("time", "10:0");
        test.put("examType", "Class Test");
        // Class tests sit flat under Exam/class_test keyed by id, with class and section kept as
        // fields. Main exams, seeded below, are nested by class and section instead.
        Host.db(schoolId + "/Exam/class_test/t1").setValue(test);

        Activity activity = Robolectric.buildActivity(ExamReportActivity.class).setup().get();
        Host.pick(activity, R.id.spinner_class, "5");
        Host.pick(activity, R.id.spinner_section, "A");
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);

        // The class test list is on the pager's second page, index 1. The wait passes once any
        // view in the window shows the seeded subject.
        Host.await(() -> Host.find(activity.getWindow().getDecorView(), "Geography") != null);
    }

    @Test
    public void resultScreenListsTheMainExamsOfTheChosenClass() {
        Map<String, Object> exam = new HashMap<>();
        exam.put("resultName", "Half Yearly");
        exam.put("className", "5");
        exam.put("section", "A");
        exam.put("subjects", List.of(Map.of("subjectName", "Maths", "marks", "50")));
        // Main exam records live under Exam/Mainexam/class/section/id, so this one only appears
        // once 5 and A are both picked.
        Host.db(schoolId + "/Exam/Mainexam/5/A/m1").setValue(exam);

        Activity activity = Robolectric.buildActivity(ResultReportActivity.class).setup().get();
        Host.pick(activity, R.id.spinner_class, "5");
        Host.pick(activity, R.id.spinner_section, "A");

        Host.await(() -> Host.find(activity.getWindow().getDecorView(), "Half Yearly") != null);
    }

    @Test
    public void setFeesLoadsTheFeesOfTheChosenClass() {
        Map<String, Object> fee = new HashMap<>();
        fee.put("feeName", "Tuition");
        fee.put("amount", 1500.0);
        Host.db(schoolId + "/fees_setup/5/A/f1").setValue(fee);

        Activity activity = Robolectric.buildActivity(SetFeesActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.sp_set_class_name)).setSelection(8);
        ((Spinner) activity.findViewById(R.id.sp_set_section_name)).setSelection(1);
        // The fee list is requested through the load button after both spinners are set, and the
        // wait then looks for the fee seeded under fees_setup/5/A.
        activity.findViewById(R.id.btn_load_templates).performClick();

        Host.await(() -> Host.find(activity.getWindow().getDecorView(), "Tuition") != null);
    }
}
