/*
 * Base fragment that hooks its ItemSearchOffersFragment subclass into Hilt injection. Attaching
 * creates a context wrapper tied to this fragment and then runs inject(), which gets the component
 * from a lazily built FragmentComponentManager, casts it to BillingAddressKt and calls
 * injectItemSearchOffersFragment with this fragment. getContext() and the layout inflater return
 * the wrapper instead of the raw host context.
 */
package com.galvevo.food.ui.search.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import search.BillingAddressKt;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseItemSearchOffersFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Set once by ensureComponentContext() and kept after detach, since nothing clears it.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so getComponentManager() can read it outside the lock and see a complete object.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * inject() runs from both onAttach overloads; only the first call injects.
   */
  private boolean injected = false;

  /**
   * Stores the value of isFragmentGetContextFixDisabled and is written only together with
   * componentContext, so it is false whenever the wrapper is missing.
   */
  private boolean contextFixEnabled = false;

  BaseItemSearchOffersFragment() {
    super();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The check inside componentLock stops two threads that both saw null from each building a
   * manager.
   */
  public final FragmentComponentManager getComponentManager() {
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
    // Before the wrapper exists the flag is false, so a null host context returns null; once the
    // wrapper is built with the flag true, the cached wrapper is returned even if the host context
    // is null.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  /**
   * Assumes the instance is an ItemSearchOffersFragment; the flag is set first, so injection is
   * not retried after a failure.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BillingAddressKt) generatedComponent()).injectItemSearchOffersFragment(
          (ItemSearchOffersFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is built ahead of injection so getContext() returns it during injection.
    ensureComponentContext();
    inject();
  }

  @Override
  @CallSuper
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the superclass inflater's context so layouts inflated here resolve through a
    // fragment-bound context.
    return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this));
  }

  @Override
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A null wrapper on first attach passes; on reattach it throws IllegalStateException unless
    // the wrapper's activity matches the new activity.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    );
    ensureComponentContext();
    inject();
  }
}
