/*
 * Edits how messages are sent and what they say. It covers the channel (WhatsApp or SMS), the
 * WhatsApp variant, the SIM slot, the absent and result message templates and the school short
 * name. Settings live in a private SharedPreferences file and, when a user is signed in, are also
 * mirrored under that user's uid node "settings" in Firebase Realtime Database. On open, any cloud
 * copy is first written into SharedPreferences, and the form is then filled only from
 * SharedPreferences. Saving writes locally first, then pushes the same values to the cloud when a
 * database reference exists.
 */
package com.example.eschoolrpg;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class MessageSettingsActivity extends BaseActivity {

    /**
     * Keys and values are public. loadSettingsFromLocal compares stored strings against these
     * exact values, so renaming a value changes how already saved settings are read back.
     */
    public static final String PREFS_NAME = "MessageSettings";
    public static final String KEY_MESSAGE_TYPE = "message_type_string";
    public static final String KEY_WHATSAPP_VERSION = "whatsapp_version_string";
    public static final String KEY_ABSENT_MESSAGE = "absent_message"; // Key for saved absent message
    public static final String KEY_MAIN_EXAM_RESULT_MESSAGE = "main_exam_result_message";
    public static final String KEY_CLASS_TEST_RESULT_MESSAGE = "class_test_result_message";
    public static final String KEY_SCHOOL_SHORT_NAME = "school_short_name";
    public static final String KEY_SIM_SELECTION = "sim_selection";
    /**
     * SIM choices are stored as ints locally. Firebase hands numbers back as Long, which is why
     * the cloud loader converts with intValue().
     */
    public static final int VALUE_SIM_1 = 1;
    public static final int VALUE_SIM_2 = 2;
    public static final String VALUE_TYPE_WHATSAPP = "whatsapp";
    public static final String VALUE_TYPE_SMS = "sms";
    public static final String VALUE_WHATSAPP_BUSINESS = "business";
    public static final String VALUE_WHATSAPP_PERSONAL = "personal";

    private RadioGroup messageTypeGroup, whatsappVersionGroup, simSelectionGroup;
    private LinearLayout whatsappOptionsLayout, simOptionsLayout;
    private Spinner absentMessageTemplateSpinner;
    private ImageView absentMessageInfoIcon;

    private TextInputEditText absentMessageText, mainExamResultMessageText, classTestResultMessageText, schoolShortNameText;
    private Button saveButton;
    private ProgressBar progressBar;
    private ScrollView contentScrollView;
    private SharedPreferences sharedPreferences;
    /**
     * Stays null when no user is signed in. saveSettings relies on that null to skip the cloud
     * write and report a local-only save.
     */
    private DatabaseReference databaseReference;

    // Hardcoded templates and their corresponding messages
    private final String[] absentTemplates = {
            "Select Template",
            "Template 1 (Simple)",
            "Template 2 (Hindi Formal)",
            "Template 3 (Hindi Short)"
    };

    /**
     * Indices run parallel to absentTemplates. Index 0 is empty because the spinner listener never
     * copies position 0. Index 2 also serves as the absent message when nothing has been saved
     * yet.
     */
    private final String[] absentTemplateMessages = {
            "", // Placeholder for "Select Template"
            "Namaste, Today [Student Name] is absent.\n[School Short Name]",
            "सादर प्रणाम,\nआज विद्यार्थी [Student Name] विद्यालय में अनुपस्थित है। शिक्षा बच्चे के सुनहरे भविष्य की नींव है, इसलिए कृपया उसे प्रतिदिन विद्यालय भेजें। यदि अनुपस्थिति का कोई विशेष कारण हो, तो कृपया सूचित करने का कष्ट करें। \nसादर आभार ।\n[School Short Name]",
            "नमस्ते, आज [Student Name] अनुपस्थित है। \n[School Short Name]"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Message Settings");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Must be assigned before either load path runs, since both the local and cloud loaders
        // read or write through it.
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        messageTypeGroup = findViewById(R.id.message_type_group);
        whatsappOptionsLayout = findViewById(R.id.whatsapp_options_layout);
        simOptionsLayout = findViewById(R.id.sim_options_layout);
        whatsappVersionGroup = findViewById(R.id.whatsapp_version_group);
        simSelectionGroup = findViewById(R.id.sim_selection_group);
        absentMessageText = findViewById(R.id.absent_message_text);
        mainExamResultMessageText = findViewById(R.id.main_exam_result_message_text);
        classTestResultMessageText = findViewById(R.id.class_test_result_message_text);
        schoolShortNameText = findViewById(R.id.school_short_name_text);
        // Both the template spinner and the save button are looked up on this line.
        absentMessageTemplateSpinner = findViewById(R.id.absent_message_template_spinner);            saveButton = findViewById(R.id.save_button);
        absentMessageInfoIcon = findViewById(R.id.absent_message_info_icon);
        progressBar = findViewById(R.id.settings_progress_bar);
        contentScrollView = findViewById(R.id.content_scroll_view);
        // The hints list the placeholder tags each template supports. The absent message only
        // offers the student and school tags, while result messages add result name and details.
        absentMessageText.setHint("Use: [Student Name] and [School Short Name]");
        mainExamResultMessageText.setHint("Use: [Student Name], [Result Name], [Result Details] and [School Short Name]");
        classTestResultMessageText.setHint("Use: [Student Name], [Result Name], [Result Details] and [School Short Name]");

        // The spinner is wired before any settings are loaded, so text loaded afterwards replaces
        // whatever a template selection put into the absent message box.
        setupTemplateSpinner();

        absentMessageInfoIcon.setOnClickListener(v -> showInfoDialog());

        // Show/hide WhatsApp options based on selection
        messageTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than radio_whatsapp, including -1 when the group is cleared, takes the
            // SMS branch and shows the SIM options.
            if (checkedId == R.id.radio_whatsapp) {
                whatsappOptionsLayout.setVisibility(View.VISIBLE);
                simOptionsLayout.setVisibility(View.GONE);
            } else { // This means R.id.radio_text_message is selected
                whatsappOptionsLayout.setVisibility(View.GONE);
                simOptionsLayout.setVisibility(View.VISIBLE);
            }
        });

        // Saving happens only on this button. Editing fields or switching radio buttons changes
        // nothing stored until it is pressed.
        saveButton.setOnClickListener(v -> saveSettings());

        // Load settings from Firebase or Local
        if (currentUser != null) {
            // The settings node sits directly under the user's uid at the database root, for
            // example "<uid>/settings".
            String uid = currentUser.getUid();
            databaseReference = FirebaseDatabase.getInstance().getReference(uid).child("settings");
            loadSettingsFromFirebase();
        } else {
            // Without a signed-in user there is no reference, so the form is filled straight from
            // local storage and the progress bar is never shown.
            loadSettingsFromLocal();
        }
    }

    /**
     * Purely informational. The OK button has no listener and just dismisses the dialog.
     */
    private void showInfoDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Message Tags Information")
                .setMessage(
                        "All are case sensitive\n\n" + // Blank line
                                "[Student Name] = Student Name\n" +
                                "[School Short Name] = School short Name\n" +
                                "[Admin Mo. No.] = School Admin Mobile No."
                )
                .setPositiveButton("OK", null)
                .show();
    }

    private void setupTemplateSpinner() {
        // The adapter shows the absentTemplates labels. Selecting an entry maps by position to
        // absentTemplateMessages.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, absentTemplates);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        absentMessageTemplateSpinner.setAdapter(adapter);

        // Template 2 is the default selection
        absentMessageTemplateSpinner.setSelection(2, false);

        // The listener overwrites the absent message box on each template selection, discarding
        // any typed text. "Select Template" (position 0) leaves the box untouched.
        absentMessageTemplateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If user selects a template (position > 0), fill the text box.
                if (position > 0) {
                    absentMessageText.setText(absentTemplateMessages[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Builds the local edit and the cloud map in the same order from the same values, so both
     * stores receive identical data for each key written.
     */
    private void saveSettings() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, Object> settingsMap = new HashMap<>();

        String messageType;
        // If no channel button is checked, the id is -1 and the channel falls back to SMS.
        if (messageTypeGroup.getCheckedRadioButtonId() == R.id.radio_whatsapp) {
            messageType = VALUE_TYPE_WHATSAPP;
        } else {
            messageType = VALUE_TYPE_SMS;
        }
        editor.putString(KEY_MESSAGE_TYPE, messageType);
        settingsMap.put(KEY_MESSAGE_TYPE, messageType);

        // Only the chosen channel's sub-setting is written. The other channel's key keeps its
        // previous value, both locally and in the cloud, because updateChildren touches only the
        // keys present in the map.
        if (messageType.equals(VALUE_TYPE_WHATSAPP)) {
            String whatsappVersion;
            if (whatsappVersionGroup.getCheckedRadioButtonId() == R.id.radio_whatsapp_business) {
                whatsappVersion = VALUE_WHATSAPP_BUSINESS;
            } else {
                whatsappVersion = VALUE_WHATSAPP_PERSONAL;
            }
            editor.putString(KEY_WHATSAPP_VERSION, whatsappVersion);
            settingsMap.put(KEY_WHATSAPP_VERSION, whatsappVersion);
        } else { // If SMS is selected, save SIM choice
            int simSelection;
            if (simSelectionGroup.getCheckedRadioButtonId() == R.id.radio_sim_2) {
                simSelection = VALUE_SIM_2;
            } else {
                // Any id other than radio_sim_2, including -1 for no selection, is stored as SIM
                // 1.
                simSelection = VALUE_SIM_1; // Default to SIM 1
            }
            editor.putInt(KEY_SIM_SELECTION, simSelection);
            settingsMap.put(KEY_SIM_SELECTION, simSelection);
        }

        // Trimmed text is stored even when empty. An empty value is then kept on reload instead of
        // falling back to a template. Empty result templates are removed, so the default applies.
        String absentMessage = absentMessageText.getText().toString().trim();
        editor.putString(KEY_ABSENT_MESSAGE, absentMessage);
        settingsMap.put(KEY_ABSENT_MESSAGE, absentMessage);

        String mainExamMessage = mainExamResultMessageText.getText().toString().trim();
        // An empty result template removes the local key, so the loader leaves the field at its
        // layout default instead of filling in an empty string.
        if (mainExamMessage.isEmpty()) editor.remove(KEY_MAIN_EXAM_RESULT_MESSAGE); else editor.putString(KEY_MAIN_EXAM_RESULT_MESSAGE, mainExamMessage);
        // A null value in updateChildren deletes that child in the database, so the cloud copy is
        // cleared the same way as the local one.
        settingsMap.put(KEY_MAIN_EXAM_RESULT_MESSAGE, mainExamMessage.isEmpty() ? null : mainExamMessage);

        String classTestMessage = classTestResultMessageText.getText().toString().trim();
        if (classTestMessage.isEmpty()) editor.remove(KEY_CLASS_TEST_RESULT_MESSAGE); else editor.putString(KEY_CLASS_TEST_RESULT_MESSAGE, classTestMessage);
        settingsMap.put(KEY_CLASS_TEST_RESULT_MESSAGE, classTestMessage.isEmpty() ? null : classTestMessage);

        // Unlike the result templates, the school short name is stored even when empty.
        String schoolShortName = schoolShortNameText.getText().toString().trim();
        editor.putString(KEY_SCHOOL_SHORT_NAME, schoolShortName);
        settingsMap.put(KEY_SCHOOL_SHORT_NAME, schoolShortName);
        // apply updates the in-memory preferences immediately and writes to disk in the
        // background, so the local save holds even if the cloud write below fails.
        editor.apply();

        // The toast reports only the cloud outcome. A failure message still means the local copy
        // was saved.
        if (databaseReference != null) {
            databaseReference.updateChildren(settingsMap)
                    .addOnSuccessListener(aVoid -> Toast.makeText(MessageSettingsActivity.this, "Settings saved!", Toast.LENGTH_SHORT).show())
                    .addOnFailureListener(e -> Toast.makeText(MessageSettingsActivity.this, "Failed to save backup!", Toast.LENGTH_SHORT).show());
        } else {
            Toast.makeText(MessageSettingsActivity.this, "Settings saved locally.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The scroll view and progress bar are shown alternately, never both at once.
     */
    private void showLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        contentScrollView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the progress bar and fills every control from SharedPreferences. Defaults are SMS,
     * personal WhatsApp, SIM 1 and absent template 2 when a key is missing.
     */
    private void loadSettingsFromLocal() {
        showLoading(false);
        // For example, a fresh install has no stored type, so it reads "sms" and checks the text
        // message button with SIM 1.
        String savedType = sharedPreferences.getString(KEY_MESSAGE_TYPE, VALUE_TYPE_SMS);
        if (savedType.equals(VALUE_TYPE_WHATSAPP)) {
            messageTypeGroup.check(R.id.radio_whatsapp);
            // Visibility is set directly as well, because check() triggers the change listener
            // only when the checked button actually changes.
            whatsappOptionsLayout.setVisibility(View.VISIBLE);
            simOptionsLayout.setVisibility(View.GONE);
            String savedVersion = sharedPreferences.getString(KEY_WHATSAPP_VERSION, VALUE_WHATSAPP_PERSONAL);
            if (savedVersion.equals(VALUE_WHATSAPP_BUSINESS)) {
                whatsappVersionGroup.check(R.id.radio_whatsapp_business);
            } else {
                whatsappVersionGroup.check(R.id.radio_whatsapp_personal);
            }
        } else { // If SMS is saved
            messageTypeGroup.check(R.id.radio_text_message);
            whatsappOptionsLayout.setVisibility(View.GONE);
            simOptionsLayout.setVisibility(View.VISIBLE); // Show SIM options
            int savedSim = sharedPreferences.getInt(KEY_SIM_SELECTION, VALUE_SIM_1);
            if (savedSim == VALUE_SIM_2) {
                simSelectionGroup.check(R.id.radio_sim_2);
            } else {
                simSelectionGroup.check(R.id.radio_sim_1);
            }
        }

        // Load and display the saved absent message
        String savedAbsentMessage = sharedPreferences.getString(KEY_ABSENT_MESSAGE, absentTemplateMessages[2]);
        // The template 2 default applies only when the key is absent. A stored empty string is
        // shown as empty.
        absentMessageText.setText(savedAbsentMessage);

        String mainExamTemplate = sharedPreferences.getString(KEY_MAIN_EXAM_RESULT_MESSAGE, null);
        // A missing key leaves the field as the layout defines it rather than clearing it.
        if (mainExamTemplate != null) mainExamResultMessageText.setText(mainExamTemplate);

        String classTestTemplate = sharedPreferences.getString(KEY_CLASS_TEST_RESULT_MESSAGE, null);
        if (classTestTemplate != null) classTestResultMessageText.setText(classTestTemplate);

        String schoolShortName = sharedPreferences.getString(KEY_SCHOOL_SHORT_NAME, null);
        if (schoolShortName != null) schoolShortNameText.setText(schoolShortName);
    }

    /**
     * Shows the progress bar while a single read of the settings node runs. Both outcomes end in
     * loadSettingsFromLocal, which hides the bar again.
     */
    private void loadSettingsFromFirebase() {
        showLoading(true);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // When the node does not exist, nothing is copied and whatever is already stored
                // locally fills the form.
                if (snapshot.exists()) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Each key is copied only if the cloud node has it. Local keys the cloud lacks
                    // keep their existing values.
                    if (snapshot.hasChild(KEY_MESSAGE_TYPE)) editor.putString(KEY_MESSAGE_TYPE, snapshot.child(KEY_MESSAGE_TYPE).getValue(String.class));
                    if (snapshot.hasChild(KEY_WHATSAPP_VERSION)) editor.putString(KEY_WHATSAPP_VERSION, snapshot.child(KEY_WHATSAPP_VERSION).getValue(String.class));
                    if (snapshot.hasChild(KEY_ABSENT_MESSAGE)) editor.putString(KEY_ABSENT_MESSAGE, snapshot.child(KEY_ABSENT_MESSAGE).getValue(String.class));
                    if (snapshot.hasChild(KEY_MAIN_EXAM_RESULT_MESSAGE)) editor.putString(KEY_MAIN_EXAM_RESULT_MESSAGE, snapshot.child(KEY_MAIN_EXAM_RESULT_MESSAGE).getValue(String.class));
                    if (snapshot.hasChild(KEY_CLASS_TEST_RESULT_MESSAGE)) editor.putString(KEY_CLASS_TEST_RESULT_MESSAGE, snapshot.child(KEY_CLASS_TEST_RESULT_MESSAGE).getValue(String.class));
                    if (snapshot.hasChild(KEY_SCHOOL_SHORT_NAME)) editor.putString(KEY_SCHOOL_SHORT_NAME, snapshot.child(KEY_SCHOOL_SHORT_NAME).getValue(String.class));
                    if (snapshot.hasChild(KEY_SIM_SELECTION)) { // Load SIM setting
                        // Realtime Database returns whole numbers as Long, so the value is read as
                        // Long and narrowed to int for putInt.
                        Long simValue = snapshot.child(KEY_SIM_SELECTION).getValue(Long.class);
                        if (simValue != null) {
                            editor.putInt(KEY_SIM_SELECTION, simValue.intValue());
                        }
                    }
                    // Must run before loadSettingsFromLocal. apply updates the in-memory
                    // preferences at once, so the reload right after sees the cloud values.
                    editor.apply();
                }
                loadSettingsFromLocal();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                showLoading(false);
                // On a cancelled read, the user is told the cloud copy was not loaded, and the
                // form falls back to local settings.
                Toast.makeText(MessageSettingsActivity.this, "Could not load cloud backup. Using local settings.", Toast.LENGTH_SHORT).show();
                loadSettingsFromLocal();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through the back dispatcher, so it behaves exactly like the
        // system back action.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
