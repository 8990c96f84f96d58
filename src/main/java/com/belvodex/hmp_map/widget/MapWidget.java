/*
 * Device part: the maker's map module (AMap map view, location and address search) is not
 * rebuilt. "Find my location" takes the latest fix the app holds
 * (BaseApplication.getLatestLocation(), "longitude,latitude") or else the newest last known
 * location of Android's LocationManager, and asks Android's Geocoder for the address. It needs the
 * permission ACCESS_FINE_LOCATION (or ACCESS_COARSE_LOCATION).
 */
package com.belvodex.hmp_map.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.BaseApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * A customer's address and coordinates. In FIND_LOCATION mode the address can be typed and the
 * locate button fills address and coordinates from the device's location; in VIEW_LOCATION mode
 * both are only shown. Hosts forward every onActivityResult to refrshOnActivityResult.
 */
public class MapWidget extends LinearLayout {

    /** What the widget is for: finding (and editing) a location, or only showing one. */
    public enum MapFlag {
        FIND_LOCATION, VIEW_LOCATION
    }

    /** Request code of the system's location settings, opened when no location source is on. */
    public static final int REQUEST_LOCATION_SETTINGS = 30071;
    /** Request code of the location permission request. */
    public static final int REQUEST_LOCATION_PERMISSION = 30072;

    private final EditText addressEditText;
    private final TextView coordinatesTextView;
    private final Button locateButton;
    private MapFlag mapFlag = MapFlag.VIEW_LOCATION;
    private double longitude;
    private double latitude;

    public MapWidget(Context context) {
        this(context, null);
    }

    public MapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.map_widget, this, true);
        addressEditText = (EditText) findViewById(R.id.map_address);
        coordinatesTextView = (TextView) findViewById(R.id.map_coordinates);
        locateButton = (Button) findViewById(R.id.map_locate);
        locateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findLocation();
            }
        });
        setAddressEnabled(false);
        showCoordinates();
    }

    /** Sets the mode and shows the customer's address and coordinates (none when null). */
    public void initView(MapFlag flag, Customer customer) {
        mapFlag = flag;
        setAddressEnabled(flag == MapFlag.FIND_LOCATION);
        refresh(customer);
    }

    /** An editable address with the locate button. */
    public void initFindLocationView() {
        initView(MapFlag.FIND_LOCATION, null);
    }

    /** Shows the customer's address and coordinates, read-only. */
    public void initViewLocationView(Customer customer) {
        initView(MapFlag.VIEW_LOCATION, customer);
    }

    /** Shows the customer's address and coordinates; the mode stays as it is. */
    public void refresh(Customer customer) {
        if (customer == null) {
            return;
        }
        setAddressText(customer.getAddress());
        setLongitude(customer.getLongitude());
        setLatitude(customer.getLatitude());
    }

    /** Whether the address can be typed and the locate button is offered. */
    public void setAddressEnabled(boolean enabled) {
        addressEditText.setEnabled(enabled);
        locateButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** The address as shown, "" when none. */
    public String getAddressText() {
        return addressEditText.getText().toString();
    }

    public void setAddressText(String address) {
        addressEditText.setText(address == null ? "" : address);
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        showCoordinates();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        showCoordinates();
    }

    /**
     * Back from the location settings with a location source on, the location is looked for
     * again; other results are not the widget's.
     */
    public void refrshOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION_SETTINGS && mapFlag == MapFlag.FIND_LOCATION
                && locationSourceOn(getContext())) {
            findLocation();
        }
    }

    private void showCoordinates() {
        if (longitude == 0 && latitude == 0) {
            coordinatesTextView.setText(R.string.forms_map_no_coordinates);
        } else {
            coordinatesTextView.setText(getContext().getString(R.string.forms_map_coordinates,
                    String.format(Locale.US, "%.6f", longitude),
                    String.format(Locale.US, "%.6f", latitude)));
        }
    }

    /** Fills the coordinates from the device's location, then the address from the Geocoder. */
    private void findLocation() {
        Context context = getContext();
        Activity activity = hostActivity();
        if (!hasLocationPermission(context)) {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
            Toast.makeText(context, R.string.forms_map_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        double[] fix = latestFromApplication();
        if (fix == null) {
            Location location = lastKnownLocation(context);
            if (location != null) {
                fix = new double[]{location.getLongitude(), location.getLatitude()};
            }
        }
        if (fix == null) {
            if (!locationSourceOn(context) && activity != null) {
                Toast.makeText(context, R.string.forms_map_turn_on, Toast.LENGTH_SHORT).show();
                activity.startActivityForResult(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
            } else {
                Toast.makeText(context, R.string.forms_map_no_location, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        setLongitude(fix[0]);
        setLatitude(fix[1]);
        new GeocodeTask(context.getApplicationContext(), fix[0], fix[1]).execute();
    }

    /** The activity the widget is shown in, null when there is none. */
    private Activity hostActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The app's latest fix, "longitude,latitude"; null when there is none. */
    private static double[] latestFromApplication() {
        BaseApplication app = BaseApplication.getInstance();
        String latest = app == null ? null : app.getLatestLocation();
        if (latest == null) {
            return null;
        }
        String[] parts = latest.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lng = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            return lng == 0 && lat == 0 ? null : new double[]{lng, lat};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The newest last known location of the enabled providers; null when there is none. */
    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // this provider is not allowed: try the others
            }
        }
        return best;
    }

    private static boolean locationSourceOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Looks the address of the coordinates up off the main thread and shows it. */
    private class GeocodeTask extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final double lng;
        private final double lat;

        GeocodeTask(Context context, double lng, double lat) {
            this.context = context;
            this.lng = lng;
            this.lat = lat;
        }

        @Override
        protected String doInBackground(Void... params) {
            if (!Geocoder.isPresent()) {
                return null;
            }
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
                return addresses == null || addresses.isEmpty() ? null : addressText(addresses.get(0));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String address) {
            // a newer fix has replaced these coordinates meanwhile: its own lookup fills the address
            if (lng != longitude || lat != latitude) {
                return;
            }
            if (address == null || address.length() == 0) {
                Toast.makeText(getContext(), R.string.forms_map_no_address, Toast.LENGTH_SHORT).show();
            } else {
                setAddressText(address);
            }
        }
    }

    /** The address's lines, or else its parts from province down to the place. */
    private static String addressText(Address address) {
        StringBuilder text = new StringBuilder();
        if (address.getMaxAddressLineIndex() >= 0) {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (address.getAddressLine(i) != null) {
                    text.append(address.getAddressLine(i));
                }
            }
            return text.toString();
        }
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName()};
        String last = null;
        for (String part : parts) {
            if (part != null && !part.equals(last)) {
                text.append(part);
                last = part;
            }
        }
        return text.toString();
    }
}
