package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google Maps (not served by the registry): a marker on a map. */
public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Takes the marker off its map. */
    public void remove() {
        owner.remove(this);
    }
}
