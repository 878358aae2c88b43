/*
 * Gives this fragment Hilt injection. On attach it wraps the host context, creates one component
 * manager on first use, and injects the concrete DealsPromoFragmentV4 once through its injector
 * interface. The wrapper and the injected flag are set once per instance and are kept after
 * detach. That is why attaching again to a different activity is refused.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import listinginjection.DealsPromoFragmentV4_GeneratedInjector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DealsPromoFragmentBase extends Fragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    /**
     * Volatile so that the unlocked null check in componentManager sees a manager fully built by
     * another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean disableGetContext;
    private final Object componentLock;
    /**
     * Becomes true before injection starts and is never reset, so a second attach does not inject
     * again, and neither does a retry after a failed injection.
     */
    private boolean injected;

    DealsPromoFragmentBase() {
        disableGetContext = false;
        componentLock = new Object();
        injected = false;
    }

    private void initializeContext() {
        if (contextWrapper == null) {
            // Uses super.getContext() because the overridden getContext calls this method, so
            // calling it here would recurse.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the first check skips the lock once a manager exists, and the
        // second stops two threads that both saw null from each creating one.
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

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null. With the flag false this returns
        // null; with it true, the wrapper cached at the earlier attach is returned.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the call, so a nested call made during injection returns at
            // once. The casts need the component to implement the injector and this object to be a
            // DealsPromoFragmentV4.
            injected = true;
            ((DealsPromoFragmentV4_GeneratedInjector)generatedComponent()).injectDealsPromoFragmentV4((DealsPromoFragmentV4) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(final Context context) {
        // In AndroidX, this overload forwards to onAttach(Activity) when an activity hosts the
        // fragment, so the two calls below usually find their work already done.
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning leaves the parent inflater untouched, while views inflated through the clone get
        // a context wrapper tied to this fragment.
        return onGetLayoutInflater.cloneInContext((Context)FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A wrapper created earlier must belong to the same activity.
        final boolean defaultResult = true;
        final ContextWrapper contextWrapper = this.contextWrapper;
        boolean sameActivity = defaultResult;
        if (contextWrapper != null) {
            if (FragmentComponentManager.findActivity(contextWrapper) != activity) {
                sameActivity = false;
            }
            else {
                sameActivity = defaultResult;
            }
        }
        // Example: a fragment kept across an activity recreation, then attached to the new
        // instance, still holds a wrapper for the old one, so this throws IllegalStateException.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.injectIfNeeded();
    }
}
