/*
 * Room database over the attendance and message-report tables at schema version 1. It is opened
 * once per process through getDatabase and hands out a DAO for each table.
 */
package com.example.eschoolrpg;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {AttendanceRecord.class, MessageReport.class}, version = 1)
public abstract class StudentDatabase extends RoomDatabase {
    private static volatile StudentDatabase INSTANCE;

    public abstract AttendanceDao attendanceDao();

    public abstract MessageReportDao messageReportDao();

    public static StudentDatabase getDatabase(Context context) {
        // Double-checked locking: the volatile INSTANCE makes the finished object visible to other
        // threads, and the application context keeps the singleton from holding an Activity.
        if (INSTANCE == null) {
            synchronized (StudentDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), StudentDatabase.class, "student_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
