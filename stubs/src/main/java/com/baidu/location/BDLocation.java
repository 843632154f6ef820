/*
 * Stand-in for the Baidu location SDK (not on a public registry): only the members the app calls.
 * A BDLocation here wraps an android.location.Location taken from Android's LocationManager. The
 * coordinates are the platform's (WGS84), not converted to Baidu's bd09ll; there is no reverse
 * geocoding, so getAddrStr() returns null.
 */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final long timeMillis;

    BDLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.timeMillis = location.getTime();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Always null: this stand-in does no reverse geocoding. */
    public String getAddrStr() {
        return null;
    }

    /** Time of the fix as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
