/*
 * Robolectric tests checking that BaseActivity picks its theme from the colorPrimary string saved
 * in the ThemeColors preferences, by resolving R.attr.colorPrimary on the built activity's theme.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityThemeTest {

    /**
     * A null argument leaves the preferences empty so the default theme is tested; commit() writes
     * the value before the activity is built and reads it.
     */
    private int primaryColourWith(String saved) {
        if (saved != null) {
            Host.app().getSharedPreferences("ThemeColors", Context.MODE_PRIVATE)
                    .edit().putString("colorPrimary", saved).commit();
        }
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void savedColourSelectsItsTheme() {
        assertEquals(Color.parseColor("#FF0000"), primaryColourWith("#ff0000"));
    }

    @Test
    public void nothingSavedGivesDarkPurple() {
        // With nothing saved the theme's primary is #800080.
        assertEquals(Color.parseColor("#800080"), primaryColourWith(null));
    }

    @Test
    public void unknownColourFallsBackToPurple() {
        // A saved colour with no matching theme resolves to #6A1B9A.
        assertEquals(Color.parseColor("#6A1B9A"), primaryColourWith("#BB86FC"));
    }
}
