/*
 * Lets a signed-in user pick a class and section, tick students from the list loaded for that
 * pair, and write a text with an optional image. The whole batch then goes to an external
 * messaging app through one explicit intent. Changing either spinner clears the ticks and reloads
 * the list through the student repository; the adapter keeps the ticked students and calls back so
 * the count is refreshed. Sending first reads a key under the user's school profile in Firebase
 * and launches the batch only when that key is a non-empty string; otherwise a dialog offers the
 * website screen. The result launcher turns each reply of the messaging app into a saved report
 * and a summary dialog, whose buttons can resend failed numbers as SMS or retry WhatsApp numbers
 * through the same launcher.
 */
package com.example.eschoolrpg;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class BulkMessageActivity extends BaseActivity {

    private Spinner classSpinner, sectionSpinner;
    private EditText messageEditText;
    private Button sendMessageButton;
    private CheckBox selectAllCheckBox;
    private RecyclerView studentsRecyclerView;
    private TextView selectedCountTextView;
    private LinearLayout selectionContainer;
    private ImageView imagePreview;
    private FrameLayout imagePreviewContainer;
    private ImageButton closeImagePreview;
    /**
     * Shared by the gallery picker, the close button, the send step and the result callback. Null
     * means text only; when set, the image is attached to every send, including retries, and the
     * result callback shows an image toast.
     */
    private Uri imageUri;
    /**
     * Receives one report for each OK result, built in the result callback.
     */
    private MessageReportRepository messageReportRepository;

    private StudentRepository studentRepository;
    /**
     * The adapter is given this same list instance in onCreate, so it is cleared and refilled in
     * place, never replaced. The SMS resend and WhatsApp retry paths also search it by mobile
     * number.
     */
    private List<Student> studentList = new ArrayList<>();
    private BulkMessageStudentAdapter studentAdapter;

    private static final String TAG = "BulkMessageDebug";

    /**
     * Handles the reply to every launch made from this screen, first sends as well as resends and
     * retries, so each round saves its own report and shows its own dialog. It is registered as a
     * field initializer because registerForActivityResult must be called before the activity is
     * started.
     */
    private final ActivityResultLauncher<Intent> messageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Log.d(TAG, "ActivityResult received: code = " + result.getResultCode());
                // Only an OK result that carries data is treated as a finished batch; a cancelled
                // or failing app falls to the incomplete dialog. Missing counts default to 0, and
                // each number list is null when the app leaves that extra out.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Intent data = result.getData();
                    int successCount = data.getIntExtra("com.example.eschoolrpg.SUCCESS_COUNT", 0);
                    int failCount = data.getIntExtra("com.example.eschoolrpg.FAIL_COUNT", 0);
                    ArrayList<String> failedNumbers = data.getStringArrayListExtra("com.example.eschoolrpg.FAILED_NUMBERS");
                    ArrayList<String> nonWhatsappNumbers = data.getStringArrayListExtra("com.example.eschoolrpg.NON_WHATSAPP_NUMBERS");
                    ArrayList<String> retryNumbers = data.getStringArrayListExtra("com.example.eschoolrpg.WHATSAPP_FAILED_RETRY");
                    
                    // The image outcome is judged from the whole batch: one success and nine
                    // failures still shows the success toast, and it takes zero successes to show
                    // the failure toast.
                    if (imageUri != null) {
                        if (successCount > 0) {
                            Toast.makeText(this, "Image sent successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "Image failed to send", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Null lists become empty strings, so the report always gets three non-null
                    // number fields; a list holding two numbers becomes them joined by a comma and
                    // a space.
                    String failedNumbersStr = failedNumbers != null ? String.join(", ", failedNumbers) : "";
                    String nonWhatsappNumbersStr = nonWhatsappNumbers != null ? String.join(", ", nonWhatsappNumbers) : "";
                    String retryNumbersStr = retryNumbers != null ? String.join(", ", retryNumbers) : "";
                    
                    // The channel label is read from the settings when the result arrives. For
                    // whatsapp the version setting picks the label: "business" gives WhatsApp
                    // Business, and any other value gives WhatsApp. Any type other than whatsapp
                    // is stored as the raw setting, "sms" by default.
                    SharedPreferences preferences = getSharedPreferences("MessageSettings", MODE_PRIVATE);
                    String messageType = preferences.getString("message_type_string", "sms");
                    String finalMessageType = messageType;
                    if (Objects.equals(messageType, "whatsapp")) {
                        String whatsappVersion = preferences.getString("whatsapp_version_string", "personal");
                        finalMessageType = Objects.equals(whatsappVersion, "business") ? "WhatsApp Business" : "WhatsApp";
                    }

                    // Class, section and message text are read from the screen as it stands when
                    // the result arrives.
                    String className = classSpinner.getSelectedItem().toString();
                    String sectionName = sectionSpinner.getSelectedItem().toString();
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    // Without a signed-in user the result is dropped: no report is saved and no
                    // dialog is shown.
                    if (firebaseUser == null) { return; }
                    String userId = firebaseUser.getUid();
                    
                    MessageReport report = new MessageReport(
                            userId,
                            System.currentTimeMillis(),
                            "Bulk Message",
                            className,
                            sectionName,
                            successCount,
                            failCount,
                            failedNumbersStr,
                            nonWhatsappNumbersStr,
                            retryNumbersStr,
                            messageEditText.getText().toString(),
                            finalMessageType
                    );
                    // Saved before the dialog is built, so the report exists whatever the user
                    // does with the dialog.
                    messageReportRepository.insert(report);

                    StringBuilder resultMessage = new StringBuilder();
                    resultMessage.append("Message Sending Complete\n\n");
                    resultMessage.append("Successful: ").append(successCount).append("\n");
                    resultMessage.append("Failed: ").append(failCount);
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Message Result");

                    // The SMS resend button is added only when failed numbers came back. It sends
                    // the text currently in the message box.
                    if (failedNumbers != null && !failedNumbers.isEmpty()) {
                        resultMessage.append("\n\nFailed Numbers:\n");
                        for (String number : failedNumbers) {
                            resultMessage.append(number).append("\n");
                        }
                        builder.setNeutralButton("Send SMS to Failed", (dialog, which) -> 
                            sendSmsToFailedNumbers(failedNumbers, messageEditText.getText().toString())
                        );
                    }
                    
                    // Numbers without WhatsApp are only listed; no button is offered for them.
                    if (nonWhatsappNumbers != null && !nonWhatsappNumbers.isEmpty()) {
                        resultMessage.append("\n\nNon-WhatsApp Numbers:\n");
                        for (String number : nonWhatsappNumbers) {
                            resultMessage.append(number).append("\n");
                        }
                    }

                    // Retry numbers get the negative button, which sends through
                    // sendMessagesToStudents with the current type setting and any image still
                    // attached.
                    if (retryNumbers != null && !retryNumbers.isEmpty()) {
                        resultMessage.append("\n\nRetryable (WhatsApp opened but failed):\n");
                        for (String number : retryNumbers) {
                            resultMessage.append(number).append("\n");
                        }
                        builder.setNegativeButton("Retry WhatsApp to Failed", (dialog, which) ->
                            retryWhatsAppToFailedNumbers(retryNumbers, messageEditText.getText().toString())
                        );
                    }

                    // OK only closes the dialog; depending on the lists returned, the dialog has
                    // one, two or three buttons.
                    builder.setMessage(resultMessage.toString())
                          .setPositiveButton("OK", null)
                          .show();
                } else {
                    Log.w(TAG, "Messaging app did not return OK or data was null");
                    // The image toast and the dialog both appear, so with an image the user sees
                    // two notices for the same outcome.
                    if (imageUri != null) {
                        Toast.makeText(this, "Error sending image. The messaging app may have been closed or cancelled.", Toast.LENGTH_LONG).show();
                    }
                    new AlertDialog.Builder(this)
                            .setTitle("Message Sending Incomplete")
                            .setMessage("The messaging app did not return a result.\n\nThis can happen if you cancel the process, or if the messaging app encounters an internal error.")
                            .setPositiveButton("OK", null)
                            .show();
                }
            }
    );

    private final ActivityResultLauncher<String> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            uri -> {
                // A null uri means the picker was cancelled, and any image picked before stays
                // selected.
                if (uri != null) {
                    imageUri = uri;
                    imagePreview.setImageURI(uri);
                    imagePreviewContainer.setVisibility(View.VISIBLE);
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_message);

        messageReportRepository = new MessageReportRepository(getApplication());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bulk Message");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        classSpinner = findViewById(R.id.uspinnerClass);
        sectionSpinner = findViewById(R.id.uspinnerSection);
        messageEditText = findViewById(R.id.messageEditText);
        sendMessageButton = findViewById(R.id.sendMessageButton);
        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        studentsRecyclerView = findViewById(R.id.studentsRecyclerView);
        selectedCountTextView = findViewById(R.id.selectedCountTextView);
        selectionContainer = findViewById(R.id.selection_container);
        imagePreview = findViewById(R.id.imagePreview);
        imagePreviewContainer = findViewById(R.id.imagePreviewContainer);
        closeImagePreview = findViewById(R.id.closeImagePreview);
        TextInputLayout messageTextInputLayout = findViewById(R.id.messageTextInputLayout);

        // The end icon of the message field opens the system content picker limited to image
        // types.
        messageTextInputLayout.setEndIconOnClickListener(v -> galleryLauncher.launch("image/*"));

        // Clearing imageUri is what makes the next send text only; hiding the preview alone would
        // not change what is sent.
        closeImagePreview.setOnClickListener(v -> {
            imageUri = null;
            imagePreview.setImageURI(null);
            imagePreviewContainer.setVisibility(View.GONE);
        });

        studentRepository = new StudentRepository(getApplication());

        // Both spinners take their entries from string-array resources; updateStudentList treats
        // an entry equal to "Select" in either spinner as no choice.
        ArrayAdapter<CharSequence> classAdapter = ArrayAdapter.createFromResource(this,
                R.array.Spinner_class, android.R.layout.simple_spinner_item);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classAdapter);

        ArrayAdapter<CharSequence> sectionAdapter = ArrayAdapter.createFromResource(this,
                R.array.Spinner_section, android.R.layout.simple_spinner_item);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sectionSpinner.setAdapter(sectionAdapter);

        int spinnerPosition = sectionAdapter.getPosition("A");
        sectionSpinner.setSelection(spinnerPosition);

        studentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares studentList and calls updateSelectedCount after each checkbox tap.
        studentAdapter = new BulkMessageStudentAdapter(studentList, this::updateSelectedCount);
        studentsRecyclerView.setAdapter(studentAdapter);

        // One listener serves both spinners. Any change of class or section drops every tick and
        // unchecks select-all before reloading, so a selection never carries over to another class
        // or section.
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (studentAdapter != null) { studentAdapter.deselectAll(); }
                if (selectAllCheckBox != null) { selectAllCheckBox.setChecked(false); }
                updateStudentList();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };

        classSpinner.setOnItemSelectedListener(spinnerListener);
        sectionSpinner.setOnItemSelectedListener(spinnerListener);

        // A click listener rather than a checked-change listener, so the setChecked(false) call in
        // the spinner listener does not run selectAll or deselectAll.
        selectAllCheckBox.setOnClickListener(v -> {
            if (selectAllCheckBox.isChecked()) {
                // selectAll replaces the selection with every student loaded now.
                studentAdapter.selectAll();
            } else {
                studentAdapter.deselectAll();
            }
            updateSelectedCount();
        });

        sendMessageButton.setOnClickListener(v -> checkLicenseAndSendMessage());
    }

    /**
     * Checks input, then reads the user's school_profile node once. It sends only when the key
     * child is a non-empty string; a missing node, a missing key or an empty key shows the licence
     * dialog instead.
     */
    private void checkLicenseAndSendMessage() {
        String message = messageEditText.getText().toString();
        // Empty text is allowed when an image is attached. The text is not trimmed, so a message
        // of only spaces passes this check.
        if (message.isEmpty() && imageUri == null) { 
            Toast.makeText(this, "Please enter a message or select an image", Toast.LENGTH_SHORT).show(); 
            return; 
        }
        // This is the adapter's own list, not a copy, so the callback below sends whatever is
        // ticked when the database answers.
        List<Student> selectedStudents = studentAdapter.getSelectedStudents();
        if (selectedStudents.isEmpty()) { Toast.makeText(this, "Please select at least one student", Toast.LENGTH_SHORT).show(); return; }

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) { Toast.makeText(this, "You are not logged in.", Toast.LENGTH_SHORT).show(); return; }
        DatabaseReference schoolProfileRef = FirebaseDatabase.getInstance().getReference().child(firebaseUser.getUid()).child("school_profile");

        // A single-value read: the listener is removed after the first answer, so later changes to
        // the profile do not start another send.
        schoolProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists() && snapshot.hasChild("key")) {
                    String key = snapshot.child("key").getValue(String.class);
                    if (key != null && !key.isEmpty()) {
                        sendMessagesToStudents(selectedStudents, message);
                    } else {
                        showLicenseRequiredDialog();
                    }
                } else {
                    showLicenseRequiredDialog();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(BulkMessageActivity.this, "Error checking license.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The positive button reads the school profile again to build a request text from the school
     * name and email, then opens the website screen whether the read succeeds or fails.
     */
    private void showLicenseRequiredDialog() {
        new AlertDialog.Builder(this)
            .setTitle("Licence Key Required")
            .setMessage("To use this feature, you must have a valid Licence Key. Please contact admin to get a Licence Key.")
            .setPositiveButton("Open Website", (dialog, which) -> {
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                if (firebaseUser == null) return;
                DatabaseReference schoolProfileRef = FirebaseDatabase.getInstance().getReference().child(firebaseUser.getUid()).child("school_profile");
                schoolProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String schoolName = snapshot.child("schoolName").getValue(String.class);
                        String email = snapshot.child("email").getValue(String.class);
                        // A null name becomes empty, and a null email drops the bracketed part, so
                        // a profile without an email yields no brackets at all.
                        String message = "Hello, I am from " + (schoolName != null ? schoolName : "") + 
                                        (email != null ? " (" + email + ")" : "") + 
                                        ". I am using the SchoolSathi Pro app and would like to get a Licence Key.";
                        openWhatsAppWithMessage(message);
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        String message = "Hello, I am using the SchoolSathi Pro app and would like to get a Licence Key.";
                        openWhatsAppWithMessage(message);
                    }
                });
            })
            .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
            .create().show();
    }

    // Opens the in-app website screen, falling back to the browser; the message is not used.
    private void openWhatsAppWithMessage(String message) {
        try {
            Intent intent = new Intent(this, SchoolSathiWebActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://school-portal.example"));
            startActivity(intent);
        }
    }

    /**
     * Shows the size of the adapter's selection. It is called after each checkbox tap, after each
     * select-all toggle and after every list load or clear.
     */
    private void updateSelectedCount() {
        selectedCountTextView.setText(String.valueOf(studentAdapter.getSelectedStudents().size()));
    }

    /**
     * Builds two parallel lists from the given students, so number i is paired with message i, and
     * sends both in one explicit intent through messageLauncher. Each student gets their own copy
     * of the text with {student_name} and {father_name} replaced, and a null name counts as empty:
     * "Son of {father_name}" with a null father name becomes "Son of ".
     */
    private void sendMessagesToStudents(List<Student> selectedStudents, String message) {
        SharedPreferences preferences = getSharedPreferences("MessageSettings", MODE_PRIVATE);
        String messageType = preferences.getString("message_type_string", "sms");

        ArrayList<String> phoneNumbers = new ArrayList<>();
        ArrayList<String> messages = new ArrayList<>();

        for (Student student : selectedStudents) {
            phoneNumbers.add(student.getMobileNo());
            String personalizedMessage = message.replace("{student_name}", Objects.toString(student.getStudentName(), ""))
                                                .replace("{father_name}", Objects.toString(student.getFatherName(), ""));
            messages.add(personalizedMessage);
        }

        // The intent has no data uri; the action together with the package set below picks the
        // receiving app.
        Intent intent = new Intent();
        intent.setAction("com.example.smsmanager.SEND_MESSAGES");
        intent.putExtra("message_type", messageType);

        // With an image, only the first personalized message goes into EXTRA_TEXT while the full
        // list still goes into messages. The read-permission flag, together with the clip data
        // holding the uri, lets the receiving app open the picked content uri.
        if (imageUri != null) {
            Log.d(TAG, "Image URI found: " + imageUri.toString());
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            if (!messages.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, messages.get(0));
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri("", imageUri));
        }

        // WhatsApp mode passes the package of the chosen app, business or personal, and asks for
        // real delivery status. Any other type is sent as SMS with the stored SIM slot, 1 by
        // default.
        if (Objects.equals(messageType, "whatsapp")) {
            String whatsappVersion = preferences.getString("whatsapp_version_string", "personal");
            String whatsappPackage = Objects.equals(whatsappVersion, "business") ? "com.whatsapp.w4b" : "com.whatsapp";
            intent.putExtra("whatsapp_package", whatsappPackage);
            intent.putExtra("com.example.smsmanager.REQUIRE_REAL_STATUS", true);
        } else {
            int simSelection = preferences.getInt("sim_selection", 1);
            intent.putExtra("sim_selection", simSelection);
        }

        intent.putStringArrayListExtra("phoneNumbers", phoneNumbers);
        intent.putStringArrayListExtra("messages", messages);

        Log.d(TAG, "Launching Intent with action: " + intent.getAction());
        
        // Setting the package makes the intent explicit. If that app is not installed, launch
        // throws and the toast shows the exception message.
        try {
            intent.setPackage("com.example.smsmanager");
            messageLauncher.launch(intent);
        } catch (Exception e) {
            Log.e(TAG, "Failed to launch Intent: " + e.getMessage());
            Toast.makeText(this, "Failed to open messaging app: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resends as SMS, whatever the type setting says, to students in the current list whose mobile
     * number is in failedNumbers. A number that matches no loaded student is skipped, and a number
     * shared by two students gives two entries.
     */
    private void sendSmsToFailedNumbers(ArrayList<String> failedNumbers, String message) {
        if (studentAdapter == null || studentList == null) return;

        ArrayList<String> phoneNumbers = new ArrayList<>();
        ArrayList<String> messages = new ArrayList<>();
        
        // Matching is exact string equality between the returned number and getMobileNo.
        List<Student> failedStudents = studentList.stream()
                .filter(student -> failedNumbers.contains(student.getMobileNo()))
                .collect(Collectors.toList());

        for (Student student : failedStudents) {
            phoneNumbers.add(student.getMobileNo());
            String personalizedMessage = message.replace("{student_name}", Objects.toString(student.getStudentName(), ""))
                    .replace("{father_name}", Objects.toString(student.getFatherName(), ""));
            messages.add(personalizedMessage);
        }

        // Unlike the main send, this path attaches no image and looks for a receiving activity
        // first, so a missing app gives a toast instead of an exception.
        Intent intent = new Intent();
        intent.setPackage("com.example.smsmanager");

        SharedPreferences preferences = getSharedPreferences("MessageSettings", MODE_PRIVATE);
        intent.putExtra("message_type", "sms");
        int sim_selection = preferences.getInt("sim_selection", 1);
        intent.putExtra("sim_selection", sim_selection);

        intent.putStringArrayListExtra("phoneNumbers", phoneNumbers);
        intent.putStringArrayListExtra("messages", messages);

        intent.setAction("com.example.smsmanager.SEND_MESSAGES");

        if (getPackageManager().resolveActivity(intent, 0) != null) {
            messageLauncher.launch(intent);
        } else {
            Toast.makeText(this, "Messaging app not found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only students still in the loaded list are retried. If none match, nothing is sent and
     * nothing is shown. The retry uses the current type setting and any image still attached.
     */
    private void retryWhatsAppToFailedNumbers(ArrayList<String> retryNumbers, String message) {
        if (studentList == null) return;

        List<Student> retryStudents = studentList.stream()
                .filter(student -> retryNumbers.contains(student.getMobileNo()))
                .collect(Collectors.toList());

        if (!retryStudents.isEmpty()) {
            sendMessagesToStudents(retryStudents, message);
        }
    }

    /**
     * When either spinner shows "Select", the list is emptied and hidden without a query.
     * Otherwise the repository callback sorts the students, refills the shared list, rebuilds the
     * selection and shows or hides the list views.
     */
    private void updateStudentList() {
        String selectedClass = classSpinner.getSelectedItem().toString();
        String selectedSection = sectionSpinner.getSelectedItem().toString();

        if (selectedClass.equals("Select") || selectedSection.equals("Select")) {
            studentList.clear();
            studentAdapter.notifyDataSetChanged();
            updateSelectedCount();
            selectionContainer.setVisibility(View.GONE);
            studentsRecyclerView.setVisibility(View.GONE);
            return;
        }

        studentRepository.getStudents(selectedClass, selectedSection, students -> {
            // A second delivery brings new objects: the students picked so far stay picked.
            List<String> picked = studentAdapter.getSelectedStudents().stream().map(Student::getSrNo).collect(Collectors.toList());
            studentList.clear();
            if (students != null) {
                // Sorts the list the repository passed in, in place, by name ignoring case; a null
                // name sorts as an empty string and so comes first.
                Collections.sort(students, new Comparator<Student>() {
                    @Override
                    public int compare(Student s1, Student s2) {
                        String name1 = s1.getStudentName() != null ? s1.getStudentName() : "";
                        String name2 = s2.getStudentName() != null ? s2.getStudentName() : "";
                        return name1.compareToIgnoreCase(name2);
                    }
                });
                studentList.addAll(students);
            }
            // The selection is rebuilt from the new objects whose getSrNo was picked before, so
            // the checkboxes find them; students missing from the new data drop out of the
            // selection.
            studentAdapter.getSelectedStudents().clear();
            studentList.stream().filter(s -> picked.contains(s.getSrNo())).forEach(studentAdapter.getSelectedStudents()::add);
            studentAdapter.notifyDataSetChanged();
            updateSelectedCount();

            // The select-all row and the list are shown only when at least one student was loaded.
            if (studentList.isEmpty()) {
                selectionContainer.setVisibility(View.GONE);
                studentsRecyclerView.setVisibility(View.GONE);
            } else {
                selectionContainer.setVisibility(View.VISIBLE);
                studentsRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
}
