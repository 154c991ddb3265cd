package com.example.eschoolrpg;

import java.util.Map;

/**
 * One entry of <schoolId>/staff_activity: what a staff member did, when, and when it expires.
 * The times are primitive, so an entry without expiryTimestamp reads as already expired.
 */
public class StaffActivityLog {
    public String heading, staffEmail, staffUid;
    public Map<String, Object> data;
    public long timestamp, expiryTimestamp;

    public StaffActivityLog() {
    }

    public String getHeading() { return heading; }
    public String getStaffEmail() { return staffEmail; }
    public Map<String, Object> getData() { return data; }
    public long getTimestamp() { return timestamp; }
    public long getExpiryTimestamp() { return expiryTimestamp; }
}
