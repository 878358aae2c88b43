/*
 * Injects an about screen's fields through Hilt's activity component manager, which
 * getComponentManager builds on first use and reuses afterwards. A listener added in the
 * constructor calls injectActivity when the activity gains a context inside super.onCreate, and
 * the injected flag keeps that to one injection. onCreate takes the saved-state holder from the
 * same manager and gives it creation extras when needed, and onDestroy clears it. The default view
 * model factory is wrapped so Hilt can build view models for this screen.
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

import app.licenses.AboutActivityInjector;

/**
 * Each subclass has its fields injected once per instance, from the object returned by generatedComponent().
 */
public abstract class BaseAboutActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Assigned only inside the lock in getComponentManager; volatile lets the unlocked fast-path
     * read see the finished object.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injector runs, so a repeated callback returns without injecting twice.
     */
    private boolean injected = false;
    /**
     * Assigned in onCreate; null if destruction happens before that point.
     */
    private SavedStateHandleHolder componentHolder;

    BaseAboutActivity() {
        // The listener has to exist before onCreate fires context availability, or injection would
        // never run.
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
        // Only an invalid holder receives the default creation extras; otherwise its existing
        // state is kept.
        if (componentHolder.isInvalid()) {
            componentHolder.setExtras(this.getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked creation: after the first call the lock is skipped, and the inner check
        // prevents a second manager if two threads race.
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
     * Subclasses may override this to supply another manager; it runs once per instance at most.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }


    protected void injectActivity() {
        if (!injected) {
            injected = true;
            // generatedComponent() must return an AboutActivityInjector, or this cast throws ClassCastException.
            AboutActivityInjector injector = ((AboutActivityInjector) generatedComponent());
            injector.inject(UnsafeCasts.<AboutActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt create view models through the default provider, falling back on the
        // framework's factory passed in.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when injection through the listener has already happened.
        initRetainedComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate did not get far enough to assign the holder.
        if (componentHolder != null) {
            componentHolder.clear();
        }
    }
}
