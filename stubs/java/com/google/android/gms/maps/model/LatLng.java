package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (not served by the registry): a point in degrees, latitude clamped to
 * [-90, 90] and longitude wrapped to [-180, 180) as the library does.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        double lng = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        this.longitude = lng;
    }
}
