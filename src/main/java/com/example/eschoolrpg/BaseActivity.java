/*
 * Gives every activity that extends this class a theme chosen from a hex colour string saved in
 * the "ThemeColors" preferences, and opens SettingsActivity from the settings menu item. The theme
 * is applied in onCreate before the superclass call, so the window and views are built with it.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base Activity that applies the saved theme color before the activity is created.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate; a theme set after the views are created would not
        // restyle them.
        applyCustomTheme();
        super.onCreate(savedInstanceState);
    }

    private void applyCustomTheme() {
        SharedPreferences sp = getSharedPreferences("ThemeColors", Context.MODE_PRIVATE);
        // The default "#800080" maps to AppTheme_Purple_Dark, not to the fallback AppTheme_Purple.
        String savedColor = sp.getString("colorPrimary", "#800080");
        int theme = getStyleForColor(savedColor);
        setTheme(theme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items exist unless a subclass adds
        // them.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item ID falls through to the superclass.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches whole strings, ignoring case: "#9966cc" gives Amethyst, but "#FF9966CC" matches
     * nothing and falls back to AppTheme_Purple, so a saved colour must use exactly the listed
     * form, with or without the alpha prefix as shown.
     */
    private int getStyleForColor(String color) {
        if ("#9966CC".equalsIgnoreCase(color)) return R.style.AppTheme_Amethyst;
        if ("#4B0082".equalsIgnoreCase(color)) return R.style.AppTheme_Indigo;
        if ("#985EFF".equalsIgnoreCase(color)) return R.style.AppTheme_MediumPurple;
        if ("#FFBB86FC".equalsIgnoreCase(color)) return R.style.AppTheme_LightPurple;
        if ("#FF03DAC5".equalsIgnoreCase(color)) return R.style.AppTheme_Teal;
        if ("#FF0000".equalsIgnoreCase(color)) return R.style.AppTheme_Red;
        if ("#00FF00".equalsIgnoreCase(color)) return R.style.AppTheme_Green;
        if ("#0000FF".equalsIgnoreCase(color)) return R.style.AppTheme_Blue;
        if ("#FF00FF".equalsIgnoreCase(color)) return R.style.AppTheme_Magenta;
        if ("#00FFFF".equalsIgnoreCase(color)) return R.style.AppTheme_Cyan;
        if ("#800080".equalsIgnoreCase(color)) return R.style.AppTheme_Purple_Dark;
        if ("#FFA500".equalsIgnoreCase(color)) return R.style.AppTheme_Orange;
        if ("#A52A2A".equalsIgnoreCase(color)) return R.style.AppTheme_Brown;
        if ("#808080".equalsIgnoreCase(color)) return R.style.AppTheme_Gray;
        if ("#0880EA".equalsIgnoreCase(color)) return R.style.AppTheme_NewPurple;

        return R.style.AppTheme_Purple;
    }
}
