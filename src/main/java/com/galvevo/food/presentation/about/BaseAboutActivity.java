package com.galvevo.food.presentation.about;

import Dj.g;

import Gj.b;
import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.licenses.AboutActivityInjector;

/**
 * Each subclass has its fields injected once per instance, from the object returned by H().
 */
public abstract class BaseAboutActivity extends AppCompatActivity implements b {
    private volatile Dj.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g componentHolder;

    BaseAboutActivity() {
        // Registered in the constructor so injection runs inside super.onCreate, before
        // initRetainedComponent uses the component manager.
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
        // Double-checked locking. Volatile is required so a reader outside the lock sees a fully
        // built manager; only one is ever created.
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
            // Set before the call, so a failed inject is not retried and repeated callbacks do
            // nothing.
            injected = true;
            // H() must return an AboutActivityInjector, or this cast throws ClassCastException.
            AboutActivityInjector injector = ((AboutActivityInjector) H());
            injector.inject(d.<AboutActivity>a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Keeps the superclass factory as the fallback inside the wrapper.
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
        // Stays null if onCreate did not get as far as initRetainedComponent.
        if (componentHolder != null) {
            componentHolder.a();
        }
    }
}
