/*
 * Lets the user pick a class and section, take an exam either from the main-exam tab or from
 * subjects typed into the custom tab, and save one admit card per student into a PDF in Downloads.
 * School name and address are read first from SharedPreferences and then kept current by a live
 * listener on the user's school_profile node in the Firebase Realtime Database, and that listener
 * also writes them back to the preferences. Fragment references arrive through the two setters and
 * stay null until then, so every use checks them first. Generation runs in a fixed order:
 * checkLicenseAndCreatePdf checks the selection, the network, the login and a non-empty license
 * key before createPdf runs. createPdf fetches the students, sorts them, and writes the file on a
 * background thread. On success it posts a notification that opens the file.
 */
package com.example.eschoolrpg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.AreaBreak;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.AreaBreakType;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.VerticalAlignment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class admitCardActivity extends BaseActivity {

    /**
     * Log tag used by the PDF builder for image download and document errors.
     */
    private static final String TAG = "admitCardActivity";
    /**
     * Shared by createNotificationChannel and showPdfNotification; both must use the same id,
     * because on Android 8 and later a notification posted to a channel that was never created is
     * not shown.
     */
    private static final String PDF_CHANNEL_ID = "PDF_CHANNEL";

    /**
     * Source of the student list for a class and section, delivered through a callback in
     * createPdf.
     */
    private StudentRepository studentRepository;
    /**
     * Null until found in SharedPreferences or sent by the profile listener. It decides whether
     * the custom tab's generate button is enabled, and it is printed on every card through
     * toSafeString.
     */
    private String schoolName;
    private String schoolAddress;

    /**
     * Page 0 is the Main Exam tab and page 1 the Custom tab; most methods pick a fragment by
     * checking the current item against these two values.
     */
    private ViewPager2 viewPager;
    private Spinner ClassSpinner;
    private Spinner SecSpinner;
    /**
     * Kept as fields so onDestroy can detach the same listener that onCreate attached.
     */
    private DatabaseReference profileRef;
    private ValueEventListener profileListener;

    /**
     * Set through setMainExamFragment and setCustomExamFragment; null until then, so each use
     * checks for null first.
     */
    private MainExamFragment mainExamFragment;
    private CustomExamFragment customExamFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admit_card);

        // Built on the Application rather than on the activity.
        studentRepository = new StudentRepository(getApplication());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Admit Card");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ClassSpinner = findViewById(R.id.uspinnerClass);
        SecSpinner = findViewById(R.id.uspinnerSection);

        AdmitCardPagerAdapter adapter = new AdmitCardPagerAdapter(this);
        viewPager.setAdapter(adapter);

        // Position 0 gets the "Main Exam" label and every other position gets "Custom", which
        // matches the 0/1 checks on viewPager elsewhere.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            if (position == 0) {
                tab.setText("Main Exam");
            } else {
                tab.setText("Custom");
            }
        }).attach();

        ArrayAdapter<CharSequence> adapterClass = ArrayAdapter.createFromResource(this,
                R.array.Spinner_class, android.R.layout.simple_spinner_item);
        adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ClassSpinner.setAdapter(adapterClass);

        ArrayAdapter<CharSequence> adapterSec = ArrayAdapter.createFromResource(this,
                R.array.Spinner_section, android.R.layout.simple_spinner_item);
        adapterSec.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SecSpinner.setAdapter(adapterSec);
        // Preselects the section entry "A" so that normally only the class has to be chosen.
        int spinnerPosition = adapterSec.getPosition("A");
        SecSpinner.setSelection(spinnerPosition);

        // One listener serves both spinners, so changing either the class or the section reloads
        // the main exam list for the new pair.
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadExamsForSelectedClassAndSection();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        };
        ClassSpinner.setOnItemSelectedListener(spinnerListener);
        SecSpinner.setOnItemSelectedListener(spinnerListener);

        // Cached values give a school name before the database answers, so the custom tab can be
        // enabled at once when it registers.
        SharedPreferences sharedPreferences = getSharedPreferences("userProfile", MODE_PRIVATE);
        schoolName = sharedPreferences.getString("schoolName", null);
        schoolAddress = sharedPreferences.getString("postalAddress", null);

        // Requires a signed-in user at the time the activity is created.
        profileRef = FirebaseDatabase.getInstance().getReference().child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("school_profile");

        // Fires on every change to school_profile, not only once. The fields are updated only when
        // schoolName is present; the address is copied as it comes and may be null.
        profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String schoolNameFromDb = snapshot.child("schoolName").getValue(String.class);
                    String schoolAddressFromDb = snapshot.child("postalAddress").getValue(String.class);
                    if (schoolNameFromDb != null) {
                        schoolName = schoolNameFromDb;
                        schoolAddress = schoolAddressFromDb;

                        // The custom fragment may not be registered yet; setCustomExamFragment
                        // handles the reverse order by enabling the button when it arrives.
                        if (customExamFragment != null) {
                            customExamFragment.setSchoolName(schoolName);
                            customExamFragment.setGenerateButtonEnabled(true);
                        }

                        // Writes the fresh values back so the next launch starts with them before
                        // the database replies.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("schoolName", schoolNameFromDb);
                        editor.putString("postalAddress", schoolAddressFromDb);
                        editor.apply();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(admitCardActivity.this, "Failed to listen for profile updates.", Toast.LENGTH_SHORT).show();
            }
        };
        // Registration stays active until onDestroy removes it.
        profileRef.addValueEventListener(profileListener);

        // Runs on every launch; the channel must exist before showPdfNotification posts to it.
        createNotificationChannel();
    }

    /**
     * Appends an empty instruction field to the instructionsContainer of the fragment on the
     * current tab. createPdf later collects every EditText child of that same container. If the
     * fragment or its view is missing, nothing happens.
     */
    public void addInstructionEditText() {
        LinearLayout instructionsContainer = null;
        if (viewPager.getCurrentItem() == 0 && mainExamFragment != null && mainExamFragment.getView() != null) {
            instructionsContainer = mainExamFragment.getView().findViewById(R.id.instructionsContainer);
        } else if (viewPager.getCurrentItem() == 1 && customExamFragment != null && customExamFragment.getView() != null) {
            instructionsContainer = customExamFragment.getView().findViewById(R.id.instructionsContainer);
        }

        if (instructionsContainer != null) {
            EditText instructionEditText = new EditText(this);
            instructionEditText.setHint("Enter instruction");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes pixels, so the 8 here is 8 px, not 8 dp.
            layoutParams.setMargins(0, 8, 0, 8);
            instructionEditText.setLayoutParams(layoutParams);
            instructionsContainer.addView(instructionEditText);
        }
    }

    /**
     * Reloads the main tab's exam list for the spinners' current values. It does nothing while
     * mainExamFragment is null, which is why setMainExamFragment calls it again.
     */
    public void loadExamsForSelectedClassAndSection() {
        if (mainExamFragment != null) {
            String selectedClass = ClassSpinner.getSelectedItem().toString();
            String selectedSection = SecSpinner.getSelectedItem().toString();
            mainExamFragment.loadExams(selectedClass, selectedSection);
        }
    }

    // Method to set a reference to the CustomExamFragment
    public void setCustomExamFragment(CustomExamFragment fragment) {
        this.customExamFragment = fragment;

        // When the fragment is set, check if the school name is already loaded
        // If the school name is not empty, enable the button immediately
        if (schoolName != null && !schoolName.isEmpty()) {
            customExamFragment.setSchoolName(schoolName);
            customExamFragment.setGenerateButtonEnabled(true);
        }
    }

    // Method to set a reference to the MainExamFragment
    public void setMainExamFragment(MainExamFragment fragment) {
        this.mainExamFragment = fragment;
        // Spinner selection events may have fired before the fragment was registered, so the load
        // is repeated now that it can be delivered.
        loadExamsForSelectedClassAndSection();
    }

    /**
     * On tab 0 it returns the main fragment's selection, which may be null. On tab 1 it builds a
     * new MainExamModel from the custom fields. It returns null when the fragment for the current
     * tab is not registered.
     */
    public MainExamModel getSelectedExam() {
        MainExamModel selectedExam = null;
        if (viewPager.getCurrentItem() == 0 && mainExamFragment != null) {
            selectedExam = mainExamFragment.getSelectedExam();
        } else if (viewPager.getCurrentItem() == 1 && customExamFragment != null) {
            selectedExam = new MainExamModel();
            selectedExam.setResultName(customExamFragment.getExamName());

            List<SubjectModel> subjects = new ArrayList<>();
            // There are eight fixed slots, and a slot is kept only when its subject name is not
            // empty. Gaps therefore close up while order is kept: filling slots 1, 3 and 4 gives a
            // three-item list in that order. Dates and times are not checked.
            if (!customExamFragment.getSub1().isEmpty()) subjects.add(new SubjectModel(customExamFragment.getSub1(), customExamFragment.getDate1(), customExamFragment.getTime1()));
            if (!customExamFragment.getSub2().isEmpty()) subjects.add(new SubjectModel(customExamFragment.getSub2(), customExamFragment.getDate2(), customExamFragment.getTime2()));
            if (!customExamFragment.getSub3().isEmpty()) subjects.add(new SubjectModel(customExamFragment.getSub3(), customExamFragment.getDate3(), customExamFragment.getTime3()));
            if (!customExamFragment.getSub4().isEmpty()) subjects.add(new SubjectModel(customExamFragment.getSub4(), customExamFragment.getDate4(), customExamFragment.getTime4()));
            if (!customExamFragment.getSub5().isEmpty()) subjects.add(new SubjectModel(customExamFragment.getSub5(), customExamFragment.getDate5(), customExamFragment.getTime5()));
            if (!customExamFragment.getSub6().isEmpty()) subjects.add(new SubjectModel(customExamFragment.getSub6(), customExamFragment.getDate6(), customExamFragment.getTime6()));
            if (!customExamFragment.getSub7().isEmpty()) subjects.add(new SubjectModel(customExamFragment.getSub7(), customExamFragment.getDate7(), customExamFragment.getTime7()));
            if (!customExamFragment.getSub8().isEmpty()) subjects.add(new SubjectModel(customExamFragment.getSub8(), customExamFragment.getDate8(), customExamFragment.getTime8()));

            selectedExam.setSubjects(subjects);
        }
        return selectedExam;
    }

    /**
     * Entry point for generation. The checks run in order: selection, network, login, license.
     * createPdf runs only from the license read's callback, and only when every check passes.
     */
    public void checkLicenseAndCreatePdf() {
        int classPosition = ClassSpinner.getSelectedItemPosition();
        int secPosition = SecSpinner.getSelectedItemPosition();

        // Position 0 of either spinner counts as no selection, and class positions of 21 and above
        // are refused as well.
        if (classPosition <= 0 || classPosition >= 21 || secPosition <= 0) {
            Toast.makeText(this, "Please Select a Class and Section", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isConnected()) {
            Toast.makeText(this, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Toast.makeText(this, "You are not logged in.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The same school_profile node that the live listener watches, read once here to fetch the
        // license key.
        DatabaseReference userLicenseRef = FirebaseDatabase.getInstance().getReference()
                .child(user.getUid())
                .child("school_profile");

        userLicenseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Check if the 'key' node exists and is not empty
                if (snapshot.exists() && snapshot.hasChild("key")) {
                    String key = snapshot.child("key").getValue(String.class);
                    // A key that is missing, null or empty all lead to the same license dialog.
                    if (key != null && !key.isEmpty()) {
                        // License key exists, proceed with creating and downloading the PDF
                        createPdf();
                    } else {
                        // Key exists but is empty, so show the dialog
                        showLicenseRequiredDialog();
                    }
                } else {
                    // Key node does not exist, so show the dialog
                    showLicenseRequiredDialog();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a read failure only a toast is shown; neither the PDF nor the dialog is
                // produced.
                Toast.makeText(admitCardActivity.this, "Error checking license.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the positive button does anything further. It reads the profile once to build a message
     * and then calls openWhatsAppWithMessage, whether or not that read succeeds.
     */
    private void showLicenseRequiredDialog() {
        new AlertDialog.Builder(this)
            .setTitle("Licence Key Required")
            .setMessage("To use this feature, you must have a valid Licence Key. Please contact admin to get a Licence Key.")
            .setPositiveButton("Open Website", (dialog, which) -> {
                // Get user details for the message
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) return;
                
                // This local reference hides the profileRef field; the one-time read here does not
                // touch the live listener.
                DatabaseReference profileRef = FirebaseDatabase.getInstance().getReference()
                        .child(user.getUid())
                        .child("school_profile");

                profileRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String schoolName = snapshot.child("schoolName").getValue(String.class);
                        String email = snapshot.child("email").getValue(String.class);
                        String message = "Hello, I am from " + (schoolName != null ? schoolName : "") + (email != null ? " (" + email + ")" : "") + ". I am using the SchoolSathi Pro app and would like to get a Licence Key.";
                        openWhatsAppWithMessage(message);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // Fallback to generic message
                        String message = "Hello, I am using the SchoolSathi Pro app and would like to get a Licence Key.";
                        openWhatsAppWithMessage(message);
                    }
                });
            })
            .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
            .create()
            .show();
    }

    /**
     * Starts the in-app web activity. If starting it throws, for example because the activity
     * cannot be found, it opens the fixed address with an external ACTION_VIEW intent instead.
     */
    private void openWhatsAppWithMessage(String message) {
        // Open the web activity instead of WhatsApp
        try {
            Intent intent = new Intent(this, SchoolSathiWebActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            // Fallback to external browser
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://portal.example"));
            startActivity(browserIntent);
        }
    }

    /**
     * Returns true only when the active network reports connected. It returns false when there is
     * no ConnectivityManager or no active network. It does not check that the database itself can
     * be reached.
     */
    private boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Turns null into empty text so that every optional field can go straight into a Paragraph.
     */
    private String toSafeString(String s) {
        return s != null ? s : "";
    }

    /**
     * Reads the class, section and exam on the main thread, shows the current tab's progress bar,
     * and asks the repository for students. The PDF is then built on a new thread. Each of the
     * three exits (no students, success, failure) hides the progress bar again on the UI thread.
     */
    private void createPdf() {
        final String selectedClass = ClassSpinner.getSelectedItem().toString();
        final String selectedSection = SecSpinner.getSelectedItem().toString();
        // Uses the tab that is open right now, so switching tabs changes which exam is printed.
        final MainExamModel selectedExam = getSelectedExam();

        if (selectedExam == null) {
            Toast.makeText(this, "Please select an exam first.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Tab 0 with a registered main fragment uses its progress bar; otherwise the custom
        // fragment's bar is used if one is registered. The same branching is repeated wherever the
        // bar is hidden.
        if (mainExamFragment != null && viewPager.getCurrentItem() == 0) {
            mainExamFragment.getView().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        } else if (customExamFragment != null) {
            customExamFragment.showProgressBar(true);
        }

        // The repository may answer twice (cache, then sync); only the first answer makes a PDF.
        final boolean[] delivered = {false};
        studentRepository.getStudents(selectedClass, selectedSection, students -> {
            if (delivered[0]) return;
            delivered[0] = true;
            // With no students, no MediaStore entry is created; the user gets a toast and the
            // progress bar is hidden.
            if (students == null || students.isEmpty()) {
                runOnUiThread(() -> {
                    Toast.makeText(this, "No students found for class " + selectedClass + " - " + selectedSection, Toast.LENGTH_LONG).show();
                    if (mainExamFragment != null && viewPager.getCurrentItem() == 0) {
                        mainExamFragment.getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
                    } else if (customExamFragment != null) {
                        customExamFragment.showProgressBar(false);
                    }
                });
                return;
            }
            // Sorts the repository's list in place by name, ignoring case. Null names count as
            // empty text, so those students come first.
            Collections.sort(students, new Comparator<Student>() {
                @Override
                public int compare(Student s1, Student s2) {
                    String name1 = s1.getStudentName() != null ? s1.getStudentName() : "";
                    String name2 = s2.getStudentName() != null ? s2.getStudentName() : "";
                    return name1.compareToIgnoreCase(name2);
                }
            });
            // Photo downloads and file writes run off the main thread; UI updates go back through
            // runOnUiThread.
            new Thread(() -> {
                Uri pdfUri = null;
                OutputStream outputStream = null;
                // Set only after the document is closed, so an error thrown later, such as while
                // posting the notification, does not delete a finished file.
                boolean completed = false;
                String fileName = "";
                try {
                    // Class "5", section "A" at 14:03:07 gives "5-A AdmitCard 14-03-07
                    // eSchoolRPG.pdf". Only the time of day is used, not the date.
                    String currentTime = new SimpleDateFormat("HH-mm-ss", Locale.getDefault()).format(new Date());
                    fileName = selectedClass + "-" + selectedSection + " AdmitCard " + currentTime + " eSchoolRPG.pdf";
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                    // RELATIVE_PATH and MediaStore.Downloads need Android 10 (API 29) or later.
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    pdfUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    // Both failure cases throw, so the catch block below handles the cleanup and
                    // the user message the same way as any other error.
                    if (pdfUri == null) throw new Exception("Failed to create new MediaStore record.");
                    outputStream = resolver.openOutputStream(pdfUri);
                    if (outputStream == null) throw new Exception("Failed to get output stream.");
                    // The Document wraps PdfDocument, which wraps the writer on the MediaStore
                    // stream. Closing the Document after the loop flushes and closes the whole
                    // chain.
                    PdfWriter writer = new PdfWriter(outputStream);
                    PdfDocument pdfDocument = new PdfDocument(writer);
                    Document document = new Document(pdfDocument);
                    // The 1-based position of the current card, used for the page-break decisions
                    // after each card.
                    int studentCount = 0;
                    for (Student student : students) {
                        studentCount++;
                        // Each card is a one-column outer table, 520 wide with a 1-pt black
                        // border. Every section inside it is 500 wide.
                        Table admitCardContainer = new Table(new float[]{1}).setWidth(520);
                        admitCardContainer.setBorder(new SolidBorder(ColorConstants.BLACK, 1));
                        admitCardContainer.setPadding(10);
                        admitCardContainer.setMarginBottom(20);
                        // Header row: school, address, exam name and "Admit Card" in a 4-part
                        // column, with the photo in a 2-part column.
                        Table headerTable = new Table(new float[]{4, 2}).setWidth(500);
                        headerTable.setBorder(Border.NO_BORDER);
                        Table schoolExamDetails = new Table(new float[]{1});
                        schoolExamDetails.setBorder(Border.NO_BORDER);
                        Paragraph school = new Paragraph(toSafeString(schoolName)).setUnderline().setBold().setFontSize(14).setTextAlignment(TextAlignment.CENTER).setMargin(0).setPadding(0);
                        schoolExamDetails.addCell(new Cell().add(school).setBorder(Border.NO_BORDER));
                        Paragraph address = new Paragraph(toSafeString(schoolAddress)).setFontSize(10).setTextAlignment(TextAlignment.CENTER).setMargin(0).setPadding(0);
                        schoolExamDetails.addCell(new Cell().add(address).setBorder(Border.NO_BORDER));
                        Paragraph exam = new Paragraph(toSafeString(selectedExam.getResultName())).setUnderline().setBold().setFontSize(12).setTextAlignment(TextAlignment.CENTER).setMargin(0).setPadding(0);
                        schoolExamDetails.addCell(new Cell().add(exam).setBorder(Border.NO_BORDER));
                        Paragraph admitCardText = new Paragraph("Admit Card").setFontSize(10).setTextAlignment(TextAlignment.CENTER).setMargin(0).setPadding(0);
                        schoolExamDetails.addCell(new Cell().add(admitCardText).setBorder(Border.NO_BORDER));
                        headerTable.addCell(new Cell().add(schoolExamDetails).setBorder(Border.NO_BORDER));
                        byte[] imageData = null;
                        // The photo is downloaded synchronously for each student, and only when an
                        // image id is present. Any failure is logged, and the card falls back to
                        // the placeholder box.
                        if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                            try {
                                String link = "https://lh3.googleusercontent.com/d/" + student.getProfileImageId();
                                URL url = new URL(link);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                try {
                                    // Redirects are followed, and only a 200 response is read; any
                                    // other code is logged and treated as no image.
                                    connection.setInstanceFollowRedirects(true);
                                    int responseCode = connection.getResponseCode();
                                    if (responseCode == HttpURLConnection.HTTP_OK) {
                                        InputStream inputStream = connection.getInputStream();
                                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                        int nRead;
                                        byte[] data = new byte[1024];
                                        // Reads the whole body into memory in 1 KB chunks until
                                        // read returns -1.
                                        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                                            buffer.write(data, 0, nRead);
                                        }
                                        buffer.flush();
                                        imageData = buffer.toByteArray();
                                        inputStream.close();
                                    } else {
                                        Log.e(TAG, "Failed to download image. Response code: " + responseCode);
                                    }
                                } finally {
                                    connection.disconnect();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Error loading image for PDF", e);
                            }
                        }
                        Cell imageCell = new Cell().setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP);
                        // The placeholder is a bordered 75 by 90 box labelled "Photo", the same
                        // size as a real photo, so the card's layout does not change.
                        if (imageData == null) {
                            Paragraph placeholderText = new Paragraph("Photo").setTextAlignment(TextAlignment.CENTER).setVerticalAlignment(VerticalAlignment.MIDDLE);
                            Cell placeholderCell = new Cell().add(placeholderText).setWidth(75).setHeight(90);
                            placeholderCell.setBorder(new SolidBorder(1));
                            imageCell.add(placeholderCell);
                        } else {
                            try {
                                ImageData data = ImageDataFactory.create(imageData);
                                Image studentPhoto = new Image(data);
                                studentPhoto.setWidth(75).setHeight(90);
                                imageCell.add(studentPhoto);
                            } catch (Exception e) {
                                Log.e(TAG, "Error creating iText image", e);
                                // Bytes that iText cannot decode leave an empty cell instead of
                                // stopping the whole document.
                                imageCell.add(new Paragraph(""));
                            }
                        }
                        headerTable.addCell(imageCell);
                        admitCardContainer.addCell(new Cell().add(headerTable).setBorder(Border.NO_BORDER));
                        // Details row: parent names, name and birth date as label/value pairs on
                        // the left (3 parts), and roll number, class and section on the right (2
                        // parts). Class and section come from the spinners, not from the student
                        // record.
                        Table detailsTable = new Table(new float[]{3, 2}).setWidth(500);
                        detailsTable.setBorder(Border.NO_BORDER);
                        Table leftDetails = new Table(new float[]{1, 2}).setFontSize(10);
                        leftDetails.setBorder(Border.NO_BORDER);
                        leftDetails.addCell(new Cell().add(new Paragraph("Student Name:")).setBorder(Border.NO_BORDER));
                        leftDetails.addCell(new Cell().add(new Paragraph(toSafeString(student.getStudentName()))).setBold().setBorder(Border.NO_BORDER));
                        leftDetails.addCell(new Cell().add(new Paragraph("Father's Name:")).setBorder(Border.NO_BORDER));
                        leftDetails.addCell(new Cell().add(new Paragraph(toSafeString(student.getFatherName()))).setBold().setBorder(Border.NO_BORDER));
                        leftDetails.addCell(new Cell().add(new Paragraph("Mother's Name:")).setBorder(Border.NO_BORDER));
                        leftDetails.addCell(new Cell().add(new Paragraph(toSafeString(student.getMotherName()))).setBold().setBorder(Border.NO_BORDER));
                        leftDetails.addCell(new Cell().add(new Paragraph("Date of Birth:")).setBorder(Border.NO_BORDER));
                        leftDetails.addCell(new Cell().add(new Paragraph(toSafeString(student.getDateOfBirth()))).setBold().setBorder(Border.NO_BORDER));
                        detailsTable.addCell(new Cell().add(leftDetails).setBorder(Border.NO_BORDER));
                        Table rightDetails = new Table(new float[]{1, 1}).setFontSize(10);
                        rightDetails.setBorder(Border.NO_BORDER);
                        rightDetails.addCell(new Cell().add(new Paragraph("Roll No.:")).setBorder(Border.NO_BORDER));
                        rightDetails.addCell(new Cell().add(new Paragraph(toSafeString(student.getRollNo()))).setBold().setBorder(Border.NO_BORDER));
                        rightDetails.addCell(new Cell().add(new Paragraph("Class:")).setBorder(Border.NO_BORDER));
                        rightDetails.addCell(new Cell().add(new Paragraph(selectedClass)).setBold().setBorder(Border.NO_BORDER));
                        rightDetails.addCell(new Cell().add(new Paragraph("Section:")).setBorder(Border.NO_BORDER));
                        rightDetails.addCell(new Cell().add(new Paragraph(selectedSection)).setBold().setBorder(Border.NO_BORDER));
                        detailsTable.addCell(new Cell().add(rightDetails).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP));
                        admitCardContainer.addCell(new Cell().add(detailsTable).setBorder(Border.NO_BORDER));
                        // Two subject/date/time groups side by side, separated by a left border on
                        // the second Subject column.
                        Table timetable = new Table(new float[]{1, 2, 2, 1, 2, 2}).setWidth(500).setFontSize(10);
                        timetable.addHeaderCell(new Cell().add(new Paragraph("Subject")));
                        timetable.addHeaderCell(new Cell().add(new Paragraph("Date")));
                        timetable.addHeaderCell(new Cell().add(new Paragraph("Time")));
                        timetable.addHeaderCell(new Cell().add(new Paragraph("Subject")).setBorderLeft(new SolidBorder(ColorConstants.BLACK, 1)));
                        timetable.addHeaderCell(new Cell().add(new Paragraph("Date")));
                        timetable.addHeaderCell(new Cell().add(new Paragraph("Time")));
                        if (selectedExam.getSubjects() != null) {
                            List<SubjectModel> subjects = selectedExam.getSubjects();
                            // Half is rounded up. With 5 subjects, half is 3: rows 0 to 2 show
                            // subjects 0, 1 and 2 on the left and subjects 3 and 4 on the right,
                            // and row 2's right side is left blank. With no subjects, only the
                            // header row is printed.
                            int half = (subjects.size() + 1) / 2;
                            for (int i = 0; i < half; i++) {
                                timetable.addCell(new Cell().add(new Paragraph(toSafeString(subjects.get(i).getSubjectName()))));
                                timetable.addCell(new Cell().add(new Paragraph(toSafeString(subjects.get(i).getDate()))));
                                timetable.addCell(new Cell().add(new Paragraph(toSafeString(subjects.get(i).getTime()))));
                                if (i + half < subjects.size()) {
                                    timetable.addCell(new Cell().add(new Paragraph(toSafeString(subjects.get(i + half).getSubjectName()))).setBorderLeft(new SolidBorder(ColorConstants.BLACK, 1)));
                                    timetable.addCell(new Cell().add(new Paragraph(toSafeString(subjects.get(i + half).getDate()))));
                                    timetable.addCell(new Cell().add(new Paragraph(toSafeString(subjects.get(i + half).getTime()))));
                                } else {
                                    timetable.addCell(new Cell().add(new Paragraph("")).setBorderLeft(new SolidBorder(ColorConstants.BLACK, 1)));
                                    timetable.addCell(new Cell().add(new Paragraph("")));
                                    timetable.addCell(new Cell().add(new Paragraph("")));
                                }
                            }
                        }
                        admitCardContainer.addCell(new Cell().add(timetable).setBorder(Border.NO_BORDER));
                        Table instructionsAndFooter = new Table(new float[]{1, 1}).setWidth(500);
                        instructionsAndFooter.setBorder(Border.NO_BORDER);
                        // Looked up again for every card, from the tab that is current, so all
                        // cards in one file carry the same instructions.
                        LinearLayout instructionsContainer = null;
                        if (viewPager.getCurrentItem() == 0 && mainExamFragment != null && mainExamFragment.getView() != null) {
                            instructionsContainer = mainExamFragment.getView().findViewById(R.id.instructionsContainer);
                        } else if (viewPager.getCurrentItem() == 1 && customExamFragment != null && customExamFragment.getView() != null) {
                            instructionsContainer = customExamFragment.getView().findViewById(R.id.instructionsContainer);
                        }
                        Cell instructionsCell = new Cell().setBorder(Border.NO_BORDER);
                        if (instructionsContainer != null) {
                            LinearLayout finalInstructionsContainer = instructionsContainer;
                            List<String> instructions = new ArrayList<>();
                            for (int i = 0; i < finalInstructionsContainer.getChildCount(); i++) {
                                View child = finalInstructionsContainer.getChildAt(i);
                                // Only EditText children count, and blank fields are kept. Fields
                                // "a", "" and "c" print as "1. a", "2. " and "3. c".
                                if (child instanceof EditText) {
                                    instructions.add(((EditText) child).getText().toString());
                                }
                            }
                            if (!instructions.isEmpty()) {
                                // The leading blank paragraph separates the instruction title from
                                // the timetable.
                                instructionsCell.add(new Paragraph("\n"));
                                Paragraph instructionsTitle = new Paragraph("Instructions:").setBold().setFontSize(10);
                                instructionsCell.add(instructionsTitle);
                                for (int i = 0; i < instructions.size(); i++) {
                                    Paragraph p = new Paragraph((i + 1) + ". " + instructions.get(i)).setFontSize(8).setMargin(0).setPadding(0);
                                    instructionsCell.add(p);
                                }
                            }
                        }
                        instructionsAndFooter.addCell(instructionsCell);
                        // Bottom-aligned, so the Principal and "Seal & Sign" lines sit at the
                        // bottom of the row even when the instruction list is long.
                        Cell footerCell = new Cell().setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.BOTTOM);
                        Paragraph principal = new Paragraph("Principal").setBold().setFontSize(10).setTextAlignment(TextAlignment.RIGHT);
                        footerCell.add(principal);
                        Paragraph seal = new Paragraph("Seal & Sign").setFontSize(8).setTextAlignment(TextAlignment.RIGHT);
                        footerCell.add(seal);
                        instructionsAndFooter.addCell(footerCell);
                        admitCardContainer.addCell(new Cell().add(instructionsAndFooter).setBorder(Border.NO_BORDER));
                        document.add(admitCardContainer);
                        // Adds a page break after every second card and blank lines after every
                        // odd card, and nothing after the last card, so there is no empty trailing
                        // page. With 5 students, cards 1 and 2 go on page 1, cards 3 and 4 on page
                        // 2, and card 5 on page 3.
                        if (studentCount % 2 == 0 && studentCount < students.size()) {
                            document.add(new AreaBreak(AreaBreakType.NEXT_PAGE));
                        } else if (studentCount % 2 != 0 && studentCount < students.size()) {
                            document.add(new Paragraph("\n\n"));
                        }
                    }
                    // Closing writes the file; completed is set only after this succeeds.
                    document.close();
                    completed = true;
                    // The notification's tap target is the MediaStore Uri created above.
                    showPdfNotification(pdfUri, fileName);
                    runOnUiThread(() -> {
                        Toast.makeText(this, "Class " + selectedClass + " Admit Card Generated Successfully", Toast.LENGTH_LONG).show();
                        if (mainExamFragment != null && viewPager.getCurrentItem() == 0) {
                            mainExamFragment.getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
                        } else if (customExamFragment != null) {
                            customExamFragment.showProgressBar(false);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "Error creating PDF", e);
                    // Before completion, the stream is closed and the MediaStore row is deleted so
                    // that a half-written file is not left in Downloads. Errors during this
                    // cleanup are ignored.
                    if (!completed) {
                        try { if (outputStream != null) outputStream.close(); } catch (Exception ignored) {}
                        if (pdfUri != null) { try { getContentResolver().delete(pdfUri, null, null); } catch (Exception ignored) {} }
                    }
                    runOnUiThread(() -> {
                        // The exception message may be null, which shows as "Failed to create PDF:
                        // null".
                        Toast.makeText(this, "Failed to create PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (mainExamFragment != null && viewPager.getCurrentItem() == 0) {
                            mainExamFragment.getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
                        } else if (customExamFragment != null) {
                            customExamFragment.showProgressBar(false);
                        }
                    });
                }
            }).start();
        });
    }

    /**
     * NotificationChannel needs API 26 or later. Creating an existing channel again does not
     * duplicate it; only its name and description are updated.
     */
    private void createNotificationChannel() {
        CharSequence name = "PDF Creations";
        String description = "Notifications for when a PDF is created.";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(PDF_CHANNEL_ID, name, importance);
        channel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Tapping the notification opens the saved PDF in any app that handles application/pdf; the
     * read grant lets that app open the content Uri.
     */
    private void showPdfNotification(Uri pdfUri, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Request code 0 is shared by every notification. PendingIntent matching includes the data
        // Uri, so each file's notification still opens its own file. FLAG_IMMUTABLE is required
        // when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PDF_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("Admit Card PDF Generated")
                .setContentText(fileName)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("The admit card PDF has been saved to your Downloads folder. Tap to open."))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Using the current time, cast to int, as the id gives each generated file its own
        // notification instead of replacing the previous one.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the live profile listener from updating this destroyed activity's
        // fields, preferences and custom fragment.
        if (profileRef != null && profileListener != null) {
            profileRef.removeEventListener(profileListener);
        }
    }

}
