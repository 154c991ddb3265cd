/*
 * Builds printable teacher ID cards as PDF pages, one card per page, from the school's profile and
 * staff records stored in Firebase Realtime Database. On start it loads the school profile with a
 * live listener and loads the staff list once. Each time the staff list arrives or the template
 * changes, it renders a one-card preview of the first teacher in the background. The generate
 * button first checks for a license key, then writes every card to a PDF in Downloads and posts a
 * notification that opens the file. createPdf is the one layout routine that both the preview and
 * the full export use.
 */
package com.example.eschoolrpg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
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
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.colors.DeviceCmyk;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TeacherIdCardActivity extends BaseActivity {

    private Spinner templateSpinner;
    private Button generateTeacherIdCardButton;
    private ProgressBar progressBar;
    private ImageView previewImageView;
    private ProgressBar previewProgressBar;

    /**
     * profileRef and profileListener are kept so that onDestroy can detach the live school-profile
     * listener; staffRef is only used for the single staff query.
     */
    private DatabaseReference staffRef, profileRef;
    private ValueEventListener profileListener;
    private UserSessionManager sessionManager;
    /**
     * Filled by the profile listener and read by createPdf. They stay null until the profile
     * snapshot arrives, and then the card header prints empty text.
     */
    private String schoolId, schoolName, schoolAddress, adminMobileNo;
    private String profilePicDriveId;

    /**
     * Replaced in the staff callback and kept sorted by name; generatePreview and generateIdCards
     * read it, and the preview always shows element 0.
     */
    private List<Staff> staffList = new ArrayList<>();
    // One thread for all previews, so that they write and read teacher_preview.pdf in turn.
    private final ExecutorService previewExecutor = Executors.newSingleThreadExecutor();

    private static final String PDF_CHANNEL_ID = "TEACHER_ID_CARD_PDF_CHANNEL";
    private static final int NOTIFICATION_PERMISSION_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_id_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Teacher ID Card");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        sessionManager = new UserSessionManager(this);
        schoolId = sessionManager.getSchoolId();

        templateSpinner = findViewById(R.id.templateSpinner);
        generateTeacherIdCardButton = findViewById(R.id.generateTeacherIdCardButton);
        progressBar = findViewById(R.id.progressBar);
        previewImageView = findViewById(R.id.previewImageView);
        previewProgressBar = findViewById(R.id.previewProgressBar);

        // The spinner is wired before the staff data loads. Any selection event that fires first
        // finds staffList empty, so generatePreview returns without drawing.
        setupSpinners();
        fetchSchoolProfile();
        fetchStaffData();

        generateTeacherIdCardButton.setOnClickListener(v -> checkLicenseAndGenerate());
        createNotificationChannel();
    }

    /**
     * Any selection, including a re-selection by the user, re-renders the preview with that
     * template; there is no separate preview button.
     */
    private void setupSpinners() {
        ArrayAdapter<CharSequence> adapterTemplate = ArrayAdapter.createFromResource(this,
                R.array.Spinner_template, android.R.layout.simple_spinner_item);
        adapterTemplate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        templateSpinner.setAdapter(adapterTemplate);

        templateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                generatePreview();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Keeps a persistent listener, so later edits to the school profile update the header fields
     * used by cards generated afterwards. It does nothing when no user is signed in, and then the
     * header fields stay null.
     */
    private void fetchSchoolProfile() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) return;

        profileRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("school_profile");

        profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    schoolName = snapshot.child("schoolName").getValue(String.class);
                    schoolAddress = snapshot.child("postalAddress").getValue(String.class);
                    adminMobileNo = snapshot.child("adminMobileNo").getValue(String.class);
                    profilePicDriveId = snapshot.child("profilePicDriveId").getValue(String.class); 
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        };
        profileRef.addValueEventListener(profileListener);
    }

    /**
     * Reads every node under "staffs" whose schoolId child equals the session's school ID, once
     * only, so staff added later need the screen to be reopened. Entries that fail to map to Staff
     * are dropped.
     */
    private void fetchStaffData() {
        staffRef = FirebaseDatabase.getInstance().getReference("staffs");
        staffRef.orderByChild("schoolId").equalTo(schoolId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                staffList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    Staff s = ds.getValue(Staff.class);
                    if (s != null) staffList.add(s);
                }
                // Sorting is case-insensitive, so "anil" sorts before "Bina"; the sorted order
                // sets both the PDF page order and which teacher the preview shows.
                Collections.sort(staffList, (s1, s2) -> s1.getName().compareToIgnoreCase(s2.getName()));
                generatePreview();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    /**
     * Reads the "key" child of the school_profile node under the signed-in user's UID, not under
     * schoolId. Any non-empty string allows export; a missing or empty key shows the license
     * dialog. A cancelled read does nothing at all.
     */
    private void checkLicenseAndGenerate() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;

        DatabaseReference profileRef = FirebaseDatabase.getInstance().getReference().child(user.getUid()).child("school_profile");
        profileRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String licenseKey = snapshot.child("key").getValue(String.class);
                if (licenseKey != null && !licenseKey.isEmpty()) {
                    generateIdCards();
                } else {
                    showLicenseRequiredDialog();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    /**
     * The empty check runs on the UI thread before any file is created, so no empty PDF is ever
     * written.
     */
    private void generateIdCards() {
        if (staffList.isEmpty()) {
            Toast.makeText(this, "No Teacher data found.", Toast.LENGTH_SHORT).show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        generateTeacherIdCardButton.setVisibility(View.GONE);

        // A fresh single-thread executor per export keeps exports off previewExecutor, so a long
        // export never holds up the preview.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // shutdown() only stops new tasks; the running task carries on, and the thread ends
            // when it finishes, so no executor is left alive afterwards.
            executor.shutdown();
            try {
                // The second-precision timestamp gives each export its own file name, so two
                // exports in different seconds never collide.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String fileName = "Teacher_ID_Cards_" + timeStamp + ".pdf";
                String templateName = templateSpinner.getSelectedItem().toString();

                Uri uri; OutputStream outputStream;
                // From Android 10 the file is inserted through MediaStore into Downloads, so
                // direct storage access is not needed. Older versions write to the public
                // Downloads folder and get a content URI from FileProvider, whose authority must
                // match the provider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    outputStream = getContentResolver().openOutputStream(uri);
                } else {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                    outputStream = new FileOutputStream(file);
                    uri = FileProvider.getUriForFile(TeacherIdCardActivity.this, getPackageName() + ".provider", file);
                }

                // createPdf closes outputStream itself, so the notification is only posted after
                // the file has been fully written.
                createPdf(staffList, templateName, outputStream);

                showPdfNotification(uri);
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    generateTeacherIdCardButton.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "PDF Generated Successfully", Toast.LENGTH_LONG).show();
                });

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    generateTeacherIdCardButton.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * The template is read here on the UI thread and captured, so the background task draws the
     * template that was selected at the moment of the call.
     */
    private void generatePreview() {
        if (staffList.isEmpty()) return;
        String templateName = templateSpinner.getSelectedItem().toString();
        previewProgressBar.setVisibility(View.VISIBLE);
        previewImageView.setVisibility(View.GONE);

        previewExecutor.execute(() -> {
            try {
                File previewFile = new File(getCacheDir(), "teacher_preview.pdf");
                // The preview passes a one-element list, so createPdf downloads at most the school
                // logo and that teacher's photo, not every staff photo.
                createPdf(Collections.singletonList(staffList.get(0)), templateName, new FileOutputStream(previewFile));

                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(previewFile, ParcelFileDescriptor.MODE_READ_ONLY)) {
                    PdfRenderer renderer = new PdfRenderer(fd);
                    PdfRenderer.Page page = renderer.openPage(0);
                    // PdfRenderer page sizes are in points, and doubling them gives a sharper
                    // bitmap. A portrait card of 153 by 243 points becomes 306 by 486 pixels.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    runOnUiThread(() -> {
                        previewImageView.setImageBitmap(bitmap);
                        previewProgressBar.setVisibility(View.GONE);
                        previewImageView.setVisibility(View.VISIBLE);
                    });
                    // The bitmap already holds the rendered pixels, so closing the page and
                    // renderer right after posting it does not affect what the ImageView shows.
                    page.close(); renderer.close();
                }
            } catch (Exception e) { e.printStackTrace(); runOnUiThread(() -> {
                previewProgressBar.setVisibility(View.GONE);
                previewImageView.setVisibility(View.VISIBLE);
            });
            }
        });
    }

    /**
     * Takes ownership of outputStream and always closes it, even when layout throws. Both the logo
     * and each photo are fetched over the network on the calling thread, so callers must run this
     * off the UI thread.
     */
    private void createPdf(List<Staff> staffs, String template, OutputStream outputStream) throws Exception {
        try (OutputStream os = outputStream) {
            PdfWriter writer = new PdfWriter(os);
            PdfDocument pdf = new PdfDocument(writer);

            // Template names must match the spinner's string-array entries exactly; any name not
            // listed here, such as "Template 3", gets the portrait page.
            List<String> landscapeTemplates = Arrays.asList("Template 2", "Template 4", "Template 6", "Template 8", "Template 10");
            // One card per page, rotated for the landscape templates
            PageSize pageSize;
            if (landscapeTemplates.contains(template)) {
                // At 72 points per inch, 243 by 153 points is 3.375 by 2.125 inches; the portrait
                // branch swaps the same two sides.
                pageSize = new PageSize(243f, 153f);
            } else {
                pageSize = new PageSize(153f, 243f);
            }

            Document doc = new Document(pdf, pageSize);
            doc.setMargins(5, 5, 5, 5);

            // The logo is downloaded once per call and the same Image is reused in every card's
            // header. If the download or decode fails it is left null and the header shows text
            // only.
            Image schoolLogo = null;
            if (profilePicDriveId != null && !profilePicDriveId.isEmpty()) {
                String logoUrl = "https://drive.google.com/uc?id=" + profilePicDriveId;
                try (InputStream is = new URL(logoUrl).openStream()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024]; int n;
                    while ((n = is.read(buf)) != -1) baos.write(buf, 0, n);
                    schoolLogo = new Image(ImageDataFactory.create(baos.toByteArray()));
                } catch (Exception ignored) {}
            }

            for (int i = 0; i < staffs.size(); i++) {
                Staff staff = staffs.get(i);
                // A page break goes before every card but the first, so N staff give exactly N
                // pages with no blank trailing page.
                if (i > 0) doc.add(new AreaBreak(AreaBreakType.NEXT_PAGE));

                // A single-column table at full width fills the page inside the 5-point margins;
                // its four cells stack as header, photo, details and footer.
                Table idCardTable = new Table(UnitValue.createPercentArray(new float[]{100})).useAllAvailableWidth();
                idCardTable.setBorder(new SolidBorder(ColorConstants.BLACK, 1));

                Cell headerCell = new Cell().setBorder(null).setTextAlignment(TextAlignment.CENTER).setPadding(3)
                        .setBackgroundColor(new DeviceCmyk(85, 25, 0, 0));

                if (schoolLogo != null) {
                    headerCell.add(schoolLogo.setHeight(25).setWidth(25).setHorizontalAlignment(HorizontalAlignment.CENTER));
                }
                headerCell.add(new Paragraph(schoolName != null ? schoolName : "").setBold().setFontColor(ColorConstants.WHITE).setFontSize(7).setMarginTop(2));
                headerCell.add(new Paragraph(schoolAddress != null ? schoolAddress : "").setFontColor(ColorConstants.WHITE).setFontSize(4));
                idCardTable.addCell(headerCell);

                Cell photoCell = new Cell().setBorder(null).setTextAlignment(TextAlignment.CENTER).setPadding(3);
                // A missing ID and a failed download both fall back to the same bordered "Photo"
                // placeholder, so a card is still laid out when a photo cannot be fetched.
                if (staff.getProfileImageId() != null && !staff.getProfileImageId().isEmpty()) {
                    String url = "https://drive.google.com/uc?id=" + staff.getProfileImageId();
                    try (InputStream is = new URL(url).openStream()) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buf = new byte[1024]; int n;
                        while ((n = is.read(buf)) != -1) baos.write(buf, 0, n);
                        Image photo = new Image(ImageDataFactory.create(baos.toByteArray()));
                        photo.setWidth(55).setHeight(65).setHorizontalAlignment(HorizontalAlignment.CENTER).setBorder(new SolidBorder(ColorConstants.BLACK, 1));
                        photoCell.add(photo);
                    } catch (Exception ignored) { photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1))); }
                } else {
                    photoCell.add(new Paragraph("Photo").setPadding(20).setBorder(new SolidBorder(ColorConstants.GRAY, 1)));
                }
                idCardTable.addCell(photoCell);

                Cell detailsCell = new Cell().setBorder(null).setPadding(3);
                // A two-column table split 30 to 70 percent, with labels on the left and values on
                // the right; each pair of addCell calls fills one row.
                Table detailsTable = new Table(UnitValue.createPercentArray(new float[]{30, 70})).useAllAvailableWidth();
                detailsTable.addCell(getDetailCell("Name:", true)); detailsTable.addCell(getDetailCell(staff.getName(), false));
                detailsTable.addCell(getDetailCell("Post:", true)); detailsTable.addCell(getDetailCell(staff.getDesignation(), false));
                detailsTable.addCell(getDetailCell("ID:", true)); detailsTable.addCell(getDetailCell(staff.getId(), false));
                detailsTable.addCell(getDetailCell("DOB:", true)); detailsTable.addCell(getDetailCell(staff.getDob(), false));
                detailsTable.addCell(getDetailCell("Mobile:", true)); detailsTable.addCell(getDetailCell(staff.getMobileNo(), false));
                detailsCell.add(detailsTable);
                idCardTable.addCell(detailsCell);

                Cell footerCell = new Cell().setBorder(null).setTextAlignment(TextAlignment.CENTER).setPadding(3)
                        .setBackgroundColor(new DeviceCmyk(85, 25, 0, 0));
                footerCell.add(new Paragraph("TEACHER ID CARD").setFontSize(7).setBold().setFontColor(ColorConstants.WHITE));
                idCardTable.addCell(footerCell);

                // The card table is added to the document only after all four of its cells are
                // filled.
                doc.add(idCardTable);
            }
            // Closing the Document flushes the PDF and closes the writer, which writes the file
            // trailer; the PDF is not readable until this runs.
            doc.close();
        }
    }

    /**
     * Null values print as empty text, so a staff record missing a field still yields a full row
     * instead of failing.
     */
    private Cell getDetailCell(String val, boolean bold) {
        Paragraph p = new Paragraph(val != null ? val : "").setFontSize(6).setMargin(0);
        if (bold) p.setBold();
        return new Cell().setBorder(null).setPadding(1).add(p);
    }

    /**
     * Offers to open SchoolSathiWebActivity; any exception from starting it is caught, so a tap on
     * "Open Website" never ends the screen.
     */
    private void showLicenseRequiredDialog() {
        new AlertDialog.Builder(this).setTitle("License Key Required")
                .setMessage("To use this feature, you must have a valid License Key.")
                .setPositiveButton("Open Website", (dialog, which) -> { try { startActivity(new Intent(this, SchoolSathiWebActivity.class)); } catch (Exception e) {} })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Creating a channel whose ID already exists does not add a second one, so calling this on
     * every onCreate is harmless.
     */
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(PDF_CHANNEL_ID, "Teacher ID Card PDF", NotificationManager.IMPORTANCE_DEFAULT);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    private void showPdfNotification(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read-grant flag lets the PDF viewer that opens the notification read the content URI
        // without storage permission.
        intent.setDataAndType(uri, "application/pdf"); intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, PDF_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_picture_as_pdf_24).setContentTitle("Teacher ID Card Generated")
                .setContentText("Tap to open PDF.").setAutoCancel(true).setContentIntent(pIntent);
        // Every export uses the same notification ID, so a new export's notification replaces the
        // previous one instead of adding another.
        NotificationManagerCompat.from(this).notify(2, b.build());
    }

    @Override public boolean onSupportNavigateUp() { finish(); return true; }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops profile updates from reaching a finished activity.
        if (profileRef != null && profileListener != null) profileRef.removeEventListener(profileListener);
        // shutdownNow drops any queued previews and interrupts the one that is running.
        previewExecutor.shutdownNow();
    }
}
