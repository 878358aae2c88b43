package com.galvevo.food.ui.order_review.fragment;

import Dj.f;

import Gj.b;
import Gj.c;
import Gj.d;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import orderreviewinjection.GroceryOrderReviewFragment_GeneratedInjector;

/**
 * Fragment base: lazy component manager, one context wrapper, injection once per instance.
 */
public abstract class GroceryOrderReviewFragmentBase extends Fragment implements b {
    private ContextWrapper contextWrapper;
    private volatile f componentManager;
    private boolean disableGetContext;
    private final Object componentLock;
    private boolean injected;

    GroceryOrderReviewFragmentBase() {
        disableGetContext = false;
        componentLock = new Object();
        injected = false;
    }

    private void initializeContext() {
        // Built once; later attaches keep the first context, which the check in onAttach(Activity)
        // compares against.
        if (contextWrapper == null) {
            contextWrapper = f.b(super.getContext(), this);
            disableGetContext = zj.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object H() {
        return componentManager().H();
    }

    public final f componentManager() {
        // volatile plus the second null check inside the lock means racing threads create only one
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f createComponentManager() {
        return new f(this);
    }

    @Override
    public Context getContext() {
        // After detach the base context is null; the cached wrapper is still returned only if
        // disableGetContext is set.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Cj.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so repeated attaches never inject twice.
            injected = true;
            ((GroceryOrderReviewFragment_GeneratedInjector)H()).injectGroceryOrderReviewFragment((GroceryOrderReviewFragment) d.a(this));
        }
    }

    @Override
    public void onAttach(final Context context) {
        // With an activity host this calls onAttach(Activity), which runs the setup; the two calls
        // below then do nothing.
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext((Context)f.c(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach((Activity)activity);
        // A wrapper created earlier must belong to the same activity.
        final boolean defaultResult = true;
        final ContextWrapper contextWrapper = this.contextWrapper;
        boolean sameActivity = defaultResult;
        if (contextWrapper != null) {
            // Identity comparison: a wrapper kept from an earlier activity fails the check below.
            if (f.d(contextWrapper) != activity) {
                sameActivity = false;
            }
            else {
                sameActivity = defaultResult;
            }
        }
        c.c(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.injectIfNeeded();
    }
}
