// Stand-in for Baidu location's LocationClient (com.baidu.location), which no registry serves. There
// is no positioning here: the fix is read from the Java system properties location.lat and
// location.lon (default 43.792816, 87.617729); a value that is not a number gives a fix of type
// TypeServerError. start() and requestLocation() hand it to the registered listeners on the main
// thread, again every scan span while started if the option sets one of 1000 ms or more; stop() ends
// that.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            BDLocation fix;
            try {
                fix = new BDLocation(BDLocation.TypeNetWorkLocation,
                        Double.parseDouble(System.getProperty("location.lat", "43.792816")),
                        Double.parseDouble(System.getProperty("location.lon", "87.617729")));
            } catch (NumberFormatException e) {
                fix = new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE);
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void requestLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }
}
