/*
 * Gives a brand fragment its Hilt-injected fields and a Hilt-wrapped context. The first attach
 * creates the wrapper in initContextWrapper, then injectFragment casts the component from the
 * lazily built manager and injects once. getContext returns that wrapper, and onGetLayoutInflater
 * clones the inflater with a fresh wrapper. Both onAttach overloads perform the same steps, and
 * the Activity overload first rejects an attach to a different activity.
 */
package com.galvevo.food.presentation.fragments.exposure;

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

import brand.BrandFragmentInjector;

public abstract class BaseBrandFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Made from the first attached context and reused after that, even once the fragment is
     * detached.
     */
    private ContextWrapper contextWrapper;
    /**
     * Stores FragmentGetContextFix's answer for the wrapped context; with it false, getContext
     * yields null once the host context is null.
     */
    private boolean isHiltContext = false;
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    BaseBrandFragment() {}

    private void initContextWrapper() {
        // Body runs only once per instance, so values from the first attach persist across later
        // attaches.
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
        // Outer check skips locking after creation; inner check keeps racing first calls from
        // creating two managers.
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
        // Once a context for which FragmentGetContextFix.isFragmentGetContextFixDisabled holds was
        // wrapped, this keeps returning the wrapper after detach rather than null.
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
        // Both onAttach overloads may call this during one attach; the flag makes the later call
        // return at once.
        if (!injected) {
            injected = true;
            // Fails with ClassCastException unless generatedComponent() yields a
            // BrandFragmentInjector.
            BrandFragmentInjector injector = ((BrandFragmentInjector) generatedComponent());
            injector.inject(UnsafeCasts.<BrandFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Wrapper first, then injection, so the component can use the Hilt context.
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the context built by FragmentComponentManager.createContextWrapper
        // for this fragment, not the host's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A stale wrapper bound to another activity makes checkState throw rather than being
        // reused for the new host.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Reached only after the activity check succeeds.
        injectFragment();
    }


}
