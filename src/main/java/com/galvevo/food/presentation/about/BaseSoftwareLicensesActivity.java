package com.galvevo.food.presentation.about;

import Dj.g;

import Gj.b;
import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.licenses.SoftwareLicensesActivityInjector;

/**
 * Each subclass has its fields injected once per instance, from the object returned by H().
 */
public abstract class BaseSoftwareLicensesActivity extends AppCompatActivity implements b {
    private volatile Dj.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g componentHolder;

    BaseSoftwareLicensesActivity() {
        // Registered here so injection happens from the context-available callback during
        // super.onCreate, ahead of initRetainedComponent.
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
        // Double-checked locking. Without volatile, a thread skipping the lock could read a partly
        // constructed manager.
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
            // Flag first, so a throwing inject is never retried and later callbacks are no-ops.
            injected = true;
            // H() must return a SoftwareLicensesActivityInjector, or the cast throws
            // ClassCastException.
            SoftwareLicensesActivityInjector injector = ((SoftwareLicensesActivityInjector) H());
            injector.inject(d.<SoftwareLicensesActivity>a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in and kept, not discarded.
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
