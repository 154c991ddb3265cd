/*
 * Checks that message settings chosen on the settings screen are written both to the local
 * "MessageSettings" preferences and to the account's <uid>/settings node, and are read back into
 * the form when the screen reopens. A second case seeds only the database node, showing that a
 * fresh install picks up the account's settings and copies them into local preferences. The open
 * helper builds the activity through its full lifecycle and lets pending work run before any
 * check.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest {

    /**
     * This template text is expected in the message box once spinner entry 1 is chosen.
     */
    private static final String TEMPLATE_1 = "Namaste, Today [Student Name] is absent.\n[School Short Name]";

    private String uid;

    @Before
    public void setUp() {
        Host.reset();
        uid = Host.signInAdmin("admin@school.example");
    }

    @Test
    public void settingsAreSavedLocallyAndToTheAccountAndLoadedBack() {
        Activity activity = open();
        Spinner templates = activity.findViewById(R.id.absent_message_template_spinner);
        // The spinner has four entries; selecting position 1 fills the absent message box with
        // TEMPLATE_1.
        assertEquals(4, templates.getCount());
        templates.setSelection(1);
        Host.idle();
        assertEquals(TEMPLATE_1, Host.text(activity, R.id.absent_message_text));
        // The WhatsApp radio is clicked first so the WhatsApp options are shown before the
        // business variant is clicked.
        activity.findViewById(R.id.radio_whatsapp).performClick();
        activity.findViewById(R.id.radio_whatsapp_business).performClick();
        Host.type(activity, R.id.school_short_name_text, "RPS");
        activity.findViewById(R.id.save_button).performClick();
        Host.idle();

        SharedPreferences prefs = Host.app().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE);
        assertEquals("whatsapp", prefs.getString("message_type_string", null));
        assertEquals("business", prefs.getString("whatsapp_version_string", null));
        assertEquals(TEMPLATE_1, prefs.getString("absent_message", null));
        assertEquals("RPS", prefs.getString("school_short_name", null));
        // Only fields that were set are stored: an untouched result message leaves no key behind,
        // either locally or in the account node.
        assertFalse(prefs.contains("main_exam_result_message"));
        Map<?, ?> cloud = (Map<?, ?>) Host.value(uid + "/settings");
        assertEquals("whatsapp", cloud.get("message_type_string"));
        assertEquals("business", cloud.get("whatsapp_version_string"));
        assertEquals(TEMPLATE_1, cloud.get("absent_message"));
        assertEquals("RPS", cloud.get("school_short_name"));
        assertFalse(cloud.containsKey("class_test_result_message"));

        // A second instance is rebuilt from what was saved: the business radio stays checked and
        // the WhatsApp options stay visible.
        Activity again = open();
        assertTrue(((RadioButton) again.findViewById(R.id.radio_whatsapp_business)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.whatsapp_options_layout).getVisibility());
        assertEquals(TEMPLATE_1, Host.text(again, R.id.absent_message_text));
        assertEquals("RPS", Host.text(again, R.id.school_short_name_text));
    }

    @Test
    public void theAccountsSettingsReachANewDevice() {
        // Only the database holds settings here, as on a device that never saved any;
        // sim_selection 2 must tick the second SIM radio.
        Host.db(uid + "/settings").setValue(Map.of("message_type_string", "sms", "sim_selection", 2,
                "absent_message", "[Student Name] is absent today."));

        Activity activity = open();
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_sim_2)).isChecked());
        // Message type sms keeps the WhatsApp options hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.whatsapp_options_layout).getVisibility());
        assertEquals("[Student Name] is absent today.", Host.text(activity, R.id.absent_message_text));
        SharedPreferences prefs = Host.app().getSharedPreferences("MessageSettings", Context.MODE_PRIVATE);
        // The value pulled from the account is also written to local preferences; 0 is the value
        // returned if it was not.
        assertEquals(2, prefs.getInt("sim_selection", 0));
    }

    private static Activity open() {
        Activity activity = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        Host.idle();
        return activity;
    }
}
