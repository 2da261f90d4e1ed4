package com.google.android.gms.maps.model;

/** Stand-in for Google Maps (not served by the registry): the corners of a visible area. */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
