/*
 * Declares the Room database, at schema version 1, that holds the AllSchoolSummaryCache table. It
 * hands out one shared instance, and callers get AllSchoolSummaryDao from that instance.
 */
package com.example.eschoolrpg;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {AllSchoolSummaryCache.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase INSTANCE;

    public abstract AllSchoolSummaryDao allSchoolSummaryDao();

    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // The second null check stops two threads that both passed the first one from each
                // building a database.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
