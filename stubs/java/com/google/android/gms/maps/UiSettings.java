package com.google.android.gms.maps;

/** Stand-in for Google Maps (not served by the registry): the map's control switches. */
public final class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean zoomControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
