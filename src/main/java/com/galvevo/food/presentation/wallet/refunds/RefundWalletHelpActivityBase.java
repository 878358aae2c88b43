package com.galvevo.food.presentation.wallet.refunds;

import Dj.g;

import Gj.d;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import refundinjection.RefundWalletHelpInjector;

/**
 * Injects this activity once via RefundWalletHelpInjector when its context becomes available.
 */
public abstract class RefundWalletHelpActivityBase extends androidx.appcompat.app.AppCompatActivity implements
        Gj.b {
    /**
     * Volatile is needed for the double-checked creation in getComponentManager. Without it
     * another thread could see a partly built manager.
     */
    private volatile Dj.a_2 componentManager;

    private final Object componentLock = new Object();

    private g lifecycleComponent;

    private boolean injected = false;

    RefundWalletHelpActivityBase() {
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
        // One per activity instance. a() is called on it in onDestroy.
        this.lifecycleComponent = getComponentManager().b();
        if (this.lifecycleComponent.b()) {
            this.lifecycleComponent.c(getDefaultViewModelCreationExtras());
        }
    }

    public final Dj.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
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
    protected Dj.a_2 createComponentManager() {
        return new Dj.a_2(this);
    }

    @Override
    public final Object H() {
        return getComponentManager().H();
    }

    protected void inject() {
        if (!injected) {
            // Set before the call, so a repeated callback never injects twice. The casts fail with
            // ClassCastException if H() or d.a(this) return another type.
            injected = true;
            ((RefundWalletHelpInjector) H()).injectRefundWalletHelpActivity((RefundWalletHelpActivity) d.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Cj.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentLifecycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleComponent != null) {
            lifecycleComponent.a();
        }
    }
}
