/*
 * Gives this activity Hilt injection. The constructor registers a context listener that injects
 * the concrete OrderHistoryActivity once. A component manager, created on first use, supplies both
 * the component and a saved-state handle holder. onCreate sets up that holder after the superclass
 * call, and onDestroy clears it.
 */
package com.galvevo.food.ui.order_history.activity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import orderhistoryinjection.OrderHistoryActivity_GeneratedInjector;

public abstract class OrderHistoryActivityBase extends AppCompatActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder savedStateHolder;
    /**
     * Volatile for the double-checked creation in componentManager, so createComponentManager runs
     * at most once per activity even when several threads ask at the same time.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    OrderHistoryActivityBase() {
        componentLock = new Object();
        injected = false;
        // Registered in the constructor so the listener is in place before AndroidX
        // ComponentActivity reports that a context is available during onCreate.
        this.registerContextListener();
    }

    // Injection runs as soon as the activity has a context.
    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(final Context context) {
                injectIfNeeded();
            }
        });
    }

    private void initializeSavedState() {
        // The holder comes from the component manager. Only when it is invalid are the default
        // view model creation extras attached; a holder that is already valid is left as it is.
        if ((this.savedStateHolder = this.componentManager().getSavedStateHandleHolder()).isInvalid()) {
            this.savedStateHolder.setExtras(this.getDefaultViewModelCreationExtras());
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before the call, so a repeated context callback does not inject
            // twice. The casts need the component to implement the injector and this object to be
            // an OrderHistoryActivity.
            this.injected = true;
            ((OrderHistoryActivity_GeneratedInjector)this.generatedComponent()).injectOrderHistoryActivity((OrderHistoryActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, by which point the context listener has run and injection is
        // done.
        this.initializeSavedState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final SavedStateHandleHolder savedStateHolder = this.savedStateHolder;
        // The holder is assigned only in onCreate, so this check covers an activity destroyed
        // before that assignment happened.
        if (savedStateHolder != null) {
            savedStateHolder.clear();
        }
    }
}
