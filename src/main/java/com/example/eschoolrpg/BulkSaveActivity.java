/*
 * Shows the bulk save layout; the screen has no logic of its own beyond setting that view.
 */
package com.example.eschoolrpg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BulkSaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_save);
    }
}
