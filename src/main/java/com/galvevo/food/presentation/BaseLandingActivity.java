/*
 * Gives a landing activity its injected fields through Hilt's activity component manager, which
 * getComponentManager creates lazily and at most once per instance. The constructor registers a
 * context-available listener whose callback runs injectActivity during the super.onCreate chain,
 * so fields are set before any code after a subclass's super.onCreate call. onCreate then fetches
 * the saved-state holder from the same manager, and onDestroy clears it. The view model factory is
 * also routed through Hilt, so the manager, the holder and the injection step share one lifecycle.
 */
package com.galvevo.food.presentation;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import V9.MrDApp_HiltComponents;

/**
 * Each subclass has its fields injected once per instance, from the object returned by generatedComponent().
 */
public abstract class BaseLandingActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Written only under componentLock; volatile so the unlocked read in getComponentManager sees
     * a fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes injectActivity run its body once, even if the context-available callback fires again.
     */
    private boolean injected = false;
    /**
     * Stays null if the activity is destroyed before onCreate reaches initRetainedComponent, which
     * is why onDestroy checks it.
     */
    private SavedStateHandleHolder componentHolder;

    BaseLandingActivity() {
        // Registering here, before any lifecycle callback, ensures the listener is already
        // attached when onCreate dispatches context availability.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void initRetainedComponent() {
        componentHolder = this.getComponentManager().getSavedStateHandleHolder();
        // Creation extras are handed over only when the holder reports itself invalid; a valid
        // holder keeps what it already has.
        if (componentHolder.isInvalid()) {
            componentHolder.setExtras(this.getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The unlocked check skips the lock on every call after the first, and the second check
        // inside the lock stops two racing threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable hook; getComponentManager calls it at most once per instance.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }


    protected void injectActivity() {
        if (!injected) {
            injected = true;
            // generatedComponent() must return the activity component, whose injectLandingActivity
            // sets the fields, or this cast throws ClassCastException.
            MrDApp_HiltComponents.ActivityC injector = ((MrDApp_HiltComponents.ActivityC) generatedComponent());
            injector.injectLandingActivity(UnsafeCasts.<LandingActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the framework default, so view models created through the
        // default provider can receive injected dependencies.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because the manager is then in use and the fields have
        // already been injected by the listener.
        initRetainedComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate never finished, so there is no holder to clear.
        if (componentHolder != null) {
            componentHolder.clear();
        }
    }
}
