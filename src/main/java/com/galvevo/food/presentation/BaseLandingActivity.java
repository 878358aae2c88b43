package com.galvevo.food.presentation;

import Dj.g;

import Gj.b;
import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.options.LandingActivityInjector;

/**
 * Each subclass has its fields injected once per instance, from the object returned by H().
 */
public abstract class BaseLandingActivity extends AppCompatActivity implements b {
    private volatile Dj.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g componentHolder;

    BaseLandingActivity() {
        // Registered in the constructor so injection runs from the context-available callback,
        // which fires inside super.onCreate, before initRetainedComponent.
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
        componentHolder = this.getComponentManager().b();
        if (componentHolder.b()) {
            componentHolder.c(this.getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object H() {
        return getComponentManager().H();
    }

    public final Dj.a_2 getComponentManager() {
        // Double-checked locking. The field must stay volatile so a thread that skips the lock
        // never sees a half-built manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected Dj.a_2 createComponentManager() {
        return new Dj.a_2(this);
    }


    protected void injectActivity() {
        if (!injected) {
            // Set before injecting, so a throwing inject is not retried and a second callback does
            // nothing.
            injected = true;
            // H() must return an object implementing LandingActivityInjector, or this cast throws
            // ClassCastException.
            LandingActivityInjector injector = ((LandingActivityInjector) H());
            injector.inject(d.<LandingActivity>a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory rather than replacing it.
        return Cj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRetainedComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate never reached initRetainedComponent.
        if (componentHolder != null) {
            componentHolder.a();
        }
    }
}
