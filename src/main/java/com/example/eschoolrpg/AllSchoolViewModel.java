/*
 * Serves the cached all-school summary for a date and attendance type from AllSchoolRepository,
 * and chooses how to refresh that cache first. When the session has a school id and the date is
 * today, a Firebase listener on that day's node refreshes the cache on every remote change. For
 * other dates, the cache is refreshed only if it is missing. At most one listener is held at a
 * time: each call replaces the last one, and onCleared removes it.
 */
package com.example.eschoolrpg;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AllSchoolViewModel extends AndroidViewModel {

    private final AllSchoolRepository repository;
    /**
     * Read once at construction; when it is null, getSummary returns cached rows with no refresh
     * and no listener.
     */
    private final String schoolId;
    private DatabaseReference currentAttendanceRef;
    private ValueEventListener attendanceListener;

    public AllSchoolViewModel(@NonNull Application application) {
        super(application);
        repository = new AllSchoolRepository(application);
        UserSessionManager sessionManager = new UserSessionManager(application);
        schoolId = sessionManager.getSchoolId();
    }

    public LiveData<List<AllSchoolSummaryCache>> getSummary(String date, String attendanceType) {
        if (schoolId == null) {
            return repository.getSummaryForDate(date, attendanceType);
        }

        // Detach the previous listener so that switching date or type does not leave an old node
        // still firing refreshes.
        if (currentAttendanceRef != null && attendanceListener != null) {
            currentAttendanceRef.removeEventListener(attendanceListener);
            currentAttendanceRef = null;
            attendanceListener = null;
        }

        if (isToday(date)) {
            // The date must be dd-MM-yyyy: for "07-03-2025", substring(6) gives "2025" and
            // substring(3, 5) gives "03", and the listener below ends up on
            // schoolId/type/2025/03/07-03-2025.
            currentAttendanceRef = FirebaseDatabase.getInstance()
                    .getReference()
                    .child(schoolId)
                    .child(attendanceType)
                    .child(date.substring(6))
                    .child(date.substring(3, 5));

            // Firebase also calls onDataChange once with the current data when the listener is
            // attached, so today's cache refreshes immediately as well as on later changes.
            attendanceListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // When the specific date node changes (e.g., new student marked present), refresh summary
                    repository.refreshCacheForDate(date, attendanceType);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            };

            // Attach listener to the specific date node
            currentAttendanceRef = currentAttendanceRef.child(date);
            currentAttendanceRef.addValueEventListener(attendanceListener);

        } else {
            // Any date other than today, or one that fails to parse, is treated as settled and
            // fetched only when the cache lacks it.
            repository.refreshCacheForDateIfMissing(date, attendanceType);
        }

        // Every branch returns the same Room-backed LiveData; refreshes write into the cache, and
        // the query then emits again.
        return repository.getSummaryForDate(date, attendanceType);
    }

    /**
     * Formats now and re-parses both strings with the same pattern, so only the calendar day is
     * compared; a ParseException counts as not today.
     */
    private boolean isToday(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String today = sdf.format(new Date());
            Date selectedDate = sdf.parse(date);
            Date todayDate = sdf.parse(today);
            return selectedDate != null && todayDate != null && selectedDate.equals(todayDate);
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops the last listener when the ViewModel is destroyed, so no refresh runs after the
        // screen is gone.
        if (currentAttendanceRef != null && attendanceListener != null) {
            currentAttendanceRef.removeEventListener(attendanceListener);
        }
    }
}
