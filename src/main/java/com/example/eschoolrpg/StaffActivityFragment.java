/*
 * Lists a school's staff activity logs, newest first. onCreateView builds the adapter over
 * activityLogs and, when a school id exists, attaches a live Firebase query on the school's
 * staff_activity node. Each snapshot rebuilds the shared list in place, deletes entries past their
 * expiry from the database, and toggles the progress bar and the empty message. onDestroyView
 * detaches the query listener.
 */
package com.example.eschoolrpg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StaffActivityFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noDataTextView;
    private StaffActivityAdapter adapter;
    private List<StaffActivityLog> activityLogs;
    private UserSessionManager sessionManager;
    private DatabaseReference activityRef;
    private Query activityQuery;
    private ValueEventListener activityListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staff_activity, container, false);
        recyclerView = view.findViewById(R.id.recycler_view_activity);
        progressBar = view.findViewById(R.id.progress_bar);
        noDataTextView = view.findViewById(R.id.tv_no_data);
        sessionManager = new UserSessionManager(requireContext());
        
        String schoolId = sessionManager.getSchoolId();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        activityLogs = new ArrayList<>();
        adapter = new StaffActivityAdapter(activityLogs);
        recyclerView.setAdapter(adapter);

        // Without a school id no query runs: the list stays empty and neither the progress bar nor
        // the empty message is changed.
        if (schoolId != null) {
            activityRef = FirebaseDatabase.getInstance().getReference()
                    .child(schoolId).child("staff_activity");
            loadActivities();
        }

        return view;
    }

    private void loadActivities() {
        progressBar.setVisibility(View.VISIBLE);
        // Captured once, so every later snapshot compares expiries against the time the query was
        // attached, not the time of the update.
        long currentTime = System.currentTimeMillis();

        // Latest 100 logs by timestamp; expired ones are filtered out below
        activityQuery = activityRef.orderByChild("timestamp").limitToLast(100);
        
        activityListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is cleared and refilled in place because the adapter holds this same
                // list object.
                activityLogs.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    StaffActivityLog log = ds.getValue(StaffActivityLog.class);
                    // An entry whose expiry equals currentTime counts as expired. Removing it
                    // changes the queried node, so Firebase reports a fresh snapshot and this
                    // method runs again.
                    if (log != null && log.getExpiryTimestamp() > currentTime) {
                        activityLogs.add(log);
                    } else if (log != null && log.getExpiryTimestamp() <= currentTime) {
                        // Delete expired logs
                        ds.getRef().removeValue();
                    }
                }
                // Reverse to show newest first
                Collections.reverse(activityLogs);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                
                if (activityLogs.isEmpty()) {
                    noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    noDataTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a cancelled read the list keeps its last contents and only the progress bar
                // is hidden.
                progressBar.setVisibility(View.GONE);
            }
        };
        activityQuery.addValueEventListener(activityListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activityQuery != null && activityListener != null) {
            activityQuery.removeEventListener(activityListener);
            // Cleared so that a later onDestroyView call skips the removal.
            activityListener = null;
        }
    }
}
