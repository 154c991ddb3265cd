/*
 * Room data access for message_reports: insert-or-replace by id, delete by id, a per-user query
 * returning LiveData newest first, and bulk deletes either by timestamp cutoff or of every row.
 */
package com.example.eschoolrpg;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MessageReportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MessageReport messageReport);

    @Delete
    void delete(MessageReport messageReport);

    @Query("SELECT * FROM message_reports WHERE uid = :uid ORDER BY timestamp DESC")
    LiveData<List<MessageReport>> getAllReports(String uid);

    /**
     * Removes rows at or before the cutoff, for every uid.
     */
    @Query("DELETE FROM message_reports WHERE timestamp <= :thirtyDaysAgo")
    void deleteOldReports(long thirtyDaysAgo);

    // Deletes all reports
    @Query("DELETE FROM message_reports")
    void deleteAll();
}
