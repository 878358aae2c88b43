/*
 * Injects the fields of a software licenses screen from a Hilt activity component that
 * getComponentManager creates lazily under a lock. The constructor hooks injectActivity to the
 * context-available event, which fires within super.onCreate, so fields are ready before a
 * subclass's own onCreate logic runs. After that, onCreate asks the same manager for its
 * saved-state holder, and onDestroy clears the holder. View models requested through the default
 * provider go through Hilt's activity factory, so every piece depends on the one shared manager.
 */
package com.galvevo.food.presentation.about;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.licenses.SoftwareLicensesActivityInjector;

/**
 * Each subclass has its fields injected once per instance, from the object returned by generatedComponent().
 */
public abstract class BaseSoftwareLicensesActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Built lazily by getComponentManager; volatile so a thread reading it outside the lock never
     * sees a partly constructed manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * One-shot guard: the second and later calls to injectActivity do nothing.
     */
    private boolean injected = false;
    /**
     * Null until onCreate runs, and possibly still null at onDestroy if creation failed early.
     */
    private SavedStateHandleHolder componentHolder;

    BaseSoftwareLicensesActivity() {
        // Adding the listener in the constructor guarantees it is registered before onCreate
        // dispatches the context.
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
        // Extras are set only for an invalid holder, leaving a valid one unchanged.
        if (componentHolder.isInvalid()) {
            componentHolder.setExtras(this.getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // First check avoids locking once the manager exists; the check inside the lock keeps
        // creation to a single manager under concurrent calls.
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
     * Hook for supplying a different manager; getComponentManager invokes it no more than once.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }


    protected void injectActivity() {
        if (!injected) {
            injected = true;
            // generatedComponent() must return a SoftwareLicensesActivityInjector, or the cast throws
            // ClassCastException.
            SoftwareLicensesActivityInjector injector = ((SoftwareLicensesActivityInjector) generatedComponent());
            injector.inject(UnsafeCasts.<SoftwareLicensesActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the default one, so view models obtained through the
        // default provider can be injected.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, by which time the listener has injected the fields.
        initRetainedComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips clearing when onCreate ended before the holder was assigned.
        if (componentHolder != null) {
            componentHolder.clear();
        }
    }
}
