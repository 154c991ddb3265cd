package com.example.eschoolrpg;

/** One marked holiday: its yyyy-MM-dd date key and description. */
public class Holiday {
    public String date;
    public String description;

    public Holiday() {
    }
}
