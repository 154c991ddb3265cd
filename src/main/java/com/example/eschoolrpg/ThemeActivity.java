/*
 * Builds a ListView of named colours in code and marks the one stored under colorPrimary in the
 * ThemeColors preferences. Tapping a row stores its hex string under that key and recreates the
 * activity, so onCreate runs again with the new colour checked.
 */
package com.example.eschoolrpg;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.example.eschoolrpg.databinding.ColorItemBinding;

/**
 * Lists the colours BaseActivity has a theme for; picking one saves it and recreates the screen
 * in that theme.
 */
public class ThemeActivity extends BaseActivity {
    /**
     * Each entry is a display name and a string that Color.parseColor accepts; six-digit forms are
     * opaque, and eight-digit ones carry an alpha byte first.
     */
    private static final String[][] COLORS = {
            {"Amethyst", "#9966CC"}, {"Indigo", "#4B0082"}, {"Medium Purple", "#985EFF"},
            {"Light Purple", "#FFBB86FC"}, {"Teal", "#FF03DAC5"}, {"Red", "#FF0000"},
            {"Green", "#00FF00"}, {"Blue", "#0000FF"}, {"Magenta", "#FF00FF"}, {"Cyan", "#00FFFF"},
            {"Dark Purple", "#800080"}, {"Orange", "#FFA500"}, {"Brown", "#A52A2A"},
            {"Gray", "#808080"}, {"New Purple", "#0880EA"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("ThemeColors", MODE_PRIVATE);
        // The default equals the Dark Purple entry, so that row is ticked before any choice is
        // saved; the comparison below ignores case.
        String savedColor = sp.getString("colorPrimary", "#800080");

        ListView listView = new ListView(this);
        // ArrayAdapter never inflates layout resource 0 because getView is overridden; recycled
        // rows are rebound with ColorItemBinding.bind.
        listView.setAdapter(new ArrayAdapter<String[]>(this, 0, COLORS) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                ColorItemBinding row = convertView == null
                        ? ColorItemBinding.inflate(getLayoutInflater(), parent, false)
                        : ColorItemBinding.bind(convertView);
                row.colorView.setBackgroundColor(Color.parseColor(COLORS[position][1]));
                row.colorName.setText(COLORS[position][0]);
                row.checkmark.setVisibility(COLORS[position][1].equalsIgnoreCase(savedColor) ? View.VISIBLE : View.GONE);
                return row.getRoot();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            sp.edit().putString("colorPrimary", COLORS[position][1]).apply();
            recreate();
        });
        setContentView(listView);
    }
}
