/*
 * Shows an attendance report screen whose selected date drives the pages of a tabbed view, and
 * builds a month-long attendance PDF from the school's Firebase Realtime Database data. The
 * activity keeps the selected day in one Calendar. Each move made with the previous/next buttons
 * updates the header label and then calls every registered DateChangeListener; fragments reach
 * this through the register methods and the date getters. The menu's report action opens a
 * month/year dialog, checks the notification permission and reads the whole school node once. It
 * then hands the snapshots to a background thread that writes one landscape table per class
 * section into a file in Downloads, reporting progress and completion through notifications on a
 * low-importance channel that onCreate creates.
 */
package com.example.eschoolrpg;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.AreaBreak;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class attendanceReport extends BaseActivity {

    private TextView currentDateTV;
    /**
     * Single source of the selected day: the arrow buttons move it, updateDate displays it, and
     * the getters format it for fragments.
     */
    private Calendar calendar;
    /**
     * Root key under which all database reads happen; when null, report generation returns without
     * doing anything.
     */
    private String schoolId;
    private UserSessionManager sessionManager;

    /**
     * Channel used for both the ongoing progress notification (id 1) and the finished-report
     * notification (id 2).
     */
    private static final String CHANNEL_ID = "pdf_generation_channel";
    /**
     * Request code passed with the notification permission request made from the report dialog.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 101;

    // Yeh interface fragments ke liye hai taki unhe date change ka signal mil sake
    public interface DateChangeListener {
        /**
         * Called synchronously by updateDate after the header label already shows the new date, so
         * a listener can read getCurrentDate or getCurrentDateForFirebase right away.
         */
        void onDateChanged();
    }

    // Listeners ki ek list rakhenge fragments ke liye
    private final List<DateChangeListener> dateChangeListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);

        sessionManager = new UserSessionManager(this);
        schoolId = sessionManager.getSchoolId();

        // Only the admin role passes without the named permission. Anyone else lacking it sees a
        // message and the activity finishes, and the early return stops the rest of setup, so no
        // views, adapter or channel are created.
        if (!"admin".equals(sessionManager.getUserRole()) && !sessionManager.hasPermission("view_attendance_report")) {
            Toast.makeText(this, "You don't have permission to view attendance reports.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Created before any report can run, since the progress and completion notifications both
        // post to this channel ID.
        createNotificationChannel();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(null);
        }

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        currentDateTV = findViewById(R.id.currentDate);
        ImageButton prevDateButton = findViewById(R.id.prevDateButton);
        ImageButton nextDateButton = findViewById(R.id.nextDateButton);

        // Starts at the current day; the next button below never lets it move past today.
        calendar = Calendar.getInstance();

        ViewPagerFragmentAdapter viewPagerAdapter = new ViewPagerFragmentAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);

        // Position 0 gets the class tab label and every other position gets the whole-school
        // label.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            if (position == 0) {
                tab.setText("By Class");
            } else {
                tab.setText("All School");
            }
        }).attach();

        // Shows the initial date. Only listeners registered by now are told; later changes reach
        // fragments once they register.
        updateDate();

        prevDateButton.setOnClickListener(v -> {
            calendar.add(Calendar.DATE, -1);
            updateDate();
        });

        nextDateButton.setOnClickListener(v -> {
            Calendar todayCal = Calendar.getInstance();
            // Advances only while the selected day is strictly before today: an earlier year
            // always qualifies, otherwise the day of year must be smaller. For example, with today
            // at day 100 of the year, a selection at day 99 moves to 100, and a second tap does
            // nothing.
            if (calendar.get(Calendar.YEAR) < todayCal.get(Calendar.YEAR) ||
                    (calendar.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) < todayCal.get(Calendar.DAY_OF_YEAR))) {
                calendar.add(Calendar.DATE, 1);
                updateDate();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendance_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The generate action opens the month/year dialog; other items, including the toolbar's up
        // arrow, go to the superclass.
        if (item.getItemId() == R.id.action_generate_report) {
            showGenerateReportDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showGenerateReportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_generate_report, null);
        builder.setView(dialogView);

        Spinner monthSpinner = dialogView.findViewById(R.id.spinner_month);
        Spinner yearSpinner = dialogView.findViewById(R.id.spinner_year);
        Button cancelButton = dialogView.findViewById(R.id.button_cancel);
        Button generateButton = dialogView.findViewById(R.id.button_generate_pdf);

        // Position in this array is the zero-based month, which the generate handler turns into 1
        // to 12.
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);

        List<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Eleven years centred on the current one; for 2024 that is 2019 through 2029, with the
        // current year at index 5, which the selection below picks.
        for (int i = currentYear - 5; i <= currentYear + 5; i++) {
            years.add(String.valueOf(i));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setSelection(years.indexOf(String.valueOf(currentYear)));

        AlertDialog dialog = builder.create();

        cancelButton.setOnClickListener(v -> dialog.dismiss());

        generateButton.setOnClickListener(v -> {
            String selectedMonth = (String) monthSpinner.getSelectedItem();
            int selectedMonthIndex = monthSpinner.getSelectedItemPosition();
            int selectedYear = Integer.parseInt((String) yearSpinner.getSelectedItem());

            // On Android 13 and up, the handler stops after requesting the notification permission
            // and leaves the dialog open, so the user has to tap generate again once the
            // permission is settled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(attendanceReport.this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(attendanceReport.this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
                    return;
                }
            }

            // Spinner position 0 (January) becomes month 1, as YearMonth and the zero-padded keys
            // expect.
            generateAttendancePdf(selectedMonth, selectedMonthIndex + 1, selectedYear);
            dialog.dismiss();
        });
        dialog.show();
    }
    private void generateAttendancePdf(String monthName, int month, int year) {
        if (schoolId == null) return;
        Toast.makeText(this, "Generating report...", Toast.LENGTH_SHORT).show();
        // The whole school node is read once, so students, attendance and holidays all come from
        // one snapshot.
        DatabaseReference schoolDbRef = FirebaseDatabase.getInstance().getReference().child(this.schoolId);

        final String yearStr = String.valueOf(year);
        // The month key is two digits, e.g. 3 becomes "03", matching the path attendance/yyyy/MM
        // read below.
        final String monthStr = String.format(Locale.US, "%02d", month);

        schoolDbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Database callbacks arrive on the main thread, so the PDF work moves to a new
                // thread. A thread is started for each request, so two quick requests run in
                // parallel.
                new Thread(() -> {
                    try {
                        DataSnapshot studentsData = snapshot.child("school_studnet2");
                        DataSnapshot attendanceData = snapshot.child("attendance").child(yearStr).child(monthStr);
                        DataSnapshot holidaysData = snapshot.child("holidays");
                        // With no student node there is nothing to print, and the method ends
                        // without any message to the user.
                        if (!studentsData.exists()) return;
                        createDetailedPdf(studentsData, attendanceData, holidaysData, monthName, month, year);
                    } catch (Exception e) {
                        // Toasts must be shown on the UI thread, hence runOnUiThread from this
                        // worker.
                        runOnUiThread(() -> Toast.makeText(attendanceReport.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                    }
                }).start();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // This callback already runs on the main thread, so the toast is shown directly.
                Toast.makeText(attendanceReport.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void createDetailedPdf(DataSnapshot studentsData, DataSnapshot attendanceData, DataSnapshot holidaysData, String monthName, int month, int year) {
        try {
            // The file name follows the selected month and year, e.g.
            // Attendance_Report_March_2024.pdf, and the file is placed under Downloads through
            // MediaStore.
            String dest = "Attendance_Report_" + monthName + "_" + year + ".pdf";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, dest);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            ContentResolver resolver = getContentResolver();
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);

            // If MediaStore refuses the insert there is no file to write, and the method returns
            // without telling the user.
            if (uri == null) return;

            // Try-with-resources closes the stream even if building the PDF throws; on success,
            // document.close below finishes the PDF first.
            try (OutputStream fos = resolver.openOutputStream(uri)) {
                PdfWriter writer = new PdfWriter(fos);
                PdfDocument pdf = new PdfDocument(writer);
                // Landscape A4 is used because a table can reach 36 columns (3 info columns, up to
                // 31 days and 2 totals).
                Document document = new Document(pdf, PageSize.A4.rotate());
                document.setMargins(20, 20, 20, 20);

                YearMonth yearMonth = YearMonth.of(year, month);
                int daysInMonth = yearMonth.lengthOfMonth();
                // Days after this date are left blank and uncounted, so a report for the running
                // month covers only the days so far.
                LocalDate today = LocalDate.now(); // Fetch today's date

                // Holiday dates are the child keys of the holidays node; their values are ignored.
                Set<String> holidaysSet = new HashSet<>();
                if (holidaysData.exists()) {
                    for (DataSnapshot holidaySnap : holidaysData.getChildren()) {
                        String date = holidaySnap.getKey();
                        if (date != null) holidaysSet.add(date);
                    }
                }

                // Progress counts top-level class nodes, not sections, so a class with three
                // sections advances the bar once.
                int totalClasses = (int) studentsData.getChildrenCount();
                int currentClass = 0;
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_baseline_picture_as_pdf_24)
                        .setContentTitle("Generating PDF")
                        .setOngoing(true);
                // Checked once; if the permission is not granted, generation continues without
                // progress updates.
                boolean canShowNotification = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

                // True until the first section is written; every later section starts with a page
                // break, so each section gets its own page.
                boolean firstClassPrinted = true;

                for (DataSnapshot classSnap : studentsData.getChildren()) {
                    String className = classSnap.getKey();
                    currentClass++;

                    if (canShowNotification) {
                        notificationBuilder.setProgress(totalClasses, currentClass, false)
                                .setContentText("Processing Class: " + className);
                        notificationManager.notify(1, notificationBuilder.build());
                    }

                    // A class holds students directly (flat) or holds sections that hold students
                    List<DataSnapshot> sectionsToProcess = new ArrayList<>();
                    // A class counts as flat if any direct child has a studentName field; one such
                    // child is enough. For example, a class whose children are student IDs is
                    // flat, while one whose children are section names is not.
                    boolean isFlatStructure = false;
                    for (DataSnapshot child : classSnap.getChildren()) {
                        if (child.child("studentName").exists()) {
                            isFlatStructure = true;
                            break;
                        }
                    }

                    if (isFlatStructure) {
                        // A flat class is processed as a single section whose name is fixed to "A"
                        // below, so its attendance is looked up under that section key.
                        sectionsToProcess.add(classSnap);
                    } else {
                        for (DataSnapshot sectionNode : classSnap.getChildren()) {
                            sectionsToProcess.add(sectionNode);
                        }
                    }

                    for (DataSnapshot sectionSnap : sectionsToProcess) {
                        String sectionName = isFlatStructure ? "A" : sectionSnap.getKey();

                        if (!firstClassPrinted) {
                            document.add(new AreaBreak());
                        }
                        firstClassPrinted = false;

                        document.add(new Paragraph("CLASS: " + className + "-" + sectionName).setBold().setFontSize(14));
                        document.add(new Paragraph(monthName.toUpperCase() + " " + year).setTextAlignment(TextAlignment.CENTER).setBold());

                        // createPercentArray with a count gives equal-width columns. For a 30-day
                        // month that is 3 + 30 + 2 = 35 columns, and the cells added later fill
                        // each row left to right in that order.
                        Table table = new Table(UnitValue.createPercentArray(3 + daysInMonth + 2)).useAllAvailableWidth();
                        table.addHeaderCell("S.N.");
                        table.addHeaderCell("Name");
                        table.addHeaderCell("Father Name");
                        for (int day = 1; day <= daysInMonth; day++) {
                            table.addHeaderCell(new Cell().add(new Paragraph(String.valueOf(day))).setTextAlignment(TextAlignment.CENTER));
                        }
                        table.addHeaderCell("P");
                        table.addHeaderCell("A");

                        // Holds the snapshot at attendance/yyyy/MM/dd-MM-yyyy/class/section for
                        // every day, built once per section so each student reuses it. A day with
                        // no data gets an empty snapshot, not null.
                        Map<String, DataSnapshot> dayAttendanceCache = new HashMap<>();
                        for (int day = 1; day <= daysInMonth; day++) {
                            // The key has the form dd-MM-yyyy, e.g. day 5, month 3, year 2024
                            // gives "05-03-2024".
                            // Locale.US keeps the digits ASCII whatever the device locale is.
                            String dayStr = String.format(Locale.US, "%02d-%02d-%04d", day, month, year);
                            dayAttendanceCache.put(dayStr, attendanceData.child(dayStr).child(className).child(sectionName));
                        }

                        List<DataSnapshot> studentSnapshots = new ArrayList<>();
                        for (DataSnapshot s : sectionSnap.getChildren()) {
                            // Only children with a key and a studentName field count as students,
                            // so other fields under the section node are skipped.
                            if (s.getKey() != null && s.child("studentName").exists()) {
                                studentSnapshots.add(s);
                            }
                        }

                        // Sorts by name ignoring case; a missing name compares as an empty string
                        // and so comes first. The S.N. column follows this order, starting at 1.
                        studentSnapshots.sort(new Comparator<DataSnapshot>() {
                            @Override
                            public int compare(DataSnapshot o1, DataSnapshot o2) {
                                String name1 = o1.child("studentName").getValue(String.class);
                                String name2 = o2.child("studentName").getValue(String.class);
                                if (name1 == null) name1 = "";
                                if (name2 == null) name2 = "";
                                return name1.compareToIgnoreCase(name2);
                            }
                        });

                        int sno = 1;
                        for (DataSnapshot studentSnap : studentSnapshots) {
                            String studentId = studentSnap.getKey();

                            table.addCell(String.valueOf(sno++));
                            String studentName = studentSnap.child("studentName").getValue(String.class);
                            table.addCell(studentName != null ? studentName : "");
                            String fatherName = studentSnap.child("fatherName").getValue(String.class);
                            table.addCell(fatherName != null ? fatherName : "");

                            int presentCount = 0;
                            int absentCount = 0;

                            // Each student row gets exactly one cell per day, blank or not, so the
                            // row stays aligned with the day headers.
                            for (int day = 1; day <= daysInMonth; day++) {
                                String dayStr = String.format(Locale.US, "%02d-%02d-%04d", day, month, year);
                                LocalDate currentDate = LocalDate.of(year, month, day);
                                String status = "";
                                Cell dayCell = new Cell();

                                // Future days stay blank
                                if (currentDate.isAfter(today)) {
                                    // A fresh blank cell is added and the loop continues, so the
                                    // day counts as neither present nor absent.
                                    table.addCell(new Cell().add(new Paragraph("")).setTextAlignment(TextAlignment.CENTER));
                                    continue;
                                }

                                boolean isSundayPdf = currentDate.getDayOfWeek() == DayOfWeek.SUNDAY;
                                // The Calendar keys holidays as yyyy-MM-dd, which LocalDate prints.
                                boolean isHolidayPdf = holidaysSet.contains(currentDate.toString());

                                // Sunday and holiday combine by exclusive or. A Sunday not in the
                                // list, or a listed weekday, prints H in red and is not counted,
                                // while a Sunday that appears in the holiday list is looked up as
                                // an ordinary attendance day.
                                if ((isSundayPdf && !isHolidayPdf) || (!isSundayPdf && isHolidayPdf)) {
                                    status = "H";
                                    dayCell.setFontColor(ColorConstants.RED);
                                } else {
                                    DataSnapshot daySnapshot = dayAttendanceCache.get(dayStr);
                                    // An entry for the student is read through its s field:
                                    // Present counts as P, Absent counts as A in red, and any
                                    // other value leaves the cell blank and uncounted.
                                    if (daySnapshot != null && daySnapshot.hasChild(studentId)) {
                                        String statusVal = daySnapshot.child(studentId).child("s").getValue(String.class);
                                        if ("Present".equals(statusVal)) {
                                            status = "P";
                                            presentCount++;
                                        } else if ("Absent".equals(statusVal)) {
                                            status = "A";
                                            absentCount++;
                                            dayCell.setFontColor(ColorConstants.RED);
                                        }
                                    } else if (daySnapshot != null && daySnapshot.child("_isSubmitted").exists()) {
                                        status = "P";
                                        presentCount++;
                                    }
                                }
                                table.addCell(dayCell.add(new Paragraph(status)).setTextAlignment(TextAlignment.CENTER));
                            }
                            // Totals cover only P and A cells, so holidays, blanks and future days
                            // add to neither; e.g. 20 P, 2 A and 8 other days give 20 and 2.
                            table.addCell(new Cell().add(new Paragraph(String.valueOf(presentCount))).setTextAlignment(TextAlignment.CENTER));
                            Cell absentCell = new Cell().add(new Paragraph(String.valueOf(absentCount))).setTextAlignment(TextAlignment.CENTER);
                            if (absentCount > 0) absentCell.setFontColor(ColorConstants.RED);
                            table.addCell(absentCell);
                        }
                        // The table is added whole, once its rows are filled, after this section's
                        // heading paragraphs and any page break.
                        document.add(table);
                    }
                }
                // Closing the document writes the PDF out before the enclosing try closes the
                // stream.
                document.close();

                // Removes the ongoing progress notification (id 1) before the completion
                // notification is posted.
                if (canShowNotification) notificationManager.cancel(1);
                runOnUiThread(() -> {
                    Toast.makeText(this, "PDF Generated Successfully", Toast.LENGTH_LONG).show();
                    // Posted from the UI thread together with the toast; the notification has its
                    // own permission check.
                    showPdfGeneratedNotification(uri);
                });
            }
        } catch (Exception e) {
            // Any failure, including a write error, cancels the progress notification before the
            // error toast.
            NotificationManagerCompat.from(this).cancel(1);
            runOnUiThread(() -> Toast.makeText(this, "Error generating PDF: " + e.getMessage(), Toast.LENGTH_SHORT).show());
        }
    }
    private void createNotificationChannel() {
        // Low importance lets the repeated progress updates appear without sound.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "PDF Generation", NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) notificationManager.createNotificationChannel(channel);
    }
    private void showPdfGeneratedNotification(Uri pdfUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        // The read grant lets the viewer app open the MediaStore URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // FLAG_IMMUTABLE is required for pending intents from Android 12 on. With request code 0
        // and FLAG_UPDATE_CURRENT, a later report's notification refreshes the same pending intent
        // so it points to the newer file.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);

        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_picture_as_pdf_24)
                .setContentTitle("PDF Generated")
                .setContentText("Attendance report is ready.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Without the permission the report is still saved, and only the toast announces it.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // Id 2 differs from the progress id, so cancelling progress never removes this notice,
            // and a newer report replaces an older one.
            NotificationManagerCompat.from(this).notify(2, builder.build());
        }
    }

    private void updateDate() {
        // The label uses the device locale's digits, while the Firebase getter below formats with
        // Locale.US.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        currentDateTV.setText(sdf.format(calendar.getTime()));

        // Registered fragments ko signal bhejein ki date badal gayi hai
        for (DateChangeListener listener : dateChangeListeners) {
            // Listeners run in registration order, on the same thread as the button click that
            // changed the date.
            listener.onDateChanged();
        }
    }

    // Yeh methods fragments se connect karne ke liye hain

    public void registerDateChangeListener(DateChangeListener listener) {
        // There is no duplicate check: registering the same listener twice makes it run twice per
        // change, and a fragment must unregister when done so the activity stops calling it.
        dateChangeListeners.add(listener);
    }

    public void unregisterDateChangeListener(DateChangeListener listener) {
        // Removes one occurrence; a listener that was never registered is ignored.
        dateChangeListeners.remove(listener);
    }

    public String getCurrentDate() {
        // Same format as the header label, in the device locale.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    public String getCurrentDateForFirebase() {
        // Locale.US yields ASCII digits, so the string matches day keys such as 05-03-2024 stored
        // in the database.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
    }

    public String getAttendanceType() {
        // Fixed name of the attendance root node, the same key the report reads under the school.
        return "attendance";
    }
}
