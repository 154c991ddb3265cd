package com.example.eschoolrpg;

/**
 * A notice under <schoolId>/Notice/<key>; image holds comma-separated Drive file ids and key the
 * notice's own push key.
 */
public class NoticeData {
    public String title, date, time, image, key;

    public NoticeData() {
    }

    public String getTitle() { return title; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getImage() { return image; }
    public String getKey() { return key; }
}
