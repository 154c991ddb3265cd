/*
 * Shows this device's last known location on a timer. startTracking runs once the start button
 * finds location permission granted, or after the request grants it. It sets the tracking flag and
 * posts syncLocation on the main looper. syncLocation asks the fused provider for the last
 * location and reposts itself every SYNC_INTERVAL_MS. stopTracking clears the flag and removes the
 * pending post. onDestroy removes the post as well, so the loop cannot outlive the screen.
 */
package com.example.eschoolrpg;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.example.eschoolrpg.databinding.ActivityBusTrackerBinding;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * While tracking, reads this device's location every few seconds and shows it with the time it
 * was read. Nothing in the app reads a bus location, so it is only shown.
 */
public class BusTrackerActivity extends BaseActivity {
    /**
     * 5000 ms, so the location is requested every 5 seconds while tracking.
     */
    private static final long SYNC_INTERVAL_MS = 5000;
    private ActivityBusTrackerBinding binding;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Main-looper handler, so syncLocation and the text updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Prevents a second loop from starting, and lets location results that arrive after stop be
     * ignored.
     */
    private boolean tracking;

    private final Runnable syncLocation = new Runnable() {
        @Override
        public void run() {
            // The listener is tied to this activity, so it is dropped when the activity stops.
            fusedLocationClient.getLastLocation().addOnSuccessListener(BusTrackerActivity.this, location -> {
                // Removing the posted Runnable cannot cancel a request already sent, so a result
                // arriving after stopTracking is ignored here.
                if (!tracking) return;
                // getLastLocation can deliver null, for example when no location is cached. The
                // last-synced time is then left unchanged.
                if (location == null) {
                    binding.currentLocationText.setText("Location: not available");
                    return;
                }
                binding.currentLocationText.setText(String.format(Locale.US, "Location: %.6f, %.6f",
                        location.getLatitude(), location.getLongitude()));
                binding.lastSyncedText.setText("Last synced: "
                        + new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(new Date()));
            });
            // Rescheduled at once rather than after the result, so requests go out every 5 s
            // whether or not the previous one has answered.
            handler.postDelayed(this, SYNC_INTERVAL_MS);
        }
    };

    private final ActivityResultLauncher<String[]> locationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                // Either grant starts tracking. Coarse permission alone still gives a location,
                // only a less precise one.
                if (Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION))
                        || Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    startTracking();
                } else {
                    Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBusTrackerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        binding.startTrackingButton.setOnClickListener(v -> {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationPermissionLauncher.launch(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                });
            } else {
                startTracking();
            }
        });
        binding.stopTrackingButton.setOnClickListener(v -> stopTracking());
    }

    private void startTracking() {
        // Ignores a repeated start tap, which would otherwise post a second Runnable and double
        // the request rate.
        if (tracking) return;
        tracking = true;
        String busName = binding.busNameInput.getText().toString().trim();
        // Shows the typed bus name, or a generic line when the name is blank after trimming.
        binding.trackerStatusText.setText(busName.isEmpty() ? "Tracking started" : "Tracking " + busName);
        handler.post(syncLocation);
    }

    private void stopTracking() {
        tracking = false;
        handler.removeCallbacks(syncLocation);
        binding.trackerStatusText.setText("Tracking stopped");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(syncLocation);
    }
}
