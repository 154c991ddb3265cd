/*
 * Runs the teacher attendance screen. A date bar holds a selected day that it shows, returns
 * through getSelectedDate and announces to the report and manual-marking fragments whenever it
 * moves. A ViewPager2 of tabs sets whether the selection card is shown, based on the current page
 * and the user's role. Admins also get PDF exports. Each export chains one-shot Firebase Realtime
 * Database reads, and their callbacks build an iText table, write it into Downloads through
 * MediaStore and post a notification that opens the file. Both exports read attendance at
 * staff_attendance/<dd-MM-yyyy>/<staff id>, and they treat Sundays and keys under holidays
 * (yyyy-MM-dd) as holidays.
 */
package com.example.eschoolrpg;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screen for teacher attendance with two tabs: tab 0 is the report and tab 1 is face marking
 * (admins also get tab 2, manual marking). A date bar is shared by the fragments, and admins get a menu for PDF reports. The "staff" role
 * opens straight on tab 1, and the selection card stays hidden for that role.
 */
public class StaffAttendanceActivity extends BaseActivity {

    private TextView currentDateTV;
    /**
     * Default-locale dd-MM-yyyy format used both for the date label and for getSelectedDate, so
     * the two always give the same text.
     */
    private SimpleDateFormat dateFormat;
    /**
     * The selected day, created at the current moment, so it keeps that time of day; the next-day
     * check in onCreate compares it against the live clock.
     */
    private Calendar calendar;
    private ViewPager2 viewPager;
    private StaffAttendancePagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private UserSessionManager sessionManager;
    /**
     * Read once in onCreate; it filters the staffs query and names the top-level node that holds
     * the school's staff_attendance, holidays and school_profile.
     */
    private String schoolId;
    /**
     * Cached role used for tab choice and card visibility; onCreateOptionsMenu reads the role from
     * the session again instead of using this field.
     */
    private String userRole;
    private MaterialCardView selectionCard;

    /**
     * The builder in showPdfNotification posts into the channel registered under this ID, so both
     * places must use the same value.
     */
    private static final String CHANNEL_ID = "staff_pdf_channel";
    /**
     * Request code passed with both notification permission requests.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_attendance);

        // The session is read before any view is set up because the starting tab and the card
        // visibility below depend on userRole.
        sessionManager = new UserSessionManager(this);
        schoolId = sessionManager.getSchoolId();
        userRole = sessionManager.getUserRole();

        // Runs on every create; registering an ID that already exists only updates its name and
        // description, so no duplicate channels build up.
        createNotificationChannel();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Teacher Attendance");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        currentDateTV = findViewById(R.id.currentDate);
        ImageButton prevDateButton = findViewById(R.id.prevDateButton);
        ImageButton nextDateButton = findViewById(R.id.nextDateButton);
        selectionCard = findViewById(R.id.selectionCard);

        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        // Shows the starting day before any listener can change it.
        updateDateDisplay();

        // Going back has no lower limit. The label is refreshed before the fragments are told, so
        // anything they read afterwards matches the new day.
        prevDateButton.setOnClickListener(v -> {
            calendar.add(Calendar.DATE, -1);
            updateDateDisplay();
            notifyFragmentsDateChanged();
        });

        nextDateButton.setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            // Moves forward only while the result stays on or before today. On today, calendar
            // holds an earlier time than now, so the first test passes, but temp lands on
            // tomorrow's DAY_OF_YEAR, which is greater than today's, and nothing changes. Across a
            // year end, a temp in the next year fails both year tests and is blocked as well.
            if (calendar.before(today)) {
                Calendar temp = (Calendar) calendar.clone();
                temp.add(Calendar.DATE, 1);
                if (temp.get(Calendar.YEAR) < today.get(Calendar.YEAR) ||
                        (temp.get(Calendar.YEAR) == today.get(Calendar.YEAR) && temp.get(Calendar.DAY_OF_YEAR) <= today.get(Calendar.DAY_OF_YEAR))) {
                    calendar.add(Calendar.DATE, 1);
                    updateDateDisplay();
                    notifyFragmentsDateChanged();
                }
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new StaffAttendancePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Keeps the card in step with swipes and tab taps; the explicit call at the end of
        // onCreate covers the first page shown.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateSelectionCardVisibility(position);
            }
        });

        // Titles follow the adapter's page order: 0 the report, 2 (admins only) manual marking,
        // 1 face marking.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            if (position == 0) {
                tab.setText("Attendance Report");
            } else if (position == 2) {
                tab.setText("Manual Attendance");
            } else {
                tab.setText("Mark Attendance by Face");
            }
        }).attach();

        // Runs after the mediator is attached, so the tab strip follows the jump; passing false
        // skips the scroll animation.
        if ("staff".equals(userRole)) {
            viewPager.setCurrentItem(1, false);
        }

        // Reads the position after any jump above. A staff user starts on tab 1 with the card
        // hidden, and other roles start on tab 0 with it shown.
        updateSelectionCardVisibility(viewPager.getCurrentItem());
    }

    /**
     * Hides the card on every tab for the staff role, and on tab 1 for any role; other roles see
     * it on tabs 0 and 2. The null check covers a layout that has no selectionCard view.
     */
    private void updateSelectionCardVisibility(int selectedTabPosition) {
        if (selectionCard == null) return;

        if ("staff".equals(userRole) || selectedTabPosition == 1) {
            selectionCard.setVisibility(View.GONE);
        } else {
            selectionCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the channel that showPdfNotification posts into. Importance is fixed by the first
     * registration, so only the name and description can follow later edits here.
     */
    private void createNotificationChannel() {
        CharSequence name = "Staff PDF Generation";
        String description = "Notifications for staff attendance PDF reports";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a notification whose tap opens the saved PDF in any viewer, with read access granted
     * for that URI. PendingIntents with different data URIs do not match each other, so each
     * report keeps its own target even though every one uses request code 0.
     */
    private void showPdfNotification(Uri uri, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_attendance_report2)
                .setContentTitle("Teacher Attendance PDF Generated")
                .setContentText("Report saved: " + fileName)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The current time cast to int serves as the notification ID, so reports made at
            // different moments get separate notifications and do not replace each other.
            manager.notify((int) System.currentTimeMillis(), builder.build());
        }
    }

    private void updateDateDisplay() {
        currentDateTV.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * Looks pages up by the tag "f" plus the position, which ViewPager2 gives a page when its item
     * ID equals its position. A page not created yet returns null and fails both instanceof tests,
     * so it is skipped. Only the report and manual fragment types are told of the change.
     */
    private void notifyFragmentsDateChanged() {
        for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + i);
            if (fragment instanceof StaffAttendanceReportFragment) {
                ((StaffAttendanceReportFragment) fragment).loadData();
            } else if (fragment instanceof StaffManualAttendanceFragment) {
                ((StaffManualAttendanceFragment) fragment).onDateChanged();
            }
        }
    }

    /**
     * Returns the selected day as dd-MM-yyyy in the default locale, the same text the date label
     * shows.
     */
    public String getSelectedDate() {
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only admins get the report menu. Returning true still lets an options menu appear, which
        // stays empty for other roles.
        if ("admin".equals(sessionManager.getUserRole())) {
            getMenuInflater().inflate(R.menu.menu_staff_attendance, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow closes the screen rather than moving to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_generate_staff_report) {
            showGenerateReportOptions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Index 0 leads to the month report, and any other index leads to the per-teacher report.
     */
    private void showGenerateReportOptions() {
        String[] options = {"Generate PDF by Month", "Generate PDF by Teacher Name"};
        new AlertDialog.Builder(this)
                .setTitle("Select Report Type")
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        showMonthPickerDialog();
                    } else {
                        showStaffNamePickerDialog();
                    }
                })
                .show();
    }

    /**
     * Month and year picker for the monthly report. The dialog is built from the inflated layout
     * and its own buttons, not the builder's buttons, so the listeners must dismiss it themselves.
     */
    private void showMonthPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_generate_report, null);
        builder.setView(dialogView);

        Spinner monthSpinner = dialogView.findViewById(R.id.spinner_month);
        Spinner yearSpinner = dialogView.findViewById(R.id.spinner_year);
        Button cancelButton = dialogView.findViewById(R.id.button_cancel);
        Button generateButton = dialogView.findViewById(R.id.button_generate_pdf);

        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);

        List<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Offers the current year and the two before it, oldest first, which gives exactly three
        // entries.
        for (int i = currentYear - 2; i <= currentYear; i++) {
            years.add(String.valueOf(i));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        // The current year is always the last entry, so this selects index 2.
        yearSpinner.setSelection(years.indexOf(String.valueOf(currentYear)));

        // Created before the listeners are set so that they can capture it and dismiss it.
        AlertDialog dialog = builder.create();

        cancelButton.setOnClickListener(v -> dialog.dismiss());

        generateButton.setOnClickListener(v -> {
            String selectedMonth = (String) monthSpinner.getSelectedItem();
            // Spinner positions run from 0 to 11, so adding one gives the calendar month, from 1
            // for January to 12 for December.
            int monthIndex = monthSpinner.getSelectedItemPosition() + 1;
            int selectedYear = Integer.parseInt((String) yearSpinner.getSelectedItem());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // Without the notification permission on Android 13 and later, the system is asked
                // for it and the dialog stays open, so Generate can be tapped again once the user
                // has chosen.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
                    return;
                }
            }
            // Only starts the Firebase reads; the PDF is built later in their callbacks, so
            // dismissing right away does not cancel it.
            generateStaffPdfByMonth(selectedMonth, monthIndex, selectedYear);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Loads the school's staff once and lists them by name. The selected row's index picks the
     * matching Staff object for the full report.
     */
    private void showStaffNamePickerDialog() {
        DatabaseReference staffsRef = FirebaseDatabase.getInstance().getReference("staffs");
        staffsRef.orderByChild("schoolId").equalTo(schoolId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Both lists are filled in the same step, so index which in the name dialog points
                // at the same teacher in staffs.
                final List<Staff> staffs = new ArrayList<>();
                final List<String> staffNames = new ArrayList<>();
                for (DataSnapshot staffSnap : snapshot.getChildren()) {
                    Staff staff = staffSnap.getValue(Staff.class);
                    if (staff != null) {
                        staffs.add(staff);
                        staffNames.add(staff.getName());
                    }
                }

                // When no staff record has this schoolId, a toast is shown and no dialog opens.
                if (staffs.isEmpty()) {
                    Toast.makeText(StaffAttendanceActivity.this, "No Teacher found", Toast.LENGTH_SHORT).show();
                    return;
                }

                new AlertDialog.Builder(StaffAttendanceActivity.this)
                        .setTitle("Select Teacher")
                        .setItems(staffNames.toArray(new String[0]), (dialog, which) -> {
                            Staff selectedStaff = staffs.get(which);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (ContextCompat.checkSelfPermission(StaffAttendanceActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(StaffAttendanceActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
                                    return;
                                }
                            }
                            generateStaffPdfByName(selectedStaff);
                        })
                        .show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(StaffAttendanceActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Monthly export: first reads the staff list, then the school subtree. Each read runs only
     * after the previous one returns, and the staff snapshot is carried into the final step.
     */
    private void generateStaffPdfByMonth(String monthName, int month, int year) {
        Toast.makeText(this, "Generating Monthly Report...", Toast.LENGTH_SHORT).show();
        DatabaseReference staffRef = FirebaseDatabase.getInstance().getReference("staffs");
        Query staffQuery = staffRef.orderByChild("schoolId").equalTo(schoolId);

        // The work is done in two reads: first the school's staff list, then the whole school
        // subtree, which holds staff_attendance, holidays and school_profile. A cancelled read
        // shows the error in a toast.
        staffQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot staffsSnapshot) {
                // exists() is false when the query matches no staff at all, so no empty report is
                // written.
                if (!staffsSnapshot.exists()) {
                    Toast.makeText(StaffAttendanceActivity.this, "No Teacher data found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child(schoolId);
                rootRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot schoolSnapshot) {
                        createMonthlyPdf(staffsSnapshot, schoolSnapshot, monthName, month, year);
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(StaffAttendanceActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(StaffAttendanceActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Per-teacher export, using a single read of the whole school subtree.
     */
    private void generateStaffPdfByName(Staff staff) {
        Toast.makeText(this, "Generating Full Attendance Report for " + staff.getName() + "...", Toast.LENGTH_SHORT).show();
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child(schoolId);

        rootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                createFullStaffReportPdf(staff, snapshot);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(StaffAttendanceActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds one landscape table with a row per teacher and a column per day of the month, marks
     * each day, totals the present days, saves the file to Downloads and then notifies.
     */
    private void createMonthlyPdf(DataSnapshot staffsSnapshot, DataSnapshot schoolSnapshot, String monthName, int month, int year) {
        DataSnapshot attendanceSnapshot = schoolSnapshot.child("staff_attendance");
        DataSnapshot holidaysSnapshot = schoolSnapshot.child("holidays");
        String schoolName = schoolSnapshot.child("school_profile").child("schoolName").getValue(String.class);
        // Any school without a school_profile/schoolName string gets a fixed fallback name in the
        // title.
        if (schoolName == null) schoolName = "SchoolSathi Pro";

        try {
            // Month name and year set the file name, so the March report is
            // Teacher_Attendance_March_ followed by the year and ".pdf".
            String fileName = "Teacher_Attendance_" + monthName + "_" + year + ".pdf";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            // If MediaStore refuses the new entry, the method returns with no toast and no file.
            if (uri == null) return;

            // The stream is closed by the try block. document.close() finishes the PDF first, and
            // the notification is posted only after that.
            try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                PdfWriter writer = new PdfWriter(outputStream);
                PdfDocument pdf = new PdfDocument(writer);
                Document document = new Document(pdf, PageSize.A4.rotate());
                document.setMargins(20, 20, 20, 20);

                document.add(new Paragraph(schoolName).setBold().setFontSize(20).setTextAlignment(TextAlignment.CENTER));
                document.add(new Paragraph("Teacher Attendance Report - " + monthName + " " + year).setBold().setFontSize(14).setTextAlignment(TextAlignment.CENTER));

                // month is 1 to 12 from the spinner. lengthOfMonth accounts for leap years, so
                // February gives 28 or 29 columns.
                YearMonth yearMonth = YearMonth.of(year, month);
                int daysInMonth = yearMonth.lengthOfMonth();
                LocalDate today = LocalDate.now();

                // Maps each holiday key to a description: the value itself when it is a string,
                // else its description child, else "Holiday". This report only checks the keys.
                Map<String, String> holidays = new HashMap<>();
                for (DataSnapshot h : holidaysSnapshot.getChildren()) {
                    String desc = "Holiday";
                    if (h.getValue() instanceof String) {
                        desc = (String) h.getValue();
                    } else if (h.hasChild("description")) {
                        desc = h.child("description").getValue(String.class);
                    }
                    holidays.put(h.getKey(), desc);
                }

                // Uses Sr, name, one column per day and Total, in points. A 30-day month gives 33
                // columns: 30 + 150 + 30×20 + 40 = 820 points.
                float[] columnWidths = new float[3 + daysInMonth];
                columnWidths[0] = 30;
                columnWidths[1] = 150;
                for (int i = 2; i < daysInMonth + 2; i++) columnWidths[i] = 20;
                columnWidths[daysInMonth + 2] = 40;

                Table table = new Table(UnitValue.createPointArray(columnWidths));
                table.addHeaderCell(new Cell().add(new Paragraph("Sr")).setBold());
                table.addHeaderCell(new Cell().add(new Paragraph("Teacher Name")).setBold());
                for (int day = 1; day <= daysInMonth; day++) {
                    table.addHeaderCell(new Cell().add(new Paragraph(String.valueOf(day))).setBold().setTextAlignment(TextAlignment.CENTER));
                }
                table.addHeaderCell(new Cell().add(new Paragraph("Total")).setBold());

                // Grows only when a row is added, so skipped null records leave no gaps in the
                // numbering.
                int srNo = 1;
                for (DataSnapshot staffSnap : staffsSnapshot.getChildren()) {
                    Staff staff = staffSnap.getValue(Staff.class);
                    if (staff == null) continue;

                    table.addCell(new Cell().add(new Paragraph(String.valueOf(srNo++))));
                    table.addCell(new Cell().add(new Paragraph(staff.getName())));
                    int presentDays = 0;

                    for (int day = 1; day <= daysInMonth; day++) {
                        // The two stores use different key formats. For day 5 of month 3,
                        // attendance is looked up under "05-03-" plus the year, and holidays under
                        // the year plus "-03-05". Locale.US keeps the digits ASCII.
                        String dateStr = String.format(Locale.US, "%02d-%02d-%d", day, month, year);
                        String holidayKey = String.format(Locale.US, "%d-%02d-%02d", year, month, day);
                        LocalDate currentDate = LocalDate.of(year, month, day);
                        Cell cell = new Cell().setTextAlignment(TextAlignment.CENTER);

                        // The checks run in order. Future days get "-", then Sundays and holidays
                        // get "H", and only the remaining days are looked up. A record on a
                        // holiday therefore shows "H" and is not counted.
                        if (currentDate.isAfter(today)) {
                            cell.add(new Paragraph("-"));
                        } else if (currentDate.getDayOfWeek() == DayOfWeek.SUNDAY || holidays.containsKey(holidayKey)) {
                            cell.add(new Paragraph("H")).setFontColor(ColorConstants.BLUE);
                        } else {
                            DataSnapshot dayRecord = attendanceSnapshot.child(dateStr).child(staff.getId());
                            if (dayRecord.exists()) {
                                String source = dayRecord.child("source").getValue(String.class);
                                // A present day is green when its source is "Face", in any letter
                                // case. Any other source, including a missing one, is orange.
                                boolean isFace = "Face".equalsIgnoreCase(source);
                                cell.add(new Paragraph("P")).setFontColor(isFace ? ColorConstants.GREEN : ColorConstants.ORANGE);
                                presentDays++;
                            } else {
                                cell.add(new Paragraph("A")).setFontColor(ColorConstants.RED);
                            }
                        }
                        table.addCell(cell);
                    }
                    // Counts only "P" cells, so holidays and future days never add to the total.
                    table.addCell(new Cell().add(new Paragraph(String.valueOf(presentDays))).setBold());
                }
                document.add(table);
                document.close();
                showPdfNotification(uri, fileName);
                Toast.makeText(this, "PDF saved to Downloads", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any failure while writing, such as a stream or PDF error, ends up here and its
            // message is shown in a toast.
            e.printStackTrace();
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists every day for one teacher, from their earliest attendance record up to today, with a
     * status and a remark for each day. It then totals the working days and present days, saves
     * the file and notifies.
     */
    private void createFullStaffReportPdf(Staff staff, DataSnapshot rootSnapshot) {
        String schoolName = rootSnapshot.child("school_profile").child("schoolName").getValue(String.class);
        if (schoolName == null) schoolName = "SchoolSathi Pro";
        DataSnapshot attendanceSnapshot = rootSnapshot.child("staff_attendance");
        DataSnapshot holidaysSnapshot = rootSnapshot.child("holidays");

        // Stops early when the school has no staff_attendance node at all.
        if (!attendanceSnapshot.exists()) {
            Toast.makeText(this, "No attendance data found for this Teacher.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dd-MM-yyyy keys are parsed into Dates because as strings they sort by day first;
        // "31-01-…" would come after "01-02-…". The TreeMap keeps the dates in calendar order, so
        // firstKey is the earliest record.
        TreeMap<Date, DataSnapshot> sortedAttendance = new TreeMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        for (DataSnapshot dateSnap : attendanceSnapshot.getChildren()) {
            // Only dates that hold a child for this teacher's ID count, so the report starts at
            // the teacher's own first record.
            if (dateSnap.hasChild(staff.getId())) {
                try {
                    Date date = sdf.parse(dateSnap.getKey());
                    sortedAttendance.put(date, dateSnap.child(staff.getId()));
                } catch (ParseException e) {
                    // Date parsing failed for this snapshot key, skip it
                }
            }
        }

        if (sortedAttendance.isEmpty()) {
            Toast.makeText(this, "Attendance record not found for this Teacher.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The parsed date sits at midnight. Today's midnight is therefore never after the current
        // moment in endCal, so the loop includes today.
        Date firstDate = sortedAttendance.firstKey();
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(firstDate);
        Calendar endCal = Calendar.getInstance(); // Today's date

        try {
            // Spaces in the name become underscores in the file name, for example
            // "Teacher_Report_A_B.pdf" for the name "A B".
            String fileName = "Teacher_Report_" + staff.getName().replace(" ", "_") + ".pdf";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            if (uri == null) return;

            try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                PdfWriter writer = new PdfWriter(outputStream);
                PdfDocument pdf = new PdfDocument(writer);
                // Portrait page, since this table has only three columns.
                Document document = new Document(pdf, PageSize.A4);

                document.add(new Paragraph(schoolName).setBold().setFontSize(18).setTextAlignment(TextAlignment.CENTER));
                document.add(new Paragraph("Teacher Full Attendance Report").setBold().setFontSize(14).setTextAlignment(TextAlignment.CENTER));
                document.add(new Paragraph("Teacher Name: " + staff.getName()));
                document.add(new Paragraph("Designation: " + staff.getDesignation()));
                document.add(new Paragraph("Report From: " + sdf.format(firstDate) + " To: " + sdf.format(endCal.getTime())));
                document.add(new Paragraph("\n"));

                // Date, status and remark take 25, 35 and 40 percent of the full width.
                Table table = new Table(UnitValue.createPercentArray(new float[]{25, 35, 40})).useAllAvailableWidth();
                table.addHeaderCell(new Cell().add(new Paragraph("Date")).setBold());
                table.addHeaderCell(new Cell().add(new Paragraph("Status")).setBold());
                table.addHeaderCell(new Cell().add(new Paragraph("Mode/Remark")).setBold());

                // Same holiday map as the monthly report; here the descriptions also fill the
                // remark column.
                Map<String, String> holidays = new HashMap<>();
                for (DataSnapshot h : holidaysSnapshot.getChildren()) {
                    String desc = "Holiday";
                    if (h.getValue() instanceof String) {
                        desc = (String) h.getValue();
                    } else if (h.hasChild("description")) {
                        desc = h.child("description").getValue(String.class);
                    }
                    holidays.put(h.getKey(), desc);
                }

                Calendar currentRunning = (Calendar) startCal.clone();
                int totalPresent = 0;
                int totalWorkingDays = 0;

                // Walks one day at a time from the first record through today. Every day gets
                // exactly one row, holiday or not.
                while (!currentRunning.after(endCal)) {
                    String dateStr = sdf.format(currentRunning.getTime());
                    // Holidays are keyed yyyy-MM-dd while attendance uses dd-MM-yyyy, so each day
                    // is formatted both ways.
                    String holidayKey = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentRunning.getTime());

                    table.addCell(new Cell().add(new Paragraph(dateStr)));
                    Cell statusCell = new Cell();
                    Cell remarkCell = new Cell();

                    boolean isSunday = currentRunning.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
                    boolean isHoliday = holidays.containsKey(holidayKey);

                    // Sunday takes priority, so a holiday that falls on a Sunday is shown as
                    // "Sunday". A holiday with no readable description shows "School Holiday".
                    if (isSunday || isHoliday) {
                        statusCell.add(new Paragraph("Holiday")).setFontColor(ColorConstants.BLUE);
                        String holidayDesc = isSunday ? "Sunday" : holidays.get(holidayKey);
                        remarkCell.add(new Paragraph(holidayDesc != null ? holidayDesc : "School Holiday"));
                    } else {
                        // Only days that are neither Sunday nor a holiday count as working days,
                        // and attendance is only looked up on them, so totalPresent can never
                        // exceed totalWorkingDays.
                        totalWorkingDays++;
                        DataSnapshot dayRecord = attendanceSnapshot.child(dateStr).child(staff.getId());
                        if (dayRecord.exists()) {
                            totalPresent++;
                            String source = dayRecord.child("source").getValue(String.class);
                            statusCell.add(new Paragraph("Present")).setFontColor(ColorConstants.GREEN);
                            // A record with no source child is shown as "Manual"; any other source
                            // is shown as stored.
                            remarkCell.add(new Paragraph(source != null ? source : "Manual"));
                        } else {
                            statusCell.add(new Paragraph("Absent")).setFontColor(ColorConstants.RED);
                            remarkCell.add(new Paragraph("-"));
                        }
                    }
                    table.addCell(statusCell);
                    table.addCell(remarkCell);
                    currentRunning.add(Calendar.DATE, 1);
                }

                document.add(table);
                // Totals come after the table, with a leading line break that leaves a gap below
                // it.
                document.add(new Paragraph("\nTotal Working Days: " + totalWorkingDays).setBold());
                document.add(new Paragraph("Total Days Present: " + totalPresent).setBold());
                document.close();
                showPdfNotification(uri, fileName);
                Toast.makeText(this, "PDF saved to Downloads", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any failure while writing shows one fixed message, unlike the monthly report, which
            // shows the exception text.
            e.printStackTrace();
            Toast.makeText(this, "Error generating full Teacher PDF", Toast.LENGTH_SHORT).show();
        }
    }
}
