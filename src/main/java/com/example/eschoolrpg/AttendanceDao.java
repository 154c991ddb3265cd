/*
 * Room data access for attendance_table: it upserts one record or a list, observes the records for
 * a date and uid, and deletes either everything or one date.
 */
package com.example.eschoolrpg;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AttendanceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AttendanceRecord attendanceRecord);

    @Query("SELECT * FROM attendance_table WHERE date = :date AND uid = :uid")
    LiveData<List<AttendanceRecord>> getAttendanceByDate(String date, String uid);

    @Query("DELETE FROM attendance_table")
    void deleteAll();

    /**
     * Unlike the query above, this ignores uid and removes every uid's records for the date.
     */
    @Query("DELETE FROM attendance_table WHERE date = :date")
    void deleteByDate(String date);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AttendanceRecord> attendanceRecords);
}
