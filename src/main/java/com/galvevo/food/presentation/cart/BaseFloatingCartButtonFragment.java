/*
 * Injects a floating cart button fragment's fields and gives it a Hilt context. On attach,
 * initContextWrapper wraps the host context once, and injectFragment casts the lazily built
 * component and injects exactly once. getContext and onGetLayoutInflater hand out Hilt-wrapped
 * contexts. Both onAttach overloads repeat the same two steps, and the flag and null checks turn
 * the second pass into a no-op. The Activity overload also rejects a later attach to a different
 * activity.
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

import cart.FloatingCartButtonFragmentInjector;

public abstract class BaseFloatingCartButtonFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Created once from the first attached context and kept for the fragment's lifetime, including
     * after detach.
     */
    private ContextWrapper contextWrapper;
    /**
     * Records the FragmentGetContextFix flag for the wrapped context; getContext reads it to
     * choose between null and the wrapper.
     */
    private boolean isHiltContext = false;
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    BaseFloatingCartButtonFragment() {}

    private void initContextWrapper() {
        // The wrapper and flag are fixed at the first call; later attaches reuse them, which is
        // why onAttach(Activity) checks the activity matches.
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
        // Double-checked locking keeps manager creation to once; the volatile field makes the
        // unlocked read see a complete object.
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
        // Once a context for which FragmentGetContextFix.isFragmentGetContextFixDisabled holds has
        // been wrapped, this keeps returning that wrapper after detach instead of null.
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
        // When the framework runs both onAttach overloads for one attach, this flag makes the
        // second call return without injecting again.
        if (!injected) {
            injected = true;
            // Throws ClassCastException if generatedComponent() does not return a
            // FloatingCartButtonFragmentInjector.
            FloatingCartButtonFragmentInjector injector = ((FloatingCartButtonFragmentInjector) generatedComponent());
            injector.inject(UnsafeCasts.<FloatingCartButtonFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Wrapping must come before injection so the component is built with the Hilt context
        // available.
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here receive the context built by
        // FragmentComponentManager.createContextWrapper for this fragment rather than the host's
        // own.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper from an earlier attach must belong to the same activity; otherwise
        // Preconditions.checkState throws, because the stale wrapper would keep the old activity.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        // Injection comes after the check, so a mismatched activity is rejected before any fields
        // are set.
        injectFragment();
    }

}
