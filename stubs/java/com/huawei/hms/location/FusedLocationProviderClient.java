/*
 * Part of the stand-in for HMS Location Kit (see LocationServices): the position source. Positions
 * come from the device's platform LocationManager (its GPS provider: the last known fix at once,
 * then each update), and from setMockLocation, which sets a position shared by all clients of the
 * process; each goes to every callback registered with requestLocationUpdates, on its looper.
 */
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Object LOCK = new Object();
    private static final Map<LocationCallback, Handler> CALLBACKS = new IdentityHashMap<>();
    private static Location lastLocation;
    private static boolean mockMode;
    private static final Map<LocationCallback, LocationListener> PLATFORM_LISTENERS = new IdentityHashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (request == null || callback == null) {
            return Tasks.fromException(new IllegalArgumentException("request and callback must not be null"));
        }
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) {
            return Tasks.fromException(new IllegalStateException("Looper is null and the calling thread has no looper"));
        }
        Handler handler = new Handler(target);
        Location current;
        synchronized (LOCK) {
            CALLBACKS.put(callback, handler);
            current = lastLocation;
        }
        if (current == null && manager != null) {
            try {
                current = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (SecurityException e) {
                return Tasks.fromException(e);
            }
        }
        if (current != null) {
            deliver(callback, handler, current);
        }
        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationListener listener = location -> deliver(callback, handler, location);
            synchronized (LOCK) {
                PLATFORM_LISTENERS.put(callback, listener);
            }
            // Only the platform GPS provider feeds updates here, at the request's interval and
            // with no distance filter; Location Kit's fused provider also draws on Wi-Fi and cell
            // positions and follows the request's priority.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, target);
        }
        return Tasks.fromResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LOCK) {
            CALLBACKS.remove(callback);
            listener = PLATFORM_LISTENERS.remove(callback);
        }
        if (listener != null && manager != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.fromResult(null);
    }

    public Task<Location> getLastLocation() {
        synchronized (LOCK) {
            // Only a position set through setMockLocation comes back here, and the platform's last
            // known fix is never consulted, whereas Location Kit returns the device's last known
            // position.
            return Tasks.fromResult(lastLocation == null ? null : new Location(lastLocation));
        }
    }

    public Task<Void> setMockMode(boolean enabled) {
        synchronized (LOCK) {
            mockMode = enabled;
        }
        return Tasks.fromResult(null);
    }

    /** Sets the device position (mock mode must be on) and sends it to the registered callbacks. */
    public Task<Void> setMockLocation(Location location) {
        List<Map.Entry<LocationCallback, Handler>> targets;
        synchronized (LOCK) {
            if (!mockMode) {
                return Tasks.fromException(new IllegalStateException("Mock mode is off; call setMockMode(true) first"));
            }
            lastLocation = new Location(location);
            targets = new ArrayList<>(CALLBACKS.entrySet());
        }
        for (Map.Entry<LocationCallback, Handler> entry : targets) {
            deliver(entry.getKey(), entry.getValue(), location);
        }
        return Tasks.fromResult(null);
    }

    private static void deliver(final LocationCallback callback, Handler handler, Location location) {
        final LocationResult result = LocationResult.create(Collections.singletonList(new Location(location)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (LOCK) {
                    registered = CALLBACKS.containsKey(callback);
                }
                if (registered) {
                    callback.onLocationResult(result);
                }
            }
        });
    }
}
