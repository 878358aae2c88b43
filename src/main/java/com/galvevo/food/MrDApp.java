package com.galvevo.food;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.preference.PreferenceManager;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.galvevo.food.core.repositories.UserRepository;
import app.apilog2.ApiLogCleaner;
import app.domain.session.GetSavedUserUseCase;
import app.domain.session.IsSignedInUseCase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import V9.AppComponentFactory;
import config.ApiUrlSetting;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The application object (the manifest's android:name). Its one component, built by
 * AppComponentFactory, is what EntryPointAccessors.fromApplication, ServiceLocator and the Hilt_*
 * activities and fragments reach. The static accessors are set in onCreate, so the singletons
 * that read them must be built after that.
 */
public class MrDApp extends Application implements GeneratedComponentManagerHolder {

    public static MrDApp instance;

    /** The same object, under the name older callers read. */
    public static MrDApp app;

    public static final Companion Companion = new Companion();

    // Set by AppComponentFactory.injectMrDApp. appScopeService keeps the plain Object type: the
    // component builds it from the app's CoroutineScope (rb.a_2), a class not in the tree.
    @Inject
    public SharedPreferences preferences;

    @Inject
    public GetSavedUserUseCase userSessionUseCase;

    @Inject
    public IsSignedInUseCase isSignedInUseCase;

    @Inject
    public Object appScopeService;

    @Inject
    public ApiLogCleaner databaseService;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponentFactory.builder()
                    .appModule(new ApplicationContextModule(MrDApp.this))
                    .build();
        }
    });

    private final List<MrDFoodApp.LocationListener> locationListeners = new ArrayList<>();

    private FirebaseAnalytics firebaseAnalytics;

    private Activity currentActivity;

    private Object nextEvent;

    private int startedActivities = 0;

    private int resumedActivities = 0;
    private long sessionStartTime = 0L;

    private boolean trimmed = false;

    private long lastTrimTimeMillis = 0L;

    @Override
    public ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        instance = this;
        app = this;
        // Injected before super.onCreate, as Hilt does, so the fields are set for any code that
        // runs from here on.
        ((MrDApp_GeneratedInjector) generatedComponent()).injectMrDApp(this);
        super.onCreate();
        registerActivityLifecycleCallbacks(new LifecycleTracker());
        // Braze: its sessions follow the activities, and its requests go where the app.api.url
        // setting points (the Braze loggers set the same provider with their endpoint host).
        Braze.setEndpointProvider(ApiUrlSetting.INSTANCE::apply);
        registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN is the moment the last screen leaves; MainViewModel reads the time of it.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            trimmed = true;
            lastTrimTimeMillis = System.currentTimeMillis();
        }
    }

    public static MrDApp getInstance() {
        return instance;
    }

    public static MrDApp instance() {
        return instance;
    }

    public static MrDApp get() {
        return instance;
    }

    public static MrDApp sharedInstance() {
        return instance;
    }

    public static Context appContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    public FirebaseAnalytics getAnalytics() {
        return getFirebaseAnalytics();
    }

    public FirebaseAnalytics getAnalyticsFacade() {
        return getFirebaseAnalytics();
    }

    public FirebaseAnalytics getAnalyticsClient() {
        return getFirebaseAnalytics();
    }

    /** Screen width in pixels; image URLs are sized to it. */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenWidthInDp() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    /** The activity most recently created or resumed, until it is destroyed. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** True while one of the app's activities is resumed. */
    public boolean isResumed() {
        return resumedActivities > 0;
    }

    /** True while one of the app's activities is started (visible). */
    public boolean isInForeground() {
        return startedActivities > 0;
    }

    /** A session lasts while the app is in the foreground. */
    public boolean isSessionActive() {
        return startedActivities > 0;
    }

    /** When the app last came to the foreground (0 before that). */
    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public boolean isTrimmed() {
        return trimmed;
    }

    public long getLastTrimTimeMillis() {
        return lastTrimTimeMillis;
    }

    public boolean isHuaweiServicesAvailable() {
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Whether a user is signed in: UserRepository keeps the signed-in user under "user" in the
     * default preferences. It gates the loyalty-id cipher and the chat push token.
     */
    public boolean Q() {
        SharedPreferences prefs = preferences != null ? preferences : PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getString("user", null) != null;
    }

    /** Fetches the device push token (FCM, or HMS without Google services) and registers it. */
    public void syncPushToken() {
        UserRepository.Companion.getInstance().initiateChatPushToken();
    }

    public void onUserLoggedIn() {
        syncPushToken();
    }

    /** An in-app event (a driver chat message while the app is in front) for the screen in front. */
    public void setNextEvent(Object event) {
        nextEvent = event;
    }

    public Object getNextEvent() {
        return nextEvent;
    }

    public void addLocationListener(MrDFoodApp.LocationListener listener) {
        if (!locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    public void removeLocationListener(MrDFoodApp.LocationListener listener) {
        locationListeners.remove(listener);
    }

    /** Static accessors under the Kotlin companion's names (MrDApp.Companion.getContext()). */
    public static final class Companion {
        private Companion() {
        }

        public MrDApp getInstance() {
            return instance;
        }

        public Context getContext() {
            return instance.getApplicationContext();
        }
    }

    /**
     * Tracks the current activity and the started/resumed counts. Location checks are suspended
     * while no activity is started and refreshed when one starts again.
     */
    private final class LifecycleTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (startedActivities == 1) {
                sessionStartTime = System.currentTimeMillis();
                for (MrDFoodApp.LocationListener listener : new ArrayList<>(locationListeners)) {
                    listener.onLocationRefreshed();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivities++;
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedActivities = Math.max(0, resumedActivities - 1);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            if (startedActivities == 0) {
                for (MrDFoodApp.LocationListener listener : new ArrayList<>(locationListeners)) {
                    listener.onLocationCheckSuspended();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
