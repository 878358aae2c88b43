/*
 * Wires a restaurant cart fragment into Hilt: attaching builds one context wrapper and injects the
 * fields through a component created lazily by getComponentManager. getContext returns that
 * wrapper, or null before attach, and onGetLayoutInflater gives inflated views a Hilt context of
 * their own. The Context and Activity onAttach overloads both run wrap-then-inject, with the
 * injected flag and the null check on contextWrapper making repeats harmless. The Activity
 * overload also rejects reattachment to a different activity.
 */
package com.galvevo.food.presentation.cart;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cart.RestaurantCartFragmentInjector;

public abstract class BaseRestaurantCartFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Built from the first attached host context and never replaced.
     */
    private ContextWrapper contextWrapper;
    /**
     * Holds the FragmentGetContextFix result for the wrapped context; getContext uses it to choose
     * between null and the wrapper once the host context is gone.
     */
    private boolean isHiltContext = false;
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    BaseRestaurantCartFragment() {}

    private void initContextWrapper() {
        // Only the first call does anything, so a later attach keeps the original wrapper and
        // flag.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // The outer check avoids locking after creation, and the inner one keeps concurrent first
        // calls from creating two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private boolean injected = false;

    @Override
    public Context getContext() {
        // After a context for which FragmentGetContextFix.isFragmentGetContextFixDisabled holds was
        // wrapped, this still returns the wrapper once detached, not null.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        } else {
            initContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectFragment() {
        // Keeps injection to one per instance even though both onAttach overloads call this.
        if (!injected) {
            injected = true;
            // A ClassCastException follows if generatedComponent() returns something other than a
            // RestaurantCartFragmentInjector.
            RestaurantCartFragmentInjector injector = ((RestaurantCartFragmentInjector) generatedComponent());
            injector.inject(UnsafeCasts.<RestaurantCartFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection so that the component can obtain it.
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the context from FragmentComponentManager.createContextWrapper for
        // this fragment instead of the host's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares the activity behind the existing wrapper with the new one; a different activity
        // makes checkState throw instead of silently reusing a wrapper tied to the old host.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Runs only after the activity check has passed.
        injectFragment();
    }

}
