/*
 * Holds one main-exam subject as four strings. The marks are kept as unparsed text, and every
 * field stays null until it is set. The class is Serializable, so it can be written with Java
 * serialization.
 */
package com.example.eschoolrpg;

import java.io.Serializable;

/** One subject of a main exam: its name, date, time and maximum marks. */
public class MainResultSubject implements Serializable {
    /**
     * MainResultAdapter fills these through the setters as the user types.
     */
    private String subjectName, date, time, marks;

    public MainResultSubject() {
    }

    public String getSubjectName() { return subjectName; }
    public void setSubjectName(String subjectName) { this.subjectName = subjectName; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getMarks() { return marks; }
    public void setMarks(String marks) { this.marks = marks; }
}
