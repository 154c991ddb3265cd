/*
 * Lets the signed-in user pick a date and mark or unmark it as a holiday in Firebase Realtime
 * Database, stored under the user's uid at "holidays" and keyed by a yyyy-MM-dd string. onCreate
 * binds the views, attaches a value listener through fetchHolidays and renders the picked date. On
 * each change the listener rebuilds both the key set used for lookups and the list shown in the
 * adapter, then calls updateUI. toggleHolidayStatus only writes or removes one key and relies on
 * that listener to refresh the screen, and onDestroy detaches the listener.
 */
package com.example.eschoolrpg;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CalendarActivity extends BaseActivity {

    private Button selectDateButton, markHolidayButton;
    private TextView selectedDateText;
    private TextInputEditText holidayNameEditText;
    private RecyclerView holidayRecyclerView;
    private HolidayAdapter holidayAdapter;

    /**
     * The date the user picked; it starts at the current date and time, and the picker changes
     * only its year, month and day.
     */
    private final Calendar selectedCalendar = Calendar.getInstance();

    /**
     * Keys of every stored holiday, refilled from each snapshot; toggleHolidayStatus and updateUI
     * test membership with the formatted selected date, so that format must match the stored keys
     * exactly.
     */
    private final Set<String> holidayDateStrings = new HashSet<>();
    /**
     * Zero-pads month and day to two digits; the same instance formats both the database key and
     * the shown text, so what the user sees is the key that gets looked up.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private DatabaseReference holidaysRef;
    /**
     * Kept in a field so onDestroy removes the exact listener instance that fetchHolidays
     * attached.
     */
    private ValueEventListener holidaysListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Calendar");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        selectDateButton = findViewById(R.id.selectDateButton);
        selectedDateText = findViewById(R.id.selectedDateText);
        markHolidayButton = findViewById(R.id.markHolidayButton);
        holidayNameEditText = findViewById(R.id.holidayNameEditText);
        holidayRecyclerView = findViewById(R.id.holidayRecyclerView);

        holidayRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        holidayAdapter = new HolidayAdapter();
        holidayRecyclerView.setAdapter(holidayAdapter);

        // Requires a signed-in user: with none, getCurrentUser() returns null and this line
        // throws.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Paths take the form uid/holidays/yyyy-MM-dd, so each user reads and writes only under
        // their own uid node.
        holidaysRef = FirebaseDatabase.getInstance().getReference().child(uid).child("holidays");

        selectDateButton.setOnClickListener(v -> showDatePickerDialog());
        markHolidayButton.setOnClickListener(v -> toggleHolidayStatus());

        // updateUI first runs with an empty key set, so the button reads "Mark as Holiday" until
        // the first snapshot arrives and calls updateUI again.
        fetchHolidays();
        updateUI();
    }

    private void showDatePickerDialog() {
        // The picker reports a zero-based month, the same convention as Calendar.MONTH, so the
        // value is stored unchanged.
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, dayOfMonth) -> {
            selectedCalendar.set(Calendar.YEAR, year);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateUI();
        };

        // Opens on the current selection, so each pick starts from the last chosen date.
        new DatePickerDialog(this, dateSetListener,
                selectedCalendar.get(Calendar.YEAR),
                selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void fetchHolidays() {
        holidaysListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared before refilling because the snapshot holds the whole holidays node, so
                // keys deleted elsewhere drop out.
                holidayDateStrings.clear();
                List<Holiday> holidayList = new ArrayList<>();
                for (DataSnapshot holidaySnapshot : snapshot.getChildren()) {
                    String dateStr = holidaySnapshot.getKey();
                    if (dateStr != null) {
                        holidayDateStrings.add(dateStr);
                        Holiday holiday = new Holiday();
                        holiday.date = dateStr;
                        // Reads three stored shapes: a plain string (what toggleHolidayStatus
                        // writes), a boolean flag shown as "Holiday", or an object with a
                        // "description" child; any other shape leaves description unset.
                        Object value = holidaySnapshot.getValue();
                        if (value instanceof String) {
                            holiday.description = (String) value;
                        } else if (value instanceof Boolean) {
                            holiday.description = "Holiday";
                        } else if (holidaySnapshot.hasChild("description")) {
                             holiday.description = holidaySnapshot.child("description").getValue(String.class);
                        }
                        holidayList.add(holiday);
                    }
                }
                // The adapter receives a new list on each snapshot, in the snapshot's child order.
                holidayAdapter.setHolidayList(holidayList);
                updateUI();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On cancellation the key set and the list keep their previous contents.
                Toast.makeText(CalendarActivity.this, "Failed to fetch holidays", Toast.LENGTH_SHORT).show();
            }
        };
        holidaysRef.addValueEventListener(holidaysListener);
    }

    @Override
    protected void onDestroy() {
        // Both are set in onCreate; the check covers teardown before they were assigned.
        if (holidaysRef != null && holidaysListener != null) {
            holidaysRef.removeEventListener(holidaysListener);
        }
        super.onDestroy();
    }

    private void toggleHolidayStatus() {
        String dateKey = dateFormat.format(selectedCalendar.getTime());
        String description = holidayNameEditText.getText().toString().trim();

        // Decides from the cached key set, not a fresh read, so the choice reflects the last
        // snapshot received. Neither branch edits the set directly; the listener's next
        // onDataChange does that. A failed removal shows no message.
        if (holidayDateStrings.contains(dateKey)) {
            holidaysRef.child(dateKey).removeValue().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Toast.makeText(CalendarActivity.this, "Holiday removed", Toast.LENGTH_SHORT).show();
                    holidayNameEditText.setText("");
                }
            });
        } else {
            // A blank or whitespace-only name falls back to "Holiday", so the stored value is
            // never empty.
            if (description.isEmpty()) {
                description = "Holiday";
            }
            Holiday holiday = new Holiday();
            holiday.date = dateKey;
            holiday.description = description;

            // Stores a plain string, the first shape the listener recognises, and replaces
            // whatever was at that key.
            holidaysRef.child(dateKey).setValue(description).addOnCompleteListener(task -> {
                 if (task.isSuccessful()) {
                    Toast.makeText(CalendarActivity.this, "Holiday marked", Toast.LENGTH_SHORT).show();
                    holidayNameEditText.setText("");
                } else {
                    Toast.makeText(CalendarActivity.this, "Failed to mark holiday", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Called after each date pick and each snapshot, so the text and the button always follow the
     * latest selection and key set.
     */
    private void updateUI() {
        String selectedDateString = dateFormat.format(selectedCalendar.getTime());
        selectedDateText.setText(selectedDateString);

        if (selectedCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
        }

        // For example, if the set holds the selected key, the date turns red and the button offers
        // "Unmark as Holiday"; otherwise it is black and offers "Mark as Holiday".
        boolean isMarkedInFirebase = holidayDateStrings.contains(selectedDateString);

        if (isMarkedInFirebase) {
            selectedDateText.setTextColor(Color.RED);
            markHolidayButton.setText("Unmark as Holiday");
        } else {
            selectedDateText.setTextColor(Color.BLACK);
            markHolidayButton.setText("Mark as Holiday");
        }
    }
}
