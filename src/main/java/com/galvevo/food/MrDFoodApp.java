package com.galvevo.food;

import android.content.Context;

/**
 * The application under its older name. It is not a second Application: every static member
 * reaches the one MrDApp instance, which also keeps the location listeners.
 */
public final class MrDFoodApp {

    private MrDFoodApp() {
    }

    /**
     * Told when the app's location checks stop (no screen of the app is started) and when they
     * start again.
     */
    public interface LocationListener {
        void onLocationRefreshed();

        void onLocationCheckSuspended();
    }

    public static MrDApp getInstance() {
        return MrDApp.getInstance();
    }

    public static Context getAppContext() {
        return MrDApp.getAppContext();
    }

    public static Context appContext() {
        return MrDApp.appContext();
    }

    public static Context getContext() {
        return MrDApp.getAppContext();
    }

    public static Context c() {
        return MrDApp.getAppContext();
    }
}
