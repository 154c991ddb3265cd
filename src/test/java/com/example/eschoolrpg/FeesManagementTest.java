/*
 * Exercises the fees screen for one student: class 5, section A, SR 12. Each test resets state,
 * signs in an admin whose uid is the school id and builds FeesManagementActivity. load fills the
 * three fields and taps the load button. The checks read the summary line, the list, the
 * student_fees node and the local FeeRecord box. The last_fees_update stamp and
 * student_fees_deleted entries govern what a load fetches and drops, and each add, mark-paid and
 * delete is expected in both stores.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class FeesManagementTest {

    private String schoolId;
    private String fees;
    private Box<FeeRecord> box;
    private Activity activity;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
        // This node holds the fee records of class 5, section A, SR 12, one child per fee id.
        fees = schoolId + "/student_fees/5/A/12";
        // The screen keeps its fee records in this local box, which Host.reset emptied.
        box = ObjectBoxManager.get().boxFor(FeeRecord.class);
        activity = Robolectric.buildActivity(FeesManagementActivity.class).setup().get();
    }

    @Test
    public void loadReplacesTheLocalFeesWithTheSchoolsNewerOnes() {
        // This local fee does not exist on the server, and the newer server data has to replace
        // it.
        FeeRecord local = new FeeRecord();
        local.setFeeId("f0");
        local.setSchoolId(schoolId);
        local.setClassName("5");
        local.setSection("A");
        local.setSrNo("12");
        local.setInstallmentName("Admission");
        local.setTotalAmount(500);
        box.put(local);
        Host.db(fees + "/f1").setValue(Map.of("installmentName", "Term 1", "totalAmount", 1000, "paidAmount", 400));
        // f2 is on the server but is also listed as deleted below, so the load must skip it.
        Host.db(fees + "/f2").setValue(Map.of("installmentName", "Old", "totalAmount", 300));
        Host.db(schoolId + "/student_fees_deleted/5/A/12/f2").setValue(System.currentTimeMillis());
        // A current stamp makes this load fetch from the server.
        Host.db(schoolId + "/last_fees_update").setValue(System.currentTimeMillis());

        load("5", "A", "12");
        // Only f1 counts: total 1000, paid 400, pending 1000 - 400 = 600.
        Host.await(() -> summary().contains("Total: Rs 1000.00 | Paid: Rs 400.00 | Pending: Rs 600.00"));
        assertEquals(1, rows().getChildCount());
        // f0 was dropped and f2 was never stored, which leaves only f1.
        List<FeeRecord> stored = box.query().build().find();
        assertEquals(1, stored.size());
        assertEquals("Term 1", stored.get(0).getInstallmentName());
    }

    @Test
    public void loadFetchesOnlyWhenTheStampIsNewerAndKeepsTheCaseOfItsKeys() {
        Host.db(fees + "/f1").setValue(Map.of("installmentName", "Term 1", "totalAmount", 1000));
        // The stamp is set to 1, and the first load still shows f1 from the server.
        Host.db(schoolId + "/last_fees_update").setValue(1);
        load("5", "A", "12");
        Host.await(() -> summary().startsWith("Total: Rs 1000.00"));

        // f2 is added on the server without changing the stamp.
        Host.db(fees + "/f2").setValue(Map.of("installmentName", "Term 2", "totalAmount", 500));
        load("5", "A", "12");
        // Two idle rounds give a fetch time to finish, and the total staying at 1000 shows the
        // unchanged stamp kept the local data.
        Host.idle();
        Host.idle();
        assertTrue(summary().startsWith("Total: Rs 1000.00"));

        // A stamp one minute in the future makes this load fetch f2, so the total becomes 1000 +
        // 500 = 1500.
        Host.db(schoolId + "/last_fees_update").setValue(System.currentTimeMillis() + 60_000);
        load("5", "A", "12");
        Host.await(() -> summary().startsWith("Total: Rs 1500.00"));

        // Lowercase a is a different section key, so nothing is found for it.
        load("5", "a", "12");
        Host.await(() -> summary().startsWith("Total: Rs 0.00"));
        Host.idle();
        // Loading the empty section left section A's two stored records in place.
        assertEquals(2, box.query().build().find().size());
        load("5", "A", "12");
        Host.await(() -> summary().startsWith("Total: Rs 1500.00"));
    }

    @Test
    public void addMarkPaidAndDeleteReachTheDatabaseAndTheLocalStore() {
        load("5", "A", "12");
        activity.findViewById(R.id.fab_add_fee).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_installment_name)).setText("Term 1");
        ((EditText) dialog.findViewById(R.id.et_total_amount)).setText("1000");
        ((EditText) dialog.findViewById(R.id.et_paid_amount)).setText("250");
        ((EditText) dialog.findViewById(R.id.et_payment_mode)).setText("Cash");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Host.await(() -> summary().contains("Pending: Rs 750.00"));
        // The fees node holds one child, keyed by an id created on save.
        Map<?, ?> saved = (Map<?, ?>) Host.value(fees);
        assertEquals(1, saved.size());
        String feeId = (String) saved.keySet().iterator().next();
        Map<?, ?> fee = (Map<?, ?>) saved.get(feeId);
        assertEquals("Term 1", fee.get("installmentName"));
        assertEquals(250.0, ((Number) fee.get("paidAmount")).doubleValue(), 0);
        assertEquals("Cash", fee.get("paymentMode"));
        assertEquals(250.0, box.query().build().findFirst().getPaidAmount(), 0);
        // Saving a fee also writes the last_fees_update stamp.
        assertNotNull(Host.value(schoolId + "/last_fees_update"));

        // Mark paid sets paidAmount to the total of 1000, leaves 0 pending and hides that row's
        // button.
        rows().getChildAt(0).findViewById(R.id.btn_mark_paid).performClick();
        Host.await(() -> summary().contains("Pending: Rs 0.00"));
        assertEquals(1000.0, ((Number) Host.value(fees + "/" + feeId + "/paidAmount")).doubleValue(), 0);
        assertEquals(1000.0, box.query().build().findFirst().getPaidAmount(), 0);
        assertEquals(View.GONE, rows().getChildAt(0).findViewById(R.id.btn_mark_paid).getVisibility());

        // Delete removes the fee from the server, the list and the box, and leaves an entry under
        // student_fees_deleted keyed by its id.
        rows().getChildAt(0).findViewById(R.id.btn_delete_fee).performClick();
        Host.await(() -> rows().getChildCount() == 0);
        assertNull(Host.value(fees));
        assertNotNull(Host.value(schoolId + "/student_fees_deleted/5/A/12/" + feeId));
        assertNull(box.query().build().findFirst());
    }

    @Test
    public void addNeedsTheStudentAndAnInstallmentWithATotal() {
        // Only the class is filled in, so the add button shows the toast below.
        Host.type(activity, R.id.et_class_name, "5");
        activity.findViewById(R.id.fab_add_fee).performClick();
        assertEquals("Enter class, section and SR No first.", ShadowToast.getTextOfLatestToast());

        load("5", "A", "12");
        activity.findViewById(R.id.fab_add_fee).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_installment_name)).setText("Term 1");
        // The dialog is confirmed with no total amount.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("Installment and valid total amount required.", ShadowToast.getTextOfLatestToast());
        // The rejected fee was not written to the database.
        assertNull(Host.value(fees));
    }

    private void load(String className, String section, String srNo) {
        Host.type(activity, R.id.et_class_name, className);
        Host.type(activity, R.id.et_section_name, section);
        Host.type(activity, R.id.et_sr_no, srNo);
        // The fees are loaded for whatever the three fields hold at the moment of the click.
        activity.findViewById(R.id.btn_load_fees).performClick();
    }

    private String summary() {
        // The summary line reads "Total: Rs x | Paid: Rs y | Pending: Rs z".
        return ((TextView) activity.findViewById(R.id.tv_fees_summary)).getText().toString();
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.rv_fees_records);
    }
}
