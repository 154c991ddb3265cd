/*
 * Room row for one attendance entry: a status string for a named student on a date, scoped by uid.
 */
package com.example.eschoolrpg;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "attendance_table")
public class AttendanceRecord {
    /**
     * An id left at 0 lets SQLite assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "uid")
    public String uid;

    @ColumnInfo(name = "date")
    public String date;

    @ColumnInfo(name = "student_name")
    public String studentName;

    @ColumnInfo(name = "status")
    public String status;
}
