/*
 * Room queries over the summary cache: a LiveData read and a count, both filtered by date, school
 * and type, a bulk insert that replaces rows with the same key, and a delete by date and type.
 */
package com.example.eschoolrpg;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AllSchoolSummaryDao {
    @Query("SELECT * FROM allschoolsummarycache WHERE date = :date AND uid = :schoolId AND attendanceType = :attendanceType")
    LiveData<List<AllSchoolSummaryCache>> getSummaryByDateAndType(String date, String schoolId, String attendanceType);

    /**
     * A row whose five-part primary key already exists is overwritten rather than causing a
     * conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AllSchoolSummaryCache> summaryList);

    /**
     * Has no uid condition, so it removes matching rows for every school id in the table.
     */
    @Query("DELETE FROM allschoolsummarycache WHERE date = :date AND attendanceType = :attendanceType")
    void deleteByDateAndType(String date, String attendanceType);

    /**
     * Runs synchronously; AllSchoolRepository calls it only on its executor thread.
     */
    @Query("SELECT COUNT(*) FROM allschoolsummarycache WHERE date = :date AND uid = :schoolId AND attendanceType = :attendanceType")
    int getCountByDateAndType(String date, String schoolId, String attendanceType);
}
