/*
 * Wires dependency injection into RefundWalletHelpActivity. A listener added in the constructor
 * calls inject() once a context is available, and that method passes this activity to the
 * RefundWalletHelpInjector taken from generatedComponent(). getComponentManager() lazily creates
 * one ActivityComponentManager, which also supplies the SavedStateHandleHolder. onCreate fetches
 * the holder after super.onCreate, and onDestroy clears it after super.onDestroy.
 * getDefaultViewModelProviderFactory() builds view-model factories through
 * DefaultViewModelFactories.
 */
package com.galvevo.food.presentation.wallet.refunds;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import refundinjection.RefundWalletHelpInjector;

public abstract class RefundWalletHelpActivityBase extends androidx.appcompat.app.AppCompatActivity implements
        dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile, so a reader that skips the lock sees the manager only after it has been fully
     * constructed.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    /**
     * A private lock, so this synchronization does not contend with code that locks on the
     * activity.
     */
    private final Object componentLock = new Object();

    /**
     * Stays null until onCreate runs initComponentLifecycle.
     */
    private SavedStateHandleHolder lifecycleComponent;

    private boolean injected = false;

    RefundWalletHelpActivityBase() {
        // The listener, not the constructor, triggers injection, because a context exists only
        // after construction.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initComponentLifecycle() {
        this.lifecycleComponent = getComponentManager().getSavedStateHandleHolder();
        // An invalid holder is given the activity's default view-model creation extras; a valid
        // one is left untouched.
        if (this.lifecycleComponent.isInvalid()) {
            this.lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            // Double-checked locking: once the manager is set, calls return without locking, and
            // the inner check keeps concurrent first calls from creating two managers.
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Because this runs at most once per instance, an override of
                    // createComponentManager() decides the only manager the activity uses.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to change the behavior of the
     * component manager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            // Set before the call, so a repeated callback never injects twice. The casts fail with
            // ClassCastException if generatedComponent() or UnsafeCasts.unsafeCast(this) return another type.
            injected = true;
            ((RefundWalletHelpInjector) generatedComponent()).injectRefundWalletHelpActivity((RefundWalletHelpActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; onDestroy relies on this assignment having been made.
        initComponentLifecycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips clear() when onCreate never reached initComponentLifecycle.
        if (lifecycleComponent != null) {
            lifecycleComponent.clear();
        }
    }
}
