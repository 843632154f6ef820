/*
 * Stand-in for the Baidu location SDK (not on a public registry): only the members the app calls.
 * Behaviour: start() schedules a check on the main thread; each check takes the newest last-known
 * fix from Android's LocationManager (enabled providers; GPS only if setOpenGps(true)) and, if
 * there is one, hands it to the registered listeners. With a scan span of 1000 ms or more the
 * check repeats at that interval until stop(). No fix (or no location permission) means no
 * callback. Nothing is sent to Baidu and no coordinates are invented.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            Location fix = newestLastKnownLocation();
            if (fix != null) {
                BDLocation location = new BDLocation(fix);
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(check);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(check);
    }

    private Location newestLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                    continue;
                }
                Location candidate = manager.getLastKnownLocation(provider);
                if (candidate != null && (newest == null || candidate.getTime() > newest.getTime())) {
                    newest = candidate;
                }
            }
        } catch (SecurityException noPermission) {
            return null;
        }
        return newest;
    }
}
