// Stands in for Play services' fused location client: LocationManager's last known location.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Gives the first last-known fix from GPS, then network, then passive, or null; nothing is fused
 * as in Play services.
 */
public final class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    @NonNull
    public Task<Location> getLastLocation() {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location location = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            if (location == null) location = manager.getLastKnownLocation(provider);
        }
        return Tasks.forResult(location);
    }
}
