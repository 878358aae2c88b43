package com.galvevo.food.ui.detail.restaurant_and_shop.fragment;

import restaurantinjectors.RestaurantAndShopDetailFragmentInjector;

import Dj.f;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseRestaurantAndShopFragment extends Fragment implements Gj.b {
    private ContextWrapper contextWrapper;
    private volatile f componentManager;
    private boolean contextInjected = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend this base.
     */
    BaseRestaurantAndShopFragment() {
    }

    /**
     * Builds the wrapper only once. Later attaches reuse it, so contextInjected also keeps its
     * first value.
     */
    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = f.b(super.getContext(), this);
            this.contextInjected = zj.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object H() {
        return componentManager().H();
    }

    // Lazily creates the component manager with double-checked locking.
    public final f componentManager() {
        // The field is volatile so a thread that sees it non-null also sees a fully built manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected f createComponentManager() {
        return new f(this);
    }

    @Override
    public Context getContext() {
        // Returns null before attach while contextInjected is false, as a plain Fragment does.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Cj.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set first, so whichever onAttach overload arrives second skips
            // injection.
            this.injected = true;
            ((RestaurantAndShopDetailFragmentInjector) H()).injectRestaurantAndShopDetailFragment(
                    (RestaurantAndShopDetailFragment) Gj.d.a(this));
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
        // Cloning leaves the inflater from super unchanged; only this fragment's inflations use
        // the new context.
        return result.cloneInContext(f.c(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before initContextWrapper, so it compares the host against the wrapper from an
        // earlier attach. On first attach the wrapper is null and the check passes.
        Gj.c.c(this.contextWrapper == null || f.d(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
