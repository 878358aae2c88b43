/*
 * Connects RetailStoreSearchFragment to Hilt. Attaching wraps the host context in a component
 * context and then injects the fragment once through the fragment component. A lazily created
 * component manager serves both generatedComponent and injection. getContext and
 * onGetLayoutInflater expose the wrapped context. The injected flag and the one-time wrapper make
 * the second attach callback a no-op for injection.
 */
package com.galvevo.food.ui.detail.retail.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import V9.MrDApp_HiltComponents;

/**
 * Hilt base of RetailStoreSearchFragment (its view models come from the Hilt factory): injection casts UnsafeCasts.unsafeCast(this) to RetailStoreSearchFragment, so any other subclass
 * fails with ClassCastException on attach.
 */
public abstract class RetailStoreSearchBaseFragment extends CartAlertFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    /**
     * Set from isFragmentGetContextFixDisabled only when the wrapper is first built, so it stays
     * false before that.
     */
    private boolean contextCreated;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The volatile field lets callers skip the lock after creation; the check repeated under the
     * lock stops two threads from both creating a manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextCreated = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached if the fix is enabled; if it is disabled, the wrapper from
        // the earlier attach is returned instead.
        if (super.getContext() == null && !this.contextCreated) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // super.onAttach(context) runs onAttach(Activity) first on an activity host, and that call
        // injected, so this call returns early.
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // There is no wrapper on the first attach, so the check passes; attaching to another
        // activity fails it, because the wrapper keeps the first activity.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater from super is cloned around a component context rather than modified, so
        // only this fragment's views see the component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    protected void injectIfNeeded() {
        if (this.injected) {
            return;
        }
        // Marked before the injection call, so if injection throws it is not tried again on a
        // later attach.
        this.injected = true;
        ((MrDApp_HiltComponents.FragmentC) generatedComponent()).injectRetailStoreSearchFragment((RetailStoreSearchFragment) UnsafeCasts.unsafeCast(this));
    }
}
