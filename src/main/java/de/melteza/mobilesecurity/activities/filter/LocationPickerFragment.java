/*
 * Lets the user choose a point and a radius on a map, turn coordinates into an address, or search
 * an address to get coordinates, then hands the choice back to the calling activity. The chosen
 * point lives in the static latitude and longitude fields, which the map clicks, the forward
 * geocoder thread and the result intent all read or write. Geocoding calls to the web service run
 * on plain background threads and report back through LocationAddressHandler on the thread that
 * created it. A reverse lookup fills the address field, while a forward lookup moves the point and
 * then triggers a reverse lookup via updateMap. The done button returns address, coordinates,
 * radius and name, but only closes once a non-empty address has arrived.
 */
package de.melteza.mobilesecurity.activities.filter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPickerFragment extends Fragment implements View.OnClickListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    private GoogleMap mapView;
    private MarkerOptions markerOptions;
    private Marker marker;
    private String address = null;
    /**
     * Radius in the same units the screen labels as kilometres; it stays 1 until the first camera
     * change recomputes it, so that is what gets returned if the map never moves.
     */
    private float mRadius = 1;
    private String name = null;
    /**
     * Static, so the last picked point outlives this fragment instance and is shared with the
     * static geocoding helpers, which write it from a worker thread.
     */
    public static double latitude;
    public static double longitude;
    private TextView tvRadius;
    /**
     * Sentinel below the minimum radius of 1, so the first camera change always differs and always
     * shows the radius toast.
     */
    private int oldRadius = -1;

    public LocationPickerFragment() {
    }

    private EditText showLocation;
    private Button btnSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.location_picker_layout, container, false);

        // init must run before getIntentData so the views exist, and getIntentData must run before
        // the marker is built because the marker reads the static coordinates.
        init(rootView);
        getIntentData();
        // The map arrives asynchronously through onMapReady, so this block only runs if a map was
        // already delivered to this fragment.
        if (mapView != null) {
            LatLng menschenKette = new LatLng(latitude, longitude);
            markerOptions = new MarkerOptions();
            markerOptions.title("");
            markerOptions.position(menschenKette);
            markerOptions.draggable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                mapView.getUiSettings().setMyLocationButtonEnabled(false);
            }
            mapView.getUiSettings().setZoomControlsEnabled(true);

            marker = mapView.addMarker(markerOptions);
            mapView.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(menschenKette, 16));
        }
        // Starts a reverse lookup for the initial point so the address field is filled even before
        // the user touches the map.
        getAddressByCoordinate(latitude, longitude,
                new LocationAddressHandler());
        GDDialogFragment.Builder alertDialog = new GDDialogFragment.Builder(getActivity());
        alertDialog
                .setTitle(R.string.hint)
                .setMessage(R.string.zoomToSelectPerimeter)
                .setPositiveButton(R.string.hide_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(getActivity());
                        mobileSecurityPreferences.setZoomHintWasShown(true);
                    }
                })
                .setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(getActivity());
                        mobileSecurityPreferences.setZoomHintWasShown(false);
                    }
                });
        final GDDialogFragment gdDialog = alertDialog.create();
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(getActivity());
        if (!mobileSecurityPreferences.wasZoomHintShown())
            gdDialog.show(getFragmentManager(), "HINT_DIALOG");

        return rootView;
    }

    /**
     * Picks a default point: the extras LAT and LNG win; otherwise the last known fix from the
     * best enabled fine-accuracy provider; otherwise fixed fallback coordinates. If no provider is
     * enabled, location stays null and the fallback is used. On a SecurityException the static
     * fields keep whatever they held before, which is 0.0 for the first instance in a process.
     */
    private void getIntentData() {
        try {
            LocationManager locationManager = (LocationManager) getActivity()
                    .getSystemService(getActivity().getApplicationContext().LOCATION_SERVICE);

            // Creating a criteria object to retrieve provider
            Criteria criteria = new Criteria();

            // Getting the name of the best provider
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            String provider = locationManager.getBestProvider(criteria, true);

            // Getting Current Location
            Location location = null;

            if (provider != null) {
                location = locationManager.getLastKnownLocation(provider);
            }
            latitude = getActivity().getIntent().getDoubleExtra("LAT", location != null ? location.getLatitude() : 51.482027);
            longitude = getActivity().getIntent().getDoubleExtra("LNG", location != null ? location.getLongitude() : 7.215601);
        } catch (SecurityException e) {
            MyUtil.handleSecurityException(getContext(), e.getMessage());
        }
    }

    /**
     * Moves the marker to the current static coordinates and re-geocodes them. The old marker is
     * removed first so only one stays on the map; the camera keeps the user's current zoom instead
     * of resetting to 16. The new reverse lookup eventually delivers a message with what 1 that
     * updates the address field and marker title.
     */
    private void updateMap() {
        LatLng menschenKette = new LatLng(latitude, longitude);
        markerOptions = new MarkerOptions();
        markerOptions.title("");
        markerOptions.position(menschenKette);
        markerOptions.draggable(false);
        if (marker != null) marker.remove();
        if (mapView != null) {
            marker = mapView.addMarker(markerOptions);
            mapView.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(menschenKette, mapView.getCameraPosition().zoom));
        }

        getAddressByCoordinate(latitude, longitude, new LocationAddressHandler());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this the fragment's onCreateOptionsMenu would not be called and the done and
        // cancel buttons would never be wired.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.new_filter_bar, menu);
        MenuItem menuItem = menu.findItem(R.id.btnOk);
        if (menuItem == null) return;
        // The btnOk item carries a custom action view whose button_layout row holds the cancel
        // button at child index 0 and the accept button at index 2; these indexes must match the
        // layout.
        RelativeLayout actionViewLayout = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
        LinearLayout r = (LinearLayout) actionViewLayout.findViewById(R.id.button_layout);
        Button accept = (Button) r.getChildAt(2);
        accept.setText(getString(R.string.dialog_done));
        Button cancel = (Button) r.getChildAt(0);
        cancel.setText(getString(R.string.dialog_cancel));
        accept.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The extras are written into the activity's own launching intent, which is then
                // passed back as the result.
                Intent res = getActivity().getIntent();
                res.putExtra("ADDRESS", address);
                res.putExtra("LAT", latitude);
                res.putExtra("LNG", longitude);
                res.putExtra("RADIUS", mRadius);
                res.putExtra("NAME", name);

                // The result is set before validation, so even when the activity stays open the OK
                // result with the current values is already recorded. With an empty address, for
                // example after a failed lookup, the user only sees the toast and stays on the
                // screen.
                getActivity().setResult(Activity.RESULT_OK, res);
                if (isValidString(address)) {
                    getActivity().finish();
                } else
                    Toast.makeText(getActivity(), getString(R.string.form_error_invalid_missing_adress), Toast.LENGTH_SHORT).show();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent res = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_CANCELED, res);
                getActivity().finish();
            }
        });
    }

    /**
     * The search button stays hidden until the address field is touched, and hides again after a
     * search. When the Maps API is disabled in preferences the map is hidden, a hint is shown and
     * the search button is visible at once, leaving text search as the only way to pick a point.
     */
    private void init(View rootView) {
        btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
        tvRadius = (TextView) rootView.findViewById(R.id.tvRadius);
        btnSearch.setVisibility(View.GONE);
        showLocation = (EditText) rootView.findViewById(R.id.tvAddress);
        showLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                btnSearch.setVisibility(View.VISIBLE);
                // Returning false lets the EditText handle the touch too, so it still gains focus
                // and places the cursor.
                return false;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the Editable into a plain String for
                // the lookup.
                getCoordinateByAdresss("" + showLocation.getText(),
                        new LocationAddressHandler());
                btnSearch.setVisibility(View.GONE);
                MyUtil.hideKeyboard(getActivity());

            }
        });

        if (new MobileSecurityPreferences(getActivity()).isGoogleMapsApiEnabled()) {
            SupportMapFragment mapFragment = getMapFragment();
            mapFragment.getMapAsync(this);
        } else {
            rootView.findViewById(R.id.map).setVisibility(View.GONE);
            rootView.findViewById(R.id.textHint).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tvAddress).setBackgroundResource(android.R.drawable.editbox_background);
            rootView.findViewById(R.id.btnSearch).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the marker at the current point and zooms to level 16. Click, camera, drag and marker
     * listeners are registered only after the permission check, so without a location permission
     * the map cannot change the point or the radius.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapView = googleMap;
        markerOptions = new MarkerOptions();
        markerOptions.title("");
        markerOptions.position(new LatLng(latitude, longitude));
        markerOptions.draggable(false);
        mapView.getUiSettings().setZoomControlsEnabled(true);
        marker = mapView.addMarker(markerOptions);
        mapView.animateCamera(CameraUpdateFactory
                .newLatLngZoom(markerOptions.getPosition(), 16));
        if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without any location permission the map stays unconfigured
            return;
        }
        mapView.setMyLocationEnabled(true);
        mapView.getUiSettings().setMyLocationButtonEnabled(true);
        mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mapView.setOnMapClickListener(this);
        mapView.setOnCameraChangeListener(this);
        mapView.setOnMarkerDragListener(this);
        mapView.setOnMarkerClickListener(this);
    }

    private SupportMapFragment getMapFragment() {
        FragmentManager fm = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fm =  getChildFragmentManager();
        } else {
            fm =  getChildFragmentManager();
        }
        // The map is declared inside this fragment's layout, so it is looked up through the child
        // fragment manager rather than the activity's.
        return (SupportMapFragment) fm.findFragmentById(R.id.map);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        MyUtil.hideKeyboard(getActivity());
        // Reverse geocoding of the tapped point happens inside updateMap.
        updateMap();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the Maps API skips its default behaviour of
        // centring on the marker and opening its info window.
        return true;

    }

    /**
     * Derives the radius from the visible region: the distance between its north-east and
     * south-west corners divided by 1000, clamped to at least 1. For example a distance of 3500
     * gives 3.5, shown as 3, and 600 gives 0.6, raised to 1. The label updates on every change,
     * but the toast only fires when the whole-number radius differs from the last one shown, so
     * small pans do not repeat it.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng northeast = mapView.getProjection().getVisibleRegion().latLngBounds.northeast;
        LatLng southwest = mapView.getProjection().getVisibleRegion().latLngBounds.southwest;
        float distance = MyUtil.distanceBetweenTwoPoints(new PointF((float) northeast.latitude, (float) northeast.longitude), new PointF((float) southwest.latitude, (float) southwest.longitude));
        mRadius = distance / 1000;
        if (mRadius < 1) {
            mRadius = 1;
        }
        if (tvRadius != null) {
            tvRadius.setText(getActivity().getString(R.string.new_locked_location_radius_header) + " " + ((int) mRadius + 0) + " " + getActivity().getString(R.string.kidsguard_usage_control_kilometer));
        }

        if (oldRadius != ((int) mRadius)) {
            MyUtil.SingleToast.makeText(getActivity(), getString(R.string.new_locked_location_radius_header) + " " + ((int) mRadius + 0)
                    + " " + getActivity().getString(R.string.kidsguard_usage_control_kilometer), Toast.LENGTH_SHORT);
            oldRadius = ((int) mRadius);
        }

    }

    /**
     * Reverse-geocodes a coordinate on a new thread, requesting results in the device language. A
     * failed request is only printed, then the response is read anyway; a null response or
     * unparseable JSON sends what 0. Otherwise it sends what 1 with the first result's
     * formatted_address trimmed, or an empty string when there are no results. The handler then
     * stores that empty string as the address, which the done button rejects.
     */
    public static void getAddressByCoordinate(final double lat, final double lng,
                                              final Handler handler) {
        new Thread() {
            public void run() {
                String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=true&language=" + Locale.getDefault().getLanguage();
                Log.debug("ReverseGeo:url " + url,getClass().getName());
                String address = null;
                String prettyAddress = null;
                HttpUrlConnection urlConnection = new HttpUrlConnection(url);
                try {
                    urlConnection.Execute(HttpUrlConnection.RequestMethod.GET);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                String response = urlConnection.getResponse();
                int statusCode = urlConnection.getResponseCode();

                // The message is bound to the handler here, so sendToTarget delivers it on the
                // handler's thread and not on this worker thread.
                Message message = Message.obtain();
                message.setTarget(handler);
                if (response != null) {

                    try {
                        JSONObject jsonData = new JSONObject(response);


                        if (!jsonData.isNull("results")) {


                            JSONArray results = jsonData.getJSONArray("results");
                            if (results.length() > 0) {
                                JSONObject place = results
                                        .getJSONObject(0);

                                if (!place.isNull("formatted_address")) {
                                    address = place.getString("formatted_address");
                                }
                            }
                        }

                        message.what = 1;
                        Bundle bundle = new Bundle();
                        if (isValidString(address)) {
                            bundle.putString("address", address.trim());
                        } else
                            bundle.putString("address", "");
                        if (isValidString(prettyAddress)) {
                            bundle.putString("name", prettyAddress.trim());
                        } else
                            bundle.putString("name", "");
                        message.setData(bundle);
                    } catch (JSONException ex) {
                        message.what = 0;
                        ex.printStackTrace();
                    }

                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        }.start();

    }
    /**
     * Forward-geocodes free text on a new thread. When the first result has geometry.location, the
     * static coordinates are overwritten directly from this worker thread before the message is
     * sent, so the handler's updateMap sees the new point. With no results it still sends what 2,
     * and updateMap re-centres on the unchanged previous point.
     */
    public static void getCoordinateByAdresss(final String name,
                                              final Handler handler) {
        new Thread() {
            public void run() {
                // URLEncoder.encode with one argument uses the platform default charset; spaces
                // become plus signs in the query.
                String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(name);
                Log.debug("ReverseGeo:url " + url,getClass().getName());
                String address = null;
                String lat = "";
                String lang = "";
                HttpUrlConnection urlConnection = new HttpUrlConnection(url);
                try {
                    urlConnection.Execute(HttpUrlConnection.RequestMethod.GET);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                String response = urlConnection.getResponse();
                int statusCode = urlConnection.getResponseCode();

                Message message = Message.obtain();
                message.setTarget(handler);
                if (response != null) {

                    try {
                        JSONObject jsonData = new JSONObject(response);


                        if (!jsonData.isNull("results")) {


                            JSONArray results = jsonData.getJSONArray("results");
                            if (results.length() > 0) {
                                JSONObject place = results
                                        .getJSONObject(0);

                                if (!place.isNull("formatted_address")) {
                                    address = place.getString("formatted_address");
                                }
                                if (!place.isNull("geometry")) {
                                    JSONObject geometry = place.getJSONObject("geometry");
                                    if (!geometry.isNull("location")) {
                                        JSONObject location = geometry.getJSONObject("location");
                                        lang = location.getString("lng");

                                        lat = location.getString("lat");
                                        LocationPickerFragment.latitude = Double.parseDouble(lat);
                                        LocationPickerFragment.longitude = Double.parseDouble(lang);
                                    }
                                }

                            }
                        }

                        message.what = 2;
                        Bundle bundle = new Bundle();
                        if (isValidString(address)) {
                            bundle.putString("address", address.trim());
                        } else
                            bundle.putString("address", "");
                        bundle.putString("latitude", lang);
                        bundle.putString("lang", lat);
                        message.setData(bundle);
                    } catch (JSONException ex) {
                        message.what = 0;
                        ex.printStackTrace();
                    }

                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        }.start();

    }
    /**
     * Created on the main thread by this fragment, so its messages run there and it may touch
     * views. Message code 1 carries the reverse-geocoded address and name; 2 means the static
     * point was moved and triggers updateMap, which starts a reverse lookup that later arrives as
     * code 1; any other code is treated as failure.
     */
    private class LocationAddressHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String address = null;
            String name = null;
            switch (message.what) {

                case 1:
                    Bundle bundle = message.getData();
                    address = bundle.getString("address");
                    name = bundle.getString("name");
                    break;
                case 2:
                    updateMap();
                    break;
                default:
                    address = null;
            }
            // Code 2 leaves address null, so the stored address only changes once the follow-up
            // code 1 message arrives.
            if (address != null) {
                LocationPickerFragment.this.name = name;
                LocationPickerFragment.this.address = address;
                showLocation.setText(address);
                if (marker != null)
                    marker.setTitle(address);
            } else {
                Log.error("ADDRESS", "Failed to get.", getClass().getName());
            }
        }
    }

    /**
     * Only null and the empty string count as invalid; a string of spaces passes.
     */
    public static boolean isValidString(String addad) {
        return addad != null && !addad.equals("");
    }
}
