/*
 * Wires this fragment into a Hilt dependency graph. On attach it builds a context wrapper around
 * the host context, then has the lazily built component inject the fragment, at most once.
 * getContext and the layout inflater both hand out that wrapper, so inflated views can reach the
 * fragment's component. The view-model factory is wrapped so that injected view models can be
 * created.
 */
package com.galvevo.food.ui.detail.restaurant_and_shop.fragment;

import restaurantinjectors.RestaurantAndShopSectionFragmentInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class RestaurantAndShopSectionFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    /**
     * True when Hilt's getContext fix flag is disabled; it lets getContext keep returning the
     * wrapper even after the fragment detaches.
     */
    private boolean contextInjected = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    RestaurantAndShopSectionFragmentBase() {
    }

    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Lazily creates the component manager with double-checked locking.
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Before the first attach, contextInjected is still false, so this returns null just as a
        // plain fragment would.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so when both onAttach overloads run during one
            // attach, the second call does nothing.
            this.injected = true;
            ((RestaurantAndShopSectionFragmentInjector) generatedComponent()).injectRestaurantAndShopSectionFragment(
                    (RestaurantSpecialsFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater over a wrapper of its own context, so views inflated here can find
        // the fragment's component through their context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper left from an earlier attach must wrap this same activity, or this check fails,
        // because the wrapper and the injected flag would still belong to the old host.
        dagger.hilt.internal.Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
