package com.galvevo.food.presentation.cart;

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

import cart.FloatingCartButtonFragmentInjector;

public abstract class BaseFloatingCartButtonFragment extends Fragment implements b {

    private ContextWrapper contextWrapper;
    private boolean isHiltContext = false;
    private volatile f componentManager;

    private final Object componentLock = new Object();

    BaseFloatingCartButtonFragment() {}

    private void initContextWrapper() {
        if (contextWrapper == null) {
            // Built only on the first call. Later attaches reuse this wrapper and the
            // isHiltContext value read here.
            contextWrapper = f.b(super.getContext(), this);
            isHiltContext = zj.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object H() {
        return getComponentManager().H();
    }

    public final f getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Volatile plus the second null check give exactly one manager per fragment
                    // across threads.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f createComponentManager() {
        return new f(this);
    }

    private boolean injected = false;

    @Override
    public Context getContext() {
        // Once a context passing zj.a_2.a has been wrapped, this keeps returning that wrapper
        // after detach instead of null.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        } else {
            initContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Cj.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectFragment() {
        if (!injected) {
            // Set first, so the nested onAttach calls inject once and a failed inject is not
            // retried.
            injected = true;
            FloatingCartButtonFragmentInjector injector = ((FloatingCartButtonFragmentInjector) H());
            injector.inject(d.<FloatingCartButtonFragment>a(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach(Context) calls onAttach(Activity) when the host is an Activity, so that
        // overload usually wraps and injects first, and these two calls then do nothing.
        super.onAttach(context);
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here receive the context built by f.c for this fragment rather than the
        // host's own.
        return inflater.cloneInContext(f.c(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach must be to the same activity the existing wrapper was built around.
        c.c(
                contextWrapper == null
                        || f.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        injectFragment();
    }

}
