/*
 * Room entity for one cached summary row. The composite key of school id, date, attendance type,
 * class and section means that re-inserting the same section replaces its previous row.
 */
package com.example.eschoolrpg;

import androidx.annotation.NonNull;
import androidx.room.Entity;

// One row per school, date, attendance type, class and section
@Entity(
    tableName = "allschoolsummarycache",
    primaryKeys = {"uid", "date", "attendanceType", "className", "sectionName"}
)
public class AllSchoolSummaryCache {
    // Holds the school id that AllSchoolRepository passes in.
    @NonNull public String uid;
    @NonNull public String date;
    @NonNull public String attendanceType;
    @NonNull public String className;
    @NonNull public String sectionName;
    // Roster size of the section; AllSchoolFragment counts only sections where this is above zero
    // toward its totals.
    public int totalStudents;
    // Stored as text holding either a decimal count or "-" for unknown; AllSchoolFragment parses
    // them unless they are "-".
    public String presentCount, absentCount;

    public AllSchoolSummaryCache(@NonNull String uid, @NonNull String date, @NonNull String attendanceType, @NonNull String className, @NonNull String sectionName, int totalStudents, String presentCount, String absentCount) {
        this.uid = uid;
        this.date = date;
        this.attendanceType = attendanceType;
        this.className = className;
        this.sectionName = sectionName;
        this.totalStudents = totalStudents;
        this.presentCount = presentCount;
        this.absentCount = absentCount;
    }
}
