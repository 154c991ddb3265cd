/*
 * Checks the set-fees screen, which adds and deletes fee templates for one class and section and
 * stores each one in the realtime database under <schoolId>/fees_setup/<class>/<section> and in a
 * local ObjectBox box. setUp reaches the screen the way a user does, through the set-fees item of
 * the fees management toolbar, and launches the intent that item started. The choose,
 * openAddDialog and rows helpers pick the class and section, press the add button and return the
 * dialog, and find the fee list.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class SetFeesTest {

    private String schoolId;
    private Box<FeeTemplateRecord> box;
    private Activity activity;

    @Before
    public void setUp() {
        Host.reset();
        schoolId = Host.signInAdmin("admin@school.example");
        // The local ObjectBox box that holds a copy of each saved template.
        box = ObjectBoxManager.get().boxFor(FeeTemplateRecord.class);
        Activity fees = Robolectric.buildActivity(FeesManagementActivity.class).setup().get();
        ((MaterialToolbar) fees.findViewById(R.id.toolbar_fees)).getMenu().performIdentifierAction(R.id.action_set_fees, 0);
        // The set-fees screen is built from the exact intent the menu item started, so any extras
        // it carries are kept.
        Intent started = shadowOf(fees).getNextStartedActivity();
        activity = Robolectric.buildActivity(SetFeesActivity.class, started).setup().get();
    }

    @Test
    public void addAndDeleteAFeeOfAClass() {
        // Class position 8 and section position 1 select the class stored as 5 and section A, as
        // the path checked below shows.
        choose(8, 1);
        AlertDialog dialog = openAddDialog();
        ((EditText) dialog.findViewById(R.id.et_template_fee_name)).setText("Tuition");
        ((EditText) dialog.findViewById(R.id.et_template_amount)).setText("1500");
        ((EditText) dialog.findViewById(R.id.et_template_due_date)).setText("10/4/2026");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Host.await(() -> rows().getChildCount() == 1);
        TextView name = rows().getChildAt(0).findViewById(R.id.tv_fee_name);
        assertEquals("Tuition", name.getText().toString());
        Map<?, ?> saved = (Map<?, ?>) Host.value(schoolId + "/fees_setup/5/A");
        // The fee is held by one child under a generated key.
        assertEquals(1, saved.size());
        Map<?, ?> fee = (Map<?, ?>) saved.values().iterator().next();
        assertEquals("Tuition", fee.get("feeName"));
        // The amount typed as 1500 is stored as a number and compared as 1500.0.
        assertEquals(1500.0, ((Number) fee.get("amount")).doubleValue(), 0);
        // The due date is kept as the typed string.
        assertEquals("10/4/2026", fee.get("dueDate"));
        assertEquals("Tuition", box.query().build().findFirst().getFeeName());
        // Saving also stamps last_fees_setup_update on the school.
        assertNotNull(Host.value(schoolId + "/last_fees_setup_update"));

        rows().getChildAt(0).findViewById(R.id.btn_delete_template).performClick();
        // Deleting removes the row, the database entry and the local copy.
        Host.await(() -> rows().getChildCount() == 0);
        assertNull(Host.value(schoolId + "/fees_setup/5/A"));
        assertNull(box.query().build().findFirst());
    }

    @Test
    public void addNeedsAClassAndAFeeWithAnAmount() {
        // With no class and section chosen, the add button shows this toast.
        activity.findViewById(R.id.fab_add_template).performClick();
        assertEquals("Select class and section.", ShadowToast.getTextOfLatestToast());

        choose(8, 1);
        AlertDialog dialog = openAddDialog();
        ((EditText) dialog.findViewById(R.id.et_template_fee_name)).setText("Tuition");
        // A fee name with no amount is refused, and nothing is written under fees_setup.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("Fee name and valid amount required.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.value(schoolId + "/fees_setup"));
    }

    private void choose(int classPosition, int sectionPosition) {
        ((Spinner) activity.findViewById(R.id.sp_set_class_name)).setSelection(classPosition);
        ((Spinner) activity.findViewById(R.id.sp_set_section_name)).setSelection(sectionPosition);
    }

    /**
     * Returns the latest dialog shown, which is the one the add button opens.
     */
    private AlertDialog openAddDialog() {
        activity.findViewById(R.id.fab_add_template).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.rv_set_fees);
    }
}
