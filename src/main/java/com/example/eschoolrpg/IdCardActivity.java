/*
 * Lets a user pick a class, section and card template, shows a rendered preview of one student's
 * card, and on request writes a PDF of ID cards for the students of that class and section. School
 * name, address, admin mobile and logo id come from a Firebase listener that lives as long as the
 * activity, and they are read each time a PDF is built; student lists come from StudentRepository.
 * Each spinner change runs generatePreview, which builds a one-card PDF in the cache directory and
 * turns it into a bitmap with PdfRenderer on a background thread. The generate button first checks
 * the school profile for a non-empty licence key, then asks the repository for students;
 * onStudentsLoaded sorts them, writes the PDF to Downloads on its own thread and posts a
 * notification that opens it. createPdf holds the layout for ten templates, and getDetailCell
 * styles the label and value cells they share.
 */
package com.example.eschoolrpg;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import com.itextpdf.kernel.colors.DeviceCmyk;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.geom.PageSize;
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
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the student list for the generate button through onStudentsLoaded; previews pass their
 * own lambda to the repository and do not go through this callback.
 */
public class IdCardActivity extends BaseActivity implements StudentRepository.OnStudentsLoadedListener {

    /**
     * The selected class is read in three places: when a preview starts, when the button is
     * clicked, and again when the student list arrives.
     */
    private Spinner ClassSpinner;
    private Spinner SecSpinner;
    /**
     * The selected text is matched exactly against "Template 1" to "Template 10" in createPdf and
     * getDetailCell, so the array entries must match those strings.
     */
    private Spinner templateSpinner;
    /**
     * Hidden while a PDF is being generated and shown again on every exit path of
     * onStudentsLoaded, which limits a user to one generation per click.
     */
    private Button generateIdCardButton;
    /**
     * Shown during PDF generation; it is always toggled together with generateIdCardButton, in the
     * opposite direction.
     */
    private ProgressBar progressBar;
    /**
     * Swapped with previewImageView: one is visible while a preview renders and the other once it
     * finishes or fails.
     */
    private ProgressBar previewProgressBar;
    private ImageView previewImageView;
    /**
     * Built once in onCreate with the Application context and shared by the preview and generate
     * paths.
     */
    private StudentRepository studentRepository;
    /**
     * Written on each profile change by the persistent listener and read by createPdf on a worker
     * thread. Until the first snapshot arrives they are null, and the cards then print "" in their
     * place.
     */
    private String schoolName, schoolAddress, adminMobileNo, profilePicDriveId;
    /**
     * Kept as fields so that onDestroy can detach the same listener from the same reference.
     */
    private DatabaseReference profileRef;
    private ValueEventListener profileListener;
    // One thread for all previews, so that they write and read cacheDir/preview.pdf in turn.
    private final ExecutorService previewExecutor = Executors.newSingleThreadExecutor();
    // The repository may answer twice (cache, then sync); only the first answer after a click makes a PDF.
    private boolean studentsDelivered;

    /**
     * Used both to create the channel in onCreate and to build notifications, so the two must stay
     * equal.
     */
    private static final String PDF_CHANNEL_ID = "ID_CARD_PDF_CHANNEL";
    /**
     * Matched in onRequestPermissionsResult to pick out the answer to the notification permission
     * request.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call below, or every view lookup
        // returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("ID Card");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The Application context, rather than the activity, is passed to the repository.
        studentRepository = new StudentRepository(getApplication());
        ClassSpinner = findViewById(R.id.uspinnerClass);
        SecSpinner = findViewById(R.id.uspinnerSection);
        templateSpinner = findViewById(R.id.templateSpinner);
        generateIdCardButton = findViewById(R.id.generateIdCardButton);
        progressBar = findViewById(R.id.progressBar);
        previewImageView = findViewById(R.id.previewImageView);
        previewProgressBar = findViewById(R.id.previewProgressBar);

        // Runs after all views are bound, because attaching adapters and listeners can start
        // generatePreview, which touches the preview views.
        setupSpinners();
        // Starts the live profile listener early, so the school fields are usually filled by the
        // time a user generates cards.
        fetchSchoolProfile();
        generateIdCardButton.setOnClickListener(v -> generateIdCard());
        // Registers the channel before any notification is posted; showPdfNotification builds
        // notifications on this channel id.
        createNotificationChannel();
    }

    /**
     * Fills the three spinners from string-array resources and gives all of them one listener, so
     * a change to any of them rebuilds the preview.
     */
    private void setupSpinners() {
        ArrayAdapter<CharSequence> adapterClass = ArrayAdapter.createFromResource(this, R.array.Spinner_class, android.R.layout.simple_spinner_item);
        adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ClassSpinner.setAdapter(adapterClass);

        ArrayAdapter<CharSequence> adapterSec = ArrayAdapter.createFromResource(this, R.array.Spinner_section, android.R.layout.simple_spinner_item);
        adapterSec.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SecSpinner.setAdapter(adapterSec);
        // Starts the section spinner on its second entry instead of the first.
        SecSpinner.setSelection(1);

        ArrayAdapter<CharSequence> adapterTemplate = ArrayAdapter.createFromResource(this, R.array.Spinner_template, android.R.layout.simple_spinner_item);
        adapterTemplate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        templateSpinner.setAdapter(adapterTemplate);

        // One shared listener: whichever spinner changes, the preview is rebuilt from the current
        // selection of all three.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                generatePreview();
            }

            // Nothing to do here; the last preview stays on screen.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        ClassSpinner.setOnItemSelectedListener(listener);
        SecSpinner.setOnItemSelectedListener(listener);
        templateSpinner.setOnItemSelectedListener(listener);
    }

    /**
     * Attaches a lasting listener on <uid>/school_profile that copies four profile fields into the
     * activity whenever the node changes.
     */
    private void fetchSchoolProfile() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user no listener is attached, the school fields stay null, and
        // onDestroy finds nothing to remove.
        if (user == null) return;
        String uid = user.getUid();
        // The profile lives under the user's uid; generateIdCard and the licence dialog read the
        // same path.
        profileRef = FirebaseDatabase.getInstance().getReference().child(uid).child("school_profile");
        profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // If the node is missing, the earlier values are kept and not cleared.
                if (snapshot.exists()) {
                    schoolName = snapshot.child("schoolName").getValue(String.class);
                    schoolAddress = snapshot.child("postalAddress").getValue(String.class);
                    adminMobileNo = snapshot.child("adminMobileNo").getValue(String.class);
                    // Holds a Drive file id, not a URL; createPdf builds the download URL from it.
                    profilePicDriveId = snapshot.child("profilePicDriveId").getValue(String.class);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(IdCardActivity.this, "Failed to load school profile.", Toast.LENGTH_SHORT).show();
            }
        };
        profileRef.addValueEventListener(profileListener);
    }

    /**
     * Checks the selections and the licence key, then starts loading students; the PDF itself is
     * built later, in onStudentsLoaded.
     */
    private void generateIdCard() {
        String className = ClassSpinner.getSelectedItem().toString();
        String sectionName = SecSpinner.getSelectedItem().toString();

        // Compared with the literal "Select", so the resource arrays must use exactly that text
        // for their placeholder entry.
        if (className.equals("Select") || sectionName.equals("Select")) {
            Toast.makeText(this, "Please select a class and section.", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Stops before any database access when no one is signed in.
        if (firebaseUser == null) {
            Toast.makeText(this, "You are not logged in.", Toast.LENGTH_SHORT).show();
            return;
        }
        String uid = firebaseUser.getUid();
        // This local reference hides the profileRef field, so the one-shot read below does not
        // touch the lasting listener.
        DatabaseReference profileRef = FirebaseDatabase.getInstance().getReference().child(uid).child("school_profile");

        // A one-shot read, so the key check uses the server value at click time and not the cached
        // school fields.
        profileRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The key must exist and be non-empty; a missing node, a missing key, a null value
                // and "" all lead to the dialog.
                if (snapshot.exists() && snapshot.hasChild("key")) {
                    String key = snapshot.child("key").getValue(String.class);
                    if (key == null || key.isEmpty()) {
                        showLicenseRequiredDialog();
                        return;
                    }

                    // The button is hidden only after the key check passes, so every failure above
                    // leaves it visible.
                    progressBar.setVisibility(View.VISIBLE);
                    generateIdCardButton.setVisibility(View.GONE);
                    Toast.makeText(IdCardActivity.this, "Generating ID Cards...", Toast.LENGTH_SHORT).show();
                    // Reset just before the request, so that onStudentsLoaded handles only the
                    // first answer for this click.
                    studentsDelivered = false;
                    // Passes the activity as the listener, which sends the result to
                    // onStudentsLoaded and its studentsDelivered guard.
                    studentRepository.getStudents(className, sectionName, IdCardActivity.this);

                } else {
                    // A profile without a key child is handled the same way as an empty key.
                    showLicenseRequiredDialog();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(IdCardActivity.this, "Error checking license.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Offers an action that leads to the licence page; Cancel only closes the dialog.
     */
    private void showLicenseRequiredDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Licence Key Required")
                .setMessage("To use this feature, you must have a valid Licence Key. Please contact admin to get a Licence Key.")
                .setPositiveButton("Open Website", (dialog, which) -> {
                    // Reads the profile again when the button is tapped, to put the school name
                    // and email into the message.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user == null) return;
                    String uid = user.getUid();
                    DatabaseReference profileRef = FirebaseDatabase.getInstance().getReference().child(uid).child("school_profile");

                    profileRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String name = snapshot.child("schoolName").getValue(String.class);
                            String email = snapshot.child("email").getValue(String.class);
                            String message = "Hello, I am from " + (name != null ? name : "") + (email != null ? " (" + email + ")" : "") + ". I am using the SchoolSathi Pro app and would like to get a Licence Key for ID Card Generation.";
                            openWhatsAppWithMessage(message);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // A read failure still continues, with a message that has no school
                            // details.
                            String message = "Hello, I am using the SchoolSathi Pro app and would like to get a Licence Key for ID Card Generation.";
                            openWhatsAppWithMessage(message);
                        }
                    });
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Opens the in-app web screen; if starting it throws, it opens the portal address in whatever
     * app handles ACTION_VIEW.
     */
    private void openWhatsAppWithMessage(String message) {
        try {
            Intent intent = new Intent(this, SchoolSathiWebActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            // This second startActivity is outside the try, so an exception here reaches the
            // caller.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://licence-portal.example")));
        }
    }

    /**
     * Renders the alphabetically first student of the chosen class and section with the chosen
     * template, and shows it as a bitmap.
     */
    private void generatePreview() {
        String className = ClassSpinner.getSelectedItem().toString();
        String sectionName = SecSpinner.getSelectedItem().toString();
        String template = templateSpinner.getSelectedItem().toString();

        // No toast here, unlike generateIdCard, because this runs on every spinner change,
        // including the first ones.
        if (className.equals("Select") || sectionName.equals("Select")) {
            return;
        }

        // The progress bar replaces the image until one of the three paths below swaps them back.
        previewProgressBar.setVisibility(View.VISIBLE);
        previewImageView.setVisibility(View.GONE);

        // Uses its own lambda instead of the activity, so the studentsDelivered guard does not
        // apply; each answer from the repository starts a new preview, and the last one to finish
        // is what stays on screen.
        studentRepository.getStudents(className, sectionName, students -> {
            // An empty class shows a grey fill in place of a card, with no message.
            if (students == null || students.isEmpty()) {
                runOnUiThread(() -> {
                    previewProgressBar.setVisibility(View.GONE);
                    previewImageView.setVisibility(View.VISIBLE);
                    previewImageView.setImageResource(android.R.color.darker_gray);
                });
                return;
            }
            // Sorts before picking get(0), so the preview shows the first name alphabetically;
            // null names sort as "".
            Collections.sort(students, new Comparator<Student>() {
                @Override
                public int compare(Student s1, Student s2) {
                    String name1 = s1.getStudentName() != null ? s1.getStudentName() : "";
                    String name2 = s2.getStudentName() != null ? s2.getStudentName() : "";
                    return name1.compareToIgnoreCase(name2);
                }
            });

            // The PDF work and rendering run off the UI thread; only the view updates go back to
            // it.
            previewExecutor.execute(() -> {
                try {
                    File cacheDir = getCacheDir();
                    File previewFile = new File(cacheDir, "preview.pdf");
                    // The stream opened here is closed by createPdf's try-with-resources, so the
                    // file is complete before it is reopened below.
                    createPdf(Collections.singletonList(students.get(0)), "preview", "", template, new FileOutputStream(previewFile));
                    // Both resources close in reverse order when the block ends: the renderer
                    // first, then the file descriptor.
                    try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(previewFile, ParcelFileDescriptor.MODE_READ_ONLY);
                         PdfRenderer renderer = new PdfRenderer(fileDescriptor)) {
                        // Each preview PDF holds one card and so one page, which makes page 0 the
                        // whole card.
                        PdfRenderer.Page page = renderer.openPage(0);
                        // PdfRenderer reports page size in points, and doubling it gives a sharper
                        // image; a landscape card of 243 × 153 points gives a 486 × 306 bitmap,
                        // about 595 KB at 4 bytes per pixel.
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                        // Null clip and null transform draw the whole page scaled to fill the
                        // whole bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        // The bitmap is handed to the UI thread while rendering continues; closing
                        // the page below does not recycle it.
                        runOnUiThread(() -> {
                            previewImageView.setImageBitmap(bitmap);
                            previewProgressBar.setVisibility(View.GONE);
                            previewImageView.setVisibility(View.VISIBLE);
                        });
                        // The page has to be closed before the renderer closes at the end of the
                        // try block, as PdfRenderer requires.
                        page.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        previewProgressBar.setVisibility(View.GONE);
                        previewImageView.setVisibility(View.VISIBLE);
                        Toast.makeText(IdCardActivity.this, "Error generating preview: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                }
            });
        });
    }

    /**
     * Builds the full PDF for the class and section once the repository answers after a button
     * click.
     */
    @Override
    public void onStudentsLoaded(List<Student> students) {
        // Ignores later answers to the same request; only a new click resets the flag.
        if (studentsDelivered) return;
        studentsDelivered = true;
        // Both null and empty lists bring back the button, so the user can try again.
        if (students == null || students.isEmpty()) {
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                generateIdCardButton.setVisibility(View.VISIBLE);
                Toast.makeText(IdCardActivity.this, "No students found for the selected class.", Toast.LENGTH_SHORT).show();
            });
            return;
        }

        // The same case-insensitive order as the preview, so the first page matches the preview
        // card. Example: "bob", null, "Alice" become null, "Alice", "bob", because null is
        // compared as "".
        Collections.sort(students, new Comparator<Student>() {
            @Override
            public int compare(Student s1, Student s2) {
                String name1 = s1.getStudentName() != null ? s1.getStudentName() : "";
                String name2 = s2.getStudentName() != null ? s2.getStudentName() : "";
                return name1.compareToIgnoreCase(name2);
            }
        });

        // The selections are read again here, when the list arrives, rather than taken from the
        // values checked at click time.
        String className = ClassSpinner.getSelectedItem().toString();
        String sectionName = SecSpinner.getSelectedItem().toString();
        String template = templateSpinner.getSelectedItem().toString();

        // A new single-thread executor for each generation, separate from the preview thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                // The timestamp keeps file names apart; two runs in the same second for the same
                // class and section get the same name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // For example, class "5" and section "A" give ID_Cards_5_A_<timestamp>.pdf.
                String pdfFileName = "ID_Cards_" + className + "_" + sectionName + "_" + timeStamp + ".pdf";

                OutputStream outputStream;
                Uri pdfUri;

                // From Android 10 the file goes through MediaStore; older versions write straight
                // to the public Downloads directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, pdfFileName);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    // Creates the Downloads entry first; its content URI is then both the write
                    // target and the URI the notification opens.
                    pdfUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    // Opened before createPdf, which takes ownership of the stream and closes it.
                    outputStream = resolver.openOutputStream(pdfUri);
                } else {
                    // Before Android 10 the file is written to a real path, and the notification
                    // needs a content URI for it.
                    File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File pdfFile = new File(downloadsDir, pdfFileName);
                    outputStream = new FileOutputStream(pdfFile);
                    // The authority must match a FileProvider declared for the app under package
                    // name + ".provider", or this call throws and the catch below reports it.
                    pdfUri = FileProvider.getUriForFile(IdCardActivity.this, getPackageName() + ".provider", pdfFile);
                }

                // Runs on the worker thread; it downloads images over the network and writes the
                // whole document before returning.
                createPdf(students, className, sectionName, template, outputStream);
                // Posted only after the PDF is fully written, so tapping it opens a finished file.
                showPdfNotification(pdfUri);
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    generateIdCardButton.setVisibility(View.VISIBLE);
                    Toast.makeText(IdCardActivity.this, "PDF Generated Successfully", Toast.LENGTH_LONG).show();
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    generateIdCardButton.setVisibility(View.VISIBLE);
                    Toast.makeText(IdCardActivity.this, "Error generating PDF: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
        // Lets the submitted task finish, then ends the thread; no new tasks are accepted after
        // this.
        executor.shutdown();
    }

    /**
     * Writes one page per student to the given stream and closes the stream when done, whether it
     * succeeds or throws. The template string decides both the page orientation and which layout
     * branch builds each card.
     */
    private void createPdf(List<Student> students, String className, String sectionName, String template, OutputStream outputStream) throws Exception {
        // Wrapping the caller's stream in try-with-resources moves ownership here; callers must
        // not reuse it afterwards.
        try (OutputStream out = outputStream) {
            PdfWriter writer = new PdfWriter(out);
            PdfDocument pdfDoc = new PdfDocument(writer);

            // Horizontal templates use a landscape card page, the rest portrait
            List<String> horizontalTemplates = Arrays.asList("Template 2", "Template 4", "Template 6", "Template 8", "Template 10");
            // Sizes are in PDF points (72 per inch): 243 × 153 is 3.375 × 2.125 inches; portrait
            // swaps the two.
            PageSize pageSize = horizontalTemplates.contains(template) ? new PageSize(243, 153) : new PageSize(153, 243);
            Document document = new Document(pdfDoc, pageSize);
            // A 5-point margin on every side leaves 233 × 143 points for content on a landscape
            // card, and 143 × 233 on a portrait one.
            document.setMargins(5, 5, 5, 5);

            // The logo is fetched once per PDF and the same Image object is placed on every card;
            // each template's size setters resize that one object.
            Image schoolLogo = null;
            // With no logo id, templates add no logo and keep the rest of the header.
            if (profilePicDriveId != null && !profilePicDriveId.isEmpty()) {
                try {
                    // Built from the Drive file id stored in the profile.
                    String logoUrl = "https://drive.google.com/uc?id=" + profilePicDriveId;
                    try (java.io.InputStream inputStream = new java.net.URL(logoUrl).openStream()) {
                        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        // Reads 1024-byte chunks until the stream ends; a 2500-byte image comes in
                        // as 1024 + 1024 + 452.
                        while ((len = inputStream.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                        }
                        // ImageDataFactory detects the image format from the bytes.
                        ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                        schoolLogo = new Image(imageData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Students are laid out in the list order they arrive in, which onStudentsLoaded has
            // already sorted by name.
            for (int i = 0; i < students.size(); i++) {
                Student student = students.get(i);
                // A page break before every student but the first gives one card per page without
                // a blank page at the end.
                if (i > 0) {
                    document.add(new AreaBreak(AreaBreakType.NEXT_PAGE));
                }
                // Template 1: portrait, one column, stacked from top to bottom as header band,
                // photo, details and footer band. A template string that matches no branch adds
                // nothing for that student.
                if (template.equals("Template 1")) {
                    // A single column at 100% means each addCell below starts a new row.
                    Table idCardTable = new Table(UnitValue.createPercentArray(new float[]{100})).useAllAvailableWidth();
                    idCardTable.setBorder(new SolidBorder(ColorConstants.BLACK, 1));
                    // Header and footer share one CMYK fill, given as percentages for cyan,
                    // magenta, yellow and black.
                    Cell headerCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(3).setBackgroundColor(new DeviceCmyk(85, 25, 0, 0));
                    if (schoolLogo != null) {
                        // The setters act on the shared logo object and return it, so the 25 × 25
                        // size applies to it from here on.
                        headerCell.add(schoolLogo.setHeight(25).setWidth(25).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    // Leading equal to the font size keeps the header compact on a card only a
                    // couple of inches tall.
                    headerCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontColor(ColorConstants.WHITE).setFontSize(7).setMarginTop(2).setMultipliedLeading(1f));
                    headerCell.add(new Paragraph(schoolAddress != null ? schoolAddress : "").setFontColor(ColorConstants.WHITE).setFontSize(4).setMarginBottom(2).setMultipliedLeading(1f));
                    idCardTable.addCell(headerCell);

                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(3);
                    // A null or empty photo id goes straight to the "Photo" placeholder without
                    // any network call.
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            // The Drive id is fetched through the same uc?id= URL form as the
                            // logo, using the same chunked read loop.
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                // A fixed 55 × 65 point box; the photo is scaled into it and is
                                // not cropped.
                                studentPhoto.setWidth(55).setHeight(65).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(ColorConstants.BLACK, 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            // The top and bottom padding give the placeholder roughly the height
                            // of a real photo.
                            photoCell.add(new Paragraph("Photo").setPaddingTop(25).setPaddingBottom(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPaddingTop(25).setPaddingBottom(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                    }
                    idCardTable.addCell(photoCell);

                    Cell detailsCell = new Cell().setBorder(Border.NO_BORDER).setPadding(3);
                    // Labels get 30% of the width and values 70%; in a portrait card's inner width
                    // of about 137 points that is roughly 41 and 96 points.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{30, 70})).useAllAvailableWidth();
                    // Cells fill the two columns left to right, so every label must be followed by
                    // its value to keep the rows lined up.
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    // Joined before getDetailCell sees it, so a null class or section shows as the
                    // text "null" rather than "".
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Address:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getAddressPta(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    detailsCell.add(detailsTable);
                    idCardTable.addCell(detailsCell);

                    // Vertical centring keeps the single line in the middle of the coloured band.
                    Cell footerCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(3).setBackgroundColor(new DeviceCmyk(85, 25, 0, 0)).setVerticalAlignment(VerticalAlignment.MIDDLE);
                    footerCell.add(new Paragraph("Admin Mob: " + (adminMobileNo != null ? adminMobileNo : "")).setFontSize(7).setBold().setFontColor(ColorConstants.WHITE).setMargin(0));
                    idCardTable.addCell(footerCell);

                    document.add(idCardTable);
                } else if (template.equals("Template 2")) {
                    // The outer table is 30/70: about 70 points for the photo column and 163 for
                    // the right side on a 233-point-wide landscape card.
                    Table idCardTable = new Table(UnitValue.createPercentArray(new float[]{30, 70})).useAllAvailableWidth();
                    idCardTable.setBorder(new SolidBorder(ColorConstants.BLACK, 1));
                    // Cell(2, 1) spans two rows, so it must be added first; the next two cells
                    // then fill the right column of rows one and two.
                    Cell photoCell = new Cell(2, 1).setTextAlignment(TextAlignment.CENTER).setVerticalAlignment(VerticalAlignment.MIDDLE).setPadding(5);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                // No horizontal alignment is set here; the cell's centre text
                                // alignment positions the photo.
                                studentPhoto.setWidth(55).setHeight(65).setBorder(new SolidBorder(ColorConstants.BLACK, 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            photoCell.add(new Paragraph("Photo").setPaddingTop(25).setPaddingBottom(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPaddingTop(25).setPaddingBottom(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                    }
                    idCardTable.addCell(photoCell);

                    // Goes into row one, column two, next to the spanning photo cell.
                    Cell headerCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setBackgroundColor(new DeviceCmyk(85, 25, 0, 0));
                    if (schoolLogo != null) {
                        headerCell.add(schoolLogo.setHeight(25).setWidth(25).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    // Slightly larger fonts than Template 1, as the landscape header has more room
                    // across.
                    headerCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontColor(ColorConstants.WHITE).setFontSize(8).setMultipliedLeading(1f));
                    headerCell.add(new Paragraph(schoolAddress != null ? schoolAddress : "").setFontColor(ColorConstants.WHITE).setFontSize(5).setMultipliedLeading(1f));
                    idCardTable.addCell(headerCell);

                    // Goes into row two, column two, under the header.
                    Cell detailsCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{30, 70})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Address:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getAddressPta(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    detailsCell.add(detailsTable);
                    idCardTable.addCell(detailsCell);

                    document.add(idCardTable);
                } else if (template.equals("Template 3")) {
                    Table idCardTable = new Table(UnitValue.createPercentArray(new float[]{100})).useAllAvailableWidth();
                    // The template's accent colour; getDetailCell uses the same RGB value for this
                    // template's labels.
                    idCardTable.setBorder(new SolidBorder(new DeviceRgb(0, 51, 102), 1));
                    // The second argument of setBackgroundColor is opacity, so the band is drawn
                    // at 80% over the white page.
                    Cell headerCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(5).setBackgroundColor(new DeviceRgb(0, 51, 102), 0.8f);
                    // A 25/75 inner table puts the logo in a narrow left column and name and
                    // address on the right, left aligned.
                    Table headerInnerTable = new Table(UnitValue.createPercentArray(new float[]{25, 75})).useAllAvailableWidth();
                    Cell logoCell = new Cell().setBorder(Border.NO_BORDER);
                    if (schoolLogo != null) {
                        // A 30 × 30 logo, larger than in Templates 1 and 2.
                        logoCell.add(schoolLogo.setHeight(30).setWidth(30).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    headerInnerTable.addCell(logoCell);
                    Cell schoolInfoCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
                    schoolInfoCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontColor(ColorConstants.WHITE).setFontSize(8).setMultipliedLeading(1f));
                    schoolInfoCell.add(new Paragraph(schoolAddress != null ? schoolAddress : "").setFontColor(ColorConstants.WHITE).setFontSize(5).setMultipliedLeading(1f));
                    headerInnerTable.addCell(schoolInfoCell);
                    headerCell.add(headerInnerTable);
                    idCardTable.addCell(headerCell);

                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(5);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                // A 60 × 70 photo, the largest in any template, bordered in the
                                // accent colour.
                                studentPhoto.setWidth(60).setHeight(70).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(new DeviceRgb(0, 51, 102), 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            photoCell.add(new Paragraph("Photo").setPaddingTop(25).setPaddingBottom(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPaddingTop(25).setPaddingBottom(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                    }
                    idCardTable.addCell(photoCell);

                    Cell detailsCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    // 35/65, giving labels more width than the 30/70 of Templates 1, 2 and 4.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{35, 65})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Address:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getAddressPta(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    detailsCell.add(detailsTable);
                    idCardTable.addCell(detailsCell);

                    // The footer uses the same 80% accent band as the header.
                    Cell footerCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(4).setBackgroundColor(new DeviceRgb(0, 51, 102), 0.8f).setVerticalAlignment(VerticalAlignment.MIDDLE);
                    footerCell.add(new Paragraph("Admin Mob: " + (adminMobileNo != null ? adminMobileNo : "")).setFontSize(7).setBold().setFontColor(ColorConstants.WHITE).setMargin(0));
                    idCardTable.addCell(footerCell);

                    document.add(idCardTable);
                } else if (template.equals("Template 4")) {
                    // 40/25/35 of a 233-point width is about 93, 58 and 82 points, so the 55-point
                    // photo just fits its column with its padding.
                    Table mainTable = new Table(UnitValue.createPercentArray(new float[]{40, 25, 35})).useAllAvailableWidth();
                    mainTable.setBorder(new SolidBorder(new DeviceRgb(102, 0, 51), 1));
                    // Tinted at 5% opacity, a faint wash behind the school column.
                    Cell schoolInfoCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5).setTextAlignment(TextAlignment.CENTER).setBackgroundColor(new DeviceRgb(102, 0, 51), 0.05f);
                    if (schoolLogo != null) {
                        // A 40 × 40 logo; the admin mobile goes into this column instead of a
                        // footer.
                        schoolInfoCell.add(schoolLogo.setWidth(40).setHeight(40).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    schoolInfoCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontColor(new DeviceRgb(102, 0, 51)).setFontSize(8).setMarginTop(5));
                    schoolInfoCell.add(new Paragraph(schoolAddress != null ? schoolAddress : "").setFontColor(DeviceRgb.BLACK).setFontSize(5));
                    // The top margin separates the contact line from the address.
                    schoolInfoCell.add(new Paragraph("Admin Mob: " + (adminMobileNo != null ? adminMobileNo : "")).setFontSize(6).setBold().setMarginTop(10));
                    mainTable.addCell(schoolInfoCell);

                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setVerticalAlignment(VerticalAlignment.MIDDLE).setPadding(5);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                studentPhoto.setWidth(55).setHeight(65).setBorder(new SolidBorder(new DeviceRgb(102, 0, 51), 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            // This placeholder is padded on all sides rather than only top and
                            // bottom, which also adds width inside the narrow column.
                            photoCell.add(new Paragraph("Photo").setPadding(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPadding(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                    }
                    mainTable.addCell(photoCell);

                    Cell detailsCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    // The details share the 82-point third column, which leaves very little room
                    // for values.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{30, 70})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Address:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getAddressPta(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    detailsCell.add(detailsTable);
                    mainTable.addCell(detailsCell);

                    document.add(mainTable);
                } else if (template.equals("Template 5")) {
                    Table idCardTable = new Table(UnitValue.createPercentArray(new float[]{100})).useAllAvailableWidth();
                    idCardTable.setBorder(new SolidBorder(new DeviceRgb(28, 82, 49), 1));
                    // An 80% accent band over a logo stacked above the name and address.
                    Cell headerCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(5).setBackgroundColor(new DeviceRgb(28, 82, 49), 0.8f);
                    if (schoolLogo != null) {
                        headerCell.add(schoolLogo.setHeight(30).setWidth(30).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    headerCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontColor(ColorConstants.WHITE).setFontSize(8).setMarginTop(5));
                    headerCell.add(new Paragraph(schoolAddress != null ? schoolAddress : "").setFontColor(ColorConstants.WHITE).setFontSize(5));
                    idCardTable.addCell(headerCell);

                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(5);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                studentPhoto.setWidth(55).setHeight(65).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(new DeviceRgb(28, 82, 49), 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            photoCell.add(new Paragraph("Photo").setPadding(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPadding(25).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                    }
                    idCardTable.addCell(photoCell);

                    Cell detailsCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    // 35/65, like Template 3.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{35, 65})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Address:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getAddressPta(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    detailsCell.add(detailsTable);
                    idCardTable.addCell(detailsCell);

                    document.add(idCardTable);
                } else if (template.equals("Template 6")) {
                    // A 34/66 split gives the left panel about 79 points of the 233-point width.
                    Table mainTable = new Table(UnitValue.createPercentArray(new float[]{34, 66})).useAllAvailableWidth();
                    mainTable.setBorder(new SolidBorder(new DeviceRgb(0, 0, 102), 1));

                    // Fully opaque fill, so the text and placeholder on this panel use white.
                    Cell leftCell = new Cell().setBorder(Border.NO_BORDER).setBackgroundColor(new DeviceRgb(0, 0, 102)).setPadding(4).setTextAlignment(TextAlignment.CENTER);
                    if (schoolLogo != null) {
                        leftCell.add(schoolLogo.setHeight(22).setWidth(22).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    // A fixed caption under the logo.
                    leftCell.add(new Paragraph("STUDENT").setFontSize(6).setBold().setFontColor(ColorConstants.WHITE).setMarginTop(2));

                    // The photo sits in its own Cell, and that Cell is nested in the left panel's
                    // cell, not added to the table.
                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setPadding(3).setBackgroundColor(new DeviceRgb(0, 0, 102)).setTextAlignment(TextAlignment.CENTER);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                // A white border so it stands out against the dark panel.
                                studentPhoto.setWidth(55).setHeight(65).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(ColorConstants.WHITE, 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)).setFontColor(ColorConstants.WHITE));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)).setFontColor(ColorConstants.WHITE));
                    }
                    leftCell.add(photoCell);
                    // The name also appears on the panel, under the photo, and again in the
                    // details on the right.
                    leftCell.add(new Paragraph(student.getStudentName() != null ? student.getStudentName() : "").setBold().setFontSize(7).setFontColor(ColorConstants.WHITE).setMarginTop(3));
                    mainTable.addCell(leftCell);

                    Cell rightCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    rightCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontSize(8).setFontColor(new DeviceRgb(0, 0, 102)).setMarginBottom(2));

                    // Six rows and no student address row; the school address is printed under the
                    // table.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{35, 65})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    rightCell.add(detailsTable);

                    // This "Address:" line shows the school's address, not the student's.
                    rightCell.add(new Paragraph("Address: " + (schoolAddress != null ? schoolAddress : "")).setFontSize(5).setMarginTop(4));
                    // A highlighted strip behind the admin mobile; 5.5f is a fractional point
                    // size.
                    rightCell.add(new Paragraph("Admin Mob: " + (adminMobileNo != null ? adminMobileNo : "")).setFontSize(5.5f).setBold().setBackgroundColor(new DeviceRgb(255, 204, 0)).setPadding(2).setMarginTop(3));
                    mainTable.addCell(rightCell);

                    document.add(mainTable);
                } else if (template.equals("Template 7")) {
                    Table idCardTable = new Table(UnitValue.createPercentArray(new float[]{100})).useAllAvailableWidth();
                    idCardTable.setBorder(new SolidBorder(new DeviceRgb(102, 0, 51), 1));
                    // A 90% accent band; Templates 4 and 7 share the same accent colour in
                    // getDetailCell.
                    Cell headerCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(5).setBackgroundColor(new DeviceRgb(102, 0, 51), 0.9f);
                    if (schoolLogo != null) {
                        headerCell.add(schoolLogo.setHeight(24).setWidth(24).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    headerCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontColor(ColorConstants.WHITE).setFontSize(8));
                    // Fixed title text in place of the school address, which this template leaves
                    // out.
                    headerCell.add(new Paragraph("STUDENT IDENTITY CARD").setFontColor(ColorConstants.WHITE).setFontSize(5.5f));
                    idCardTable.addCell(headerCell);

                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(5);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                studentPhoto.setWidth(55).setHeight(65).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(new DeviceRgb(102, 0, 51), 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                    }
                    idCardTable.addCell(photoCell);

                    Cell detailsCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    // 36/64, a little wider for labels than 35/65.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{36, 64})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Address:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getAddressPta(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    detailsCell.add(detailsTable);
                    idCardTable.addCell(detailsCell);

                    // A 10% tint of the accent colour, so the footer text is drawn in the full
                    // accent colour.
                    Cell footerCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(3).setBackgroundColor(new DeviceRgb(102, 0, 51), 0.1f);
                    footerCell.add(new Paragraph("Valid for Academic Session").setFontSize(5.5f).setBold().setFontColor(new DeviceRgb(102, 0, 51)));
                    idCardTable.addCell(footerCell);

                    document.add(idCardTable);
                } else if (template.equals("Template 8")) {
                    // 30/70 gives the left panel about 70 points, so the logo shrinks to 18 × 18.
                    Table mainTable = new Table(UnitValue.createPercentArray(new float[]{30, 70})).useAllAvailableWidth();
                    mainTable.setBorder(new SolidBorder(new DeviceRgb(0, 96, 100), 1));

                    Cell leftCell = new Cell().setBorder(Border.NO_BORDER).setBackgroundColor(new DeviceRgb(0, 96, 100)).setPadding(4).setTextAlignment(TextAlignment.CENTER);
                    if (schoolLogo != null) {
                        leftCell.add(schoolLogo.setHeight(18).setWidth(18).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    // A fixed caption under the logo, printed on every card regardless of the
                    // school profile.
                    leftCell.add(new Paragraph("eSCHOOL RPG").setFontSize(6).setBold().setFontColor(ColorConstants.WHITE));

                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setPadding(3).setBackgroundColor(new DeviceRgb(0, 96, 100)).setTextAlignment(TextAlignment.CENTER);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                studentPhoto.setWidth(55).setHeight(65).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(ColorConstants.WHITE, 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)).setFontColor(ColorConstants.WHITE));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)).setFontColor(ColorConstants.WHITE));
                    }
                    leftCell.add(photoCell);
                    // Shows the roll number, or "-" when it is null; an empty string prints as
                    // blank.
                    leftCell.add(new Paragraph(student.getRollNo() != null ? student.getRollNo() : "-").setFontSize(7).setBold().setFontColor(ColorConstants.WHITE));
                    mainTable.addCell(leftCell);

                    Cell rightCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    rightCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontSize(8).setFontColor(new DeviceRgb(0, 96, 100)));
                    // 34/66, six rows, and no address row.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{34, 66})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    rightCell.add(detailsTable);

                    // Labelled "Admin:" here, where other templates print "Admin Mob:".
                    rightCell.add(new Paragraph("Admin: " + (adminMobileNo != null ? adminMobileNo : "")).setFontSize(5.5f).setBold().setMarginTop(3));
                    mainTable.addCell(rightCell);

                    document.add(mainTable);
                } else if (template.equals("Template 9")) {
                    Table idCardTable = new Table(UnitValue.createPercentArray(new float[]{100})).useAllAvailableWidth();
                    idCardTable.setBorder(new SolidBorder(new DeviceRgb(38, 50, 56), 1));
                    // The only template that never draws the logo, even when one was downloaded.
                    Cell topBand = new Cell().setBorder(Border.NO_BORDER).setBackgroundColor(new DeviceRgb(38, 50, 56)).setPadding(4).setTextAlignment(TextAlignment.CENTER);
                    topBand.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontColor(ColorConstants.WHITE).setFontSize(8));
                    idCardTable.addCell(topBand);

                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.CENTER).setPadding(6);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                studentPhoto.setWidth(55).setHeight(65).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(new DeviceRgb(38, 50, 56), 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                    }
                    idCardTable.addCell(photoCell);

                    Cell detailsCell = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    // Null becomes "" here, because this name goes into a plain Paragraph and not
                    // through getDetailCell.
                    String studentName = student.getStudentName() != null ? student.getStudentName() : "";
                    // The name is shown as a centred, highlighted banner, so the table below
                    // starts at "Father:".
                    detailsCell.add(new Paragraph(studentName).setBold().setFontSize(9).setFontColor(new DeviceRgb(38, 50, 56)).setBackgroundColor(new DeviceRgb(255, 224, 178)).setPadding(2).setTextAlignment(TextAlignment.CENTER));

                    // 36/64, six rows starting with the father's name.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{36, 64})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("SR No:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getSrNo(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Address:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getAddressPta(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    detailsCell.add(detailsTable);
                    idCardTable.addCell(detailsCell);

                    // A contrasting footer fill that prints the admin mobile under an "Emergency:"
                    // label.
                    Cell footer = new Cell().setBorder(Border.NO_BORDER).setBackgroundColor(new DeviceRgb(230, 74, 25)).setPadding(3).setTextAlignment(TextAlignment.CENTER);
                    footer.add(new Paragraph("Emergency: " + (adminMobileNo != null ? adminMobileNo : "")).setFontSize(6).setBold().setFontColor(ColorConstants.WHITE));
                    idCardTable.addCell(footer);

                    document.add(idCardTable);
                } else if (template.equals("Template 10")) {
                    // 35/65 gives the left panel about 82 points, the widest panel among the
                    // landscape templates.
                    Table mainTable = new Table(UnitValue.createPercentArray(new float[]{35, 65})).useAllAvailableWidth();
                    mainTable.setBorder(new SolidBorder(new DeviceRgb(13, 71, 161), 1));

                    // Photo and SR line sit inside this panel; the right panel carries the
                    // details.
                    Cell left = new Cell().setBorder(Border.NO_BORDER).setBackgroundColor(new DeviceRgb(13, 71, 161)).setPadding(4).setTextAlignment(TextAlignment.CENTER);
                    if (schoolLogo != null) {
                        left.add(schoolLogo.setHeight(20).setWidth(20).setHorizontalAlignment(HorizontalAlignment.CENTER));
                    }
                    left.add(new Paragraph("STUDENT CARD").setFontColor(ColorConstants.WHITE).setBold().setFontSize(6));

                    Cell photoCell = new Cell().setBorder(Border.NO_BORDER).setPadding(3).setBackgroundColor(new DeviceRgb(13, 71, 161)).setTextAlignment(TextAlignment.CENTER);
                    if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                        try {
                            String photoUrl = "https://drive.google.com/uc?id=" + student.getProfileImageId();
                            try (java.io.InputStream inputStream = new java.net.URL(photoUrl).openStream()) {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                ImageData imageData = ImageDataFactory.create(baos.toByteArray());
                                Image studentPhoto = new Image(imageData);
                                studentPhoto.setWidth(55).setHeight(65).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(ColorConstants.WHITE, 1));
                                photoCell.add(studentPhoto);
                            }
                        } catch (Exception e) {
                            photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)).setFontColor(ColorConstants.WHITE));
                        }
                    } else {
                        photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)).setFontColor(ColorConstants.WHITE));
                    }
                    left.add(photoCell);
                    // The SR number moves here, so the details table on the right leaves it out.
                    left.add(new Paragraph("SR: " + (student.getSrNo() != null ? student.getSrNo() : "-")).setFontSize(6).setFontColor(ColorConstants.WHITE));
                    mainTable.addCell(left);

                    Cell right = new Cell().setBorder(Border.NO_BORDER).setPadding(5);
                    right.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontSize(8).setFontColor(new DeviceRgb(13, 71, 161)));
                    // Five rows: name, father, class, DOB and mobile; SR and address appear
                    // elsewhere on the card.
                    Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{34, 66})).useAllAvailableWidth();
                    detailsTable.addCell(getDetailCell("Name:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getStudentName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Father:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getFatherName(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Class:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getClasses() + " - " + student.getSection(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("DOB:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getDateOfBirth(), TextAlignment.LEFT, false, template));
                    detailsTable.addCell(getDetailCell("Mobile:", TextAlignment.LEFT, true, template));
                    detailsTable.addCell(getDetailCell(student.getMobileNo(), TextAlignment.LEFT, false, template));
                    right.add(detailsTable);

                    // The school address is shown without a label, on a highlighted strip; the
                    // admin mobile is not printed in this template.
                    right.add(new Paragraph((schoolAddress != null ? schoolAddress : "")).setFontSize(5).setBackgroundColor(new DeviceRgb(255, 214, 0)).setPadding(2).setMarginTop(3));
                    mainTable.addCell(right);

                    document.add(mainTable);
                }
            }
            // Closing the Document flushes and finalises the PDF through the writer; it must run
            // before the try block closes the output stream.
            document.close();
        }
    }
    /**
     * Builds one borderless cell for a label or value, with a null text shown as "". Labels are
     * bold and, for Templates 3 to 10, coloured to match their card.
     */
    private Cell getDetailCell(String text, TextAlignment alignment, boolean isBold, String template) {
        // Font size 6 with 1.1 leading is shared by every label and value, so rows stay the same
        // height in every template.
        Paragraph p = new Paragraph(text != null ? text : "").setFontSize(6).setMargin(0).setMultipliedLeading(1.1f);
        // Only labels are bold and coloured; values always keep the default black.
        if (isBold) {
            p.setBold();
            // Templates 1 and 2 match no branch here and keep black bold labels; any new template
            // needs its own branch to get a colour.
            if (template.equals("Template 3")) {
                p.setFontColor(new DeviceRgb(0, 51, 102));
            } else if (template.equals("Template 4")) {
                p.setFontColor(new DeviceRgb(102, 0, 51));
            } else if (template.equals("Template 5")) {
                p.setFontColor(new DeviceRgb(28, 82, 49));
            } else if (template.equals("Template 6")) {
                p.setFontColor(new DeviceRgb(0, 0, 102));
            } else if (template.equals("Template 7")) {
                p.setFontColor(new DeviceRgb(102, 0, 51));
            } else if (template.equals("Template 8")) {
                p.setFontColor(new DeviceRgb(0, 96, 100));
            } else if (template.equals("Template 9")) {
                p.setFontColor(new DeviceRgb(38, 50, 56));
            } else if (template.equals("Template 10")) {
                p.setFontColor(new DeviceRgb(13, 71, 161));
            }
        }
        // The alignment comes from the caller; every call site in this file passes LEFT.
        return new Cell().setBorder(Border.NO_BORDER).setPadding(1).setTextAlignment(alignment).add(p);
    }

    /**
     * Registers the channel for PDF-ready notifications; it runs on every onCreate, and
     * registering an existing id again does not create a second channel.
     */
    private void createNotificationChannel() {
        // Default importance shows the notification without a heads-up pop-up.
        NotificationChannel channel = new NotificationChannel(PDF_CHANNEL_ID, "PDF Creation", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Channel for PDF creation notifications");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Posts a notification whose tap opens the PDF at the given URI in a PDF viewer.
     */
    private void showPdfNotification(Uri pdfUri) {
        // From Android 13 posting needs the runtime permission; older versions skip this check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the permission and returns, so no notification appears for this PDF;
                // once it is granted, later generations post normally.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
                return;
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type lets the system offer apps that open PDFs.
        intent.setDataAndType(pdfUri, "application/pdf");
        // Lets the viewer read the MediaStore or FileProvider URI, which it has no access to on
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_IMMUTABLE states the mutability that Android 12 and later require for
        // PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PDF_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_picture_as_pdf_24)
                .setContentTitle("ID Card PDF Generated")
                .setContentText("Tap to open the PDF file.")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The fixed id 1 means each new PDF notification replaces the one before it.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Only reports the answer to the notification request with a toast; it does not post a
     * notification for the PDF that triggered the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NOTIFICATION_PERMISSION_CODE) {
            // An empty result array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Notification Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Notification Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the back dispatcher, so it acts like the system back
        // button.
        getOnBackPressedDispatcher().onBackPressed();
        // Returning true marks the up navigation as handled.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields stay null when no user was signed in at onCreate, so this check avoids
        // removing a listener that was never added.
        if (profileRef != null && profileListener != null) {
            profileRef.removeEventListener(profileListener);
        }
    }
}
