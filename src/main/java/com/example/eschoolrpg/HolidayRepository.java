package com.example.eschoolrpg;

import android.app.Application;

/**
 * Source of the school's holidays for the attendance report; it keeps the application it reads
 * them with.
 */
public class HolidayRepository {
    private final Application application;

    public HolidayRepository(Application application) {
        this.application = application;
    }
}
