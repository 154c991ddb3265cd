// Stands in for Play services' LocationServices: hands out fused location clients.
package com.google.android.gms.location;

import android.content.Context;

import androidx.annotation.NonNull;

public final class LocationServices {
    private LocationServices() {
    }

    @NonNull
    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Context context) {
        return new FusedLocationProviderClient(context);
    }
}
