/*
 * Base bottom sheet that gives a LorroNoCrossSellGridSheet subclass a Hilt fragment component, a
 * wrapped context and one-time members injection on attach. getComponentManager lazily creates the
 * single FragmentComponentManager behind generatedComponent. On either onAttach overload the
 * wrapper is built from the base context, then injectIfNeeded casts the component to SheetInjector
 * and injects. Contexts from getContext and onGetLayoutInflater, and the default ViewModel
 * factory, come from Hilt.
 */
package app.grocery.productdetail;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui3.AnimatedBottomSheet;

/**
 * Injection casts the result of UnsafeCasts.unsafeCast(this) to LorroNoCrossSellGridSheet, so any other subclass
 * fails with ClassCastException on attach.
 */
public abstract class HiltComponentSheetFragment extends AnimatedBottomSheet implements GeneratedComponentManager {
    /**
     * Set once by ensureComponentContext; never cleared, so a later attach keeps the first
     * wrapper.
     */
    private ContextWrapper componentContext;
    /**
     * Volatile so threads reading it without the lock see a fully constructed manager.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * When the Hilt flag makes this true, getContext keeps returning the cached wrapper after the
     * base context goes null.
     */
    private boolean contextCreated;
    private final Object componentLock = new Object();
    /**
     * Ensures a second attach does not inject again.
     */
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The outer null check avoids locking on later calls; the inner one stops a racing thread from
     * creating a second manager.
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

    /**
     * Uses super.getContext() because the overridden getContext calls this method and would
     * recurse while componentContext is null.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextCreated = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null while detached unless the flag is set, in which case the existing or newly
        // built wrapper is returned.
        if (super.getContext() == null && !this.contextCreated) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base class factory becomes the delegate of Hilt's factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // Does not verify an earlier wrapper, unlike the Activity overload.
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A repeat attach must come from the activity already behind the cached wrapper; any other
        // activity fails the check.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated here get the context from FragmentComponentManager.createContextWrapper
        // rather than the host inflater's.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    /**
     * injected is set before injection, so a re-entrant or repeated call returns at once; a
     * component lacking SheetInjector fails the cast with ClassCastException.
     */
    protected void injectIfNeeded() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((SheetInjector) generatedComponent()).inject((LorroNoCrossSellGridSheet) UnsafeCasts.unsafeCast(this));
    }
}
