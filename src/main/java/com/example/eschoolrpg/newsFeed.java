/*
 * Shows a school's notices in a list. It reads the school id from the session and listens to that
 * school's Notice and school_profile nodes in the Firebase Realtime Database. The profile listener
 * goes first: it passes the school name and picture id to NoticeAdapter, caches them in
 * SharedPreferences, then starts the notice listener, which is attached at most once. Both
 * listeners stay active until onDestroy removes them. Only users whose role is "admin" get the
 * button that opens uploadPost.
 */
package com.example.eschoolrpg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class newsFeed extends BaseActivity {
    private RecyclerView recyclerViewNewsFeed;
    private ProgressBar progressBar;
    /**
     * Both references stay null if onCreate returns early; the listener checks in onDestroy keep
     * them from being used in that case.
     */
    private DatabaseReference reference, profileRef;
    private ArrayList<NoticeData> list;
    private NoticeAdapter adapter;
    /**
     * Kept so onDestroy can remove exactly these listeners; a non-null noticeListener also marks
     * that notices have already been requested.
     */
    private ValueEventListener profileListener, noticeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("News Feed");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerViewNewsFeed = findViewById(R.id.recyclerViewNewsFeed);
        progressBar = findViewById(R.id.progressBarNewsFeed);

        UserSessionManager sessionManager = new UserSessionManager(this);
        String schoolId = sessionManager.getSchoolId();

        // The login check comes before any database reference is made, so the activity finishes
        // without attaching listeners.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Toast.makeText(this, "User not logged in", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Without a school id there is no database path to read; the activity stays open but shows
        // no notices.
        if (schoolId == null || schoolId.isEmpty()) {
            Toast.makeText(this, "Cannot fetch news feed. School ID not found.", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            return;
        }

        // Both paths sit under the school id; for example, id "s1" gives s1/Notice and
        // s1/school_profile.
        reference = FirebaseDatabase.getInstance().getReference().child(schoolId).child("Notice");
        profileRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("school_profile");

        recyclerViewNewsFeed.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewNewsFeed.setHasFixedSize(true);

        list = new ArrayList<>();
        // The adapter shares the list that the notice listener refills, so clearing it, refilling
        // it and calling notifyDataSetChanged is how updates reach the screen.
        adapter = new NoticeAdapter(this, list);
        recyclerViewNewsFeed.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        fetchSchoolNameAndThenNotices();

        FloatingActionButton floatingActionButton = findViewById(R.id.floatingActionButton5);
        String userRole = sessionManager.getUserRole();
        if (userRole != null && userRole.equals("admin")) {
            floatingActionButton.setOnClickListener(v -> {
                startActivity(new Intent(this, uploadPost.class));
            });
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }
    }

    private void fetchSchoolNameAndThenNotices() {
        // Cached values are applied before the database answers, so the header shows at once when
        // a cache exists.
        SharedPreferences sharedPreferences = getSharedPreferences("userProfile", MODE_PRIVATE);
        String schoolName = sharedPreferences.getString("schoolName", null);
        String schoolProfilePicUrl = sharedPreferences.getString("schoolProfilePicUrl", null);

        if (schoolName != null) {
            adapter.setSchoolName(schoolName);
        }
        if (schoolProfilePicUrl != null) {
            adapter.setSchoolProfilePicUrl(schoolProfilePicUrl);
        }

        // Use addValueEventListener for real-time updates from Firebase.
        profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String schoolNameFromDb = snapshot.child("schoolName").getValue(String.class);
                    // The profilePicDriveId value is cached under the key schoolProfilePicUrl and
                    // passed to setSchoolProfilePicUrl.
                    String schoolProfilePicUrlFromDb = snapshot.child("profilePicDriveId").getValue(String.class);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    boolean toUpdate = false;

                    // Values are compared with what is cached now, and only
                    // changed ones are written back.
                    if (schoolNameFromDb != null && !schoolNameFromDb.equals(sharedPreferences.getString("schoolName", null))) {
                        adapter.setSchoolName(schoolNameFromDb);
                        editor.putString("schoolName", schoolNameFromDb);
                        toUpdate = true;
                    }

                    if (schoolProfilePicUrlFromDb != null && !schoolProfilePicUrlFromDb.equals(sharedPreferences.getString("schoolProfilePicUrl", null))) {
                        adapter.setSchoolProfilePicUrl(schoolProfilePicUrlFromDb);
                        editor.putString("schoolProfilePicUrl", schoolProfilePicUrlFromDb);
                        toUpdate = true;
                    }

                    // apply writes in the background and runs only when at least one value
                    // changed.
                    if (toUpdate) {
                        editor.apply();
                    }
                }
                // Fetch notices after processing the profile data
                getNotice();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Fetch notices even if profile fails to load
                getNotice();
            }
        };
        profileRef.addValueEventListener(profileListener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileListener != null) {
            profileRef.removeEventListener(profileListener);
        }
        if (noticeListener != null) {
            reference.removeEventListener(noticeListener);
        }
    }

    private void getNotice() {
        // The profile listener calls this on every profile change and on error; this check keeps a
        // single notice listener attached, so notices are not loaded twice.
        if (noticeListener != null) {
            return;
        }
        noticeListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The whole list is rebuilt from each snapshot, so a change to any one notice
                // reloads all of them.
                list.clear();
                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    NoticeData data = snapshot1.getValue(NoticeData.class);
                    list.add(data);
                }
                // The list is reversed from the order the snapshot gave the children (key order by
                // default), so the last key is shown first.
                Collections.reverse(list);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a read error the spinner is still hidden, so the screen does not keep loading
                // forever.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(newsFeed.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        reference.addValueEventListener(noticeListener);
    }

}
