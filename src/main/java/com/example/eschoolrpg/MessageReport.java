/*
 * Room entity for one row of message_reports, recording a single bulk send: its owner uid, time,
 * success and failure counts, the numbers that failed or were skipped, and the content and method
 * used. Room builds rows through the no-argument constructor because the full one is marked
 * @Ignore. Both constructors assign a fresh random UUID as id, which the repository's insert
 * replaces with a Firebase push key.
 */
package com.example.eschoolrpg;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.UUID;

@Entity(tableName = "message_reports")
public class MessageReport {

    /**
     * Primary key, so inserting a report whose id already exists replaces that row under the DAO's
     * REPLACE strategy.
     */
    @PrimaryKey
    @NonNull
    public String id;

    public String uid; // Links the report to a user
    /**
     * Milliseconds since the epoch, as read by new Date(timestamp) for display and compared
     * against a Calendar cutoff during cleanup.
     */
    public long timestamp;
    public String type;
    public String className;
    public String section;
    public int successCount;
    public int failCount;
    public String failedNumbers;
    public String nonWhatsappNumbers;
    public String whatsappFailedRetryNumbers;
    public String messageContent;
    public String sendingMethod;

    public MessageReport() {
        this.id = UUID.randomUUID().toString();
    }

    @Ignore
    public MessageReport(String uid, long timestamp, String type, String className, String section,
                         int successCount, int failCount, String failedNumbers,
                         String nonWhatsappNumbers, String whatsappFailedRetryNumbers,
                         String messageContent, String sendingMethod) {
        this.id = UUID.randomUUID().toString();
        this.uid = uid;
        this.timestamp = timestamp;
        this.type = type;
        this.className = className;
        this.section = section;
        this.successCount = successCount;
        this.failCount = failCount;
        this.failedNumbers = failedNumbers;
        this.nonWhatsappNumbers = nonWhatsappNumbers;
        this.whatsappFailedRetryNumbers = whatsappFailedRetryNumbers;
        this.messageContent = messageContent;
        this.sendingMethod = sendingMethod;
    }
}
